/*
 * Touch listener that makes the owning colour picker commit its pending hex text on every
 * ACTION_DOWN, before the touched control acts. It never consumes the event, so the view's normal
 * touch handling still runs.
 */
package colorpicker;

import android.view.MotionEvent;
import android.view.View;

public final class ActionDownListener implements View.OnTouchListener {

    public final int kind;
    public final ColorPickerDialogFragment owner;

    public ActionDownListener(ColorPickerDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Both branches do the same thing, so the kind value does not change the behaviour.
        switch (kind) {
            case 0:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    owner.commitHexIfChanged();
                }
                return false;
            default:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    owner.commitHexIfChanged();
                }
                return false;
        }
    }
}
