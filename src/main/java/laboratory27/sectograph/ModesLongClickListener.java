package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a long click to HourModeLongClickListener and returns its result, which tells
 * Android whether the long click was consumed.
 */
public final class ModesLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public ModesLongClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        return new HourModeLongClickListener(this.activity).onLongClick(v);
    }
}
