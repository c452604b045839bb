package laboratory27.sectograph.DataLayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.wear.WearSyncDispatcher;

import laboratory27.sectograph.RunUpdater;
import laboratory27.sectograph.WidgetDataRefresher;

/**
 * Any broadcast received here refreshes home-screen widgets and pushes event data (type 1) to the
 * watch.
 */
public class DataLayerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        WidgetDataRefresher.getInstance(context).updateWidgets(false);
        WearSyncDispatcher.dispatchSync(context, 1, 1);
        // the alarm fires once: set the next one while watch sync stays on
        RunUpdater.startDataLayerUpdater_ifActive(context);
    }
}
