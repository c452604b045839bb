/*
 * Gives typed access to the default SharedPreferences; some keys are read here and others are
 * handed to WidgetPrefs or WidgetUtils. List preferences are strings, so their numeric getters go
 * through parsed, while the getInt and getBoolean keys are stored as those types. getSchemeId and
 * isBigWidgetZoomSwipe write their argument and then return it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;

/** Typed reads (and a few writes) of the app's preferences; list preferences store their values as strings. */
public abstract class AppPrefs {

    public static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Returns the stored string as an int. A missing key, a non-numeric value or a value stored as
     * another type all give def: "24" gives 24, and "abc" gives parseInt(def). def must itself be
     * numeric, or the fallback throws.
     */
    public static int parsed(Context ctx, String key, String def) {
        try {
            return Integer.parseInt(prefs(ctx).getString(key, def));
        } catch (Exception e) {
            return Integer.parseInt(def);
        }
    }

    public static String getLanguages(Context ctx) { return prefs(ctx).getString("PREF_languages", "default"); }
    public static boolean isDemoMode(Context ctx) { return WidgetPrefs.isDemoMode(ctx); }
    public static boolean isOutlookEnabled(Context ctx) { return WidgetPrefs.isOutlookEnabled(ctx); }
    public static boolean isWearSyncEnabled(Context ctx) { return prefs(ctx).getBoolean("PREF_sync_wear_enable", false); }
    public static boolean isWearSectorsShown(Context ctx) { return prefs(ctx).getBoolean("PREF_WEAR_sectors_show", true); }
    /**
     * Unlike parsed, these getInt and getBoolean reads throw ClassCastException if the key holds
     * another type.
     */
    public static int getWearMonochromeTransparent(Context ctx) { return prefs(ctx).getInt("PREF_WEAR_monochrome_transparent", 255); }
    public static boolean isWidgetHideCrossedEvents(Context ctx) { return prefs(ctx).getBoolean("PREF_widget_hide_crossed_events", false); }
    public static boolean isEventListStriped(Context ctx) { return prefs(ctx).getBoolean("PREF_eventlist_striped", true); }
    public static boolean isCurrentEventsListed(Context ctx) { return prefs(ctx).getBoolean("PREF_eventlist_currents", true); }
    public static boolean isColorArcsAsSectors(Context ctx) { return WidgetPrefs.colorArcsAsSectors(ctx); }
    public static boolean isColorArcsTimeAsSectors(Context ctx) { return WidgetPrefs.colorArcsTimeAsSectors(ctx); }
    public static int getHourHand(Context ctx) { return parsed(ctx, "PREF_hour_hand", "2"); }
    public static int getMinHand(Context ctx) { return parsed(ctx, "PREF_min_hand", "3"); }
    public static int getHourHandDepth(Context ctx) { return prefs(ctx).getInt("PREF_hour_hand_depth", 2); }
    public static int getMinHandDepth(Context ctx) { return prefs(ctx).getInt("PREF_min_hand_depth", 0); }
    public static int getWearMinuteHandType(Context ctx) { return parsed(ctx, "PREF_WEAR_minute_hand_type", "3"); }
    public static int getWearHourHandDepth(Context ctx) { return parsed(ctx, "PREF_WEAR_hour_hand_depth", "2"); }
    public static int getWearMinHandDepth(Context ctx) { return parsed(ctx, "PREF_WEAR_min_hand_depth", "0"); }
    public static int getTransparentOldPartSector(Context ctx) { return prefs(ctx).getInt("PREF_transparent_old_part_sector", 50); }
    /**
     * Without a widget id this reads the global string preference; the overload below asks
     * WidgetPrefs about one widget.
     */
    public static int getScreenWidgetHourMode(Context ctx) { return parsed(ctx, "PREF_12_24_SCREEN_widget_mode", "12"); }
    public static int getScreenWidgetHourMode(Context ctx, int widgetId) { return WidgetPrefs.widgetHourMode(ctx, widgetId); }
    public static int getAppWidgetHourMode(Context ctx) { return WidgetPrefs.hourMode(ctx); }
    public static int getWearWidgetHourMode(Context ctx) {
        // The stored value is kept only if WidgetPrefs.VALID_HOURS contains it; any other value
        // becomes 12.
        int h = WidgetUtils.getIntPref(12, ctx, "PREF_12_24_WEAR_widget_mode");
        return Arrays.asList(WidgetPrefs.VALID_HOURS).contains(h) ? h : 12;
    }
    public static int getSectorsTextSize(Context ctx) { return parsed(ctx, "PREF_sectors_text_size", "3"); }
    public static long getDefaultSectorDuration(Context ctx) { return WidgetPrefs.defaultDuration(ctx); }

    /**
     * The varargs value is handed to WidgetPrefs as it is.
     */
    public static Long getFirstDateTime(Context ctx, Long... value) { return WidgetPrefs.firstDate(ctx, value); }

    public static int getWidgetColorId(Context ctx, int value) { return WidgetPrefs.widgetColorId(ctx, value); }

    public static int getSchemeId(Context ctx, int value) {
        // commit writes synchronously, so the value is on disk before the method returns it.
        prefs(ctx).edit().putString("PREF_WEAR_scheme_id", String.valueOf(value)).commit();
        return value;
    }

    public static boolean isBigWidgetZoomSwipe(Context ctx, boolean value) {
        // Same synchronous write-and-return as getSchemeId.
        prefs(ctx).edit().putBoolean("PREF_is_big_widget_zoom_swipe", value).commit();
        return value;
    }
}
