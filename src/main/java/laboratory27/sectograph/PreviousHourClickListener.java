package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to ButtonClickListener (kind 8, clock back), passing the activity captured at construction and
 * the clicked view.
 */
public final class PreviousHourClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PreviousHourClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ButtonClickListener(this.activity, 8).onClick(v);
    }
}
