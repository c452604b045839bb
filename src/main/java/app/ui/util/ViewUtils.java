/*
 * Gives the screens one static entry point for default SharedPreferences, view, calendar, locale
 * and colour helpers; most methods forward their arguments unchanged to CalendarUtils,
 * CalendarTimeUtils, LocaleHelper, ColorUtils or WindowInsetsHelper. Several are aliases:
 * getPreferences, getBoolPref and readBoolean end in getPrefs or getPrefBoolean, and canReadEvents
 * runs the same permission check as hasCalendarPermission. The only state is the colorNames
 * reference.
 */
package app.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.preference.Preference;

import java.util.ArrayList;
import java.util.Calendar;

import app.calendar.util.CalendarTimeUtils;
import app.calendar.util.CalendarUtils;
import app.calendar.util.ColorUtils;
import app.calendar.util.LocaleHelper;
import app.calendar.util.WindowInsetsHelper;

/** The app's view, preference and calendar helpers under one name; most delegate to app.calendar.util. */
public abstract class ViewUtils {

    /**
     * Set once when the class loads to the same array object as ColorUtils.colorNames, so changes
     * to its elements show through both names; reassigning either field later does not carry over
     * to the other.
     */
    public static String[] colorNames = ColorUtils.colorNames;

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean def) {
        return getPrefs(context).getBoolean(key, def);
    }

    public static boolean getBoolPref(Context context, String key, boolean def) {
        return getPrefBoolean(context, key, def);
    }

    public static boolean readBoolean(Context context, String key, boolean def) {
        return getPrefBoolean(context, key, def);
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        // commit() writes to disk on the calling thread before returning, unlike the apply() used
        // by the WidgetUtils preference writers.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static float dpToPx(float dp, Context context) {
        return CalendarUtils.dpToPx(dp, context);
    }

    public static float[] measureText(Paint paint, String text) {
        return CalendarUtils.measureText(paint, text);
    }

    public static ArrayList findViewsByTag(ViewGroup root, String tag) {
        return CalendarUtils.findViewsByTag(root, tag);
    }

    public static void hideKeyboard(View view) {
        CalendarUtils.hideKeyboard(view);
    }

    public static boolean hasCalendarPermission(Context context) {
        return CalendarUtils.hasCalendarPermission(context);
    }

    public static boolean canReadEvents(Context context) {
        return CalendarUtils.hasCalendarPermission(context);
    }

    public static String getAppVersion(Context context) {
        return CalendarUtils.getAppVersionName(context);
    }

    public static String capitalize(String in) {
        return CalendarUtils.capitalize(in);
    }

    public static int firstDayOfWeek(Context context) {
        return CalendarTimeUtils.getFirstDayOfWeek(context);
    }

    public static long startOfDayMillis(long millis) {
        return CalendarTimeUtils.startOfDayUtc(millis);
    }

    public static int currentHour() {
        // Hour of day from 0 to 23 in the device's default time zone, e.g. 14 at 2:30 pm.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String translateTitle(Context context, String title) {
        // LocaleHelper takes the title first and the context second, the reverse of this method's
        // order.
        return LocaleHelper.getDemoEventTitle(title, context);
    }

    public static void applyLanguage(Context context) {
        LocaleHelper.applyLocale(context);
    }

    public static int colorToIndex(int color) {
        return ColorUtils.indexOfColor(color);
    }

    public static String[] loadColorNames(Context context) {
        return ColorUtils.loadColorNames(context);
    }

    public static void tintPreference(Preference pref, int color) {
        ColorUtils.tintPreference(pref, color);
    }

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static void applyWindowInsetsMargins(View view, boolean top, boolean bottom, boolean sides) {
        WindowInsetsHelper.applyInsets(view, top, bottom);
    }

    public static void applyWindowInsetsPadding(View view) {
        // Each time insets are dispatched, the system-bar insets replace the view's left, right
        // and bottom padding while its top padding is kept; with bars of 0, 0 and 48 px the
        // padding becomes 0, top, 0, 48, so any bottom padding set in the layout is lost.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, v.getPaddingTop(), bars.right, bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }
}
