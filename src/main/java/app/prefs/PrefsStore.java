/*
 * Thin wrappers over AppPrefs.prefs: getters return def for a missing key, and each writer applies
 * one change.
 */
package app.prefs;

import android.content.Context;

/** Plain reads and writes of single keys in the app's default preferences. */
public abstract class PrefsStore {

    public static String getString(Context ctx, String key, String def) { return AppPrefs.prefs(ctx).getString(key, def); }

    public static int getInt(Context ctx, String key, int def) { return AppPrefs.prefs(ctx).getInt(key, def); }

    public static boolean getBoolean(Context ctx, String key, boolean def) { return AppPrefs.prefs(ctx).getBoolean(key, def); }

    /**
     * apply writes in the background, so a read right after sees the new value in memory, but the
     * value may not yet be on disk.
     */
    public static void putString(Context ctx, String key, String value) { AppPrefs.prefs(ctx).edit().putString(key, value).apply(); }

    public static void putInt(Context ctx, String key, int value) { AppPrefs.prefs(ctx).edit().putInt(key, value).apply(); }

    public static void putBoolean(Context ctx, String key, boolean value) { AppPrefs.prefs(ctx).edit().putBoolean(key, value).apply(); }

    public static void remove(Context ctx, String key) { AppPrefs.prefs(ctx).edit().remove(key).apply(); }
}
