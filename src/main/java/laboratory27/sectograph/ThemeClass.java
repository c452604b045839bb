/*
 * Holds the app's theme colors in public static fields that start with hard-coded defaults.
 * Constructing a ThemeClass overwrites every one of them with values resolved from the given
 * context's theme through Utils.getThemeColor. Readers therefore see the colors of whichever
 * context was used last, or the defaults if none was constructed yet. get_theme_name separately
 * maps the "PREF_uitheme" preference to a theme name.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

@SuppressWarnings("WeakerAccess")
public class ThemeClass {
    public static int colorBackground = Color.WHITE, colorBackground2 = Color.WHITE;
    public static int colorText = Color.WHITE, colorText2 = Color.WHITE;
    public static int colorCenterCircleActivity_gray=Color.parseColor("#f9f9f9");
    public static int colorCenterCircleActivity_blue=Color.parseColor("#58AFE2");
    public static int colorCenterTextActivity_gray=Color.parseColor("#90000000");
    public static int colorCenterTextActivity_blue=Color.parseColor("#ffffff");
    public static int colorBackgroundCurrentEvent = Color.WHITE;


    /**
     * The instance holds no state; construction exists only for its side effect on the static
     * fields, so it must run with a themed context before the colors are read.
     */
    public ThemeClass(final Context context) {
        colorBackground=Utils.getThemeColor(context, R.attr.colorBackground);
        colorBackground2=Utils.getThemeColor(context, R.attr.colorBackground2);
        colorBackgroundCurrentEvent=Utils.getThemeColor(context, R.attr.colorBackgroundCurrentEvent);
        colorText=Utils.getThemeColor(context, R.attr.colorText);
        colorText2=Utils.getThemeColor(context, R.attr.colorText2);
        colorCenterCircleActivity_gray=Utils.getThemeColor(context,R.attr.colorCenterCircleActivity_gray);
        colorCenterCircleActivity_blue=Utils.getThemeColor(context,R.attr.colorCenterCircleActivity_blue);
        colorCenterTextActivity_gray=Utils.getThemeColor(context,R.attr.colorCenterTextActivity_gray);
        colorCenterTextActivity_blue=Utils.getThemeColor(context,R.attr.colorCenterTextActivity_blue);

            }

    /**
     * Maps "1" to "white" and "2" to "black"; a missing preference defaults to "1", and any other
     * value also gives "white".
     */
    public static String get_theme_name(Context context) {
        String theme = PreferenceManager
                .getDefaultSharedPreferences(context).getString("PREF_uitheme","1");
        // A switch on a null String throws NullPointerException, so null is replaced with an empty
        // string, which then takes the default branch.
        if (theme == null) theme = "";
        switch (theme) {
            case "1":
                theme = "white";
                break;
            case "2":
                theme = "black";
                break;
            default:
                theme = "white";
        }
        return theme;
    }
}
