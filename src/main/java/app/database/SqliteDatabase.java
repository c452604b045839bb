package app.database;

import app.sqlite.ThemeSource;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {

    String getDatabaseName();

    ThemeSource getSession();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
