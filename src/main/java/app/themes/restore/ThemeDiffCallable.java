/*
 * Builds the legacy theme import plan for each valid target. For each target it may import a
 * legacy theme record and always adds one outbox entry. The entry holds the theme reference to
 * apply, that reference's payload hash, and a cache action. Targets already marked migrated are
 * skipped unless includeHidden is set. The records and entries are returned together in a
 * ThemeImportResult.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.util.ActivityHelper;
import app.widget.draft.ThemeSnapshot;
import app.theme.BuiltInThemes;
import app.theme.ThemeReference;

public final class ThemeDiffCallable implements Callable {
    public final LegacyThemeMigrator restorer;
    public final boolean includeHidden;

    public ThemeDiffCallable(LegacyThemeMigrator converter, boolean z) {
        this.restorer = converter;
        this.includeHidden = z;
    }

    @Override
    public final Object call() {
        LegacyThemeMigrator converter = this.restorer;
        ThemeSnapshot themeRepository = converter.themeRepository;
        Map map = themeRepository.toMap();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Iterator it = ((List)ThemeTargets.validTargets).iterator();
        int i = 0;
        while (it.hasNext()) {
            String str = (String)it.next();
            storage.ThemeSelection targetState = themeRepository.lookup(str);
            // The skip depends on the target's migrated flag, despite the local name.
            boolean isHidden = targetState.migrated;
            if (isHidden) {
                if (!this.includeHidden) {
                    continue;
                }
            }
            // A null result means the target has no legacy theme to import, so the outbox entry
            // falls back to a built-in reference.
            ThemeSnapshot routeH2 = converter.importLegacyTheme(map, str, targetState);
            if (routeH2 != null) {
                arrayList.add((ThemeRecord) routeH2.payload);
            }
            String restoredState = null;
            String str2 = null;
            String themeSource = null;
            String str3 = null;
            ThemeReference themeReference;
            if (routeH2 != null) {
                ThemeRecord routeH = (ThemeRecord) routeH2.payload;
                // A target with a legacy user scheme points at the imported record by id and
                // carries its hash and JSON; otherwise the record is still collected, but the
                // reference is a built-in one.
                if (LegacyThemeMigrator.hasLegacyScheme(str, map)) {
                    themeReference = ThemeReference.ofUser(routeH.id);
                    str2 = routeH.payloadHash;
                    themeSource = routeH.payloadJson;
                } else {
                    themeReference = LegacyThemeMigrator.resolveLegacyBuiltin(str, map);
                    // For a built-in reference the hash comes from that theme's generated
                    // settings, and the JSON stays null.
                    str2 = ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(themeReference));
                }
            } else {
                themeReference = LegacyThemeMigrator.resolveLegacyBuiltin(str, map);
                str2 = ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(themeReference));
            }

            if (routeH2 == null) {
                // For example, a target with no import and an empty legacy cache gets "clear", and
                // one with a filled cache gets "keep".
                str3 = targetState.legacyCacheEmpty ? "clear" : "keep";
            } else {
                str3 = "set";
            }
            if (routeH2 != null) {
                restoredState = ((ThemeRecord) routeH2.payload).id;
            }
            // Each entry gets a fresh random id and the current time, with "set" and "keep" fixed
            // for the last two actions.
            OutboxEntry outboxEntry = new OutboxEntry(str, UUID.randomUUID().toString(), themeReference.encode(), str2, 1, str3, restoredState, themeSource, "set", "keep", System.currentTimeMillis());
            arrayList2.add(outboxEntry);
            // The count matches the number of outbox entries, because skipped targets never reach
            // this line.
            i++;
        }
        return new ThemeImportResult(arrayList, arrayList2, i);
    }
}
