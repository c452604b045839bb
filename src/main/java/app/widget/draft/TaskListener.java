/*
 * Callback with a no-argument finish signal and a separate integer status report.
 */
package app.widget.draft;

/** Коллбек завершения операции. */
public interface TaskListener {
    void finish();
    void reportStatus(int status);
}
