/*
 * Runs a task callback once a theme restore has succeeded in this process. While the static ready
 * flag is false, runWhenReady submits the restore with a new listener and returns. onSuccess sets
 * the flag and then runs the callback, and onError hands the failure to the callback's onError.
 */
package background;

import android.content.Context;

import app.themes.restore.RestoreListener;
import app.themes.restore.WidgetThemeController;
import app.widget.draft.ThemeSnapshot;
import tasks.TaskCallback;

/** Brings the theme library's pending outbox into the preferences once per process, then runs the waiting tasks. */
public final class BackupListener implements RestoreListener {
    public static boolean ready;
    public final TaskCallback callback;

    public BackupListener(TaskCallback callback) {
        this.callback = callback;
    }

    public static void runWhenReady(Context context, TaskCallback callback) {
        synchronized (BackupListener.class) {
            if (!ready) {
                WidgetThemeController.getInstance(context).submitWithToken(null,
                        new ThemeSnapshot(22, new ThemeSnapshot(context, 23)), new BackupListener(callback));
                return;
            }
        }
        // Called outside the lock, so the callback does not run while holding the class monitor.
        callback.run();
    }

    @Override
    public void onSuccess(Object value) {
        synchronized (BackupListener.class) {
            ready = true;
        }
        callback.run();
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError(throwable);
    }
}
