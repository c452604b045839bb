/*
 * Builds and applies restore plans for widget themes, then hands each step to a
 * WidgetThemeController journal under an operation token. buildRestorePlan re-parses the backup's
 * library and preferences JSON, checks them against the values validated earlier, and packs one
 * OutboxEntry per target into an a0_2 plan. applyRestorePlan refreshes the affected widget
 * surfaces and then submits that outbox to the journal. Pref-only restores use readPrefOnlyPayload
 * and then resumePrefOnly, which advances by stage name. Failures go to reportFailure, which
 * submits a ResetRestoreCallable for the same token, and dispatchRestore starts the work on the
 * worker executor.
 */
package app.widget.restore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.e3_2;
import androidx.appcompat.widget.a0_2;

import app.util.ActivityHelper;
import app.backup.restore.PrefOnlyCallback;
import app.backup.restore.PrepareRestoreTask;
import app.backup.restore.RestoreHolder;
import app.backup.restore.RestoreListener;
import app.backup.restore.RestoreStepCallback;
import app.backup.restore.ThemeLibraryCodec;
import app.database.StringUtils;
import app.peltavel.NotificationHelper;
import app.tasks.TaskStateException;
import app.theme.BuiltInThemes;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.themes.restore.BackupRecord;
import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.OutboxEntry;
import app.themes.restore.ResetRestoreCallable;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.ThemeRecord;
import app.themes.restore.ThemeTargets;
import app.themes.restore.WidgetThemeController;
import app.widget.draft.MainThreadDispatcher;
import app.widget.draft.ThemeSnapshot;

import com.nimbusds.jose.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import laboratory27.sectograph.WidgetDataRefresher;

public final class ThemeLoadTask {
    /**
     * Every field is typed Object and cast back at each use; the no-argument constructor leaves
     * all of them null.
     */
    public Object context;
    public Object journal;
    public Object keyHelper;
    public Object keyProvider;
    public Object workerExecutor;
    public Object mainHandler;
    public Object dependencyProvider;

    public ThemeLoadTask(Context context, Executor worker) {
        Objects.requireNonNull(context, "Context must not be null");
        // Only the application context is kept, so the task does not hold on to the caller's
        // context.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        this.journal = WidgetThemeController.getInstance(applicationContext);
        ThemeSnapshot snapshot = new ThemeSnapshot(applicationContext, 23);
        this.keyHelper = snapshot;
        // keyProvider is built around the same snapshot instance stored in keyHelper.
        this.keyProvider = new ThemeSnapshot(22, snapshot);
        Objects.requireNonNull(worker, "Worker must not be null");
        this.workerExecutor = worker;
        // The handler is bound to the main looper, so the dispatcher posts work to the main
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainHandler = new MainThreadDispatcher(1, handler);
        // This object wraps the task itself; refreshRestoredWidgets reads the context back through
        // its payload.
        this.dependencyProvider = new ThemeSnapshot(21, this);
    }

    public ThemeLoadTask() {
    }

