package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to MainActivity.previousHour, passing the activity captured at construction and
 * the clicked view.
 */
public final class PreviousHourClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PreviousHourClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.previousHour(this.activity, v);
    }
}
