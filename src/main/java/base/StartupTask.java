package base;

import android.content.Context;

import laboratory27.sectograph.ContextInitializer;

/** Start-up work posted once a screen is created: kind 1 schedules the app's alarms. */
public final class StartupTask implements Runnable {

    public final Context context;
    public final int kind;

    public StartupTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ContextInitializer.initialize(context);
        }
    }
}