    /**
     * Returns null, after reporting through a_2.t or a_2.o, when the library or validated list is
     * missing, the parsed data no longer matches validation, or a target is unknown; otherwise
     * returns a plan whose d holds the owner token and l the outbox.
     */
    public static a0_2 buildRestorePlan(String owner, String libraryJson, String preferencesJson, List<?> validatedThemes, Map<String, Object> validatedPreferences, long timestamp) {
        if (libraryJson == null || validatedThemes == null) {
            a_2.t("Full restore does not contain a theme library");
            return null;
        }
        ArrayList<ThemeRecord> themes = ThemeLibraryCodec.parseThemeLibrary(libraryJson);
        LinkedHashMap<String, Object> preferences = ThemeLibraryCodec.parsePreferences(preferencesJson);
        // Themes are compared only by count while preferences must be fully equal, so three
        // validated themes against three reparsed ones with different contents still pass.
        if (themes.size() != validatedThemes.size() || !preferences.equals(validatedPreferences)) {
            a_2.t("Restore plan changed after validation");
            return null;
        }
        // If two records share an id, the later one replaces the earlier in this map.
        HashMap<String, ThemeRecord> themesById = new HashMap<>();
        for (ThemeRecord theme : themes) {
            themesById.put(theme.id, theme);
        }
        // One outbox entry is produced per valid target, in the list's order.
        List<String> targets = ThemeTargets.validTargets;
        ArrayList<OutboxEntry> outbox = new ArrayList<>(targets.size());
        for (String target : targets) {
            Object activeValue = preferences.get("PREF_WIDGET_THEME_ACTIVE_".concat(ThemeSnapshot.toKeySuffix(target)));
            ThemeReference themeReference = null;
            if (activeValue instanceof String) {
                try {
                    ThemeReference parsedReference = ThemeReference.parse((String) activeValue);
                    // A library reference (type 2) is kept only if its id exists in the parsed
                    // library; a built-in (type 1) only if its kind matches the target and
                    // BuiltInThemes recognises it. A parse exception leaves the reference null.
                    boolean isLibraryTheme = parsedReference.type == 2 && themesById.containsKey(parsedReference.identifier);
                    boolean isBuiltInTheme = parsedReference.type == 1 && parsedReference.kind == toRestoreTarget(target) && BuiltInThemes.isBuiltIn(parsedReference);
                    if (isLibraryTheme || isBuiltInTheme) {
                        themeReference = parsedReference;
                    }
                } catch (RuntimeException ignored) {
                }
            }
            // Fall back to the target's built-in default when the stored theme is missing or unusable
            if (themeReference == null) {
                // An unrecognised target aborts the whole plan rather than skipping that target.
                if ("home".equals(target)) {
                    themeReference = BuiltInThemes.homeDefault;
                } else if ("wear".equals(target)) {
                    themeReference = BuiltInThemes.wearDefault;
                } else if ("notification".equals(target)) {
                    themeReference = BuiltInThemes.notificationDefault;
                } else {
                    a_2.o(StringUtils.concat("Unknown restore target: ", target));
                    return null;
                }
            }
            ThemeRecord theme;
            if (themeReference.type == 2) {
                theme = themesById.get(themeReference.identifier);
            } else {
                theme = null;
            }
            // Library themes reuse their stored hash and JSON; built-ins get a hash computed from
            // their settings and no JSON.
            String themeHash = theme != null ? theme.payloadHash : ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(themeReference));
            String themeJson = theme != null ? theme.payloadJson : null;
            String userThemeId = themeReference.type == 2 ? themeReference.identifier : null;
            // For a built-in active theme, the last user theme is still carried forward when it
            // names a theme in the library. For example, home active on a built-in with LAST_USER
            // "abc" present gives userThemeId "abc" and action "set".
            if (themeReference.type != 2) {
                Object lastUserValue = preferences.get("PREF_WIDGET_THEME_LAST_USER_".concat(ThemeSnapshot.toKeySuffix(target)));
                if (lastUserValue instanceof String) {
                    try {
                        ThemeReference userThemeRef = ThemeReference.ofUser((String) lastUserValue);
                        if (themesById.containsKey(userThemeRef.identifier)) {
                            userThemeId = userThemeRef.identifier;
                        }
                    } catch (RuntimeException ignored) {
                    }
                }
            }
            // The entry id is owner plus target, such as "tok:home". The migration and
            // legacy-cache flags become "set" only when the preference is exactly Boolean.TRUE, so
            // a String "true" yields "clear".
            outbox.add(new OutboxEntry(target, owner + ":" + target, themeReference.encode(), themeHash, 1, userThemeId == null ? "clear" : "set", userThemeId, themeJson, Boolean.TRUE.equals(preferences.get("PREF_WIDGET_THEME_MIGRATION_V1_".concat(ThemeSnapshot.toKeySuffix(target)))) ? "set" : "clear", Boolean.TRUE.equals(preferences.get("PREF_WIDGET_THEME_LEGACY_CACHE_EMPTY_".concat(ThemeSnapshot.toKeySuffix(target)))) ? "set" : "clear", timestamp));
        }
        // The plan stores the re-encoded text plus copies of the lists and map, so later changes
        // to the locals do not reach it.
        String encodedLibrary = ThemeLibraryCodec.encodeThemeLibrary(themes);
        String encodedPreferences = ThemeLibraryCodec.encodePreferences(preferences);
        a0_2 navigationGate = new a0_2();
        navigationGate.d = owner;
        navigationGate.e = encodedLibrary;
        navigationGate.i = encodedPreferences;
        navigationGate.j = new ArrayList<>(themes);
        navigationGate.k = new HashMap<>(preferences);
        navigationGate.l = new ArrayList<>(outbox);
        return navigationGate;
    }

    /**
     * Returns null for an unknown target after reporting it through a_2.o.
     */
    public static WidgetKind toRestoreTarget(String target) {
        if ("home".equals(target)) {
            return WidgetKind.HOME_SCREEN;
        }
        if ("wear".equals(target)) {
            return WidgetKind.WEAR;
        }
        if ("notification".equals(target)) {
            return WidgetKind.NOTIFICATION;
        }
        a_2.o(StringUtils.concat("Unknown restore target: ", target));
        return null;
    }

    /**
     * Accepts the record only when its library equals the encoding of an empty list and its
     * preferences JSON equals its own parse-and-re-encode result exactly. Any difference in the
     * text rejects it with null.
     */
    public static RestoreHolder readPrefOnlyPayload(BackupRecord record) {
        String emptyLibrary = ThemeLibraryCodec.encodeThemeLibrary(Collections.EMPTY_LIST);
        String libraryJson = record.libraryJson;
        String preferencesJson = record.preferencesJson;
        if (emptyLibrary.equals(libraryJson)) {
            LinkedHashMap<String, Object> preferences = ThemeLibraryCodec.parsePreferences(preferencesJson);
            String canonicalJson = ThemeLibraryCodec.encodePreferences(preferences);
            if (canonicalJson.equals(preferencesJson)) {
                return new RestoreHolder(record.operationToken, canonicalJson, preferences);
            }
            a_2.t("Pref-only Preferences JSON is not canonical");
            return null;
        }
        a_2.t("Pref-only journal contains an invalid library payload");
        return null;
    }

    /**
     * The prepared and imported stages both submit the token with keyProvider and differ only in
     * the callback's code, 6 versus 4. The middle stage runs the legacy migrator with the token
     * instead.
     */
    public void resumePrefOnly(String stage, RestoreHolder restoreHolder, RestoreListener restoreListener) {
        ThemeSnapshot snapshot = (ThemeSnapshot) this.keyProvider;
        WidgetThemeController controller = (WidgetThemeController) this.journal;
        String token = (String) restoreHolder.primary;
        if ("pref_only_prepared".equals(stage)) {
            RestoreStepCallback callback = new RestoreStepCallback(this, restoreHolder, restoreListener, 6);
            // Checks the token before the controller receives it.
            WidgetThemeController.requireOperationToken(token);
            controller.submitWithToken(token, snapshot, callback);
            return;
        }
        if ("pref_only_preferences_applied".equals(stage)) {
            LegacyThemeMigrator migrator = LegacyThemeMigrator.create((Context) this.context, controller, (ThemeSnapshot) this.keyHelper);
            RestoreStepCallback callback = new RestoreStepCallback(this, restoreHolder, restoreListener, 2);
            Objects.requireNonNull(token, "Lease token must not be null");
            migrator.initialize(true, token, callback);
            return;
        }
        if ("pref_only_imported".equals(stage)) {
            RestoreStepCallback callback = new RestoreStepCallback(this, restoreHolder, restoreListener, 4);
            WidgetThemeController.requireOperationToken(token);
            controller.submitWithToken(token, snapshot, callback);
            return;
        }
        // An unrecognised stage is not ignored; it resets the restore through reportFailure.
        reportFailure(token, restoreListener, new TaskStateException(StringUtils.concat("Unknown pref-only stage: ", stage)));
    }

    /**
     * Packs the listener and error into a holder and submits a reset for the token to the journal,
     * so the listener is reached through that submission rather than called directly.
     */
    public void reportFailure(String token, RestoreListener restoreListener, Throwable error) {
        WidgetThemeController controller = (WidgetThemeController) this.journal;
        RestoreHolder restoreHolder = new RestoreHolder(0, restoreListener, error);
        WidgetThemeController.requireOperationToken(token);
        controller.submit(new ResetRestoreCallable(controller, token, 0), restoreHolder);
    }

    /**
     * Widgets are refreshed before the outbox is written to the journal. Any Throwable from the
     * refresh, Errors included, resets the restore and skips the journal submission.
     */
    public void applyRestorePlan(a0_2 navigationGate, RestoreListener restoreListener) {
        String token = (String) navigationGate.d;
        ArrayList outbox = (ArrayList) navigationGate.l;
        try {
            refreshRestoredWidgets(outbox);
        } catch (Throwable error) {
            reportFailure(token, restoreListener, error);
            return;
        }
        WidgetThemeController controller = (WidgetThemeController) this.journal;
        PrefOnlyCallback callback = new PrefOnlyCallback(this, navigationGate, restoreListener, 4);
        WidgetThemeController.requireOperationToken(token);
        // The journal receives an unmodifiable copy, so later edits to the plan's list do not
        // change the submitted entries.
        List entries = Collections.unmodifiableList(new ArrayList<>(outbox));
        controller.submit(new ThemeJournalCallable(controller, token, entries, 3), callback);
    }

    public void refreshRestoredWidgets(List entries) {
        // The EnumSet removes duplicates, so each surface is refreshed once even if several
        // entries map to it, and kinds are visited in ordinal order.
        EnumSet<WidgetKind> kinds = EnumSet.noneOf(WidgetKind.class);
        for (OutboxEntry entry : (List<OutboxEntry>) entries) {
            kinds.add(toRestoreTarget(entry.target));
        }
        for (WidgetKind kind : kinds) {
            // The cast expects the dependency provider's payload to be a ThemeLoadTask; for an
            // instance built by the main constructor that is this task.
            Context appContext = (Context) ((ThemeLoadTask) ((ThemeSnapshot) this.dependencyProvider).payload).context;
            int ordinal = kind.ordinal();
            // Dispatch is by ordinal position, so it follows WidgetKind's declaration order.
            if (ordinal == 0) {
                WidgetDataRefresher.getInstance(appContext).updateWidgets(false);
            } else if (ordinal == 1) {
                ActivityHelper.syncToWear(appContext, 2, 1);
            } else if (ordinal == 2) {
                NotificationHelper.refreshNotification(appContext);
            } else {
                e3_2.n(kind, "Unknown restore refresh target: ");
                // An unmatched kind is reported and ends the loop, so any kinds after it are not
                // refreshed.
                return;
            }
        }
    }

    /**
     * Whether the DAO's context field, read as a String, is non-null picks which
     * PrepareRestoreTask constructor is used. Both variants run on the worker executor, not the
     * calling thread.
     */
    public void dispatchRestore(ThemeDao themeDao, String requestId, RestoreListener restoreListener) {
        boolean hasToken = (String) themeDao.context != null;
        Executor worker = (Executor) this.workerExecutor;
        if (hasToken) {
            worker.execute(new PrepareRestoreTask(this, requestId, themeDao, restoreListener));
            return;
        }
        worker.execute(new PrepareRestoreTask(this, themeDao, requestId, restoreListener));
    }
}
