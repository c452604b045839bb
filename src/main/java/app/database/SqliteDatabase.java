/*
 * Names a closeable SQLite database, exposes its session and toggles write-ahead logging.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {

    String getDatabaseName();

    SupportSQLiteDatabase getSession();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
