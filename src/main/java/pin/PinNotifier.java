package pin;

import android.content.Context;

import laboratory27.sectograph.WidgetDataRefresher;

/** Tells the home widgets that a pending pin changed, so they redraw with the applied or cleared theme. */
public abstract class PinNotifier {
    public static void notifyChanged(Context context) {
        WidgetDataRefresher.getInstance(context).updateWidgets(false);
    }
}
