/*
 * Runs one restore lookup chosen by kind. Kind 0 checks that no restore is running and returns the
 * list read through DaoQuery(5). Any other kind reads a BackupRecord through DaoQuery(6) and
 * claims the controller's extra slot with that record's operation token.
 */
package app.themes.restore;

import java.util.List;
import java.util.concurrent.Callable;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

public final class BackupLookupCallable implements Callable {
    public final int kind;
    public final WidgetThemeController owner;

    public BackupLookupCallable(WidgetThemeController owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        WidgetThemeController owner = this.owner;
        switch (kind) {
            case 0:
                owner.failIfRestoring();
                return (List)androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl)((ThemeDatabaseHolder)owner.holder).database, true, false, new DaoQuery(5));
        }
        // Every kind other than 0 reaches this line, so kind 1 and any unexpected value take the
        // same path.
        BackupRecord record = (BackupRecord)androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl)((ThemeDatabaseHolder)owner.holder).database, true, false, new DaoQuery(6));
        // With no stored record there is nothing to restore, and the extra slot is left untouched.
        if (record == null) return null;
        // Only one restoration may be active at a time
        if (((String)owner.extra) == null) {
            // Storing the token marks this restore as active, so a later lookup finds the slot set
            // and returns null.
            owner.extra = record.operationToken;
            return record;
        }
        com.nimbusds.jose.a_2.t("Theme backup restoration is in progress");
        return null;
    }
}
