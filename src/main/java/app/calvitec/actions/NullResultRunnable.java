/*
 * Reports a null result to a ResultCallback unless the shared cancelled flag is set; both mode
 * branches behave the same.
 */
package app.calvitec.actions;

import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.ResultCallback;

/** Delivers a null result to its callback unless the request was cancelled. */
public final class NullResultRunnable implements Runnable {

    public final int mode;
    public final AtomicBoolean cancelled;
    public final ResultCallback callback;

    public NullResultRunnable(AtomicBoolean cancelled, ResultCallback callback, int mode) {
        this.mode = mode;
        this.cancelled = cancelled;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The flag is checked when this runs, so a cancel made after posting still
                // suppresses the call.
                if (!cancelled.get()) {
                    callback.onResult(null);
                }
                return;
            default:
                if (!cancelled.get()) {
                    callback.onResult(null);
                }
                return;
        }
    }
}
