/*
 * Inserts a new theme and its outbox entries together. Any non-zero kind wraps a kind-0 copy in a
 * transaction on the controller's owner database. Kind 0 checks that no restore is running,
 * normalizes the record for insertion, inserts it, writes the outbox and returns the normalized
 * record.
 */
package app.themes.restore;

import java.util.List;
import java.util.concurrent.Callable;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;

public final class ThemeInsertCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final ThemeRecord record;
    public final List outbox;

    public ThemeInsertCallable(WidgetThemeController controller, ThemeRecord record, List outbox, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.record = record;
        this.outbox = outbox;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        List outbox = this.outbox;
        ThemeRecord record = this.record;
        WidgetThemeController controller = this.controller;
        switch (kind) {
            case 0:
                controller.failIfRestoring();
                // The normalized record, not the caller's original, is both stored and returned,
                // so callers must use the returned value.
                ThemeRecord checked = WidgetThemeController.normalizeTheme(record, true);
                ((ThemeDatabaseHolder) controller.holder).insert(checked);
                controller.writeOutbox(outbox);
                return checked;
            default:
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                ThemeInsertCallable insert = new ThemeInsertCallable(controller, record, outbox, 0);
                return (ThemeRecord) database.runInTransaction((Callable) insert);
        }
    }
}
