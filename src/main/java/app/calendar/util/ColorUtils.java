/*
 * Maps event color ids to ARGB values and localized names, finds the id for a color, darkens
 * colors, stores per-calendar colors in default shared preferences and tints preference icons.
 * colorValues and colorNames are parallel arrays that share one color id as index, with id 0 as
 * the fallback entry. getColorName depends on loadColorNames, which fills colorNames in place from
 * string resources.
 */
package app.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import prox.lab.calclock.R;

// Utility class for the event color palette.
// Provides color lookup, index mapping, color name i18n, color scaling, and preference tinting.
public abstract class ColorUtils {

    /**
     * Index i names the color in colorValues[i]; both arrays must keep the same length and order,
     * because getColorInfo, indexOfColor and getColorName all use one index. loadColorNames
     * replaces these English strings in place.
     */
    public static final String[] colorNames = {
        "Event color", "Lavender", "Salvia", "Grape", "Flamingo", "Banana", "Tangerine",
        "Peacock", "Graphite", "Blueberry", "Basil", "Tomato", "Cocoa", "Pumpkin", "Mango",
        "Eucalyptus", "Pistachio", "Avocado", "Citron", "Sky blue", "Wisteria", "Birch",
        "Radicchio", "Cherry Blossom", "Amethyst"
    };

    /**
     * Entry 0 is 0, the same value that getColorInfo and indexOfColor use as their fallback.
     */
    public static final int[] colorValues = {
        0, -5980676, -8722497, -2380289, -30596, -272549, -18312, -12134693, -1973791,
        -11238163, -11421879, -2350809, -5475746, -35529, -21178, -12396910, -8662712,
        -4989844, -267901, -10108676, -4613377, -3490369, -5434281, -618062, -5997854
    };

    /**
     * Only ids 1 through colorValues.length - 1 are looked up; any other id, including 0 and
     * negatives, keeps color 0 and index 0. For example, id 3 gives color -2380289 and index 3,
     * while id 25 gives 0 and 0.
     */
    public static ColorChoice getColorInfo(int colorId) {
        ColorChoice choice = new ColorChoice(true);
        if (colorId > 0 && colorId < colorValues.length) {
            choice.color = colorValues[colorId];
            choice.index = colorId;
        }
        return choice;
    }

    public static int indexOfColor(int color) {
        // Both values map straight to index 0 without a scan.
        if (color == 0 || color == -16728334) {
            return 0;
        }
        try {
            // Linear scan that returns the first matching index; a color not in the table also
            // falls back to 0, so callers cannot tell an unknown color from the default entry.
            for (int i = 0; i < colorValues.length; i++) {
                if (color == colorValues[i]) {
                    return i;
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reloads every localized name on each call, so it needs a Context whose resources hold these
     * strings; out-of-range ids, including 0, return the name at index 0.
     */
    public static String getColorName(int colorId, Context context) {
        String[] names = loadColorNames(context);
        String defaultName = names[0];
        if (colorId > 0 && colorId < names.length) {
            return names[colorId];
        }
        return defaultName;
    }

    public static String[] loadColorNames(Context context) {
        // names is the static colorNames array itself, so the assignments below overwrite the
        // shared English defaults for every later reader, and the returned array is that same
        // array.
        String[] names = colorNames;
        Resources res = context.getResources();
        names[0] = res.getString(R.string.collor_names_event_color);
        names[1] = res.getString(R.string.collor_names_event_lavender);
        names[2] = res.getString(R.string.collor_names_event_salvia);
        names[3] = res.getString(R.string.collor_names_event_grape);
        names[4] = res.getString(R.string.collor_names_event_flamingo);
        names[5] = res.getString(R.string.collor_names_event_banana);
        names[6] = res.getString(R.string.collor_names_event_tangerine);
        names[7] = res.getString(R.string.collor_names_event_peacock);
        names[8] = res.getString(R.string.collor_names_event_graphite);
        names[9] = res.getString(R.string.collor_names_event_blueberry);
        names[10] = res.getString(R.string.collor_names_event_basil);
        names[11] = res.getString(R.string.collor_names_event_tomato);
        names[12] = res.getString(R.string.collor_names_event_cocoa);
        names[13] = res.getString(R.string.collor_names_event_pumpkin);
        names[14] = res.getString(R.string.collor_names_event_mango);
        names[15] = res.getString(R.string.collor_names_event_eucalyptus);
        names[16] = res.getString(R.string.collor_names_event_pistachio);
        names[17] = res.getString(R.string.collor_names_event_avocado);
        names[18] = res.getString(R.string.collor_names_event_citron);
        names[19] = res.getString(R.string.collor_names_event_sky_blue);
        names[20] = res.getString(R.string.collor_names_event_wisteria);
        names[21] = res.getString(R.string.collor_names_event_birch);
        names[22] = res.getString(R.string.collor_names_event_radicchio);
        names[23] = res.getString(R.string.collor_names_event_cherry_blossom);
        names[24] = res.getString(R.string.collor_names_event_amethyst);
        return names;
    }

    public static int darkenColor(int color, float factor) {
        // Alpha passes through unchanged while each channel is scaled and rounded. With factor
        // 0.5, red 200 becomes 100; with factor 1.5, red 200 becomes 300 and the min below caps it
        // at 255, so factors above 1 lighten until they saturate.
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    /**
     * rwMode picks the action: "read" returns the color stored for calendarId, "write" stores
     * color under the same key and returns 0, and any other value, including null, returns 0
     * without touching preferences.
     */
    public static int accessEventColor(String calendarId, String rwMode, int color, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int defaultColor = Color.parseColor("#4faee3");
        // A null calendarId returns the default color in every mode.
        if (calendarId == null || calendarId.isEmpty()) {
            return defaultColor;
        }
        if (rwMode == null) {
            rwMode = "";
        }
        if (rwMode.equals("read")) {
            int storedColor = sp.getInt("OUTLOOK_EV_COLOR_" + calendarId, defaultColor);
            // A missing key and a stored 0 both yield the default color, so 0 can never be read
            // back.
            return storedColor != 0 ? storedColor : defaultColor;
        }
        if (rwMode.equals("write")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("OUTLOOK_EV_COLOR_" + calendarId, color);
            // commit writes synchronously, so a read right after this call sees the new value.
            editor.commit();
            return 0;
        }
        return 0;
    }

    public static void tintPreference(Preference pref, int color) {
        // Any exception ends the walk silently, so preferences after the failing one are left
        // untinted.
        try {
            // Groups are walked recursively so nested categories are reached; only leaf
            // preferences have their icon tinted, and a leaf without an icon is skipped.
            if (pref instanceof PreferenceGroup) {
                PreferenceGroup group = (PreferenceGroup) pref;
                for (int i = 0; i < group.getPreferenceCount(); i++) {
                    tintPreference(group.getPreference(i), color);
                }
            } else {
                Drawable drawable = pref.getIcon();
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, color);
                }
            }
        } catch (Exception e) {
            // silenced
        }
    }

    /**
     * Result holder for getColorInfo; both fields start at 0, the fallback returned for ids
     * outside the table.
     */
    public static class ColorChoice {
        public Integer color;
        public Integer index;

        ColorChoice(boolean unused) {
            this.color = 0;
            this.index = 0;
        }
    }
}
