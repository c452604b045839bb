/*
 * Packs several background jobs into one Runnable: the constructor stores a job number and three
 * untyped slots, and run() casts the slots to the types that job needs. The jobs read a backup
 * file and hand the parsed themes to the main thread, apply an edited option to a widget's draft
 * theme, start a theme restore, and turn a restore journal into a plan or prepared payload. Others
 * run a Callable and report its outcome to a listener, or validate and clear the restore journal
 * in the theme database. Work that finishes off the main thread hands its outcome to an executor
 * or callback instead of returning it.
 */
package app.scheduling;

import android.content.Context;
import android.net.Uri;

import androidx.activity.r_2;
import androidx.appcompat.widget.a0_2;
import androidx.appcompat.widget.m_2;
import androidx.emoji2.text.o;

import app.widget.restore.ThemeLoadTask;

import app.theme.HourNumbersOption;
import app.theme.SeedColor;

import app.callbacks.ContextCallback;

import java.util.Map;
import java.util.concurrent.Callable;

import app.backup.BackupManager;
import app.backup.BackupCallback;
import app.backup.restore.RestoreHolder;
import app.backup.restore.ThemeLibraryCodec;
import app.database.StringUtils;

import laboratory27.sectograph.calvitec.CalviTec;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

import app.widget.support.MultiTaskHandler;
import app.widget.theme.ThemeEditor;

import app.themes.restore.BackupRecord;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeRowQuery;
import app.themes.restore.ThemeWriteAction;
import app.themes.restore.WidgetThemeController;

import colorpicker.DeferredTask;

