/*
 * Forwards a click to ButtonClickListener (kind 1, calendar viewer), passing the activity captured at construction and
 * the clicked view.
 */
package laboratory27.sectograph;

import android.view.View;

public final class OpenEventAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenEventAppClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ButtonClickListener(this.activity, 1).onClick(v);
    }
}
