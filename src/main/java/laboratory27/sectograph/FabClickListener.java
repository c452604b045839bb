/*
 * Forwards a click to the main screen's add-button handler (clicks.FabClickListener), passing the activity captured at construction and
 * the clicked view.
 */
package laboratory27.sectograph;

import android.view.View;

public final class FabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FabClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new clicks.FabClickListener(1, this.activity, v).onClick(v);
    }
}
