/*
 * Turns a widget's legacy color preferences into a stored user theme for the targets "home",
 * "wear" and "notification". The entry points hand work to the WidgetThemeController and get
 * results back through RestoreCallback and LegacyInitCallback. A synchronized legacyInitInProgress
 * flag rejects a second initialization while one is pending, and onInitSuccess and onInitFailed
 * clear it before notifying the listener. The static helpers read a map of preference keys
 * (themeDiff) to decide whether a target holds a custom scheme or custom colors. importLegacyTheme
 * then builds a ThemeRecord whose id is derived from those colors.
 */
package app.themes.restore;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.e3_2;

import app.database.StringUtils;
import app.tasks.TaskStateException;
import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeColors;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.widget.draft.ContextHolder;
import app.widget.draft.ThemeSnapshot;
import app.util.ActivityHelper;
import app.backup.restore.RestoreHolder;
import filter.WidgetFilter;
import app.palette.CollectionUtil;
import helpers.ContextHelper;
import legacy.LegacyInitCallback;
import android.util.Log;
import prox.lab.calclock.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class LegacyThemeMigrator {
    public final Context appContext;
    public final WidgetThemeController database;
    public final ThemeSnapshot themeRepository;
    public final ThemeSnapshot legacyRepository;
    public final ContextHolder resources;
    /**
     * Guarded by this object's monitor. initializeFromRepository and initialize set it, and
     * onInitSuccess and onInitFailed clear it.
     */
    public boolean legacyInitInProgress;

    /**
     * Switches to the application context first, then builds the legacy repository as
     * ThemeSnapshot(22, themeRepository) and a ContextHolder for string lookups.
     */
    public static LegacyThemeMigrator create(Context appContext, WidgetThemeController database, ThemeSnapshot themeRepository) {
        Context context = appContext.getApplicationContext();
        return new LegacyThemeMigrator(context, database, themeRepository, new ThemeSnapshot(22, themeRepository), new ContextHolder(context));
    }

    public LegacyThemeMigrator(Context appContext, WidgetThemeController database, ThemeSnapshot themeRepository, ThemeSnapshot legacyRepository, ContextHolder resources) {
        // A null context fails here with a NullPointerException carrying this message. Otherwise
        // the application context is stored, even when the caller passed a shorter-lived one.
        Context context = Objects.requireNonNull(appContext, "Context must not be null");
        this.appContext = context.getApplicationContext();
        this.database = database;
        this.themeRepository = themeRepository;
        this.legacyRepository = legacyRepository;
        this.resources = resources;
    }

    public void initializeFromRepository(RestoreListener listener) {
        boolean alreadyRunning;
        // The flag is checked and set in one synchronized block, so of two concurrent callers only
        // one can proceed.
        synchronized (this) {
            alreadyRunning = legacyInitInProgress;
            if (!alreadyRunning) {
                legacyInitInProgress = true;
            }
        }
        // A rejected call leaves the flag alone, because it belongs to the initialization already
        // running. The error goes to this caller's listener only.
        if (alreadyRunning) {
            listener.onError(new TaskStateException("Legacy initialization is already in progress"));
            return;
        }
        WidgetFilter filter = new WidgetFilter(29, this);
        // The two RestoreCallback modes (0 and 1) are bundled in a RestoreHolder with the journal
        // task that carries the WidgetFilter.
        this.database.submit(new ThemeJournalCallable(this.database, legacyRepository, filter, 2), new RestoreHolder(6, new RestoreCallback(this, listener, 0), new RestoreCallback(this, listener, 1)));
    }

    public void onInitSuccess(RestoreListener listener, Object plan) {
        // The flag is cleared before the listener runs, so a listener that starts a new
        // initialization from onSuccess is not rejected.
        synchronized (this) {
            legacyInitInProgress = false;
        }
        listener.onSuccess(plan);
    }

    public void onInitFailed(RestoreListener listener, Throwable cause) {
        synchronized (this) {
            legacyInitInProgress = false;
        }
        listener.onError(cause);
    }

    /**
     * Claims the flag the same way as initializeFromRepository. It then takes either the plain
     * submit path or the transactional path.
     */
    public void initialize(boolean hasRecoveryActivity, String requestBackupFileUri, RestoreListener listener) {
        boolean alreadyRunning;
        synchronized (this) {
            alreadyRunning = legacyInitInProgress;
            if (!alreadyRunning) {
                legacyInitInProgress = true;
            }
        }
        if (alreadyRunning) {
            listener.onError(new TaskStateException("Legacy initialization is already in progress"));
            return;
        }
        if (!hasRecoveryActivity) {
            // With no recovery activity, the legacy repository is submitted with a null token, and
            // callback modes 2 and 3 report the outcome.
            this.database.submitWithToken(null, legacyRepository, new RestoreHolder(6, new RestoreCallback(this, listener, 2), new RestoreCallback(this, listener, 3)));
        } else {
            initializeTransactional(true, requestBackupFileUri, listener);
        }
    }

    /**
     * This method does not touch legacyInitInProgress. initialize reaches it only after claiming
     * the flag, so a direct caller must already hold the flag.
     */
    public void initializeTransactional(boolean hasRecoveryActivity, String requestBackupFileUri, RestoreListener listener) {
        ThemeDiffCallable diffCallable = new ThemeDiffCallable(this, hasRecoveryActivity);
        LegacyInitCallback initCallback = new LegacyInitCallback(this, requestBackupFileUri, listener);
        this.database.submit(new ThemeJournalCallable(this.database, requestBackupFileUri, diffCallable, 0), new RestoreHolder(6, initCallback, new RestoreCallback(this, listener, 4)));
    }

    public ThemeSnapshot importLegacyTheme(Map themeDiff, String requestBackupFileUri, storage.ThemeSelection importState) {
        // Returns null without importing when the legacy cache is marked empty, or when the target
        // has neither a custom scheme id nor any legacy color key.
        if (importState.legacyCacheEmpty || (!hasLegacyScheme(requestBackupFileUri, themeDiff) && !hasLegacyPreferences(requestBackupFileUri, themeDiff))) {
            return null;
        }
        WidgetKind target = toStorageTarget(requestBackupFileUri);
        ThemeColors colors;
        switch (target) {
            case HOME_SCREEN:
                colors = ContextHelper.homeColors(this.appContext);
                break;
            case WEAR:
                colors = ContextHelper.wearColors(this.appContext);
                break;
            case NOTIFICATION:
                colors = ContextHelper.notificationColors(this.appContext);
                break;
            default:
                e3_2.n(target, "Unknown custom factory: ");
                return null;
        }
        float luminance;
        try {
            // The baseline choice depends only on bg3. For example, "#202020" has a luminance of
            // about 0.014, which is below 0.5, so a dark built-in is chosen, while "#FFFFFF" gives
            // 1.0 and a light one. A color string that parseColor cannot read is rethrown as a
            // TaskStateException.
            luminance = Color.luminance(Color.parseColor(colors.bg3));
        } catch (IllegalArgumentException e) {
            throw new TaskStateException("Invalid legacy bg3 value for baseline selection", e);
        }
        boolean darkFallback = luminance < 0.5;
        ThemeReference fallback;
        switch (target) {
            case HOME_SCREEN:
                fallback = darkFallback ? BuiltInThemes.homeDark : BuiltInThemes.homeLight;
                break;
            case WEAR:
                fallback = darkFallback ? BuiltInThemes.wearDark1 : BuiltInThemes.wearLight1;
                break;
            case NOTIFICATION:
                fallback = darkFallback ? BuiltInThemes.notificationDark : BuiltInThemes.notificationLight;
                break;
            default:
                e3_2.n(target, "Unknown baseline: ");
                return null;
        }
        SeedColor settings = BuiltInThemes.createSettings(fallback);
        // The legacy colors are merged over the settings of the chosen built-in for this target.
        // Serializing and hashing the same SeedColor keeps the payload and its hash in step.
        SeedColor seedColor = CollectionUtil.create(settings, colors, target);
        String seedSettings = ActivityHelper.serializeThemePayload(seedColor);
        String legacySourceHash = ActivityHelper.hashThemePayload(seedColor);
        // UUID.nameUUIDFromBytes is name-based, so the same joined prefix, target and payload hash
        // always yield the same id. Importing identical colors twice therefore produces the same
        // theme id.
        String id = UUID.nameUUIDFromBytes(StringUtils.join("widget-theme-legacy-v1:", requestBackupFileUri, ":", legacySourceHash).getBytes(StandardCharsets.UTF_8)).toString();
        String name;
        switch (target) {
            case HOME_SCREEN:
                name = this.resources.context.getString(R.string.widget_theme_legacy_home_name);
                break;
            case WEAR:
                name = this.resources.context.getString(R.string.widget_theme_legacy_wear_name);
                break;
            case NOTIFICATION:
                name = this.resources.context.getString(R.string.widget_theme_legacy_notification_name);
                break;
            default:
                e3_2.n(target, "Unknown legacy target: ");
                return null;
        }
        // A missing or whitespace-only localized name logs a warning and imports nothing, instead
        // of storing an unnamed theme.
        if (name == null || name.trim().isEmpty()) {
            Log.w("LegacyThemeMigrator", "Legacy theme name is empty: " + target);
            return null;
        }
        String themeName = name.trim();
        long now = System.currentTimeMillis();
        // Starts at payload version 1 and revision 1 with origin LEGACY_IMPORT. The target and the
        // payload hash are written as the legacy source, which is exactly what the LEGACY_IMPORT
        // lookup in LegacyThemeQuery matches on. There is no generator data, and the created and
        // updated times are equal.
        ThemeRecord row = new ThemeRecord(id, themeName, seedSettings, 1, legacySourceHash, 1L, "LEGACY_IMPORT", fallback.encode(), requestBackupFileUri, legacySourceHash, null, null, now, now);
        return new ThemeSnapshot(21, row);
    }

    /**
     * Matching is exact and case-sensitive. Any other string, null included, is reported through
     * e3_2.o and then null is returned.
     */
    public static WidgetKind toStorageTarget(String requestBackupFileUri) {
        if ("home".equals(requestBackupFileUri)) {
            return WidgetKind.HOME_SCREEN;
        }
        if ("wear".equals(requestBackupFileUri)) {
            return WidgetKind.WEAR;
        }
        if ("notification".equals(requestBackupFileUri)) {
            return WidgetKind.NOTIFICATION;
        }
        e3_2.o(StringUtils.concat("Unknown storage target: ", requestBackupFileUri));
        return null;
    }

    /**
     * For home, a missing Widget_color_id reads as 3 and counts as custom only when it equals 4.
     * For wear, the default is 1 and custom means 5. Notification has no scheme id, so the
     * presence of any notification color key counts.
     */
    public static boolean hasLegacyScheme(String requestBackupFileUri, Map themeDiff) {
        if ("home".equals(requestBackupFileUri)) {
            return readIntOrDefault(3, "Widget_color_id", themeDiff) == 4;
        }
        if ("wear".equals(requestBackupFileUri)) {
            return readIntOrDefault(1, "PREF_WEAR_scheme_id", themeDiff) == 5;
        }
        if ("notification".equals(requestBackupFileUri)) {
            return hasAnyPrefixedKey(themeDiff, "WIDGET_NOTIFICATION_COLOR_", homeColorKeys) || hasAnyPrefixedKey(themeDiff, "WIDGET_NOTIFICATION_COLOR_", detailColorKeys) || themeDiff.containsKey("WIDGET_NOTIFICATION_COLOR_sector_transparent");
        }
        e3_2.o(StringUtils.concat("Unknown legacy target: ", requestBackupFileUri));
        return false;
    }

    /**
     * For home, 1 maps to dark, 2 to gray, and everything else (including the default 3 and the
     * custom 4) to light. For wear, 3 and 4 map to the two light themes and everything else to
     * dark1. Notification always returns notificationDark directly, without getCounterpart.
     */
    public static ThemeReference resolveLegacyBuiltin(String requestBackupFileUri, Map themeDiff) {
        if ("home".equals(requestBackupFileUri)) {
            int schemeId = readIntOrDefault(3, "Widget_color_id", themeDiff);
            if (schemeId == 1) {
                return BuiltInThemes.getCounterpart(BuiltInThemes.homeDark);
            }
            if (schemeId == 2) {
                return BuiltInThemes.getCounterpart(BuiltInThemes.homeGray);
            }
            return BuiltInThemes.getCounterpart(BuiltInThemes.homeLight);
        }
        if ("wear".equals(requestBackupFileUri)) {
            int schemeId = readIntOrDefault(1, "PREF_WEAR_scheme_id", themeDiff);
            if (schemeId == 3) {
                return BuiltInThemes.getCounterpart(BuiltInThemes.wearLight1);
            }
            if (schemeId == 4) {
                return BuiltInThemes.getCounterpart(BuiltInThemes.wearLight2);
            }
            return BuiltInThemes.getCounterpart(BuiltInThemes.wearDark1);
        }
        if ("notification".equals(requestBackupFileUri)) {
            return BuiltInThemes.notificationDark;
        }
        e3_2.o(StringUtils.concat("Unknown legacy target: ", requestBackupFileUri));
        return null;
    }

    public static boolean isMigratable(String requestBackupFileUri, Map themeDiff) {
        return hasLegacyScheme(requestBackupFileUri, themeDiff) || hasLegacyPreferences(requestBackupFileUri, themeDiff);
    }

    /**
     * Gives the same result as hasLegacyScheme for home and wear, but returns false for
     * notification and for unknown targets without reporting anything.
     */
    public static boolean isLegacyCustomScheme(String requestBackupFileUri, Map themeDiff) {
        if ("home".equals(requestBackupFileUri)) {
            return readIntOrDefault(3, "Widget_color_id", themeDiff) == 4;
        }
        return "wear".equals(requestBackupFileUri) && readIntOrDefault(1, "PREF_WEAR_scheme_id", themeDiff) == 5;
    }

    /**
     * A Number is truncated by intValue, so 4.9 becomes 4. A String must parse as a decimal int:
     * "5" gives 5, while "5a" or "" gives the fallback. An absent key or any other type also
     * yields the fallback.
     */
    public static int readIntOrDefault(int fallback, String key, Map themeDiff) {
        Object value = themeDiff.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }
        return fallback;
    }

    public static boolean hasLegacyPreferences(String requestBackupFileUri, Map themeDiff) {
        String prefix;
        // Home keys carry no prefix, so for home "bg_1" counts, while wear needs
        // "WEAR_COLOR_bg_1".
        if ("home".equals(requestBackupFileUri)) {
            prefix = "";
        } else if ("wear".equals(requestBackupFileUri)) {
            prefix = "WEAR_COLOR_";
        } else if ("notification".equals(requestBackupFileUri)) {
            prefix = "WIDGET_NOTIFICATION_COLOR_";
        } else {
            e3_2.o(StringUtils.concat("Unknown Preferences target: ", requestBackupFileUri));
            return false;
        }
        // The home and detail color keys are checked for every target. The extra checks below
        // apply to one target each.
        if (hasAnyPrefixedKey(themeDiff, prefix, homeColorKeys) || hasAnyPrefixedKey(themeDiff, prefix, detailColorKeys)) {
            return true;
        }
        if ("home".equals(requestBackupFileUri)) {
            return hasAnyPrefixedKey(themeDiff, prefix, outsideColorKeys) || themeDiff.containsKey("PREF_scale_hour_numb_inside_through") || themeDiff.containsKey("PREF_transparent_sector_option");
        }
        if ("wear".equals(requestBackupFileUri)) {
            return hasAnyPrefixedKey(themeDiff, prefix, wearCenterKeys) || themeDiff.containsKey("WEAR_PREF_transparent_sector_option");
        }
        return themeDiff.containsKey("WIDGET_NOTIFICATION_COLOR_sector_transparent");
    }

    /**
     * Stops at the first prefixed key that is present. An empty key array returns false.
     */
    public static boolean hasAnyPrefixedKey(Map themeDiff, String prefix, String[] keys) {
        for (String key : keys) {
            if (themeDiff.containsKey(prefix + key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The schemeId argument goes to toStorageTarget, so it must be one of the target strings. A
     * null ref, a parse failure, a custom ref (type 2) missing from customMap, or a built-in of
     * another kind all yield null.
     */
    public static ThemeReference parseValidRef(String ref, String schemeId, HashMap customMap) {
        if (ref == null) {
            return null;
        }
        try {
            ThemeReference parsed = ThemeReference.parse(ref);
            if (parsed.type == 2) {
                return customMap.containsKey(parsed.identifier) ? parsed : null;
            }
            return (parsed.kind == toStorageTarget(schemeId) && BuiltInThemes.isBuiltIn(parsed)) ? parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Entries are compared as exact strings after the target prefix, so each spelling must match
     * the stored preference key.
     */
    public static final String[] homeColorKeys = {"sectrors", "sectrors_header", "teatles", "times", "bg_1", "bg_2", "bg_3", "center_bg", "hands_lin", "min_lin", "time_line_color", "scale_hour", "center_text_color", "oval_delay", "oval_delay_fontColor", "event_delay_color", "scale_hour_numb_inside_color", "scale_min_color", "day_scale_arc_color", "day_scale_text_color", "day_scale_bg_arc_color"};
    public static final String[] detailColorKeys = {"detail_bg_2", "detail_bg_1", "detail_arc_2", "detail_arc_1", "detail_title", "detail_time", "detail_button_bg", "detail_button_icon", "one_ev_widget_different_circle_bg"};
    /**
     * Checked only for home.
     */
    public static final String[] outsideColorKeys = {"scale_hour_numb_outside_color", "scale_outside_color", "widget_outside_btns", "all_transparent"};
    /**
     * Checked only for wear, with the WEAR_COLOR_ prefix.
     */
    public static final String[] wearCenterKeys = {"center_bg_2", "center_circle_charge", "center_circle_discharge"};
}
