/*
 * Completion callback with a failure path and a no-argument start signal, implemented by
 * SingleShotListener.
 */
package app.widget.draft;

/** Слушатель завершения пина. */
public interface CompletionListener {
    void onFailure(Throwable error);
    void start();
}
