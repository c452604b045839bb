package app.sync;

import android.app.Activity;
import android.content.Context;

import app.palette.DefaultPalettes;
import app.theme.ThemeColors;
import app.theme2.ThemeHelper;

// Screen width and dial themes for the demo sheets.
public final class ContextHelper {
    public static int widthPx;

    public static void init(Activity activity) {
        widthPx = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static ThemeColors getWhiteTheme() {
        return DefaultPalettes.homeLight();
    }

    public static ThemeColors getBlackTheme() {
        return DefaultPalettes.homeDark();
    }

    /** The theme that suits the app's light or dark look, at the opacity in percent. */
    public static ThemeColors getSuitableColorTheme(Context context, int opacity) {
        ThemeColors theme = "black".equals(ThemeHelper.getUiTheme(context)) ? getBlackTheme() : getWhiteTheme();
        theme.alpha = opacity * 255 / 100;
        return theme;
    }
}
