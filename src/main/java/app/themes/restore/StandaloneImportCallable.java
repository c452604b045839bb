/*
 * Imports one standalone theme. Kind 0 runs kind 1 inside a Room transaction. Kind 1 checks that
 * no restore is running, normalizes the theme, and compares it with any stored theme that has the
 * same id. The returned flag is true when a row was inserted and false when identical content was
 * already stored. When the same id holds different content, the theme is stored as a user copy
 * under an id derived from its id and hash.
 */
package app.themes.restore;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;

public final class StandaloneImportCallable implements Callable {
    public final int kind;
    public final WidgetThemeController owner;
    public final ThemeRecord theme;

    public StandaloneImportCallable(WidgetThemeController owner, ThemeRecord route, int i) {
        this.kind = i;
        this.owner = owner;
        this.theme = route;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        ThemeRecord route = this.theme;
        WidgetThemeController owner = this.owner;
        switch (kind) {
        case 0:
            // Runs kind 1 inside a database transaction
            androidx.room.RoomDatabase db = (WidgetThemeDatabase)owner.owner;
            StandaloneImportCallable callable = new StandaloneImportCallable(owner, route, 1);
            return (BooleanFlag)db.runInTransaction(callable);
        }
        owner.failIfRestoring();
        ThemeRecord standaloneH = WidgetThemeController.normalizeTheme(route, true);
        String str = standaloneH.payloadJson;
        String str2 = standaloneH.payloadHash;
        ThemeDatabaseHolder holder = (ThemeDatabaseHolder)owner.holder;
        BooleanFlag result = null;
        ThemeRecord existingH = holder.findById(standaloneH.id);
        if (existingH == null) {
            ThemeDatabaseHolder themeDatabaseHolder = (ThemeDatabaseHolder)owner.holder;
            themeDatabaseHolder.insert(standaloneH);
            result = new BooleanFlag(true);
        } else {
            // The stored row is validated before its payload fields are compared.
            WidgetThemeController.validateTheme(existingH, false);
            // Identical JSON and hash mean the theme is already imported, so nothing is written.
            if (existingH.payloadJson.equals(str) && existingH.payloadHash.equals(str2)) {
                result = new BooleanFlag(false);
            } else {
                // Same id with different content: store a copy under a stable derived id
                String str3 = UUID.nameUUIDFromBytes(("sectograph:stheme:uuid-conflict:v1\n" + standaloneH.id + "\n" + str2)
                        .getBytes(StandardCharsets.UTF_8)).toString();
                // The derived id depends only on the theme id and hash, so importing the same
                // conflicting theme twice finds the first copy here and returns false.
                ThemeRecord existingH2 = holder.findById(str3);
                if (existingH2 != null) {
                    WidgetThemeController.validateTheme(existingH2, false);
                    if (existingH2.payloadJson.equals(str) && existingH2.payloadHash.equals(str2)) {
                        result = new BooleanFlag(false);
                    } else {
                        // The derived id holds other content, so the result stays null.
                        com.nimbusds.jose.a_2.t("The local UUID for the conflicting standalone import is already in use");
                    }
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The copy keeps the name, payload, version and hash, is marked "USER_COPY",
                    // and gets equal creation and update times.
                    ThemeRecord replacementH = new ThemeRecord(str3, standaloneH.name, str, standaloneH.payloadVersion, str2, 1L, "USER_COPY", null, null, null, null, null, currentTimeMillis, currentTimeMillis);
                    // The new record is normalized like the imported one before it is inserted.
                    replacementH = WidgetThemeController.normalizeTheme(replacementH, true);
                    ThemeDatabaseHolder themeDatabaseHolder3 = (ThemeDatabaseHolder)owner.holder;
                    themeDatabaseHolder3.insert(replacementH);
                    result = new BooleanFlag(true);
                }
            }
        }
        return result;
    }
}
