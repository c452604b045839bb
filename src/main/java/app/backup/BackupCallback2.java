/*
 * Turns the outcome of a backup operation into feedback on the preferences backup screen. The mode
 * is fixed at construction and picks the branch. Mode 0 only clears the busy state on success.
 * Mode 1 reports a finished export and closes the screen. Any other mode reports a finished import
 * and restarts the app from its launch activity in a fresh task. On failure, each mode shows its
 * own error message and clears the busy state.
 */
package app.backup;

import android.content.Intent;

import laboratory27.sectograph.SettingsActivitys.PrefBackup.PrefBackupActivity;
import prox.lab.calclock.R;
import android.util.Log;

public final class BackupCallback2 implements BackupCallback {

    /**
     * Only 0 and 1 are matched explicitly; every other value takes the import branch in both
     * onReady and onError.
     */
    public final int mode;
    public final PrefBackupActivity activity;

    public BackupCallback2(PrefBackupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        switch (mode) {
            case 0 -> activity.setBusy(false);
            case 1 -> {
                activity.showToast(R.string.settings_pref_backuppref_success_export);
                activity.finish();
            }
            default -> {
                activity.showToast(R.string.settings_pref_backuppref_success_import);
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
                        activity.getPackageName());
                // Without a launch intent the success toast has already been shown, so the error
                // toast follows it and the screen stays open and usable.
                if (intent == null) {
                    activity.setBusy(false);
                    activity.showToast(R.string.settings_pref_backuppref_error_import);
                    return;
                }
                // NEW_TASK together with CLEAR_TASK drops the existing task, so the app starts
                // over from its launch activity.
                activity.finish();
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        switch (mode) {
            case 0 -> {
                Log.e("PrefBackup", "Backup operation failed", error);
                activity.showToast(R.string.settings_pref_backuppref_error_recovery);
                activity.setBusy(false);
            }
            // Unlike the other two branches, export failures are not logged.
            case 1 -> {
                activity.showToast(R.string.settings_pref_backuppref_error_export);
                activity.setBusy(false);
            }
            default -> {
                Log.e("PrefBackup", "Backup operation failed", error);
                activity.showToast(R.string.settings_pref_backuppref_error_import);
                activity.setBusy(false);
            }
        }
    }
}
