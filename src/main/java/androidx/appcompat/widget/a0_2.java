package androidx.appcompat.widget;

import android.content.Context;

import app.backup.BackupCallback;
import app.backup.BackupManager;
import app.themes.restore.BackupSnapshot;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;

import colorpicker.DeferredTask;

/**
 * App code left by the shrinker: a field holder (restore journal state, event rows: d..l). As the backup
 * gate (d uri, e context, i theme snapshot, j controller, l callback) it waits for the legacy theme
 * migration, reads the theme library and preferences, then writes the backup file.
 */
public final class a0_2 implements RestoreListener {
    public Context c;
    public Object d;
    public Object e;
    public Object i;
    public Object j;
    public Object k;
    public Object l;

    public a0_2() {
    }

    public a0_2(Context context) {
        this.c = context;
    }

    @Override
    public void onSuccess(Object value) {
        if (value instanceof BackupSnapshot) {
            BackupManager.worker.execute(new DeferredTask(this.d, this.e, value, this.l, 2));
            return;
        }
        WidgetThemeController controller = (WidgetThemeController) this.j;
        controller.submit(new ThemeJournalCallable(controller, this.i, this.i, 5), this);
    }

    @Override
    public void onError(Throwable throwable) {
        BackupManager.fail((BackupCallback) this.l, throwable);
    }
}
