package app.widget.support;

/** Runs a pending step once its work is done, or hears the error that stopped it. */
public interface CompletionObserver {
    void runPending();
    void onError(Throwable throwable);
}
