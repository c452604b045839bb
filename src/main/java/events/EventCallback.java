package events;

/** Told when an asynchronous request is done, or failed. */
public interface EventCallback {
    void onEvent();

    void onError(Throwable error);
}