/**
 * Runnable shared by several call sites; {@code kind} selects which job runs.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(): values 2 through 7 have their own cases, and any other value
     * falls to the default case, which clears a finished restore journal.
     */
    public final int kind;
    /**
     * The meaning of target, argument and extra depends on kind; each case casts them, so a kind
     * paired with the wrong payload fails with ClassCastException.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 2: target is the backup Uri, argument the Context and extra the BackupCallback.
            case 2: {
                Uri source = (Uri) this.target;
                Context context = (Context) this.argument;
                BackupCallback callback = (BackupCallback) this.extra;
                try {
                    // The read result's field e is cast to Map and parsed into a theme entry, then
                    // the load is posted to the main thread with the entry, the raw snapshot and
                    // the callback.
                    o snapshot = BackupManager.readBackup(context, source);
                    ThemeDao entry = ThemeLibraryCodec.parseBackup((Map) snapshot.e);
                    ThemeLoadTask controller = new ThemeLoadTask(context, BackupManager.worker);
                    BackupManager.runOnMainThread(new DeferredTask(controller, entry, snapshot, callback, 1));
                    return;
                } catch (Throwable t) {
                    BackupManager.fail(callback, t);
                    return;
                }
            }
            // Kind 3: target is the widget, argument the HourNumbersOption being edited and extra
            // its new value.
            case 3: {
                CalviTec widget = (CalviTec) this.target;
                HourNumbersOption prefillMinutesVisible = (HourNumbersOption) this.argument;
                Object value = this.extra;
                MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                ThemeEditor themeEditor = widget.themeEditor;
                // If the editor's draft yields no theme, the edit is dropped without any message.
                SeedColor selectedTheme = themeEditor.toTheme(themeEditor.draftTheme);
                if (selectedTheme == null) {
                    return;
                }
                try {
                    // The new theme is built from a builder seeded with the current one, and the
                    // result replaces the draft as a whole.
                    m_2 next = selectedTheme.toBuilder();
                    next.t(prefillMinutesVisible, value);
                    SeedColor draft = next.l();
                    themeEditor.setDraftTheme(draft);
                    // The render config is rebuilt from the new draft before the color, preview
                    // and control refreshes and the scheduled update run.
                    widget.renderConfig = widget.createRenderConfig(draft);
                    widget.applyColorSettings();
                    widget.updatePreview();
                    widget.refreshControls();
                    widget.updateScheduler.schedule();
                    return;
                } catch (IllegalArgumentException | IllegalStateException exception) {
                    widget.showToast(exception.getMessage());
                    return;
                }
            }
            // Kind 4: restores the ThemeDao source into the named slot through a new ThemeLoadTask
            // on the backup worker, reporting through a ContextCallback of kind 4.
            case 4: {
                Context context = (Context) this.target;
                ThemeDao source = (ThemeDao) this.argument;
                String slot = (String) this.extra;
                new ThemeLoadTask(context, app.backup.BackupManager.worker)
                        .dispatchRestore(source, slot, new ContextCallback(context, 4, false));
                return;
            }
            // Kind 5: target is a RestoreHolder whose secondary field is the ThemeLoadTask,
            // argument the BackupRecord journal and extra the completion callback; every outcome
            // goes back through that task's mainHandler executor.
            case 5: {
                RestoreHolder handler = (RestoreHolder) this.target;
                BackupRecord source = (BackupRecord) this.argument;
                widget.calendar.CalendarTask complete = (widget.calendar.CalendarTask) this.extra;
                ThemeLoadTask handlerInner = (ThemeLoadTask) handler.secondary;
                java.util.concurrent.Executor looper = (java.util.concurrent.Executor) handlerInner.mainHandler;
                try {
                    String stage = source.stage;
                    // A journal already at one of the three preference-only stages skips theme
                    // parsing: only its prepared preference payload is read and handed on as
                    // DeferredTask kind 5.
                    if ("pref_only_prepared".equals(stage)
                            || "pref_only_preferences_applied".equals(stage)
                            || "pref_only_imported".equals(stage)) {
                        RestoreHolder prepared = ThemeLoadTask.readPrefOnlyPayload(source);
                        looper.execute(new DeferredTask(handler, source, prepared, complete, 5));
                        return;
                    }
                    // Otherwise both JSON documents are parsed and re-encoded, so the plan carries
                    // the re-encoded text next to the parsed lists, the operation token and the
                    // creation time; it is handed on as kind 6.
                    java.util.ArrayList themes = ThemeLibraryCodec.parseThemeLibrary(source.libraryJson);
                    java.util.LinkedHashMap event =
                            ThemeLibraryCodec.parsePreferences(source.preferencesJson);
                    Object draft = ThemeLoadTask.buildRestorePlan(
                            source.operationToken,
                            ThemeLibraryCodec.encodeThemeLibrary(themes),
                            ThemeLibraryCodec.encodePreferences(event),
                            themes,
                            event,
                            source.createdAt);
                    looper.execute(new DeferredTask(handler, source, draft, complete, 6));
                    return;
                } catch (Throwable error) {
                    looper.execute(new DeferredTask(handlerInner,
                            source.operationToken,
                            complete,
                            error,
                            4));
                    return;
                }
            }
            // Kind 6: calls the Callable on the current thread and posts its result, or the error
            // it throws, to the listener through the controller's helper executor; with a null
            // listener the outcome is discarded.
            case 6: {
                WidgetThemeController handler = (WidgetThemeController) this.target;
                Callable meta = (Callable) this.argument;
                RestoreListener id = (RestoreListener) this.extra;
                java.util.concurrent.Executor looper = (java.util.concurrent.Executor) handler.helper;
                try {
                    Object result = meta.call();
                    if (id != null) {
                        looper.execute(new r_2(24, id, result));
                    }
                    return;
                } catch (Throwable error) {
                    if (id != null) {
                        looper.execute(new r_2(25, id, error));
                    }
                    return;
                }
            }
            // Kind 7: validates a restore journal before it is written, with argument as the stage
            // the journal must start in and extra as the journal.
            case 7: {
                WidgetThemeController carry = (WidgetThemeController) this.target;
                String restoredAt = (String) this.argument;
                BackupRecord journal = (BackupRecord) this.extra;
                carry.failIfRestoring();
                String stage = journal.stage;
                // A journal in any other stage is reported with its actual stage, and nothing is
                // written.
                if (!restoredAt.equals(stage)) {
                    com.nimbusds.jose.a_2.t(StringUtils.concat("Invalid initial restore stage: ", stage));
                    return;
                } else if (journal.createdAt < 0L
                        || journal.updatedAt < journal.createdAt
                        || journal.libraryJson == null
                        || journal.preferencesJson == null) {
                    com.nimbusds.jose.a_2.t("Invalid restore journal");
                    return;
                } else {
                    // Only a journal that passes every check reaches the database:
                    // ThemeWriteAction kind 3 runs through Room's performBlocking on the theme
                    // database, blocking this thread.
                    app.themes.restore.ThemeDatabaseHolder entry = (app.themes.restore.ThemeDatabaseHolder) carry.holder;
                    // getClass() here only forces a null check on the holder.
                    entry.getClass();
                    androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl) entry.database, false, true, new ThemeWriteAction(entry, journal, 3));
                    return;
                }
            }
            // Any other kind clears a finished journal: argument looks up the restore state and
            // keys the row query, and extra is the stage the journal must have reached.
            default: {
                WidgetThemeController query = (WidgetThemeController) this.target;
                String formatterPatternDate = (String) this.argument;
                String prefPatternTime = (String) this.extra;
                BackupRecord carry = query.requireRestoreState(formatterPatternDate);
                String stage = carry.stage;
                // A journal whose stage differs from the required one counts as incomplete; it is
                // reported and left in place.
                if (!prefPatternTime.equals(stage)) {
                    com.nimbusds.jose.a_2.t((StringUtils.concat("Cannot clear an incomplete restore journal: ", stage)));
                    return;
                } else if (((Integer) androidx.room.util.DBUtil.performBlocking(
                        (WidgetThemeDatabase_Impl) ((app.themes.restore.ThemeDatabaseHolder) query.holder).database, false, true,
                        new ThemeRowQuery(formatterPatternDate, 0))).intValue() != 1) {
                    com.nimbusds.jose.a_2.t("Restore journal was not cleared");
                    return;
                }
                return;
            }
        }
    }

    /**
     * The constructor takes kind last, unlike the field order; callers must pass the payload in
     * the layout that the chosen case casts to.
     */
    public DispatchTask(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }
}
