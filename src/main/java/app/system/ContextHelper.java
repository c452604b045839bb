package app.system;

import android.content.Context;

import laboratory27.sectograph.WidgetUpdater;

public final class ContextHelper {

    // Reloads the events and redraws the widgets
    public static void refresh(Context context) {
        WidgetUpdater.getInstance(context.getApplicationContext()).updateData(0L, true);
    }
}
