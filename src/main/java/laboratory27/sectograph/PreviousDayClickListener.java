package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to ButtonClickListener (kind 4, previous day), passing the activity captured at construction and
 * the clicked view.
 */
public final class PreviousDayClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PreviousDayClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new ButtonClickListener(this.activity, 4).onClick(view);
    }
}
