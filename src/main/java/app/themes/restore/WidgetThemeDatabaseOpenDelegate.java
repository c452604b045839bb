package app.themes.restore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

import builders.ListBuilder;
import dbruntime.ChangeTracker;
import dbruntime.DatabaseBase;
import dbruntime.SyncState;
import dbruntime.TriggerTracker;
import app.widget.theme.EventUtils;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;
import sqlite.Cursor2;
import sqlite.SQLiteConnection;
import support.AppModule;
import text.StringChecks;

public final class WidgetThemeDatabaseOpenDelegate extends androidx.emoji2.text.g_2 {
    public final WidgetThemeDatabase_Impl database;

    public WidgetThemeDatabaseOpenDelegate(WidgetThemeDatabase_Impl widgetThemeDatabase) {
        super(1, "12fd676d9c850a8e51db925f422864b1", "3088f973d2ca87501ab39157eaddabc1");
        this.database = widgetThemeDatabase;
    }

    // Creates the tables, indices and the identity hash record
    @Override
    public final void a(SQLiteConnection connection) {
        EventUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_widget_themes` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `payload_json` TEXT NOT NULL, `payload_version` INTEGER NOT NULL, `payload_hash` TEXT NOT NULL, `revision` INTEGER NOT NULL, `origin` TEXT NOT NULL, `source_builtin_ref` TEXT, `legacy_source_target` TEXT, `legacy_source_hash` TEXT, `generator_version` INTEGER, `generator_seed` INTEGER, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        EventUtils.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_user_widget_themes_origin_legacy_source_target_legacy_source_hash` ON `user_widget_themes` (`origin`, `legacy_source_target`, `legacy_source_hash`)");
        EventUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_user_widget_themes_created_at_id` ON `user_widget_themes` (`created_at`, `id`)");
        EventUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_user_widget_themes_payload_hash` ON `user_widget_themes` (`payload_hash`)");
        EventUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `theme_cache_outbox` (`target` TEXT NOT NULL, `operation_token` TEXT NOT NULL, `desired_ref` TEXT NOT NULL, `desired_hash` TEXT, `cache_version` INTEGER NOT NULL, `last_user_action` TEXT NOT NULL, `last_user_id` TEXT, `payload_json` TEXT, `migration_marker_action` TEXT NOT NULL, `intentional_empty_action` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`target`))");
        EventUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `backup_restore_journal` (`singleton_id` INTEGER NOT NULL, `operation_token` TEXT NOT NULL, `source_hash` TEXT, `library_json` TEXT NOT NULL, `preferences_json` TEXT NOT NULL, `stage` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`singleton_id`))");
        EventUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        EventUtils.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '12fd676d9c850a8e51db925f422864b1')");
    }

    // Drops all tables
    @Override
    public final void c(SQLiteConnection connection) {
        EventUtils.execSQL(connection, "DROP TABLE IF EXISTS `user_widget_themes`");
        EventUtils.execSQL(connection, "DROP TABLE IF EXISTS `theme_cache_outbox`");
        EventUtils.execSQL(connection, "DROP TABLE IF EXISTS `backup_restore_journal`");
    }

    @Override
    public final void r(SQLiteConnection connection) {
    }

    // Sets up the modification log table unless the connection is query-only
    @Override
    public final void s(SQLiteConnection connection) {
        DatabaseBase base = this.database;
        ChangeTracker tracker = base.getChangeTracker();
        TriggerTracker triggerTracker = tracker.triggerTracker;
        Cursor2 statement = connection.prepare("PRAGMA query_only");
        boolean queryOnly;
        try {
            statement.step();
            queryOnly = statement.readBoolean();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AppModule.restorePosition(statement, e);
            }
        }
        AppModule.restorePosition(statement, null);
        if (!queryOnly) {
            EventUtils.execSQL(connection, "PRAGMA temp_store = MEMORY");
            EventUtils.execSQL(connection, "PRAGMA recursive_triggers = 1");
            EventUtils.execSQL(connection, "DROP TABLE IF EXISTS room_table_modification_log");
            if (triggerTracker.useTempTable) {
                EventUtils.execSQL(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
            } else {
                EventUtils.execSQL(connection, StringChecks.replace("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)", "TEMP", ""));
            }
            SyncState syncState = triggerTracker.syncState;
            ReentrantLock lock = syncState.lock;
            lock.lock();
            try {
                syncState.initialized = true;
            } finally {
                lock.unlock();
            }
        }
        synchronized (tracker.lock) {
        }
    }

    @Override
    public final void t(SQLiteConnection connection) {
    }

    // Drops leftover FTS content sync triggers
    @Override
    public final void u(SQLiteConnection connection) {
        ListBuilder triggerNames = collections.CollectionUtil.createListBuilder();
        Cursor2 statement = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (statement.step()) {
                triggerNames.add(statement.getText(0));
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AppModule.restorePosition(statement, e);
            }
        }
        AppModule.restorePosition(statement, null);
        ListIterator iterator = collections.CollectionUtil.build(triggerNames).listIterator(0);
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            String triggerName = (String) iterator.next();
            if (StringChecks.startsWith(triggerName, "room_fts_content_sync_")) {
                String concat = "DROP TRIGGER IF EXISTS ".concat(triggerName);
                EventUtils.execSQL(connection, concat);
            }
        }
    }

    // Checks that the existing tables match the expected schema
    @Override
    public final validation.ValidationResult v(SQLiteConnection connection) {
        validation.ValidationResult result;
        HashMap map = new HashMap(14);
        map.put("id", new tableinfo.TableColumnInfo(1, 1, "id", "TEXT", null, true));
        map.put("name", new tableinfo.TableColumnInfo(0, 1, "name", "TEXT", null, true));
        map.put("payload_json", new tableinfo.TableColumnInfo(0, 1, "payload_json", "TEXT", null, true));
        map.put("payload_version", new tableinfo.TableColumnInfo(0, 1, "payload_version", "INTEGER", null, true));
        map.put("payload_hash", new tableinfo.TableColumnInfo(0, 1, "payload_hash", "TEXT", null, true));
        map.put("revision", new tableinfo.TableColumnInfo(0, 1, "revision", "INTEGER", null, true));
        map.put("origin", new tableinfo.TableColumnInfo(0, 1, "origin", "TEXT", null, true));
        map.put("source_builtin_ref", new tableinfo.TableColumnInfo(0, 1, "source_builtin_ref", "TEXT", null, false));
        map.put("legacy_source_target", new tableinfo.TableColumnInfo(0, 1, "legacy_source_target", "TEXT", null, false));
        map.put("legacy_source_hash", new tableinfo.TableColumnInfo(0, 1, "legacy_source_hash", "TEXT", null, false));
        map.put("generator_version", new tableinfo.TableColumnInfo(0, 1, "generator_version", "INTEGER", null, false));
        map.put("generator_seed", new tableinfo.TableColumnInfo(0, 1, "generator_seed", "INTEGER", null, false));
        map.put("created_at", new tableinfo.TableColumnInfo(0, 1, "created_at", "INTEGER", null, true));
        map.put("updated_at", new tableinfo.TableColumnInfo(0, 1, "updated_at", "INTEGER", null, true));
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(3);
        hashSet2.add(new tableinfo.IndexInfo("index_user_widget_themes_origin_legacy_source_target_legacy_source_hash", true, Arrays.asList("origin", "legacy_source_target", "legacy_source_hash"), Arrays.asList("ASC", "ASC", "ASC")));
        hashSet2.add(new tableinfo.IndexInfo("index_user_widget_themes_created_at_id", false, Arrays.asList("created_at", "id"), Arrays.asList("ASC", "ASC")));
        hashSet2.add(new tableinfo.IndexInfo("index_user_widget_themes_payload_hash", false, Arrays.asList("payload_hash"), Arrays.asList("ASC")));
        tableinfo.TableInfo tableInfo = new tableinfo.TableInfo("user_widget_themes", map, hashSet, hashSet2);
        tableinfo.TableInfo foundTableInfo = tableinfo.TableInfo.read(connection, "user_widget_themes");
        if (tableInfo.equals(foundTableInfo)) {
            HashMap map2 = new HashMap(11);
            map2.put("target", new tableinfo.TableColumnInfo(1, 1, "target", "TEXT", null, true));
            map2.put("operation_token", new tableinfo.TableColumnInfo(0, 1, "operation_token", "TEXT", null, true));
            map2.put("desired_ref", new tableinfo.TableColumnInfo(0, 1, "desired_ref", "TEXT", null, true));
            map2.put("desired_hash", new tableinfo.TableColumnInfo(0, 1, "desired_hash", "TEXT", null, false));
            map2.put("cache_version", new tableinfo.TableColumnInfo(0, 1, "cache_version", "INTEGER", null, true));
            map2.put("last_user_action", new tableinfo.TableColumnInfo(0, 1, "last_user_action", "TEXT", null, true));
            map2.put("last_user_id", new tableinfo.TableColumnInfo(0, 1, "last_user_id", "TEXT", null, false));
            map2.put("payload_json", new tableinfo.TableColumnInfo(0, 1, "payload_json", "TEXT", null, false));
            map2.put("migration_marker_action", new tableinfo.TableColumnInfo(0, 1, "migration_marker_action", "TEXT", null, true));
            map2.put("intentional_empty_action", new tableinfo.TableColumnInfo(0, 1, "intentional_empty_action", "TEXT", null, true));
            map2.put("created_at", new tableinfo.TableColumnInfo(0, 1, "created_at", "INTEGER", null, true));
            tableinfo.TableInfo tableInfo2 = new tableinfo.TableInfo("theme_cache_outbox", map2, new HashSet(0), new HashSet(0));
            tableinfo.TableInfo foundTableInfo2 = tableinfo.TableInfo.read(connection, "theme_cache_outbox");
            if (tableInfo2.equals(foundTableInfo2)) {
                HashMap map3 = new HashMap(8);
                map3.put("singleton_id", new tableinfo.TableColumnInfo(1, 1, "singleton_id", "INTEGER", null, true));
                map3.put("operation_token", new tableinfo.TableColumnInfo(0, 1, "operation_token", "TEXT", null, true));
                map3.put("source_hash", new tableinfo.TableColumnInfo(0, 1, "source_hash", "TEXT", null, false));
                map3.put("library_json", new tableinfo.TableColumnInfo(0, 1, "library_json", "TEXT", null, true));
                map3.put("preferences_json", new tableinfo.TableColumnInfo(0, 1, "preferences_json", "TEXT", null, true));
                map3.put("stage", new tableinfo.TableColumnInfo(0, 1, "stage", "TEXT", null, true));
                map3.put("created_at", new tableinfo.TableColumnInfo(0, 1, "created_at", "INTEGER", null, true));
                map3.put("updated_at", new tableinfo.TableColumnInfo(0, 1, "updated_at", "INTEGER", null, true));
                tableinfo.TableInfo tableInfo3 = new tableinfo.TableInfo("backup_restore_journal", map3, new HashSet(0), new HashSet(0));
                tableinfo.TableInfo foundTableInfo3 = tableinfo.TableInfo.read(connection, "backup_restore_journal");
                if (tableInfo3.equals(foundTableInfo3)) {
                    result = new validation.ValidationResult((String) null, true);
                } else {
                    result = new validation.ValidationResult("backup_restore_journal(laboratory27.sectograph.widgetthemes.storage.WidgetThemeRestoreJournalEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + foundTableInfo3, false);
                }
            } else {
                result = new validation.ValidationResult("theme_cache_outbox(laboratory27.sectograph.widgetthemes.storage.WidgetThemeCacheOutboxEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundTableInfo2, false);
            }
        } else {
            result = new validation.ValidationResult("user_widget_themes(laboratory27.sectograph.widgetthemes.storage.WidgetThemeEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + foundTableInfo, false);
        }
        return result;
    }
}
