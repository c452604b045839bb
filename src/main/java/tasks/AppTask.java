/*
 * Runs start-up work chosen by kind; only kind 1 does anything, passing the stored context to
 * ContextInitializer.initialize.
 */
package tasks;

import android.content.Context;

import laboratory27.sectograph.ContextInitializer;

/** The application's start-up task: kind 1 schedules the app's alarms. */
public final class AppTask implements Runnable {

    public final int kind;
    public final Context context;

    public AppTask(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        // Any other kind makes run a no-op.
        if (kind == 1) {
            ContextInitializer.initialize(context);
        }
    }
}
