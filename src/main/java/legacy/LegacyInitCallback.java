/*
 * Takes the diff's ThemeImportResult and submits an import of its themes and changes to the
 * migrator's WidgetThemeController. The RestoreHolder submitted with the job carries two
 * callbacks: a RestoreStartCallback built from the same migrator, result, token and listener, and
 * a RestoreCallback built with 5.
 */
package legacy;

import app.backup.restore.RestoreHolder;
import app.themes.restore.LegacyImportCallable;
import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.RestoreCallback;
import app.themes.restore.RestoreListener;
import app.themes.restore.RestoreStartCallback;
import app.themes.restore.ResultCallback;
import app.themes.restore.ThemeImportResult;
import app.themes.restore.WidgetThemeController;

/** Imports the legacy themes and outbox rows that the diff found; RestoreStartCallback goes on from there. */
public final class LegacyInitCallback implements ResultCallback {
    public final LegacyThemeMigrator migrator;
    public final String token;
    public final RestoreListener listener;

    public LegacyInitCallback(LegacyThemeMigrator migrator, String token, RestoreListener listener) {
        this.migrator = migrator;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type makes this cast throw ClassCastException.
        ThemeImportResult imported = (ThemeImportResult) result;
        RestoreHolder holder = new RestoreHolder(6, new RestoreStartCallback(migrator, imported, token, listener),
                new RestoreCallback(migrator, listener, 5));
        WidgetThemeController controller = migrator.database;
        // The token is checked only when it is non-null. A null token skips the check and is still
        // passed to the import job.
        if (token != null) WidgetThemeController.requireOperationToken(token);
        controller.submit(new LegacyImportCallable(controller, token, imported.themes, imported.changes, 0), holder);
    }
}
