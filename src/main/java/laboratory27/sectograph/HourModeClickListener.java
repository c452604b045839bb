package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to MainActivity.toggleHourMode, passing the activity captured at construction
 * and the clicked view.
 */
public final class HourModeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HourModeClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.toggleHourMode(this.activity, v);
    }
}
