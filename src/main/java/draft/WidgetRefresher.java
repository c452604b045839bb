/*
 * Delegates to the WidgetDataRefresher instance for the context, calling updateWidgets with false.
 */
package draft;

import android.content.Context;

import laboratory27.sectograph.WidgetDataRefresher;

/** Redraws every home widget. */
public final class WidgetRefresher {

    public static void refresh(Context context) {
        WidgetDataRefresher.getInstance(context).updateWidgets(false);
    }
}
