package laboratory27.sectograph;

import android.view.View;

import app.watchface.WidgetPrefs;

/** Long press on the hour-span button: back to the 12-hour dial. */
public final class HourModeLongClickListener implements View.OnLongClickListener {

    public final MainActivity activity;

    public HourModeLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        WidgetPrefs.hourMode(activity.context, 12);
        activity.refreshAll();
        return true;
    }
}
