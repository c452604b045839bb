/*
 * Clears the controller's reference to the dismissed dialog. Focus is restored and the soft
 * keyboard shown again only if the user chose to stay, the keyboard was up before, a focus view
 * was captured and the controller still has an event.
 */
package app.eventeditor;

import android.content.DialogInterface;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/** After the unsaved-changes dialog: forgets it, and when the user stayed gives the focus and keyboard back. */
public final class DirtyDialogDismissListener implements DialogInterface.OnDismissListener {
    public final EditorSheetController controller;
    /**
     * A one-element holder read only at dismiss time, so whatever sets stayed[0] before the dialog
     * closes decides the outcome.
     */
    public final boolean[] stayed;
    public final boolean imeVisible;
    public final View focus;

    public DirtyDialogDismissListener(EditorSheetController controller, boolean[] stayed, boolean imeVisible, View focus) {
        this.controller = controller;
        this.stayed = stayed;
        this.imeVisible = imeVisible;
        this.focus = focus;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        controller.dirtyDialog = null;
        if (!stayed[0] || !imeVisible || focus == null || !controller.hasEvent()) return;
        focus.requestFocus();
        WindowCompat.getInsetsController(controller.activity.getWindow(), focus).show(WindowInsetsCompat.Type.ime());
    }
}
