/*
 * Runs one fixed statement on a Room connection, chosen by kind: 4 deletes every user theme and
 * returns the changed-row count, 5 lists the themes, and 6 reads the journal row. Every other kind
 * falls through to the outbox list. Each case prepares its statement, steps through it, maps
 * columns by name through col and text, and closes the statement in finally even when reading
 * throws.
 */
package app.themes.restore;

import java.util.ArrayList;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

// The theme library's statements without arguments: 4 deletes every user theme, 5 lists them,
// 6 reads the restore journal, 7 lists the cache outbox.
public final class DaoQuery implements Function1 {
    public final int kind;

    public DaoQuery(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object conn) {
        SQLiteConnection connection = (SQLiteConnection) conn;
        switch (kind) {
            case 4: {
                SQLiteStatement stmt = connection.prepare("DELETE FROM user_widget_themes");
                try {
                    stmt.step();
                    // The count comes from the connection after the step and is boxed to an
                    // Integer.
                    return SQLiteConnectionUtil.getTotalChangedRows(connection);
                } finally {
                    stmt.close();
                }
            }
            case 5: {
                // Ties in created_at are broken by id, so the list order is repeatable.
                SQLiteStatement stmt = connection.prepare("SELECT * FROM user_widget_themes ORDER BY created_at ASC, id ASC");
                try {
                    ArrayList<ThemeRecord> list = new ArrayList<>();
                    while (stmt.step()) {
                        list.add(readTheme(stmt));
                    }
                    return list;
                } finally {
                    stmt.close();
                }
            }
            case 6: {
                SQLiteStatement stmt = connection.prepare("SELECT * FROM backup_restore_journal WHERE singleton_id = 1 LIMIT 1");
                try {
                    // When no journal row exists, callers get null rather than a record.
                    if (!stmt.step()) {
                        return null;
                    }
                    // singleton_id is read as a long and narrowed to int.
                    return new BackupRecord((int) stmt.getLong(col(stmt, "singleton_id")), text(stmt, "operation_token"),
                            text(stmt, "source_hash"), text(stmt, "library_json"), text(stmt, "preferences_json"),
                            text(stmt, "stage"), stmt.getLong(col(stmt, "created_at")), stmt.getLong(col(stmt, "updated_at")));
                } finally {
                    stmt.close();
                }
            }
            // Any kind other than 4, 5 and 6 lands here, not only 7.
            default: {
                SQLiteStatement stmt = connection.prepare("SELECT * FROM theme_cache_outbox ORDER BY created_at ASC, target ASC");
                try {
                    ArrayList<OutboxEntry> list = new ArrayList<>();
                    while (stmt.step()) {
                        list.add(new OutboxEntry(text(stmt, "target"), text(stmt, "operation_token"), text(stmt, "desired_ref"),
                                text(stmt, "desired_hash"), (int) stmt.getLong(col(stmt, "cache_version")),
                                text(stmt, "last_user_action"), text(stmt, "last_user_id"), text(stmt, "payload_json"),
                                text(stmt, "migration_marker_action"), text(stmt, "intentional_empty_action"),
                                stmt.getLong(col(stmt, "created_at"))));
                    }
                    return list;
                } finally {
                    stmt.close();
                }
            }
        }
    }

    public static ThemeRecord readTheme(SQLiteStatement stmt) {
        // version and seed are column indexes, not values. They are checked with isNull, so a NULL
        // column becomes a null Integer or Long instead of a number.
        int version = col(stmt, "generator_version");
        int seed = col(stmt, "generator_seed");
        return new ThemeRecord(text(stmt, "id"), text(stmt, "name"), text(stmt, "payload_json"),
                (int) stmt.getLong(col(stmt, "payload_version")), text(stmt, "payload_hash"), stmt.getLong(col(stmt, "revision")),
                text(stmt, "origin"), text(stmt, "source_builtin_ref"), text(stmt, "legacy_source_target"),
                text(stmt, "legacy_source_hash"), stmt.isNull(version) ? null : (int) stmt.getLong(version),
                stmt.isNull(seed) ? null : stmt.getLong(seed), stmt.getLong(col(stmt, "created_at")),
                stmt.getLong(col(stmt, "updated_at")));
    }

    static int col(SQLiteStatement stmt, String name) {
        // Room's helper throws when the result has no column of that name, so a schema mismatch
        // fails at read time.
        return SQLiteStatementUtil.getColumnIndexOrThrow(stmt, name);
    }

    static String text(SQLiteStatement stmt, String name) {
        int index = col(stmt, name);
        // SQL NULL becomes Java null; any other value is read as text.
        return stmt.isNull(index) ? null : stmt.getText(index);
    }
}
