/*
 * Runnable that writes the prepared backup record to the store's journal under the status
 * "pref_only_prepared" when run; PrepareRestoreTask posts it for pref-only restores. The callback
 * of that submission is a WidgetThemeController built from the same record, holder, listener and
 * token.
 */
package app.backup.restore;

import app.widget.restore.ThemeLoadTask;

import app.themes.restore.BackupRecord;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;

public final class PrefOnlyApplyTask implements Runnable {
    public final BackupRecord prepared;
    public final RestoreHolder prefs;
    public final RestoreListener listener;
    public final ThemeLoadTask store;
    public final String token;

    public PrefOnlyApplyTask(ThemeLoadTask store, BackupRecord prepared, RestoreHolder prefs, RestoreListener listener, String token) {
        this.store = store;
        this.prepared = prepared;
        this.prefs = prefs;
        this.listener = listener;
        this.token = token;
    }

    @Override
    public final void run() {
        ThemeLoadTask store = this.store;
        // store.journal is cast without a check, so anything other than a WidgetThemeController
        // fails here with ClassCastException.
        WidgetThemeController controller = (WidgetThemeController) store.journal;
        final BackupRecord record = this.prepared;
        WidgetThemeController callback = new WidgetThemeController(store, record, prefs, listener, token);
        controller.submit(new ThemeJournalCallable(controller, record, "pref_only_prepared"), callback);
    }
}
