package app.themes.restore;

import java.util.List;
import java.util.concurrent.Callable;

import app.persistence.BaseDatabase;
import app.query.QueryRunner;
import app.scheduling.WidgetFilter;
import app.scheduling.DispatchTask;
import app.themelist.ThemeListQuery;
import app.transactions.TransactionTask;
import app.widget.draft.ThemeSnapshot;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

public final class ThemeJournalCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final Object first;
    public final Object second;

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
                if (restoreId == null) {
                    controller.requireIdle();
                } else {
                    controller.requireJournal(restoreId);
                }
                return diff.call();
            }
            case 1: {
                BackupRecord record = (BackupRecord) second;
                String key = (String) first;
                String backupId = record.id;
                WidgetThemeController.checkBackupId(backupId);
                BaseDatabase database = (WidgetThemeDatabase) controller.database;
                DispatchTask task = new DispatchTask(controller, key, record, 7);
                database.transact(new TransactionTask(3, task));
                controller.activeBackupId = backupId;
                return true;
            }
            case 2: {
                ThemeSnapshot snapshot = (ThemeSnapshot) first;
                WidgetFilter filter = (WidgetFilter) second;
                controller.requireIdle();
                controller.applySnapshot(snapshot);
                BaseDatabase database = (WidgetThemeDatabase) controller.database;
                ThemeRecoveryCallable recovery = new ThemeRecoveryCallable(controller, filter, 2);
                RecoverySnapshot result = (RecoverySnapshot) database.transact(new TransactionTask(2, recovery));
                controller.applySnapshot(snapshot);
                return result;
            }
            case 3: {
                String restoreId = (String) first;
                List list = (List) second;
                if (restoreId == null) {
                    controller.requireIdle();
                } else {
                    controller.requireJournal(restoreId);
                }
                BaseDatabase database = (WidgetThemeDatabase) controller.database;
                androidx.activity.r_2 outboxTask = new androidx.activity.r_2(26, controller, list);
                database.transact(new TransactionTask(3, outboxTask));
                return true;
            }
            case 4: {
                String key = (String) first;
                String value = (String) second;
                BaseDatabase database = (WidgetThemeDatabase) controller.database;
                DispatchTask task = new DispatchTask(controller, key, value, 8);
                database.transact(new TransactionTask(3, task));
                controller.activeBackupId = null;
                return true;
            }
            case 5: {
                ThemeSnapshot snapshot = (ThemeSnapshot) first;
                ThemeSnapshot current = (ThemeSnapshot) second;
                controller.requireIdle();
                controller.applySnapshot(snapshot);
                return new BackupSnapshot((List) QueryRunner.runInTransaction(
                        (WidgetThemeDatabase_Impl) ((ThemeDatabaseHolder) controller.store).database, true, false,
                        new ThemeListQuery(5)), current.toMap());
            }
            default: {
                String restoreId = (String) first;
                ThemeSnapshot snapshot = (ThemeSnapshot) second;
                if (restoreId == null) {
                    controller.requireIdle();
                } else {
                    controller.requireJournal(restoreId);
                }
                return controller.applySnapshot(snapshot);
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
