/*
 * Deletes one widget theme row, but only if both its id and its revision match the values captured
 * at construction. It returns the number of changed rows as an Integer, so 0 means no row had that
 * id at that revision.
 */
package app.themes.restore;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class DeleteWidgetTheme implements Function1 {
    public final String $id;
    public final long $revision;

    public DeleteWidgetTheme(String id, long revision) {
        this.$id = id;
        this.$revision = revision;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteConnection connection = (SQLiteConnection) obj;
            String sql = "DELETE FROM user_widget_themes WHERE id = ? AND revision = ?";
            SQLiteStatement statement = connection.prepare(sql);
            try {
                // A null id binds SQL NULL, and "id = NULL" is never true in SQL, so nothing is
                // deleted and the result is 0.
                if (this.$id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, $id);
                }
                statement.bindLong(2, this.$revision);
                statement.step();
                // The count is read on the same connection right after step(), with no other
                // statement run in between.
                Object result = Integer.valueOf(androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection));
                return result;
            } finally {
                statement.close();
            }
        } catch (Throwable thrown) {
            // The finally block has already closed the statement; the original throwable is
            // rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
