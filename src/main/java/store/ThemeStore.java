package store;

import android.content.Context;

import androidx.room.util.DBUtil;

import app.themes.restore.DaoQuery;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDatabaseHolder;
import app.themes.restore.WidgetThemeController;

/** The user theme library, read on the library's own worker. */
public final class ThemeStore {

    /** Hands every stored user theme (a List of ThemeRecord) to the listener. */
    public static void loadAll(Context context, RestoreListener listener) {
        WidgetThemeController controller = WidgetThemeController.getInstance(context);
        controller.submit(() -> DBUtil.performBlocking(((ThemeDatabaseHolder) controller.holder).database, true, false,
                new DaoQuery(5)), listener);
    }
}
