/*
 * Prepares a restore off the main thread and posts the outcome to the store's
 * MainThreadDispatcher. Kind 0 builds a full restore plan and posts a DeferredTask that carries it
 * with a "prepared" backup record. Kind 1 parses the stored preference text again, rejects it if
 * it no longer equals the validated map, and posts a PrefOnlyApplyTask with a "pref_only_prepared"
 * record whose theme library is empty. Any throwable raised during preparation is posted to the
 * listener's error path instead.
 */
package app.backup.restore;

import androidx.activity.r_2;
import androidx.appcompat.widget.a0_2;

import app.tasks.TaskStateException;
import app.widget.draft.MainThreadDispatcher;

import app.themes.restore.BackupRecord;
import app.themes.restore.ThemeDao;

import app.widget.restore.ThemeLoadTask;

import colorpicker.DeferredTask;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PrepareRestoreTask implements Runnable {
    public final int kind;
    public final RestoreListener listener;
    public final ThemeLoadTask store;
    public final ThemeDao snapshot;
    public final String tag;

    /**
     * Giving the tag before the snapshot selects the full restore (kind 0); the overload at the
     * bottom, with those two arguments swapped, selects pref-only.
     */
    public PrepareRestoreTask(ThemeLoadTask store, String tag, ThemeDao snapshot, RestoreListener listener) {
        this.kind = 0;
        this.store = store;
        this.tag = tag;
        this.snapshot = snapshot;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ThemeLoadTask store = this.store;
                MainThreadDispatcher executor = (MainThreadDispatcher) store.mainHandler;
                String tag = this.tag;
                RestoreListener listener = this.listener;
                try {
                    ThemeDao snapshot = this.snapshot;
                    // Each run gets a fresh random UUID as its operation id, and one timestamp
                    // fills both time fields of the record.
                    String operationId = UUID.randomUUID().toString();
                    long now = System.currentTimeMillis();
                    a0_2 prepared = ThemeLoadTask.buildRestorePlan(operationId, (String) snapshot.context, (String) snapshot.secondary, (List) snapshot.view, (Map) snapshot.primary, now);
                    BackupRecord record = new BackupRecord(1, operationId, tag, (String) prepared.e, (String) prepared.i, "prepared", now, now);
                    executor.execute(new DeferredTask(store, record, prepared, listener, 3));
                    return;
                } catch (Throwable th) {
                    executor.execute(new r_2(17, listener, th));
                    return;
                }
            default:
                ThemeLoadTask store2 = this.store;
                MainThreadDispatcher executor2 = (MainThreadDispatcher) store2.mainHandler;
                String tag2 = this.tag;
                RestoreListener listener2 = this.listener;
                try {
                    ThemeDao snapshot2 = this.snapshot;
                    String operationId2 = UUID.randomUUID().toString();
                    long now2 = System.currentTimeMillis();
                    LinkedHashMap parsePreferences = ThemeLibraryCodec.parsePreferences((String) snapshot2.secondary);
                    // snapshot.primary holds the map that passed validation; parsing the text
                    // again and comparing with equals detects any change since then.
                    if (!parsePreferences.equals((Map) snapshot2.primary)) {
                        throw new TaskStateException("Pref-only restore changed after validation");
                    }
                    // The stored preference text is encoded again from the parsed map rather than
                    // copied from the input.
                    String encodePreferences = ThemeLibraryCodec.encodePreferences(parsePreferences);
                    RestoreHolder restoreHolder = new RestoreHolder(operationId2, encodePreferences, parsePreferences);
                    BackupRecord record2 = new BackupRecord(1, operationId2, tag2, ThemeLibraryCodec.encodeThemeLibrary(Collections.EMPTY_LIST), encodePreferences, "pref_only_prepared", now2, now2);
                    executor2.execute(new PrefOnlyApplyTask(store2, record2, restoreHolder, listener2, operationId2));
                    return;
                } catch (Throwable th2) {
                    executor2.execute(new r_2(17, listener2, th2));
                    return;
                }
        }
    }

    public PrepareRestoreTask(ThemeLoadTask store, ThemeDao snapshot, String tag, RestoreListener listener) {
        this.kind = 1;
        this.store = store;
        this.snapshot = snapshot;
        this.tag = tag;
        this.listener = listener;
    }
}
