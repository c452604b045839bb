/*
 * Adapts three targets to Executor. Modes 0 and 1 post the runnable to a LooperHandler, mode 0 on
 * the main looper and mode 1 on a given looper. Mode 2 wraps it in a DeferredActionRunnable of
 * kind 6 and passes it to an ExecutorService. Each constructor fixes the mode and builds or stores
 * the target that mode casts to.
 */
package app.tasks;

import android.os.Looper;

import app.calvitec.actions.DeferredActionRunnable;
import app.loader.LooperHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class HandlerExecutor implements Executor {
    public final int mode;
    public final Object target;

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0: {
                ((LooperHandler)this.target).post(runnable);
                return;
            }
            case 1: {
                ((LooperHandler)this.target).post(runnable);
                return;
            }
            default: {
                ((Executor)this.target).execute(new DeferredActionRunnable(6, runnable));
                return;
            }
        }
    }

    /**
     * The main-looper handler is built with kind 3, while the given-looper constructor below uses
     * kind 2.
     */
    public HandlerExecutor() {
        this.mode = 0;
        LooperHandler handler = new LooperHandler(Looper.getMainLooper(), 3, false);
        Looper.getMainLooper();
        this.target = handler;
    }

    public HandlerExecutor(Looper looper) {
        this.mode = 1;
        this.target = new LooperHandler(looper, 2);
    }

    public HandlerExecutor(ExecutorService executorService) {
        this.mode = 2;
        this.target = executorService;
    }
}
