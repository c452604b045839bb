/*
 * Button listener for the design widget's dialogs, chosen by mode. Mode 0 calls saveTheme(true,
 * null, null), mode 1 discards edits and then applies the theme to the device, and mode 2
 * reapplies the editor state with false. Any other mode hands the stored Runnable to runIfPresent.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

/** Dialog button actions of the design widget; mode 3 runs an optional callback. */
public final class CalviTecDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;

    /**
     * Fixes mode at 3 so onClick takes the default branch; the widget argument is not kept.
     */
    public CalviTecDialogClickListener(CalviTec widget, Runnable onCancel) {
        mode = 3;
        target = onCancel;
    }

    @Override
    public final void onClick(DialogInterface activity, int which) {
        switch (mode) {
            case 0:
                MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
                ((CalviTec) target).saveTheme(true, null, null);
                return;
            case 1:
                MultiTaskHandler calviTec2 = CalviTec.SHARED_COUNTERS;
                ((CalviTec) target).discardEdits();
                ((CalviTec) target).applyThemeToDevice();
                return;
            case 2:
                MultiTaskHandler calviTec3 = CalviTec.SHARED_COUNTERS;
                ((CalviTec) target).applyEditorState(false);
                return;
            default:
                CalviTec.runIfPresent((Runnable) target);
        }
    }

    /**
     * Cases 0 to 2 cast target to CalviTec, which only this constructor stores, so i is meant to
     * be 0, 1 or 2 here.
     */
    public CalviTecDialogClickListener(CalviTec widget, int i) {
        mode = i;
        target = widget;
    }
}
