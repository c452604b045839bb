/*
 * Adapts ThemeDatabaseHolder.findById to Callable, so the lookup can be passed wherever a Callable
 * is expected.
 */
package app.themes.restore;

import java.util.concurrent.Callable;

/** Reads one user theme row by id from the controller's database. */
public final class ThemeLookupCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final String id;

    public ThemeLookupCallable(WidgetThemeController controller, String id, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.id = id;
    }

    @Override
    public final Object call() {
        // holder must be the restore package's ThemeDatabaseHolder, or the cast throws
        // ClassCastException.
        return ((ThemeDatabaseHolder) controller.holder).findById(id);
    }
}
