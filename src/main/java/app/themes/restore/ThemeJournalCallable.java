/*
 * Bundles several controller operations, chosen by kind, that guard an outbox application or run a
 * task inside a database transaction. first and second are untyped and each branch casts them to
 * what it expects, so a caller must pair the kind with matching argument types. Several branches
 * take either a restore id or null: null means an ordinary call that must fail while a restore is
 * running, while a non-null id instead requires that restore's journal state.
 */
package app.themes.restore;

import java.util.List;
import java.util.concurrent.Callable;

import filter.WidgetFilter;
import app.scheduling.DispatchTask;
import app.widget.draft.ThemeSnapshot;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

public final class ThemeJournalCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final Object first;
    public final Object second;

    /**
     * This constructor always fixes kind 1 and takes the backup record before the key.
     */
    public ThemeJournalCallable(WidgetThemeController controller, BackupRecord second, String first) {
        this.kind = 1;
        this.controller = controller;
        this.second = second;
        this.first = first;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        WidgetThemeController controller = this.controller;
        switch (kind) {
            case 0: {
                String restoreId = (String) first;
                ThemeDiffCallable diff = (ThemeDiffCallable) second;
                // The supplied diff callable is invoked directly, with no transaction opened here.
                if (restoreId == null) {
                    controller.failIfRestoring();
                } else {
                    controller.requireRestoreState(restoreId);
                }
                return diff.call();
            }
            case 1: {
                BackupRecord record = (BackupRecord) second;
                String key = (String) first;
                String backupId = record.operationToken;
                // The backup's operation token is checked before the transaction and is stored in
                // controller.extra only after the task has run.
                WidgetThemeController.requireOperationToken(backupId);
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                DispatchTask task = new DispatchTask(controller, key, record, 7);
                database.runInTransaction((Runnable) task);
                controller.extra = backupId;
                return true;
            }
            case 2: {
                ThemeSnapshot snapshot = (ThemeSnapshot) first;
                WidgetFilter filter = (WidgetFilter) second;
                controller.failIfRestoring();
                // The snapshot's outbox is applied both before and after the recovery transaction,
                // and the recovery result is returned unchanged.
                controller.applyOutbox(snapshot);
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                ThemeRecoveryCallable recovery = new ThemeRecoveryCallable(controller, filter, 2);
                RecoverySnapshot result = (RecoverySnapshot) database.runInTransaction((Callable) recovery);
                controller.applyOutbox(snapshot);
                return result;
            }
            case 3: {
                String restoreId = (String) first;
                List list = (List) second;
                if (restoreId == null) {
                    controller.failIfRestoring();
                } else {
                    controller.requireRestoreState(restoreId);
                }
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                androidx.activity.r_2 outboxTask = new androidx.activity.r_2(26, controller, list);
                database.runInTransaction((Runnable) outboxTask);
                return true;
            }
            case 4: {
                String key = (String) first;
                String value = (String) second;
                WidgetThemeDatabase database = (WidgetThemeDatabase) controller.owner;
                DispatchTask task = new DispatchTask(controller, key, value, 8);
                database.runInTransaction((Runnable) task);
                // Clears the value that kind 1 stored in controller.extra, once the task has run.
                controller.extra = null;
                return true;
            }
            case 5: {
                ThemeSnapshot snapshot = (ThemeSnapshot) first;
                ThemeSnapshot current = (ThemeSnapshot) second;
                controller.failIfRestoring();
                controller.applyOutbox(snapshot);
                // Returns the rows the query reads together with the current snapshot converted to
                // a map.
                return new BackupSnapshot((List) androidx.room.util.DBUtil.performBlocking(
                        (WidgetThemeDatabase_Impl) ((ThemeDatabaseHolder) controller.holder).database, true, false,
                        new DaoQuery(5)), current.toMap());
            }
            // Kind 6 and any other unlisted kind end here and return whatever applying the
            // snapshot's outbox returns.
            default: {
                String restoreId = (String) first;
                ThemeSnapshot snapshot = (ThemeSnapshot) second;
                if (restoreId == null) {
                    controller.failIfRestoring();
                } else {
                    controller.requireRestoreState(restoreId);
                }
                return controller.applyOutbox(snapshot);
            }
        }
    }

    public ThemeJournalCallable(WidgetThemeController controller, Object first, Object second, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.first = first;
        this.second = second;
    }
}
