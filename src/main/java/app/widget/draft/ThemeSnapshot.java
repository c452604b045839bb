package app.widget.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.backup.restore.PrefOnlyCallback;
import app.backup.restore.RestoreStepCallback;
import app.theme.HourNumbersOption;
import app.theme.SeedColor;
import app.themes.restore.OutboxEntry;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;
import app.themes.restore.ThemeTargets;
import app.util.ActivityHelper;
import app.widget.theme.ThemeDefinition;
import app.theme.ThemeReference;
import storage.ThemeSelection;

/**
 * The widget theme preferences and the small holders around them. Kind 23 holds the app's
 * preferences, kind 22 reads and writes theme keys through a kind-23 store, kind 21 holds one
 * stored value; the other kinds hold a listener or value that a result is handed on to.
 */
public final class ThemeSnapshot implements RestoreListener {
    /** Keys removed or rewritten by a restore since the last sync. */
    public static final Set<String> DIRTY_KEYS = new HashSet<>();

    public final int kind;
    public final Object payload;
    public final Object source;
    public String value;
    public Object taskHandler;

    public ThemeSnapshot(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.source = payload;
    }

    public ThemeSnapshot(Context context, int kind) {
        this.kind = kind;
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.payload = kind == 23 ? PreferenceManager.getDefaultSharedPreferences(app) : app;
        this.source = payload;
    }

    public SharedPreferences prefs() {
        return source instanceof ThemeSnapshot ? ((ThemeSnapshot) source).prefs() : (SharedPreferences) source;
    }

    /** The suffix of a target's theme keys: "home" gives "HOME". */
    public static String keySuffix(String target) {
        ThemeTargets.validateThemeTarget(target);
        return target.toUpperCase(Locale.ROOT);
    }

    public static String toKeySuffix(String target) {
        return keySuffix(target);
    }

    /** The active theme reference stored for the target, in value (null when none is stored). */
    public ThemeSnapshot withKey(String target) {
        ThemeSnapshot stored = new ThemeSnapshot(21, this);
        stored.value = prefs().getString("PREF_WIDGET_THEME_ACTIVE_".concat(keySuffix(target)), null);
        return stored;
    }

    /** The stored active theme of the target. */
    public ThemeSelection lookup(String target) {
        SharedPreferences prefs = prefs();
        String suffix = keySuffix(target);
        return new ThemeSelection(prefs.getString("PREF_WIDGET_THEME_ACTIVE_".concat(suffix), null),
                prefs.getString("PREF_WIDGET_THEME_ACTIVE_HASH_".concat(suffix), null),
                prefs.getString("PREF_WIDGET_THEME_LAST_USER_".concat(suffix), null),
                prefs.getBoolean("PREF_WIDGET_THEME_MIGRATION_V1_".concat(suffix), false),
                prefs.getInt("PREF_WIDGET_THEME_CACHE_VERSION_".concat(suffix), 0),
                prefs.getBoolean("PREF_WIDGET_THEME_LEGACY_CACHE_EMPTY_".concat(suffix), false));
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(prefs().getAll());
    }

    public Object get() {
        return kind == 21 ? value : toMap();
    }

    /** A stored user theme that this version can read: payload version 1 and a hash that matches its payload. */
    public static boolean isCompatible(ThemeRecord record) {
        return record.payloadVersion == 1 && record.payloadHash != null
                && record.payloadHash.equals(ActivityHelper.hashThemePayload(ActivityHelper.parseThemePayload(record.payloadJson)));
    }

    /** A detached theme prepared for insertion under the name: its new row and the outbox entry that makes it the home theme. */
    public static PinJobScheduler of(ThemeDefinition theme, String name) {
        long now = System.currentTimeMillis();
        String id = theme.candidateId.toString();
        String json = ActivityHelper.serializeThemePayload(theme.settings());
        ThemeReference source = theme.sourceReference;
        ThemeRecord record = new ThemeRecord(id, name, json, 1, theme.signature, 1L, theme.origin,
                source != null && source.type == 1 ? source.encode() : null, null, null, theme.generatorVersion, theme.generatorSeed, now, now);
        OutboxEntry entry = new OutboxEntry("home", UUID.randomUUID().toString(), ThemeReference.ofUser(id).encode(),
                theme.signature, 1, "set", id, json, "keep", "clear", now);
        return new PinJobScheduler(theme, record, entry);
    }

    public static boolean matchesSnapshot(ThemeRecord record) {
        return isCompatible(record);
    }

    /** The preference key under which the target's dial reads the field. */
    public static String prefKey(String target, HourNumbersOption field) {
        if ("wear".equals(target)) return field.type == 0 ? "WEAR_COLOR_" + field.key : "WEAR_" + field.key;
        if ("notification".equals(target) && field.type == 0) return "WIDGET_NOTIFICATION_COLOR_" + field.key;
        return field.key;
    }

    private static void put(String target, SeedColor payload, Map<String, Object> values, boolean colours) {
        for (HourNumbersOption field : HourNumbersOption.values()) {
            boolean drawn = false;
            for (app.theme.WidgetKind k : field.targets) drawn |= k.label.equals(target);
            if (drawn && (field.type == 0) == colours) values.put(prefKey(target, field), payload.get(field));
        }
    }

    /** The theme's colours under the target's preference keys. */
    public static void putPayloadValues(String target, SeedColor payload, Map<String, Object> values) {
        put(target, payload, values, true);
    }

    /** The theme's numbers and switches under the target's preference keys. */
    public static void putPayloadExtras(String target, SeedColor payload, Map<String, Object> values) {
        put(target, payload, values, false);
    }

    public static void setKeyDirty(String key, boolean dirty) {
        synchronized (DIRTY_KEYS) {
            if (dirty) DIRTY_KEYS.add(key); else DIRTY_KEYS.remove(key);
        }
    }

    public static void putValues(SharedPreferences.Editor editor, Map<String, ?> values, boolean markDirty) {
        for (Map.Entry<String, ?> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) editor.putString(e.getKey(), (String) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v == null) editor.remove(e.getKey());
            if (markDirty) setKeyDirty(e.getKey(), true);
        }
    }

    /** Goes on with the restore step after the held one (kinds 12 to 14), or hands the result to the held listener. */
    @Override
    public void onSuccess(Object result) {
        if (kind == 12) {
            RestoreStepCallback step = (RestoreStepCallback) payload;
            new RestoreStepCallback(step.store, step.state, step.listener, 5).onSuccess(result);
        } else if (kind == 14) {
            ((PrefOnlyCallback) payload).listener.onComplete();
        } else if (kind == 13) {
            PrefOnlyCallback step = (PrefOnlyCallback) payload;
            new PrefOnlyCallback(step.store, step.snapshot, step.listener, 3).onSuccess(result);
        } else if (payload instanceof RestoreListener) {
            ((RestoreListener) payload).onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (payload instanceof RestoreListener) ((RestoreListener) payload).onError(throwable);
    }
}
