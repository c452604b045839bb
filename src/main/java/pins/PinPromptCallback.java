/*
 * Clears the host's pinPromptPopup reference when the snackbar it watches is dismissed, whatever
 * the dismiss event.
 */
package pins;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import laboratory27.sectograph.calvitec.CalviTec;

/** Forgets the designer's pin prompt once it is dismissed. */
public final class PinPromptCallback extends BaseTransientBottomBar.BaseCallback {
    public final CalviTec widget;
    public final int kind;

    public PinPromptCallback(CalviTec widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public void onDismissed(Object bar, int event) {
        // Identity check, so a newer prompt shown in the meantime stays referenced.
        if (widget.pinPromptPopup == bar) widget.pinPromptPopup = null;
    }
}
