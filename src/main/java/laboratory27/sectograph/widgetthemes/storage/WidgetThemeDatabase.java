package laboratory27.sectograph.widgetthemes.storage;

import androidx.room.RoomDatabase;

import app.themes.restore.ThemeDatabaseHolder;

// The theme library (widget_theme_library.db): user themes, the theme cache outbox and the restore journal.
public abstract class WidgetThemeDatabase extends RoomDatabase {
    public static volatile WidgetThemeDatabase instance;

    public abstract ThemeDatabaseHolder themeDao();
}
