/*
 * Binds parameters of a closeable SQL statement by index; the string and blob binders take the
 * value before the index.
 */
package app.database;

import java.io.Closeable;

public interface SqliteStatement extends Closeable {

    void bindNull(int index);

    void bindLong(int index, long value);

    void clearBindings();

    void bindDouble(int index, double value);

    void bindString(String value, int index);

    void bindBlob(byte[] value, int index);
}
