package callbacks;

import app.themes.restore.RestoreListener;

/** The end of a theme job: onComplete on success, onError with the failure. */
public interface CompletionListener extends RestoreListener {
    void onComplete();

    @Override
    default void onSuccess(Object value) {
        onComplete();
    }
}
