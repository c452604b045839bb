package app.tasks;

/** Continues a task once the theme storage is ready (onApply) or could not be made ready (onError). */
public interface TaskCallback {
    void onApply();

    void onError(Throwable error);
}
