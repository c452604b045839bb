package update;

import android.content.Context;

import app.wear.WearSyncDispatcher;
import laboratory27.sectograph.RunUpdater;

/** The watch side asks for fresh events; the caller code comes back with them (DATA_LAYER_request_for_callback). */
public abstract class WidgetUpdater {

    public static void requestUpdate(Context context, int callByCode, long offsetMillis) {
        WearSyncDispatcher.dispatchSync(context, 1, callByCode, offsetMillis);
    }

    public static void scheduleUpdates(Context context) {
        RunUpdater.startDataLayerUpdater_ifActive(context);
    }
}
