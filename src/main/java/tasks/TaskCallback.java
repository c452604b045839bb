package tasks;

/** Work run once the theme library is ready; onError hears why it could not get ready. */
public interface TaskCallback extends Runnable {
    void onError(Throwable error);
}
