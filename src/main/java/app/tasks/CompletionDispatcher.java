/*
 * Holds an executor and an OnCompleteListener; dispatch hands the executor a runnable built from
 * this dispatcher and the given Task.
 */
package app.tasks;

import com.google.android.gms.internal.play_billing.t0_2;

import java.util.concurrent.Executor;

public final class CompletionDispatcher {
    public final int kind;
    public final Executor executor;
    public final Object listener;
    public final Object lock;

    public CompletionDispatcher(Executor executor, OnCompleteListener onCompleteListener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    public final void dispatch(final Task task) {
        // The constructor always sets kind to 0, so every dispatch takes that branch.
        switch (this.kind) {
            case 0: {
                synchronized (this.lock) {}
                this.executor.execute(new t0_2(this, task, 1, false));
                return;
            }
        }
    }
}
