/*
 * One adapter class serves three tables, chosen by entityType. Value 0 writes a ThemeRecord into
 * user_widget_themes, 1 writes an OutboxEntry into theme_cache_outbox, and any other value writes
 * a BackupRecord into backup_restore_journal. Room asks createQuery for the INSERT text and then
 * calls bind to fill its placeholders from one entity. Both methods switch on the same field, so
 * the column list of each query and the bind positions must line up one for one. Each
 * reference-typed field binds SQL NULL when it is null, and primitive fields always bind a number.
 */
package app.themes.restore;

import androidx.sqlite.SQLiteStatement;

public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter {
    /**
     * entityType is fixed at construction, so one instance always pairs the same query with the
     * same binder. Any value other than 0 or 1, for example 2 or -1, selects the journal branch.
     */
    public final int entityType;

    public EntityInsertAdapter(int entityType) {
        this.entityType = entityType;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // The cast in each branch throws ClassCastException if the object does not match
        // entityType. For example, an OutboxEntry passed to an adapter built with 0 fails this
        // way.
        switch (this.entityType) {
            case 0:
                ThemeRecord theme = (ThemeRecord) obj;
                String themeValue = theme.id;
                // id, name and payload_json are NOT NULL columns, and they have no default.
                // Binding NULL to any of them makes this INSERT OR ABORT fail instead of storing a
                // row.
                if (themeValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, themeValue);
                }
                themeValue = theme.name;
                if (themeValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, themeValue);
                }
                themeValue = theme.payloadJson;
                if (themeValue == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, themeValue);
                }
                // payloadVersion and revision are primitives, so positions 4 and 6 always get a
                // number. The revision stored here is the value that the update and delete
                // statements later match in their WHERE clauses.
                statement.bindLong(4, theme.payloadVersion);
                themeValue = theme.payloadHash;
                if (themeValue == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, themeValue);
                }
                statement.bindLong(6, theme.revision);
                themeValue = theme.origin;
                if (themeValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, themeValue);
                }
                themeValue = theme.sourceBuiltinRef;
                if (themeValue == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, themeValue);
                }
                themeValue = theme.legacySourceTarget;
                if (themeValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, themeValue);
                }
                themeValue = theme.legacySourceHash;
                if (themeValue == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, themeValue);
                }
                // The boxed Integer is widened to long, because SQLite binds integers as 64-bit
                // values. A null value stays NULL, since generator_version is nullable.
                Integer generatorVersion = theme.generatorVersion;
                if (generatorVersion == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, (long) generatorVersion.intValue());
                }
                Long generatorSeed = theme.generatorSeed;
                if (generatorSeed == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, generatorSeed.longValue());
                }
                // Positions 13 and 14 close the list and match the 14 placeholders of the case 0
                // query.
                statement.bindLong(13, theme.createdAt);
                statement.bindLong(14, theme.updatedAt);
                return;
            // Outbox rows bind 11 values. target at position 1 is the primary key, and the query
            // uses INSERT OR REPLACE, so inserting an entry for an existing target replaces that
            // row instead of failing.
            case 1:
                OutboxEntry entry = (OutboxEntry) obj;
                String entryValue = entry.target;
                if (entryValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entryValue);
                }
                entryValue = entry.operationToken;
                if (entryValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entryValue);
                }
                entryValue = entry.desiredRef;
                if (entryValue == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entryValue);
                }
                entryValue = entry.desiredHash;
                if (entryValue == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entryValue);
                }
                // cacheVersion is a primitive and always binds a number at position 5.
                statement.bindLong(5, entry.cacheVersion);
                entryValue = entry.lastUserAction;
                if (entryValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entryValue);
                }
                entryValue = entry.lastUserId;
                if (entryValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entryValue);
                }
                entryValue = entry.payloadJson;
                if (entryValue == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entryValue);
                }
                entryValue = entry.migrationMarkerAction;
                if (entryValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entryValue);
                }
                entryValue = entry.intentionalEmptyAction;
                if (entryValue == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entryValue);
                }
                // createdAt at position 11 is the last of the 11 placeholders in the case 1 query.
                statement.bindLong(11, entry.createdAt);
                return;
            default:
                // The journal's primary key is singleton_id, and its insert uses OR ABORT. A
                // second insert with the same singletonId fails and leaves the existing row as it
                // was.
                BackupRecord journal = (BackupRecord) obj;
                statement.bindLong(1, journal.singletonId);
                String journalValue = journal.operationToken;
                if (journalValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, journalValue);
                }
                journalValue = journal.sourceHash;
                if (journalValue == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, journalValue);
                }
                journalValue = journal.libraryJson;
                if (journalValue == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, journalValue);
                }
                journalValue = journal.preferencesJson;
                if (journalValue == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, journalValue);
                }
                journalValue = journal.stage;
                if (journalValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, journalValue);
                }
                // The two timestamps fill positions 7 and 8, the last placeholders of the journal
                // query.
                statement.bindLong(7, journal.createdAt);
                statement.bindLong(8, journal.updatedAt);
                return;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.entityType) {
            case 0:
                // OR ABORT fails on a duplicate id, or on a duplicate (origin,
                // legacy_source_target, legacy_source_hash) triple under the unique index. SQLite
                // treats NULLs as distinct in unique indexes, so two rows with the same origin and
                // NULL legacy fields do not conflict.
                return "INSERT OR ABORT INTO `user_widget_themes` (`id`,`name`,`payload_json`,`payload_version`,`payload_hash`,`revision`,`origin`,`source_builtin_ref`,`legacy_source_target`,`legacy_source_hash`,`generator_version`,`generator_seed`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // OR REPLACE deletes any existing row with the same target before inserting, so an
                // outbox holds at most one entry per target.
                return "INSERT OR REPLACE INTO `theme_cache_outbox` (`target`,`operation_token`,`desired_ref`,`desired_hash`,`cache_version`,`last_user_action`,`last_user_id`,`payload_json`,`migration_marker_action`,`intentional_empty_action`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // Column order here matches the bind positions of the default branch, from
                // singleton_id at 1 to updated_at at 8.
                return "INSERT OR ABORT INTO `backup_restore_journal` (`singleton_id`,`operation_token`,`source_hash`,`library_json`,`preferences_json`,`stage`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?)";
        }
    }
}
