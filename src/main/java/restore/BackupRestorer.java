package restore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.tasks.TaskCallback;
import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.RestoreListener;
import app.themes.restore.WidgetThemeController;
import app.widget.draft.ThemeSnapshot;

/** Brings the theme storage up to date (legacy themes migrated, an unfinished restore recovered) before a task that needs it. */
public abstract class BackupRestorer {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context, TaskCallback callback) {
        Context app = context.getApplicationContext();
        WidgetThemeController controller = WidgetThemeController.getInstance(app);
        LegacyThemeMigrator migrator = LegacyThemeMigrator.create(app, controller, new ThemeSnapshot(app, 23));
        migrator.initialize(false, null, new RestoreListener() {
            @Override
            public void onSuccess(Object value) {
                mainHandler.post(callback::onApply);
            }

            @Override
            public void onError(Throwable throwable) {
                mainHandler.post(() -> callback.onError(throwable));
            }
        });
    }
}
