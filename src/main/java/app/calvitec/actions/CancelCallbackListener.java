/*
 * Cancel listener that fires its action at most once per shared flag: compareAndSet(false, true)
 * both tests and claims the flag. A second cancel, or a flag already set by ConfirmClickListener,
 * therefore does nothing. Modes 0 and 1 treat payload as an optional Runnable, and any other mode
 * treats it as a CompletableDeferred and completes it with false.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import app.widget.support.MultiTaskHandler;
import kotlinx.coroutines.CompletableDeferred;

import laboratory27.sectograph.calvitec.CalviTec;

/** On the first cancel, runs the optional callback or completes the pending operation. */
public final class CancelCallbackListener implements DialogInterface.OnCancelListener {

    public final int mode;
    public final AtomicBoolean cancelled;
    /**
     * A Runnable for modes 0 and 1 and a CompletableDeferred otherwise; the mode passed to the
     * constructor must match the type, or the cast in onCancel fails.
     */
    public final Object payload;

    public CancelCallbackListener(AtomicBoolean cancelled, Object onCancel, int mode) {
        this.mode = mode;
        this.cancelled = cancelled;
        this.payload = onCancel;
    }

    @Override
    public final void onCancel(DialogInterface activity) {
        switch (mode) {
            case 0:
                Runnable onCancel = (Runnable) payload;
                MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
                // The flag is claimed even when onCancel is null, so anything else that checks the
                // same flag afterwards still sees the request as handled.
                if (cancelled.compareAndSet(false, true) && onCancel != null) {
                    onCancel.run();
                }
                return;
            case 1:
                Runnable onCancel2 = (Runnable) payload;
                MultiTaskHandler calviTec2 = CalviTec.SHARED_COUNTERS;
                if (cancelled.compareAndSet(false, true) && onCancel2 != null) {
                    onCancel2.run();
                }
                return;
            default:
                CompletableDeferred progressView = (CompletableDeferred) payload;
                MultiTaskHandler calviTec3 = CalviTec.SHARED_COUNTERS;
                if (cancelled.compareAndSet(false, true)) {
                    // Completes the waiting deferred with false; complete has no effect if the
                    // deferred is already completed.
                    progressView.complete(false);
                }
        }
    }
}
