package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to ButtonClickListener (kind 5, 12/24 switch), passing the activity captured at construction
 * and the clicked view.
 */
public final class HourModeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HourModeClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new ButtonClickListener(this.activity, 5).onClick(v);
    }
}
