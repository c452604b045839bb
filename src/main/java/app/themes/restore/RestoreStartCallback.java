/*
 * Starts the legacy migration once the preceding step delivers its list. It builds an
 * ActionDispatcher of kind 10 as the migration task and a RestoreCallback of kind 6 as the
 * follow-up, bundles both in a RestoreHolder, and submits them to the controller with the legacy
 * repository. A non-null token is checked with requireOperationToken before the submission; a null
 * token is submitted as is.
 */
package app.themes.restore;

import java.util.List;

import app.backup.restore.RestoreHolder;
import app.widget.draft.ThemeSnapshot;
import app.wear.remote.ActionDispatcher;

public final class RestoreStartCallback implements ResultCallback {
    public final LegacyThemeMigrator restorer;
    public final ThemeImportResult result;
    public final String key;
    public final RestoreListener callback;

    public RestoreStartCallback(LegacyThemeMigrator legacyThemeMigrator, ThemeImportResult themeImportResult, String token, RestoreListener restoreMigrationCallback) {
        this.restorer = legacyThemeMigrator;
        this.result = themeImportResult;
        this.key = token;
        this.callback = restoreMigrationCallback;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List)obj;
        LegacyThemeMigrator legacyThemeMigrator = this.restorer;
        ThemeSnapshot legacyRepository = legacyThemeMigrator.legacyRepository;
        RestoreListener callback = this.callback;
        ActionDispatcher migrationTask = new ActionDispatcher(legacyThemeMigrator, callback, this.result, 10);
        // Kind 6 takes the default branch of RestoreCallback, which calls
        // initializeTransactional(false, null, callback) after the migration finishes.
        RestoreCallback restoreCallback = new RestoreCallback(legacyThemeMigrator, callback, 6);
        RestoreHolder restoreHolder = new RestoreHolder(6, migrationTask, restoreCallback);
        WidgetThemeController migrationController = legacyThemeMigrator.database;
        String token = this.key;
        if (token == null) {
            migrationController.submitWithToken(null, legacyRepository, restoreHolder);
            return;
        }
        // The token is checked before any work is submitted under it.
        WidgetThemeController.requireOperationToken(token);
        migrationController.submitWithToken(token, legacyRepository, restoreHolder);
    }
}
