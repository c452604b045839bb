package app.theme.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import app.theme.ColorScheme;
import app.theme.ThemePresets;

/** The older colour set for a dial: the home widget's by its configured theme choice (200), the notification's (400), the watch's otherwise. */
public final class ColorSchemeLoader {

    public static ColorScheme load(Context context, int deviceType) {
        if (deviceType == 400) return ThemePresets.notificationTheme(context);
        if (deviceType != 200) return ThemePresets.wearTheme(context);
        String choice = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_HOME_WIDGET_CONFIG_THEME_CHOICE", "LIGHT");
        if ("CUSTOM".equals(choice)) return ThemePresets.customTheme(context);
        return "DARK".equals(choice) ? ThemePresets.darkCyanTheme() : ThemePresets.lightCyanTheme();
    }
}
