package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to ButtonClickListener (kind 2, date picker), passing the activity captured at construction and
 * the clicked view.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public TitleClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ButtonClickListener(this.activity, 2).onClick(v);
    }
}
