/*
 * Delivers a backup result to a callback on whichever thread runs it: kind 0 reports a
 * TaskStateException because another operation already holds the lock, and any other kind reports
 * success.
 */
package app.backup;

import app.tasks.TaskStateException;

public final class BackupRunnable implements Runnable {

    public final int kind;
    public final BackupCallback callback;

    public BackupRunnable(BackupCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                callback.onError(new TaskStateException("Backup-операция уже выполняется"));
                return;

            default:
                callback.onReady();
        }
    }
}
