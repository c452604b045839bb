package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to MainActivity.nextDay, passing the activity captured at construction and the
 * clicked view.
 */
public final class NextDayClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NextDayClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.nextDay(this.activity, v);
    }
}
