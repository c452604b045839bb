/*
 * Forwards a click to MainActivity.onMenuClick, passing the activity captured at construction and
 * the clicked view.
 */
package laboratory27.sectograph;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onMenuClick(this.activity, v);
    }
}
