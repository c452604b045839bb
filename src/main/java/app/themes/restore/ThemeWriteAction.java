package app.themes.restore;

import java.util.ArrayList;
import java.util.List;

import functions.Comparator2;
import z1.a_2;

public final class ThemeWriteAction implements Comparator2 {
    public final int kind;
    public final ThemeDatabaseHolder store;
    public final Object payload;

    public ThemeWriteAction(ThemeDatabaseHolder store, Object payload, int kind) {
        this.kind = kind;
        this.store = store;
        this.payload = payload;
    }

    @Override
    public final Object apply(Object conn) {
        int i = kind;
        Object x = payload;
        ThemeDatabaseHolder store = this.store;
        switch (i) {
            case 0:
                ArrayList localArrayList = (ArrayList) x;
                ((InsertAdapter) store.__insertAdapterOfUserWidgetThemeEntity).insertAll((a_2) conn, localArrayList);
                return null;
            case 1:
                List firstArg = (List) x;
                ((InsertAdapter) store.__insertAdapterOfWidgetThemeVariantEntity).insertAll((a_2) conn, firstArg);
                return null;
            case 2:
                Route row = (Route) x;
                ((InsertAdapter) store.__insertAdapterOfUserWidgetThemeEntity).insert((a_2) conn, row);
                return null;
            default:
                BackupRecord record = (BackupRecord) x;
                ((InsertAdapter) store.__insertAdapterOfThemeBackupEntity).insert((a_2) conn, record);
                return null;
        }
    }
}
