/*
 * Holds the imported theme records and their outbox entries as fixed lists, copied first so that
 * later edits to the caller's lists never show through.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThemeImportResult {
    public final List themes;
    public final List changes;

    public ThemeImportResult(ArrayList arrayList, ArrayList arrayList2, int i) {
        this.themes = Collections.unmodifiableList(new ArrayList(arrayList));
        this.changes = Collections.unmodifiableList(new ArrayList(arrayList2));
    }
}
