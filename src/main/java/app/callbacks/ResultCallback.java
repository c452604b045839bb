package app.callbacks;

/** Receives the result of a background job (a rendered preview bitmap, or null). */
public interface ResultCallback {
    void onResult(Object result);
}
