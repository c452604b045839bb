/*
 * Typed getters and setters over the app's default SharedPreferences, all routed through getPrefs,
 * which keeps the first instance it gets in a static field. Every setter uses commit(), so each
 * write has finished before the call returns.
 */
package app.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public abstract class PrefsHelper {

    /**
     * Null until the first getPrefs call; after that the same instance serves every caller.
     */
    private static SharedPreferences prefs;

    public static int getIntPref(Context c, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(c);
        return prefs.getInt(key, defaultValue);
    }

    public static String getStringPref(Context c, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(c);
        return prefs.getString(key, defaultValue);
    }

    public static Set getStringSetPref(Context c, String key, Set defaultValue) {
        SharedPreferences prefs = getPrefs(c);
        return prefs.getStringSet(key, defaultValue);
    }

    public static boolean getBooleanPref(Context c, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(c);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Reads the value as a string and parses it, so this only works for values saved with
     * setStringPref; defaultValue is turned into a string so the default takes the same path. Any
     * failure returns 1, not defaultValue; e.g. a stored "7" returns 7 and a stored "abc" returns
     * 1.
     */
    public static int getParsedIntPref(Context c, String key, int defaultValue) {
        try {
            return Integer.parseInt(getStringPref(c, key, defaultValue + ""));
        } catch (Exception e) {
            return 1;
        }
    }

    public static void setStringPref(Context c, String key, String value) {
        SharedPreferences prefs = getPrefs(c);
        SharedPreferences.Editor pEditor = prefs.edit();
        pEditor.putString(key, value);
        pEditor.commit();
    }

    public static void setStringSetPref(Context c, String key, Set values) {
        SharedPreferences prefs = getPrefs(c);
        SharedPreferences.Editor pEditor = prefs.edit();
        pEditor.putStringSet(key, values);
        pEditor.commit();
    }

    public static void setBooleanPref(Context c, String key, boolean value) {
        SharedPreferences prefs = getPrefs(c);
        SharedPreferences.Editor pEditor = prefs.edit();
        pEditor.putBoolean(key, value);
        pEditor.commit();
    }

    /**
     * Uses the Context only on the first call; later calls return the cached instance whatever
     * Context they pass.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs;
    }

}
