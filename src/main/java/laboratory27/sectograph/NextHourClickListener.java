package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to MainActivity.nextHour, passing the activity captured at construction and the
 * clicked view.
 */
public final class NextHourClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NextHourClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.nextHour(this.activity, v);
    }
}
