/*
 * Runs one of four follow-up jobs, chosen by an integer type, against an untyped payload whose
 * class depends on that type. Type 0 starts a backup for the backup screen. Type 1 makes sure the
 * pinned-widget job is scheduled. Type 2 asks the theme controller for a backup lookup and passes
 * the result to a theme import callback. Every other type renders a cached home widget: it checks
 * that the candidate's version is still current, loads the widget's appearance and stored "home"
 * theme selection, then publishes a default theme, a built-in theme, or the result of an
 * asynchronous theme lookup. onError maps each type to matching failure handling.
 */
package app.backup;

import android.util.Log;

import app.calvitec.actions.ThemeImportCallback;
import app.eventeditor.CalendarSettings;
import app.theme.BuiltInThemes;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.themes.restore.BackupLookupCallable;
import app.themes.restore.ResetRestoreCallable;
import app.themes.restore.ThemeLookupCallable;
import app.themes.restore.WidgetThemeController;
import app.widget.draft.WidgetAppearance;
import app.widget.draft.CachedWidget;
import app.widget.draft.PinJobScheduler;
import app.widget.draft.PreferencesReader;
import app.widget.draft.RenderCache;
import app.widget.draft.ThemeSnapshot;
import app.widget.draft.WidgetInstance;
import app.widget.draft.WidgetType;
import app.widget.theme.ThemeDefinition;
import app.accessibility.AccessibilityCollectionHolder;
import laboratory27.sectograph.SectographApplication;
import laboratory27.sectograph.SettingsActivitys.PrefBackup.PrefBackupActivity;
import laboratory27.sectograph.calvitec.CalviTec;
import prox.lab.calclock.R;
import storage.ThemeSelection;
import tasks.TaskCallback;
import widget.calendar.CalendarTask;

public final class DispatchCallback implements TaskCallback {

    /**
     * type decides both which branch runs and which class payload must be; a mismatch fails at the
     * cast with a ClassCastException.
     */
    public final int type;
    public final Object payload;

