/*
 * Holds one backup as a fixed list of entries and a fixed map of preferences.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackupSnapshot {
    public final List entries;
    public final Map preferences;

    public BackupSnapshot(List list, Map map) {
        // The arguments are copied before being wrapped, so later edits to the caller's list or
        // map never show through.
        this.entries = Collections.unmodifiableList(new ArrayList(list));
        this.preferences = Collections.unmodifiableMap(new HashMap(map));
    }
}
