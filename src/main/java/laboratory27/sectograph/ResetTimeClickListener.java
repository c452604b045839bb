/*
 * Forwards a click to ButtonClickListener (kind 10, reset time), passing the activity captured at construction and
 * the clicked view.
 */
package laboratory27.sectograph;

import android.view.View;

public final class ResetTimeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResetTimeClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ButtonClickListener(this.activity, 10).onClick(v);
    }
}
