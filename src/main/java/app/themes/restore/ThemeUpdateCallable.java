/*
 * Updates one stored theme under an optimistic check and returns the row as read back from the
 * database. Any non-zero kind wraps a kind-0 copy in a transaction on the controller's owner
 * database. Kind 0 refuses to run during a restore, normalizes the record without the insert flag,
 * issues an update carrying the id and expectedUpdatedAt, and writes the outbox only when exactly
 * one row changed.
 */
package app.themes.restore;

import java.util.List;
import java.util.concurrent.Callable;

import app.database.StringUtils;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

public final class ThemeUpdateCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final ThemeRecord record;
    public final long expectedUpdatedAt;
    public final List outbox;

    public ThemeUpdateCallable(WidgetThemeController controller, ThemeRecord record, long expectedUpdatedAt, List outbox, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.record = record;
        this.expectedUpdatedAt = expectedUpdatedAt;
        this.outbox = outbox;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                WidgetThemeController controller = this.controller;
                controller.failIfRestoring();
                // Every column below is taken from the normalized copy, not from the caller's
                // record, so normalization decides what is stored.
                ThemeRecord record = WidgetThemeController.normalizeTheme(this.record, false);
                String id = record.id;
                ThemeDatabaseHolder holder = (ThemeDatabaseHolder) controller.holder;
                String name = record.name;
                String payloadData = record.payloadJson;
                int payloadVersion = record.payloadVersion;
                String payloadHash = record.payloadHash;
                String origin = record.origin;
                String sourceLabel = record.sourceBuiltinRef;
                String provenanceSource = record.legacySourceTarget;
                String provenanceId = record.legacySourceHash;
                Integer sortIndex = record.generatorVersion;
                Long archivedAt = record.generatorSeed;
                long updatedAt = record.updatedAt;
                WidgetThemeDatabase_Impl database = (WidgetThemeDatabase_Impl) holder.database;
                UpdateWidgetTheme update;
                update = new UpdateWidgetTheme(name, payloadData, payloadVersion, payloadHash, origin, sourceLabel,
                        provenanceSource, provenanceId, sortIndex, archivedAt, updatedAt, id, this.expectedUpdatedAt);
                int intValue = (Integer) androidx.room.util.DBUtil.performBlocking(database, false, true, update);
                ThemeRecord result = null;
                // A count of 1 is success; any other count, such as 0 when the row was changed or
                // deleted since expectedUpdatedAt was read, leaves the result null and the outbox
                // unwritten.
                if (intValue == 1) {
                    controller.writeOutbox(this.outbox);
                    // The row is read back inside the same transaction so the caller gets what was
                    // stored; if it is not found the result stays null even though the outbox was
                    // already written.
                    ThemeRecord found = holder.findById(id);
                    if (found != null) {
                        result = found;
                    } else {
                        com.nimbusds.jose.a_2.t(StringUtils.concat("Updated theme not found: ", id));
                    }
                } else {
                    com.nimbusds.jose.a_2.t(StringUtils.concat("Theme was changed or deleted: ", id));
                }
                return result;
            }
            default: {
                WidgetThemeController controller = this.controller;
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                ThemeUpdateCallable update = new ThemeUpdateCallable(controller, this.record, this.expectedUpdatedAt, this.outbox, 0);
                return (ThemeRecord) database.runInTransaction((Callable) update);
            }
        }
    }
}
