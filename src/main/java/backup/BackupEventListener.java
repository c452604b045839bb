package backup;

import app.backup.BackupCallback2;
import app.backup.BackupManager;

import laboratory27.sectograph.SettingsActivitys.PrefBackup.PrefBackupActivity;

/** Start-up job of the backup screen: finishes or rolls back an interrupted restore, then frees the buttons. */
public final class BackupEventListener implements Runnable {
    public final int kind;
    public final PrefBackupActivity activity;

    public BackupEventListener(int kind, PrefBackupActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) BackupManager.startBackup(activity, new BackupCallback2(activity, kind));
    }
}
