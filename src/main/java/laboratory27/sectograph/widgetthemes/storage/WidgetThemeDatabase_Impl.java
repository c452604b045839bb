/*
 * Implements the Room database over three tables: user_widget_themes, theme_cache_outbox and
 * backup_restore_journal. Schema creation and opening go through WidgetThemeDatabaseOpenDelegate,
 * which can start change tracking through initInvalidationTracker. The invalidation tracker and
 * clearAllTables both work on the same three table names. themeDao lazily builds a single
 * ThemeDatabaseHolder shared by all callers.
 */
package laboratory27.sectograph.widgetthemes.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;
import kotlin.reflect.KClass;

import app.themes.restore.ThemeDatabaseHolder;
import app.themes.restore.WidgetThemeDatabaseOpenDelegate;

// The Room implementation of WidgetThemeDatabase, found by Room.databaseBuilder under this name.
public final class WidgetThemeDatabase_Impl extends WidgetThemeDatabase {
    /**
     * volatile makes the double-checked initialisation in themeDao publish a fully built holder to
     * other threads.
     */
    private volatile ThemeDatabaseHolder dao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new WidgetThemeDatabaseOpenDelegate(this);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty, so only the three named tables are tracked.
        // This list must stay in step with the one in clearAllTables.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0),
                "user_widget_themes", "theme_cache_outbox", "backup_restore_journal");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "user_widget_themes", "theme_cache_outbox", "backup_restore_journal");
    }

    // Lets the open delegate start table change tracking on a newly opened connection.
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        HashMap<KClass<?>, List<KClass<?>>> map = new HashMap<>();
        // Declares that ThemeDatabaseHolder needs no type converters.
        map.put(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ThemeDatabaseHolder.class), Collections.emptyList());
        return map;
    }

    @Override
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // No auto migrations are declared, so Room gets an empty spec set and an empty migration
        // list.
        return Collections.emptySet();
    }

    @Override
    public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> specs) {
        return Collections.emptyList();
    }

    @Override
    public ThemeDatabaseHolder themeDao() {
        // The first check skips locking once the holder exists. The second check, inside the lock,
        // stops two threads from each building a holder.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new ThemeDatabaseHolder(this);
                }
            }
        }
        return dao;
    }
}
