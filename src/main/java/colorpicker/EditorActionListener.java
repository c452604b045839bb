/*
 * Handles the keyboard Done action on the hex field by applying the typed hex and clearing focus
 * only if that succeeds. Other actions return false so default handling runs, and Done is always
 * consumed.
 */
package colorpicker;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final ColorPickerDialogFragment owner;

    public EditorActionListener(ColorPickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        ColorPickerDialogFragment fragment = owner;
        if (fragment.applyHexInput()) {
            fragment.clearHexFocus();
        }
        return true;
    }
}
