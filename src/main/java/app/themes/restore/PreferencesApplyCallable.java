/*
 * Commits the restore journal's move from the database_replaced stage to the preferences_applied
 * stage. Any non-zero kind wraps a kind-0 copy of itself in a transaction on the controller's
 * owner database, so the stage read and the conditional stage update run together; kind 0 does the
 * work and returns TRUE on success.
 */
package app.themes.restore;

import java.util.concurrent.Callable;

import app.database.StringUtils;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;

public final class PreferencesApplyCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final String restoreId;
    public final long timestamp;

    public PreferencesApplyCallable(WidgetThemeController controller, String restoreId, long timestamp, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.restoreId = restoreId;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        // Kind 0 is the body that must run inside the transaction; every other kind takes the
        // default branch, which only opens it.
        switch (kind) {
            case 0: {
                Boolean applied = true;
                WidgetThemeController controller = this.controller;
                String restoreId = this.restoreId;
                String stage = controller.requireRestoreState(restoreId).stage;
                // Already being at preferences_applied counts as success, so a repeated call
                // returns TRUE without touching the journal.
                if (!"preferences_applied".equals(stage)) {
                    if ("database_replaced".equals(stage)) {
                        // The update names the expected old stage, so a count other than 1 means
                        // another writer moved the journal first, and the result then ends as
                        // null.
                        if (((ThemeDatabaseHolder) controller.holder).updateStage(this.timestamp, restoreId, "database_replaced", "preferences_applied") == 1) {
                            return applied;
                        }
                        com.nimbusds.jose.a_2.t("Restore journal changed before committing Preferences");
                    } else {
                        com.nimbusds.jose.a_2.t(
                                StringUtils.concat("Preferences cannot be applied from stage: ", stage));
                    }
                    applied = null;
                }
                return applied;
            }
            default: {
                WidgetThemeController controller = this.controller;
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                PreferencesApplyCallable apply = new PreferencesApplyCallable(controller, this.restoreId, this.timestamp, 0);
                return (Boolean) database.runInTransaction((Callable) apply);
            }
        }
    }
}
