/*
 * Forwards a click to MainActivity.onModeButtonClick with the clicked view. The enabled flag and
 * position are fixed when the listener is created, so each instance always reports the same pair.
 */
package laboratory27.sectograph;

import android.view.View;

public final class ModeButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean enabled;
    public final int position;

    public ModeButtonClickListener(MainActivity activity, boolean enabled, int position) {
        this.activity = activity;
        this.enabled = enabled;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onModeButtonClick(this.activity, this.enabled, this.position, v);
    }
}
