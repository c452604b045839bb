/*
 * Positive-button listener that sets the shared flag to true and then runs the optional callback;
 * both modes behave the same. It uses set rather than compareAndSet, so it runs even if the flag
 * is already true.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

/** Marks the operation as handled before running its optional confirmation callback. */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final AtomicBoolean cancelled;
    public final Runnable onConfirm;

    public ConfirmClickListener(AtomicBoolean cancelled, Runnable onConfirm, int mode) {
        this.mode = mode;
        this.cancelled = cancelled;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onClick(DialogInterface activity, int which) {
        switch (mode) {
            case 0:
                MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
                // Set before the callback runs, so a cancel that fires afterwards finds the flag
                // taken in CancelCallbackListener's compareAndSet and skips its action. Result
                // runnables that share the flag also stop delivering.
                cancelled.set(true);
                if (onConfirm != null) {
                    onConfirm.run();
                }
                return;
            default:
                MultiTaskHandler calviTec2 = CalviTec.SHARED_COUNTERS;
                cancelled.set(true);
                if (onConfirm != null) {
                    onConfirm.run();
                }
        }
    }
}
