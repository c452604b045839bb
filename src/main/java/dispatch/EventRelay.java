package dispatch;

/** Hands an event (a code and a value) to its listener on the thread that runs the relay. */
public final class EventRelay {
    public interface Listener {
        void onEvent(int code, Object value);
    }

    public final Listener listener;

    public EventRelay(Listener listener) {
        this.listener = listener;
    }
}
