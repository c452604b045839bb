/*
 * Cancel listener for the design widget's dialogs; the constructor used fixes both mode and what
 * target holds. With the widget alone (mode 0), the editor state is reapplied with false; with a
 * widget plus a Runnable (mode 1), the runnable is passed to CalviTec.runIfPresent.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

/** Dialog cancel actions of the design widget; mode 1 runs an optional callback. */
public final class CalviTecCancelListener implements DialogInterface.OnCancelListener {

    public final int mode;
    /**
     * Holds the CalviTec in mode 0 and the Runnable in mode 1; the casts in onCancel rely on that
     * pairing.
     */
    public final Object target;

    public CalviTecCancelListener(CalviTec widget) {
        mode = 0;
        target = widget;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
                ((CalviTec) target).applyEditorState(false);
                return;
            default:
                CalviTec.runIfPresent((Runnable) target);
        }
    }

    /**
     * The widget argument is not stored; only the runnable is kept.
     */
    public CalviTecCancelListener(CalviTec widget, Runnable runnable) {
        mode = 1;
        target = runnable;
    }
}
