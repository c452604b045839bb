/*
 * Clears the busy state of an OperationCallback when run. Every mode makes the same call,
 * setBusy(false), so the mode value does not change the outcome.
 */
package app.calvitec.actions;

import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.support.MultiTaskHandler;
import widgettheme.OperationCallback;

public final class DialogDismissRunnable implements Runnable {
    public final int mode;
    /**
     * The callback whose busy state is cleared; any OperationCallback works, not only a dialog.
     */
    public final OperationCallback dialog;

    public DialogDismissRunnable(final OperationCallback dialog, final int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final OperationCallback callback = this.dialog;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                callback.setBusy(false);
                return;
            case 1:
                this.dialog.setBusy(false);
                return;
            case 2:
                this.dialog.setBusy(false);
                return;
            default:
                this.dialog.setBusy(false);
        }
    }
}
