package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to ButtonClickListener (kind 7, clock forward), passing the activity captured at construction and the
 * clicked view.
 */
public final class NextHourClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NextHourClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ButtonClickListener(this.activity, 7).onClick(v);
    }
}
