/*
 * Wraps a single-row delete as a Function1 over a SQLite connection and returns the changed-row
 * count. Only route's id is read.
 */
package app.themes.restore;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

// Deletes the given theme row by its primary key, as ThemeDao.deleteTheme runs it in a transaction.
public final class RestoreListenerHolder implements Function1 {
    public final int kind;
    public final ThemeDao dao;
    public final ThemeRecord route;

    public RestoreListenerHolder(ThemeDao dao, ThemeRecord route, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.route = route;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        SQLiteStatement statement = connection.prepare("DELETE FROM user_widget_themes WHERE id = ?");
        try {
            // A null id is bound as NULL. In SQL, "id = NULL" is never true, so no row is deleted.
            if (route.id == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, route.id);
            }
            statement.step();
            // Returns the changed-row count that Room's helper reports after the step, boxed as an
            // Integer.
            return Integer.valueOf(androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection));
        } finally {
            statement.close();
        }
    }
}
