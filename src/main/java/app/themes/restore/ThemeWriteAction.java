/*
 * Inserts one payload through one of the insert adapters held by ThemeDatabaseHolder, chosen by
 * kind. Kind 0 inserts an ArrayList of user themes, kind 1 a List of variants, kind 2 a single
 * ThemeRecord, and any other kind a BackupRecord. The payload is cast for its kind, so the wrong
 * type throws ClassCastException. It always returns null.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteConnection;

public final class ThemeWriteAction implements Function1 {
    public final int kind;
    public final ThemeDatabaseHolder store;
    public final Object payload;

    /**
     * The parameter order is (store, payload, kind), and kind decides which cast and adapter below
     * are used.
     */
    public ThemeWriteAction(ThemeDatabaseHolder store, Object payload, int kind) {
        this.kind = kind;
        this.store = store;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object conn) {
        int i = kind;
        Object x = payload;
        ThemeDatabaseHolder store = this.store;
        switch (i) {
            case 0:
                ArrayList localArrayList = (ArrayList) x;
                ((EntityInsertAdapter) store.__insertAdapterOfUserWidgetThemeEntity).insert((SQLiteConnection) conn, localArrayList);
                return null;
            case 1:
                List firstArg = (List) x;
                ((EntityInsertAdapter) store.__insertAdapterOfWidgetThemeVariantEntity).insert((SQLiteConnection) conn, firstArg);
                return null;
            // Kind 2 uses the same user-theme adapter as kind 0, but for a single row.
            case 2:
                ThemeRecord row = (ThemeRecord) x;
                ((EntityInsertAdapter) store.__insertAdapterOfUserWidgetThemeEntity).insert((SQLiteConnection) conn, row);
                return null;
            // Every kind above 2, or any negative kind, lands here and is treated as a
            // BackupRecord.
            default:
                BackupRecord record = (BackupRecord) x;
                ((EntityInsertAdapter) store.__insertAdapterOfThemeBackupEntity).insert((SQLiteConnection) conn, record);
                return null;
        }
    }
}