    public DispatchCallback(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                PrefBackupActivity activity = (PrefBackupActivity) payload;
                // The mode 0 callback only clears the busy flag on success and shows the recovery
                // error on failure.
                BackupManager.startBackup(activity, new BackupCallback2(activity, 0));
            }
            case 1 -> {
                SectographApplication application = (SectographApplication) payload;
                // RuntimeExceptions from scheduling are only logged here and are not rethrown.
                try {
                    new PinJobScheduler(application, 0).ensureScheduled();
                } catch (RuntimeException e) {
                    Log.e(
                            "HomeWidgetPinRecovery",
                            "Не удалось восстановить применение закреплённого виджета",
                            e);
                }
            }
            case 2 -> {
                CalviTec calviTec = (CalviTec) payload;
                WidgetThemeController controller = calviTec.themeRepository;
                // The lookup result goes to an import callback built with (0L, true, true);
                // onError for this type repeats the same lookup with the third argument set to
                // false.
                ThemeImportCallback callback = new ThemeImportCallback(calviTec, 0L, true, true);
                controller.submit(new BackupLookupCallable(controller, 0), callback);
            }
            default -> {
                CachedWidget candidate = (CachedWidget) payload;
                CalendarSettings settings = candidate.settings;
                WidgetInstance widgetInstance = candidate.owner;
                long version = candidate.version;
                // A newer version may have replaced this candidate; a stale candidate is dropped
                // without publishing anything and without reporting a failure.
                boolean current = widgetInstance.isCurrent(version);
                PinJobScheduler scheduler = (PinJobScheduler) widgetInstance.pinScheduler;
                if (!current) {
                    return;
                }
                WidgetAppearance widgetSettings;
                String themeId;
                String signature;
                androidx.emoji2.text.ThemeSignature themeMetadata;
                // Any RuntimeException while reading preferences or the "home" selection is
                // reported as a failure for this version, and nothing is published.
                try {
                    AccessibilityCollectionHolder preferences = (AccessibilityCollectionHolder) widgetInstance.preferencesHolder;
                    widgetSettings = ((PreferencesReader) preferences.value).load(candidate.valid);
                    ThemeSelection entry = ((ThemeSnapshot) scheduler.backend).lookup("home");
                    // The nested assignments keep the selection's theme reference and payload hash
                    // for the checks below, and the same two values feed the signature object
                    // passed to the asynchronous path.
                    themeMetadata = new androidx.emoji2.text.ThemeSignature(
                            themeId = entry.themeRef, signature = entry.payloadHash, 5);
                } catch (RuntimeException e) {
                    widgetInstance.reportFailure(version, settings);
                    return;
                }
                boolean hasStaleThemeProxy = candidate.valid;
                long expectedVersion = candidate.version;
                // With no theme selected, the widget is published with no render theme, the
                // default theme and result code 1.
                if (themeId == null) {
                    widgetInstance.publish(
                            expectedVersion,
                            settings,
                            null,
                            WidgetInstance.defaultTheme(),
                            widgetSettings,
                            1);
                } else {
                    ThemeReference currentTheme = null;
                    // If the reference cannot be parsed or mapped to its counterpart, the default
                    // theme is published with code 3.
                    try {
                        currentTheme = ThemeReference.parse(themeId);
                        currentTheme = BuiltInThemes.getCounterpart(currentTheme);
                    } catch (RuntimeException e) {
                        widgetInstance.publish(
                                expectedVersion,
                                settings,
                                null,
                                WidgetInstance.defaultTheme(),
                                widgetSettings,
                                3);
                        return;
                    }
                    String currentHash = currentTheme.identifier;
                    // Type 1 references are resolved locally from the built-in themes; all other
                    // types go through the controller lookup at the end of this branch.
                    if (currentTheme.type == 1) {
                        // A type 1 reference that is not a built-in home-screen theme is treated
                        // like an unusable reference: default theme, code 3.
                        if (currentTheme.kind != WidgetKind.HOME_SCREEN
                                || !BuiltInThemes.isBuiltIn(currentTheme)) {
                            widgetInstance.publish(
                                    expectedVersion,
                                    settings,
                                    null,
                                    WidgetInstance.defaultTheme(),
                                    widgetSettings,
                                    3);
                            return;
                        }
                        ThemeDefinition renderTheme = ThemeDefinition.create(
                                currentTheme, 0L, BuiltInThemes.createSettings(currentTheme));
                        // drift is 1 when no signature was stored or it matches the built-in one,
                        // and 3 when it differs. For example, a stored "abc" against a rendered
                        // "abd" gives 3.
                        int drift = 1;
                        if (signature != null
                                && !signature.equals(renderTheme.signature)) {
                            drift = 3;
                        }
                        // When the candidate is not valid and the appearance uses the CUSTOM type,
                        // the built-in theme renders but the default theme goes in the fourth
                        // slot; otherwise the built-in theme fills both slots.
                        if (!hasStaleThemeProxy
                                && (WidgetType) widgetSettings.theme
                                == WidgetType.CUSTOM) {
                            widgetInstance.publish(
                                    expectedVersion,
                                    settings,
                                    renderTheme,
                                    WidgetInstance.defaultTheme(),
                                    widgetSettings,
                                    drift);
                            return;
                        }
                        widgetInstance.publish(
                                expectedVersion,
                                settings,
                                renderTheme,
                                renderTheme,
                                widgetSettings,
                                drift);
                        return;
                    }
                    // Publishing is deferred here: RenderCache carries every value needed to
                    // publish later, and it is wrapped as CalendarTask 27 and runs once the
                    // controller finishes the lookup by identifier.
                    RenderCache callback = new RenderCache(
                            widgetInstance,
                            expectedVersion,
                            settings,
                            widgetSettings,
                            currentTheme,
                            themeMetadata,
                            hasStaleThemeProxy);
                    WidgetThemeController controller = (WidgetThemeController) scheduler.store;
                    CalendarTask handler = new CalendarTask(27, callback);
                    controller.submit(
                            new ThemeLookupCallable(controller, currentHash, 1),
                            handler);
                }
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        // Each branch mirrors the same type in run(), so the payload casts match.
        switch (type) {
            case 0 -> {
                PrefBackupActivity activity = (PrefBackupActivity) payload;
                activity.showToast(R.string.settings_pref_backuppref_error_recovery);
                activity.setBusy(false);
            }
            case 1 -> Log.e(
                    "WidgetThemeStartup",
                    "Не удалось восстановить состояние библиотеки тем",
                    error);
            case 2 -> {
                CalviTec calviTec = (CalviTec) payload;
                // The error message is stored before the backup lookup is retried with the import
                // callback's third argument set to false.
                calviTec.lastError = error.getLocalizedMessage();
                WidgetThemeController controller = calviTec.themeRepository;
                ThemeImportCallback callback = new ThemeImportCallback(calviTec, 0L, false, true);
                controller.submit(new BackupLookupCallable(controller, 0), callback);
            }
            default -> {
                CachedWidget candidate = (CachedWidget) payload;
                // The failure is reported against the candidate's own version and settings, the
                // same as a failed preference read in run().
                candidate.owner.reportFailure(candidate.version, candidate.settings);
            }
        }
    }
}
