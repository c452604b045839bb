package futures;

import java.util.concurrent.locks.LockSupport;

/** A thread waiting for a future, linked to the next waiter. */
public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        thread = Thread.currentThread();
    }

    public void unpark() {
        Thread waiting = thread;
        if (waiting != null) {
            thread = null;
            LockSupport.unpark(waiting);
        }
    }
}
