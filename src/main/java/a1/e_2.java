package a1;

import app.calendar.callbacks.EventLoadTask;

/** App code left by the shrinker: retried steps (14 the calendar viewer looks again for its focused page). */
public final class e_2 implements Runnable {
    public final int a;
    public final Object b;

    public e_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public void run() {
        if (this.a == 14) {
            ((EventLoadTask) this.b).run();
        }
    }
}
