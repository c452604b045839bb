/*
 * Receives the outcome of a restore step, either a result value or the failure.
 */
package app.themes.restore;

public interface RestoreListener {
    void onSuccess(Object value);

    void onError(Throwable throwable);
}
