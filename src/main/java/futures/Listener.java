package futures;

import java.util.concurrent.Executor;

/** A completion callback of a future and the executor it runs on, linked to the next one. */
public final class Listener {
    public final Runnable task;
    public final Executor executor;
    public Listener next;

    public Listener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }

    public void run() {
        executor.execute(task);
    }
}
