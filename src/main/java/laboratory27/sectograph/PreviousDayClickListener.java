package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to MainActivity.previousDay, passing the activity captured at construction and
 * the clicked view.
 */
public final class PreviousDayClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PreviousDayClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.previousDay(this.activity, view);
    }
}
