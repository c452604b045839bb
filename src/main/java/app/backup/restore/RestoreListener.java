/*
 * Receives the end of a restore: onComplete on success, or onError with the cause.
 */
package app.backup.restore;

public interface RestoreListener {
    void onComplete();

    void onError(Throwable error);
}
