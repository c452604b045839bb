/*
 * Runs legacy import work chosen by kind. Kind 0 runs kind 1 inside a Room transaction. Kind 1
 * normalizes each legacy candidate, reuses a stored theme with the same provenance or inserts the
 * candidate, writes the outbox, and returns the resulting records. Any other kind replaces the
 * stored preferences with a given map, runs PreferencesApplyCallable, and returns TRUE once the
 * commit succeeds.
 */
package app.themes.restore;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;
import app.widget.draft.ThemeSnapshot;

public final class LegacyImportCallable implements Callable {
    public final int kind;
    public final WidgetThemeController owner;
    public final String key;
    public final Object payload;
    public final Object extra;

    public LegacyImportCallable(WidgetThemeController owner, String str, Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = owner;
        this.key = str;
        this.payload = obj;
        this.extra = obj2;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Object token = null;
        String str = this.key;
        WidgetThemeController owner = this.owner;
        Object extra = this.extra;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                // Runs kind 1 inside a database transaction
                List list = (List)payload;
                List list2 = (List)extra;
                WidgetThemeController restoreController = this.owner;
                // The controller's owner is the Room database, so the inserts and the outbox write
                // of kind 1 are grouped in one transaction.
                androidx.room.RoomDatabase db = (WidgetThemeDatabase)restoreController.owner;
                LegacyImportCallable callable = new LegacyImportCallable(restoreController, this.key, list, list2, 1);
                return (List)db.runInTransaction(callable);
            }
            case 1: {
                List list = (List)payload;
                List list2 = (List)extra;
                ThemeDatabaseHolder holder = (ThemeDatabaseHolder)owner.holder;
                // A null key means an import outside a restore, which must not overlap an active
                // one; a non-null key requires the restore state for that key.
                if (str == null) {
                    owner.failIfRestoring();
                } else {
                    owner.requireRestoreState(str);
                }
                ArrayList arrayList = new ArrayList();
                Iterator iterator = list.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // The loop reaches this only after every candidate was handled, so a
                        // candidate without provenance breaks out first and leaves the outbox
                        // unwritten and the result null.
                        owner.writeOutbox(list2);
                        token = arrayList;
                        break;
                    }
                    ThemeRecord route2 = (ThemeRecord)iterator.next();
                    // The provenance fields are read from the normalized copy, not from the raw
                    // candidate.
                    ThemeRecord routeH = WidgetThemeController.normalizeTheme(route2, true);
                    String str2 = routeH.legacySourceTarget;
                    if (str2 == null) {
                        com.nimbusds.jose.a_2.t("Legacy candidate has no provenance");
                        break;
                    }
                    String str3 = routeH.legacySourceHash;
                    if (str3 == null) {
                        com.nimbusds.jose.a_2.t("Legacy candidate has no provenance");
                        break;
                    }
                    // Reuse an already imported theme with the same provenance
                    LegacyThemeQuery util = new LegacyThemeQuery(0, str2, str3);
                    // Looks up a stored theme by the candidate's source target and hash; the
                    // lookup runs inside the surrounding transaction.
                    ThemeRecord routeG = (ThemeRecord)androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl)holder.database, true, false, util);
                    if (routeG == null) {
                        holder.insert(routeH);
                    } else {
                        // The stored row takes the candidate's place in the result, so callers get
                        // the id that is already in the database.
                        routeH = routeG;
                    }
                    // The result keeps the order of the input list, with one record per candidate.
                    arrayList.add(routeH);
                }
                break;
            }
            default: {
                ThemeSnapshot snapshot = (ThemeSnapshot)payload;
                Map map = (Map)extra;
                owner.requireRestoreState(str);
                new HashSet(snapshot.toMap().keySet()).removeAll(map.keySet());
                SharedPreferences edit = snapshot.prefs();
                Map map2 = (Map)extra;
                SharedPreferences.Editor e2 = edit.edit();
                // Clearing the editor means any key missing from the map is gone once the edit
                // commits.
                e2.clear();
                ThemeSnapshot.putValues(e2, map2, false);
                // Runs on this thread before the commit, stamped with the current time.
                new PreferencesApplyCallable(owner, str, System.currentTimeMillis(), 1).call();
                // commit writes synchronously and reports success; on failure the result stays
                // null.
                if (e2.commit()) {
                    token = Boolean.TRUE;
                } else com.nimbusds.jose.a_2.t("Restore preferences commit did not complete");
                break;
            }
        }
        return token;
    }
}
