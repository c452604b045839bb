/*
 * Turns clicks on the settings-backup screen into actions chosen by kind: 0 closes the activity, 1
 * opens the system picker to create an export file, and any other value opens it to pick a file to
 * import. Each branch does nothing while the activity is busy.
 */
package app.backup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import laboratory27.sectograph.SettingsActivitys.PrefBackup.PrefBackupActivity;

import prox.lab.calclock.R;

/**
 * Обработчик кнопок экрана резервного копирования настроек: закрыть, экспорт, импорт.
 */
public final class BackupPrefClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; every value other than 0 and 1 means import.
     */
    public final int kind;
    public final PrefBackupActivity activity;

    public BackupPrefClickListener(PrefBackupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View input) {
        switch (kind) {
            case 0: {
                int defaultRequest = PrefBackupActivity.DEFAULT_REQUEST_NONE;
                if(!activity.busy) activity.finish();
                return;
            }

            case 1: {
                int defaultRequest = PrefBackupActivity.DEFAULT_REQUEST_NONE;
                if(!activity.busy){
                    BackupManager manager = new BackupManager(activity);
                    try {
                        // The picker asks the user where to create a new document and suggests a
                        // default file name; the result comes back to the activity's
                        // onActivityResult with request code 10.
                        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("application/octet-stream");
                        intent.putExtra(Intent.EXTRA_TITLE, "sectograph.spref");
                        activity.startActivityForResult(intent, 10);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no app on the device handles the document picker; the
                        // manager is built only to supply the application context for this toast.
                        Toast.makeText(manager.context, R.string.settings_pref_backuppref_not_supported, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }

            default: {
                int defaultRequest = PrefBackupActivity.DEFAULT_REQUEST_NONE;
                if(!activity.busy){
                    BackupManager manager = new BackupManager(activity);
                    try {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("application/octet-stream");
                        // Request code 11 keeps the import result apart from export's 10.
                        activity.startActivityForResult(intent, 11);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(manager.context, R.string.settings_pref_backuppref_not_supported, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
