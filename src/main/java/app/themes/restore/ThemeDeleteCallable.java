/*
 * Deletes one user theme under an optimistic check and queues its outbox entries in the same
 * transaction. Kind 0 wraps a kind-1 copy in a transaction on the controller's owner database. The
 * kind-1 body refuses to run during a restore, deletes the row only if its stored update time
 * still equals expectedUpdatedAt, and writes the outbox only when exactly one row was removed.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.database.StringUtils;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

public final class ThemeDeleteCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final String themeId;
    public final long expectedUpdatedAt;
    public final ArrayList outbox;

    public ThemeDeleteCallable(WidgetThemeController controller, String themeId, long expectedUpdatedAt, ArrayList outbox, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.themeId = themeId;
        this.expectedUpdatedAt = expectedUpdatedAt;
        this.outbox = outbox;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                WidgetThemeController controller = this.controller;
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                ThemeDeleteCallable delete = new ThemeDeleteCallable(controller, this.themeId, this.expectedUpdatedAt, outbox, 1);
                return (Boolean) database.runInTransaction((Callable) delete);
            }
            default: {
                WidgetThemeController controller = this.controller;
                controller.failIfRestoring();
                String themeId;
                Boolean result;
                // A count of 1 means the row existed with the expected update time; 0 means it was
                // changed or removed since it was read, and the result becomes null without the
                // outbox being written.
                if (((Integer) androidx.room.util.DBUtil.performBlocking(
                        (WidgetThemeDatabase_Impl) ((ThemeDatabaseHolder) controller.holder).database, false, true,
                        new DeleteWidgetTheme(themeId = this.themeId, this.expectedUpdatedAt))).intValue() == 1) {
                    controller.writeOutbox(outbox);
                    result = true;
                } else {
                    com.nimbusds.jose.a_2.t(StringUtils.concat("Theme was changed or already deleted: ", themeId));
                    result = null;
                }
                return result;
            }
        }
    }
}
