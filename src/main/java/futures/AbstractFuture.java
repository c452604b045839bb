package futures;

/** The state of a settable future: its value once set, its listeners and waiting threads. */
public class AbstractFuture {
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;

    public boolean isDone() {
        return value != null;
    }
}
