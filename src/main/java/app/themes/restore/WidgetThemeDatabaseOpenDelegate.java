/*
 * Builds, resets and checks the Room-managed SQLite schema for three tables: user_widget_themes,
 * theme_cache_outbox and backup_restore_journal. Room calls createAllTables for a new database,
 * dropAllTables to discard one, and onPreMigrate and onPostMigrate around migrations. It calls
 * onValidateSchema to compare the live tables with the expected layout, and onOpen once the
 * database is ready. The super call passes schema version 1 and two hash strings. The first hash
 * is also written into room_master_table by createAllTables, so the two literals must stay equal.
 */
package app.themes.restore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;
import androidx.sqlite.SQLiteConnection;

public final class WidgetThemeDatabaseOpenDelegate extends androidx.room.RoomOpenDelegate {
    /**
     * This reference is used only by onOpen, which hands it the connection to start invalidation
     * tracking.
     */
    public final WidgetThemeDatabase_Impl database;

    public WidgetThemeDatabaseOpenDelegate(WidgetThemeDatabase_Impl widgetThemeDatabase) {
        // 1 is the schema version. The first string must equal the identity_hash inserted at id 42
        // in createAllTables.
        super(1, "12fd676d9c850a8e51db925f422864b1", "30c1e6ac0529dc98676eccba13311815");
        this.database = widgetThemeDatabase;
    }

