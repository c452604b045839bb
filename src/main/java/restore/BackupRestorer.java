/*
 * start runs the legacy theme migrator on the application context and posts its success or error
 * to the task callback on the main thread. summaryOf hashes a backup's secondary and context
 * fields with SHA-256 into a lowercase hex tag.
 */
package restore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.tasks.TaskCallback;
import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;
import app.themes.restore.WidgetThemeController;
import app.widget.draft.ThemeSnapshot;

/** Brings the theme storage up to date (legacy themes migrated, an unfinished restore recovered) before a task that needs it. */
public abstract class BackupRestorer {
    /**
     * A single handler on the main looper, so the migrator's results reach the callback on the UI
     * thread whatever thread they come from.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context, TaskCallback callback) {
        // The application context keeps the migration from holding on to a caller's activity.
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

    /** The tag of a reserved backup: SHA-256 hex of its preferences and theme library as stored. */
    public static String summaryOf(ThemeDao backup) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            // String.valueOf turns a null field into "null", so hashing still succeeds; the fields
            // are fed in a fixed order, and swapping them changes the tag.
            md.update(String.valueOf(backup.secondary).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            md.update(String.valueOf(backup.context).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Each byte gives two lowercase hex digits, high nibble first, so byte 0xAF becomes
            // "af". Masking with 15 avoids sign extension on negative bytes. The 32 digest bytes
            // give 64 characters.
            for (byte b : md.digest()) hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
