package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to ButtonClickListener (kind 3, next day), passing the activity captured at construction and the
 * clicked view.
 */
public final class NextDayClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NextDayClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ButtonClickListener(this.activity, 3).onClick(v);
    }
}
