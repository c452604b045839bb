/*
 * Replaces the theme library during a restore, guarded by the restore journal's stage. Kind 0 runs
 * kind 1 inside a Room transaction. Kind 1 reads the stage for the key. In "database_replaced" or
 * "preferences_applied" it returns TRUE without changes, so a rerun is harmless. In "prepared" it
 * runs DaoQuery(4), writes the normalized themes and the outbox, then moves the stage to
 * "database_replaced". Any other stage yields null.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;
import app.database.StringUtils;

public final class LibraryReplaceCallable implements Callable {
    public final int kind;
    public final WidgetThemeController owner;
    public final String key;
    public final ArrayList themes;
    public final ArrayList changes;
    public final long timestamp;

    public LibraryReplaceCallable(WidgetThemeController owner, String str, ArrayList arrayList, ArrayList arrayList2, long j, int i) {
        this.kind = i;
        this.owner = owner;
        this.key = str;
        this.themes = arrayList;
        this.changes = arrayList2;
        this.timestamp = j;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Runs kind 1 inside a database transaction
                WidgetThemeController restoreController = this.owner;
                androidx.room.RoomDatabase db = (WidgetThemeDatabase)restoreController.owner;
                LibraryReplaceCallable callable = new LibraryReplaceCallable(restoreController, this.key, this.themes, this.changes, this.timestamp, 1);
                return (Boolean)db.runInTransaction(callable);
        }
        Boolean token = Boolean.TRUE;
        WidgetThemeController restoreController = this.owner;
        ThemeDatabaseHolder holder = (ThemeDatabaseHolder)restoreController.holder;
        String str = restoreController.requireRestoreState(this.key).stage;
        if ("database_replaced".equals(str) || "preferences_applied".equals(str)) {
            // Already replaced in an earlier run
        } else if ("prepared".equals(str)) {
            // DaoQuery(4) runs as a write before any replacement theme is stored.
            androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl)holder.database, false, true, new DaoQuery(4));
            // An empty theme list skips the write, but the outbox is still written and the stage
            // still advances.
            if (!themes.isEmpty()) {
                ArrayList routes = new ArrayList();
                for (ThemeRecord route : (ArrayList<ThemeRecord>)this.themes) {
                    ThemeRecord standaloneH = WidgetThemeController.normalizeTheme(route, false);
                    routes.add(standaloneH);
                }
                androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl)holder.database, false, true, new ThemeWriteAction(holder, routes, 0));
            }
            restoreController.writeOutbox(changes);
            // The update is conditional on the stage still being "prepared", so exactly one
            // changed row shows that no other run moved the journal first.
            int updated = ((ThemeDatabaseHolder)restoreController.holder).updateStage(timestamp, this.key, "prepared", "database_replaced");
            if (updated == 1) {

            } else {
                com.nimbusds.jose.a_2.t("Restore journal changed during library replacement");
                token = null;
            }
        } else {
            com.nimbusds.jose.a_2.t(StringUtils.concat("Invalid library replacement stage: ", str));
            token = null;
        }
        return token;
    }
}
