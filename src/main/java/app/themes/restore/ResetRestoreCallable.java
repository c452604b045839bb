/*
 * Kind 0 requires the restore state for the key and releases the controller's active-restore slot,
 * returning TRUE. Any other kind checks that no restore is running and looks up a stored theme
 * using the key as its id.
 */
package app.themes.restore;

import java.util.concurrent.Callable;

public final class ResetRestoreCallable implements Callable {
    public final int kind;
    public final WidgetThemeController owner;
    public final String key;

    public ResetRestoreCallable(WidgetThemeController owner, String str, int i) {
        this.kind = i;
        this.owner = owner;
        this.key = str;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        String str = this.key;
        WidgetThemeController owner = this.owner;
        switch (kind) {
            case 0:
                owner.requireRestoreState(str);
                owner.extra = null;
                return Boolean.TRUE;
        }
        owner.failIfRestoring();
        return ((ThemeDatabaseHolder)owner.holder).findById(str);
    }
}