    // Creates the tables, indices and the identity hash record
    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // IF NOT EXISTS lets this run on a database that already has the table without touching
        // its rows. The layout here must match the columns expected in onValidateSchema.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_widget_themes` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `payload_json` TEXT NOT NULL, `payload_version` INTEGER NOT NULL, `payload_hash` TEXT NOT NULL, `revision` INTEGER NOT NULL, `origin` TEXT NOT NULL, `source_builtin_ref` TEXT, `legacy_source_target` TEXT, `legacy_source_hash` TEXT, `generator_version` INTEGER, `generator_seed` INTEGER, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The unique index enforces one row per (origin, legacy_source_target,
        // legacy_source_hash). Rows where any of these is NULL never conflict, because SQLite
        // treats NULLs as distinct in unique indexes.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_user_widget_themes_origin_legacy_source_target_legacy_source_hash` ON `user_widget_themes` (`origin`, `legacy_source_target`, `legacy_source_hash`)");
        // A composite index on (created_at, id), declared again with both columns ASC in
        // onValidateSchema.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_user_widget_themes_created_at_id` ON `user_widget_themes` (`created_at`, `id`)");
        androidx.sqlite.SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_user_widget_themes_payload_hash` ON `user_widget_themes` (`payload_hash`)");
        // target is the primary key, so the INSERT OR REPLACE used for this table keeps a single
        // row per target.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `theme_cache_outbox` (`target` TEXT NOT NULL, `operation_token` TEXT NOT NULL, `desired_ref` TEXT NOT NULL, `desired_hash` TEXT, `cache_version` INTEGER NOT NULL, `last_user_action` TEXT NOT NULL, `last_user_id` TEXT, `payload_json` TEXT, `migration_marker_action` TEXT NOT NULL, `intentional_empty_action` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`target`))");
        // singleton_id is the sole primary key column. With the OR ABORT insert used for this
        // table, only one row per singleton_id can exist.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `backup_restore_journal` (`singleton_id` INTEGER NOT NULL, `operation_token` TEXT NOT NULL, `source_hash` TEXT, `library_json` TEXT NOT NULL, `preferences_json` TEXT NOT NULL, `stage` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`singleton_id`))");
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with OR REPLACE keeps exactly one hash row, so rerunning this overwrites
        // it rather than adding a second.
        androidx.sqlite.SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '12fd676d9c850a8e51db925f422864b1')");
    }

    // Drops all tables
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Only the three entity tables are dropped; room_master_table stays. Its row is
        // overwritten by createAllTables through OR REPLACE.
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_widget_themes`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `theme_cache_outbox`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `backup_restore_journal`");
    }

    /**
     * No extra work runs after the tables are created.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    // Sets up table change tracking (the modification log) unless the connection is query-only
    @Override
    public final void onOpen(SQLiteConnection connection) {
        this.database.initInvalidationTracker(connection);
    }

    /**
     * No extra work runs after migrations complete.
     */
    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    // Drops leftover FTS content sync triggers
    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(connection);
    }

    // Checks that the existing tables match the expected schema
    @Override
    public final androidx.room.RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        androidx.room.RoomOpenDelegate.ValidationResult result;
        // Column arguments are name, declared type, not-null flag, primary-key position, default
        // value and a final flag. Position 1 marks the first primary-key column, and 0 marks a
        // column outside the key.
        HashMap map = new HashMap(14);
        map.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        map.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        map.put("payload_json", new androidx.room.util.TableInfo.Column("payload_json", "TEXT", true, 0, null, 1));
        map.put("payload_version", new androidx.room.util.TableInfo.Column("payload_version", "INTEGER", true, 0, null, 1));
        map.put("payload_hash", new androidx.room.util.TableInfo.Column("payload_hash", "TEXT", true, 0, null, 1));
        map.put("revision", new androidx.room.util.TableInfo.Column("revision", "INTEGER", true, 0, null, 1));
        map.put("origin", new androidx.room.util.TableInfo.Column("origin", "TEXT", true, 0, null, 1));
        map.put("source_builtin_ref", new androidx.room.util.TableInfo.Column("source_builtin_ref", "TEXT", false, 0, null, 1));
        map.put("legacy_source_target", new androidx.room.util.TableInfo.Column("legacy_source_target", "TEXT", false, 0, null, 1));
        map.put("legacy_source_hash", new androidx.room.util.TableInfo.Column("legacy_source_hash", "TEXT", false, 0, null, 1));
        map.put("generator_version", new androidx.room.util.TableInfo.Column("generator_version", "INTEGER", false, 0, null, 1));
        map.put("generator_seed", new androidx.room.util.TableInfo.Column("generator_seed", "INTEGER", false, 0, null, 1));
        map.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        map.put("updated_at", new androidx.room.util.TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        // An empty set means no foreign keys are expected on user_widget_themes.
        HashSet hashSet = new HashSet(0);
        // The three expected indices carry their uniqueness flag and their column order, each
        // sorted ASC, as created in createAllTables.
        HashSet hashSet2 = new HashSet(3);
        hashSet2.add(new androidx.room.util.TableInfo.Index("index_user_widget_themes_origin_legacy_source_target_legacy_source_hash", true, Arrays.asList("origin", "legacy_source_target", "legacy_source_hash"), Arrays.asList("ASC", "ASC", "ASC")));
        hashSet2.add(new androidx.room.util.TableInfo.Index("index_user_widget_themes_created_at_id", false, Arrays.asList("created_at", "id"), Arrays.asList("ASC", "ASC")));
        hashSet2.add(new androidx.room.util.TableInfo.Index("index_user_widget_themes_payload_hash", false, Arrays.asList("payload_hash"), Arrays.asList("ASC")));
        androidx.room.util.TableInfo tableInfo = new androidx.room.util.TableInfo("user_widget_themes", map, hashSet, hashSet2);
        // The live layout is read from the connection and compared with the expected TableInfo.
        androidx.room.util.TableInfo foundTableInfo = androidx.room.util.TableInfo.read(connection, "user_widget_themes");
        // Tables are checked one after another in nested order. The first mismatch is reported,
        // and later tables are not read at all.
        if (tableInfo.equals(foundTableInfo)) {
            HashMap map2 = new HashMap(11);
            map2.put("target", new androidx.room.util.TableInfo.Column("target", "TEXT", true, 1, null, 1));
            map2.put("operation_token", new androidx.room.util.TableInfo.Column("operation_token", "TEXT", true, 0, null, 1));
            map2.put("desired_ref", new androidx.room.util.TableInfo.Column("desired_ref", "TEXT", true, 0, null, 1));
            map2.put("desired_hash", new androidx.room.util.TableInfo.Column("desired_hash", "TEXT", false, 0, null, 1));
            map2.put("cache_version", new androidx.room.util.TableInfo.Column("cache_version", "INTEGER", true, 0, null, 1));
            map2.put("last_user_action", new androidx.room.util.TableInfo.Column("last_user_action", "TEXT", true, 0, null, 1));
            map2.put("last_user_id", new androidx.room.util.TableInfo.Column("last_user_id", "TEXT", false, 0, null, 1));
            map2.put("payload_json", new androidx.room.util.TableInfo.Column("payload_json", "TEXT", false, 0, null, 1));
            map2.put("migration_marker_action", new androidx.room.util.TableInfo.Column("migration_marker_action", "TEXT", true, 0, null, 1));
            map2.put("intentional_empty_action", new androidx.room.util.TableInfo.Column("intentional_empty_action", "TEXT", true, 0, null, 1));
            map2.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
            // The outbox is expected to have no foreign keys and no indices.
            androidx.room.util.TableInfo tableInfo2 = new androidx.room.util.TableInfo("theme_cache_outbox", map2, new HashSet(0), new HashSet(0));
            androidx.room.util.TableInfo foundTableInfo2 = androidx.room.util.TableInfo.read(connection, "theme_cache_outbox");
            if (tableInfo2.equals(foundTableInfo2)) {
                HashMap map3 = new HashMap(8);
                map3.put("singleton_id", new androidx.room.util.TableInfo.Column("singleton_id", "INTEGER", true, 1, null, 1));
                map3.put("operation_token", new androidx.room.util.TableInfo.Column("operation_token", "TEXT", true, 0, null, 1));
                map3.put("source_hash", new androidx.room.util.TableInfo.Column("source_hash", "TEXT", false, 0, null, 1));
                map3.put("library_json", new androidx.room.util.TableInfo.Column("library_json", "TEXT", true, 0, null, 1));
                map3.put("preferences_json", new androidx.room.util.TableInfo.Column("preferences_json", "TEXT", true, 0, null, 1));
                map3.put("stage", new androidx.room.util.TableInfo.Column("stage", "TEXT", true, 0, null, 1));
                map3.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                map3.put("updated_at", new androidx.room.util.TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                // The journal is expected to have eight columns, singleton_id as its only key
                // column, and no foreign keys or indices.
                androidx.room.util.TableInfo tableInfo3 = new androidx.room.util.TableInfo("backup_restore_journal", map3, new HashSet(0), new HashSet(0));
                androidx.room.util.TableInfo foundTableInfo3 = androidx.room.util.TableInfo.read(connection, "backup_restore_journal");
                if (tableInfo3.equals(foundTableInfo3)) {
                    // Validation passes only when all three tables match. In that case there is no
                    // message.
                    result = new androidx.room.RoomOpenDelegate.ValidationResult(true, null);
                } else {
                    // The failure message names the table and its entity class, then prints the
                    // expected and found layouts for comparison.
                    result = new androidx.room.RoomOpenDelegate.ValidationResult(false, "backup_restore_journal(laboratory27.sectograph.widgetthemes.storage.WidgetThemeRestoreJournalEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + foundTableInfo3);
                }
            } else {
                result = new androidx.room.RoomOpenDelegate.ValidationResult(false, "theme_cache_outbox(laboratory27.sectograph.widgetthemes.storage.WidgetThemeCacheOutboxEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundTableInfo2);
            }
        } else {
            // A mismatch in the first table returns at once, without reading the outbox or journal
            // tables.
            result = new androidx.room.RoomOpenDelegate.ValidationResult(false, "user_widget_themes(laboratory27.sectograph.widgetthemes.storage.WidgetThemeEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + foundTableInfo);
        }
        return result;
    }
}
