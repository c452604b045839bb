/*
 * Reads the saved home widget settings from SharedPreferences and builds a WidgetAppearance from
 * them. load reads the background mode, the theme choice, the custom ARGB string and the opacity
 * in turn. Each read falls back to a default when the key is missing, holds another type or cannot
 * be parsed. CUSTOM background and CUSTOM theme are then downgraded when premium is not confirmed,
 * and the stored values are returned alongside the effective ones.
 */
package app.widget.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.appcompat.widget.e3_2;

import app.widget.support.PrefsNames;
import app.theme2.ThemeHelper;

import java.util.Objects;
import java.util.regex.Pattern;

public final class PreferencesReader {
    // Цвет в формате #AARRGGBB
    public static final Pattern COLOR_PATTERN = Pattern.compile("^#[0-9A-F]{8}$");
    public final SharedPreferences preferences;
    public final ThemeHelper cache; public final WidgetHelper converter;

    public PreferencesReader(SharedPreferences preferences) {
        this.preferences = Objects.requireNonNull(preferences,
                "Preferences \u043d\u0435 \u0437\u0430\u0434\u0430\u043d\u044b");
        this.cache =  new ThemeHelper(  28);
        this.converter = new WidgetHelper();
    }

    public PreferencesReader(Context context) {
        this(PrefsNames.of(Objects.requireNonNull(context,
                "Context \u043d\u0435 \u0437\u0430\u0434\u0430\u043d").getApplicationContext()));
    }

    /**
     * @param premiumConfirmed доступны ли пользовательские тема и фон.
     * @return {@code null}, если сохранённый ARGB не прошёл проверку.
     */
    public WidgetAppearance load(boolean premiumConfirmed) {
        WidgetBackground storedMode;
        try {
            // getString throws ClassCastException if the key holds a non-string. An unknown or
            // null name makes valueOf throw. Both cases fall back to TRANSPARENT.
            String rawMode = preferences.getString("PREF_HOME_WIDGET_CONFIG_BACKGROUND_MODE", WidgetBackground.TRANSPARENT.name());
            try {
                storedMode = WidgetBackground.valueOf(rawMode);
            } catch (RuntimeException ignored) {
                storedMode = WidgetBackground.TRANSPARENT;
            }
        } catch (final ClassCastException e) {
            storedMode = WidgetBackground.TRANSPARENT;
        }
        final WidgetBackground mode = storedMode;

        WidgetType theme;
        try {
            String raw = preferences.getString("PREF_HOME_WIDGET_CONFIG_THEME_CHOICE", null);
            WidgetType parsed = null;
            if (raw != null) {
                try {
                    parsed = WidgetType.valueOf(raw);
                } catch (RuntimeException ignored) {
                    parsed = null;
                }
            }
            theme = parsed;
        } catch (final ClassCastException e) {
            theme = null;
        }
        // Without premium, a stored CUSTOM theme is shown as LIGHT; any other value, including
        // null, passes through.
        final WidgetType resolvedTheme =
                theme == WidgetType.CUSTOM && !premiumConfirmed ? WidgetType.LIGHT : theme;

        String rawArgb;
        try {
            rawArgb = preferences.getString("PREF_HOME_WIDGET_CONFIG_BACKGROUND_CUSTOM_ARGB", null);
        } catch (final ClassCastException e) {
            rawArgb = null;
        }
        final boolean hasColor = rawArgb != null && COLOR_PATTERN.matcher(rawArgb).matches();

        int argb = Color.WHITE;
        if (hasColor) {
            if (rawArgb == null || !COLOR_PATTERN.matcher(rawArgb).matches()) {
                e3_2.o( "Некорректный ARGB: " + rawArgb);
                return null;
            }
            // Parses the eight hex digits as a long, because values above 7FFFFFFF overflow
            // Integer.parseInt. The int cast keeps the same 32 bits: #FF000000 becomes 4278190080
            // and then -16777216.
            argb = (int) Long.parseLong(rawArgb.substring(1), 16);
        }

        int storedOpacity;
        try {
            storedOpacity = preferences.getInt("PREF_transparent_widget_conf_btn", 64);
        } catch (final ClassCastException e) {
            storedOpacity = 64;
        }
        // Clamped to 0..255, so a stored 300 becomes 255 and -5 becomes 0. The default of 64
        // applies when the key is missing or not an int.
        final int opacity = Math.max(0, Math.min(255, storedOpacity));
        Objects.requireNonNull(mode, "Режим фона не задан");

        final WidgetBackground effective =
                mode == WidgetBackground.CUSTOM && !premiumConfirmed
                        ? WidgetBackground.TRANSPARENT : mode;
        // Converts the 0..255 opacity to a percentage before snapping: 64 * 100 / 255 = 25.1,
        // which rounds to 25.
        final int alpha = WidgetHelper.snapOpacity(
                Math.round(Math.max(0, Math.min(255, opacity)) * 100.0F / 255.0F));
        return new WidgetAppearance(
                mode, effective, theme, resolvedTheme, hasColor, argb, alpha);
    }
}
