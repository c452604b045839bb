/*
 * Builds the preset ColorScheme objects the app draws with, one static factory per preset. Each
 * factory returns a new object whose first constructor argument is its own integer id. Four
 * presets hard-code every colour. customTheme, notificationTheme and wearTheme read each slot from
 * PrefsStore and fall back to the literal written beside it, so they reflect whatever was saved
 * when the call is made. Colours are written as '#' followed by six or eight hex digits. Three
 * constructor shapes are used: 27 strings; 21 strings, then int, boolean, int, then nine strings;
 * and the wear form.
 */
package app.theme;

import android.content.Context;

import app.prefs.PrefsStore;

/**
 * Holds only static factories and keeps no state, so no factory depends on another and calls can
 * come in any order.
 */
public abstract class ThemePresets {
    /**
     * Uses the 27-string form, and arguments are purely positional: inserting, dropping or
     * swapping one literal shifts every later slot. Its first, second and fourth values equal
     * lightBlueTheme's. The third differs only in that lightBlueTheme writes it with an explicit
     * FF prefix.
     */
    public static ColorScheme defaultBlueTheme() {
        return new ColorScheme(101,
                "#4faee3",
                "#60000000",
                "#ffffff",
                "#80ffffff",
                "#171819",
                "#171819",
                "#1f2021",
                "#58AFE2",
                "#DF013A",
                "#DF013A",
                "#888888",
                "#333333",
                "#000000",
                "#30ffffff",
                "#ffffff",
                "#40000000",
                "#e6e6e6",
                "#ffffff",
                "#171819",
                "#171819",
                "#B3444444",
                "#58AFE2",
                "#e6e6e6",
                "#90ffffff",
                "#58AFE2",
                "#FFFFFF",
                "#CC171819"
        );
    }

    /**
     * Its last nine strings are identical to those of lightOrangeTheme and lightBlueTheme. Each
     * preset writes its own copy of these literals, so editing them here leaves the other presets
     * as they are.
     */
    public static ColorScheme orangeTheme() {
        return new ColorScheme(102,
                "#90EB9E45",
                "#90171819",
                "#E6ffffff",
                "#EB9E45",
                "#00000000",
                "#00000000",
                "#0dEB9E45",
                "#1AEB9E45",
                "#FFDF013A",
                "#00EB9E45",
                "#90EB9E45",
                "#1AEB9E45",
                "#EB9E45",
                "#20EB9E45",
                "#EB9E45",
                "#90171819",
                "#90EB9E45",
                "#50EB9E45",
                "#FFffffff",
                "#FFffffff",
                "#FFededed",
                "#FF58AFE2",
                "#cc000000",
                "#FFa9a9a9",
                "#FF58AFE2",
                "#FFFFFFFF",
                "#CCffffff"
        );
    }

    /**
     * Differs from orangeTheme only in the 5th to 8th, the 13th, the 17th and the 18th colour
     * strings, counting after the id. Every other slot is the same literal.
     */
    public static ColorScheme lightOrangeTheme() {
        return new ColorScheme(103,
                "#90EB9E45",
                "#90171819",
                "#E6ffffff",
                "#EB9E45",
                "#1aEB9E45",
                "#70EB9E45",
                "#00000000",
                "#EB9E45",
                "#FFDF013A",
                "#00EB9E45",
                "#90EB9E45",
                "#1AEB9E45",
                "#E6ffffff",
                "#20EB9E45",
                "#EB9E45",
                "#90171819",
                "#EB9E45",
                "#ffffff",
                "#FFffffff",
                "#FFffffff",
                "#FFededed",
                "#FF58AFE2",
                "#cc000000",
                "#FFa9a9a9",
                "#FF58AFE2",
                "#FFFFFFFF",
                "#CCffffff"
        );
    }

    /**
     * Has the lowest id of the 27-string group. Unlike defaultBlueTheme, most of its values are
     * written with eight hex digits, and its last nine match orangeTheme's.
     */
    public static ColorScheme lightBlueTheme() {
        return new ColorScheme(100,
                "#4faee3",
                "#60000000",
                "#FFffffff",
                "#80ffffff",
                "#00000000",
                "#00000000",
                "#FFffffff",
                "#FF58AFE2",
                "#FFDF013A",
                "#FFDF013A",
                "#FF888888",
                "#15000000",
                "#FFffffff",
                "#20000000",
                "#90000000",
                "#40000000",
                "#65000000",
                "#50000000",
                "#FFffffff",
                "#FFffffff",
                "#FFededed",
                "#FF58AFE2",
                "#cc000000",
                "#FFa9a9a9",
                "#FF58AFE2",
                "#FFFFFFFF",
                "#CCffffff"
        );
    }

    /**
     * First preset using the 33-argument form. The 255, true, 255 sit in the slots where
     * customTheme reads all_transparent, PREF_scale_hour_numb_inside_through and
     * PREF_transparent_sector_option, and they match customTheme's fallbacks for those keys. Here,
     * and in both cyan presets, the first string after the ints repeats the 7th colour and the
     * second repeats the 5th, so changing one copy without the other makes them diverge.
     */
    public static ColorScheme tealTheme() {
        return new ColorScheme(201,
                "#0098C1",
                "#60000000",
                "#ffffff",
                "#80ffffff",
                "#21000000",
                "#41000000",
                "#F2272727",
                "#F2272727",
                "#DF013A",
                "#DF013A",
                "#888888",
                "#25ffffff",
                "#90ffffff",
                "#25ffffff",
                "#A6ffffff",
                "#40000000",
                "#80000000",
                "#272727",
                "#80000000",
                "#80000000",
                "#40000000",
                255,
                true,
                255,
                "#F2272727",
                "#21000000",
                "#444444",
                "#58AFE2",
                "#f5f5f5",
                "#90ffffff",
                "#58AFE2",
                "#FFFFFF",
                "#CCffffff"
        );
    }

    /**
     * Reads 32 of its 33 arguments from PrefsStore on every call, so a key never written yields
     * the fallback shown. Key names such as sectrors and teatles must be used exactly as written
     * here, or a different preference is read. The last colour is fixed and cannot be changed
     * through preferences. PREF_transparent_sector_option is also read by notificationTheme, so
     * one stored value feeds both.
     */
    public static ColorScheme customTheme(Context c) {
        return new ColorScheme(203,
                PrefsStore.getString(c, "sectrors", "#FFc16100"),
                PrefsStore.getString(c, "sectrors_header", "#60000000"),
                PrefsStore.getString(c, "teatles", "#000000"),
                PrefsStore.getString(c, "times", "#000000"),
                PrefsStore.getString(c, "bg_1", "#00000000"),
                PrefsStore.getString(c, "bg_2", "#00000000"),
                PrefsStore.getString(c, "bg_3", "#D0000000"),
                PrefsStore.getString(c, "center_bg", "#C1000000"),
                PrefsStore.getString(c, "hands_lin", "#FFFF8000"),
                PrefsStore.getString(c, "min_lin", "#FFFF8000"),
                PrefsStore.getString(c, "time_line_color", "#888888"),
                PrefsStore.getString(c, "scale_hour", "#3BFF8000"),
                PrefsStore.getString(c, "center_text_color", "#FFFF8000"),
                PrefsStore.getString(c, "oval_delay", "#D8FF8000"),
                PrefsStore.getString(c, "oval_delay_fontColor", "#FFFF8000"),
                PrefsStore.getString(c, "event_delay_color", "#000000"),
                PrefsStore.getString(c, "scale_hour_numb_inside_color", "#A0FE7F00"),
                PrefsStore.getString(c, "scale_min_color", "#DF000000"),
                PrefsStore.getString(c, "scale_hour_numb_outside_color", "#80000000"),
                PrefsStore.getString(c, "scale_outside_color", "#80000000"),
                PrefsStore.getString(c, "widget_outside_btns", "#DF000000"),
                PrefsStore.getInt(c, "all_transparent", 255),
                PrefsStore.getBoolean(c, "PREF_scale_hour_numb_inside_through", true),
                PrefsStore.getInt(c, "PREF_transparent_sector_option", 255),
                PrefsStore.getString(c, "detail_bg_2", "#D5060606"),
                PrefsStore.getString(c, "detail_bg_1", "#2F000000"),
                PrefsStore.getString(c, "detail_arc_2", "#29FF8000"),
                PrefsStore.getString(c, "detail_arc_1", "#FFC16100"),
                PrefsStore.getString(c, "detail_title", "#FFFF8000"),
                PrefsStore.getString(c, "detail_time", "#E6FAFAFA"),
                PrefsStore.getString(c, "detail_button_bg", "#FFFF8000"),
                PrefsStore.getString(c, "detail_button_icon", "#FF141414"),
                "#58AFE2"
        );
    }

    /**
     * Same 33-argument shape as tealTheme. It shares the 1st to 4th and the 9th to 17th colour
     * strings verbatim with darkCyanTheme. The two differ in slots 5 to 8, 18, 20 and 21, and in
     * several of the trailing strings.
     */
    public static ColorScheme lightCyanTheme() {
        return new ColorScheme(202,
                "#00C2F7",
                "#60000000",
                "#FFffffff",
                "#80ffffff",
                "#37ffffff",
                "#67ffffff",
                "#e9e9e9",
                "#e9e9e9",
                "#DF013A",
                "#DF013A",
                "#888888",
                "#30000000",
                "#BF000000",
                "#20000000",
                "#90000000",
                "#40000000",
                "#50000000",
                "#99e9e9e9",
                "#99ffffff",
                "#e9e9e9",
                "#40e9e9e9",
                255,
                true,
                255,
                "#e9e9e9",
                "#37ffffff",
                "#20000000",
                "#58AFE2",
                "#222222",
                "#999999",
                "#58AFE2",
                "#FFFFFF",
                "#CCffffff"
        );
    }

    /**
     * Has the lowest id of the 200 group, and its fixed values match lightCyanTheme wherever that
     * preset's comment does not list a difference.
     */
    public static ColorScheme darkCyanTheme() {
        return new ColorScheme(200,
                "#00C2F7",
                "#60000000",
                "#FFffffff",
                "#80ffffff",
                "#25ffffff",
                "#65ffffff",
                "#ffffff",
                "#ffffff",
                "#DF013A",
                "#DF013A",
                "#888888",
                "#30000000",
                "#BF000000",
                "#20000000",
                "#90000000",
                "#40000000",
                "#50000000",
                "#99ffffff",
                "#99ffffff",
                "#99ffffff",
                "#30ffffff",
                255,
                true,
                255,
                "#ffffff",
                "#25ffffff",
                "#18000000",
                "#58AFE2",
                "#cc000000",
                "#a9a9a9",
                "#58AFE2",
                "#FFFFFF",
                "#CCffffff"
        );
    }

    /**
     * Same 33-argument shape as customTheme, but the first 18 strings and the eight detail strings
     * come from keys prefixed WIDGET_NOTIFICATION_COLOR_. The 19th to 21st strings, the first int
     * and the boolean are literals that no preference can change. Only the second int uses an
     * unprefixed key, which customTheme also reads.
     */
    public static ColorScheme notificationTheme(Context c) {
        return new ColorScheme(400,
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_sectrors", "#0098C1"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_sectrors_header", "#60000000"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_teatles", "#ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_times", "#80ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_bg_1", "#00000000"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_bg_2", "#00000000"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_bg_3", "#0d0d0d"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_center_bg", "#0d0d0d"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_hands_lin", "#DF013A"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_min_lin", "#DF013A"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_time_line_color", "#888888"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_scale_hour", "#25ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_center_text_color", "#ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_oval_delay", "#40ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_oval_delay_fontColor", "#E6ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_event_delay_color", "#40000000"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_scale_hour_numb_inside_color", "#ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_scale_min_color", "#ffffff"),
                "#00000000",
                "#00000000",
                "#00000000",
                255,
                false,
                PrefsStore.getInt(c, "PREF_transparent_sector_option", 255),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_bg_2", "#000000"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_bg_1", "#232323"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_arc_2", "#444444"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_arc_1", "#58AFE2"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_title", "#e6e6e6"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_time", "#90ffffff"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_button_bg", "#58AFE2"),
                PrefsStore.getString(c, "WIDGET_NOTIFICATION_COLOR_detail_button_icon", "#FFFFFF"),
                "#CC171819"
        );
    }

    /**
     * Uses a 31-argument form unlike every other preset: 18 colour strings, one int, eight detail
     * strings, a fixed '#CC171819', then three more strings. No boolean is passed, and every key
     * carries a WEAR_ prefix, so wear settings are stored apart from the custom and notification
     * ones.
     */
    public static ColorScheme wearTheme(Context c) {
        return new ColorScheme(305,
                PrefsStore.getString(c, "WEAR_COLOR_sectrors", "#0098C1"),
                PrefsStore.getString(c, "WEAR_COLOR_sectrors_header", "#60000000"),
                PrefsStore.getString(c, "WEAR_COLOR_teatles", "#ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_times", "#80ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_bg_1", "#232323"),
                PrefsStore.getString(c, "WEAR_COLOR_bg_2", "#000000"),
                PrefsStore.getString(c, "WEAR_COLOR_bg_3", "#232323"),
                PrefsStore.getString(c, "WEAR_COLOR_center_bg", "#232323"),
                PrefsStore.getString(c, "WEAR_COLOR_hands_lin", "#DF013A"),
                PrefsStore.getString(c, "WEAR_COLOR_min_lin", "#DF013A"),
                PrefsStore.getString(c, "WEAR_COLOR_time_line_color", "#888888"),
                PrefsStore.getString(c, "WEAR_COLOR_scale_hour", "#25ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_center_text_color", "#ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_oval_delay", "#20ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_oval_delay_fontColor", "#90ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_event_delay_color", "#40000000"),
                PrefsStore.getString(c, "WEAR_COLOR_scale_hour_numb_inside_color", "#ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_scale_min_color", "#ffffff"),
                PrefsStore.getInt(c, "WEAR_PREF_transparent_sector_option", 255),
                PrefsStore.getString(c, "WEAR_COLOR_detail_bg_2", "#000000"),
                PrefsStore.getString(c, "WEAR_COLOR_detail_bg_1", "#232323"),
                PrefsStore.getString(c, "WEAR_COLOR_detail_arc_2", "#444444"),
                PrefsStore.getString(c, "WEAR_COLOR_detail_arc_1", "#58AFE2"),
                PrefsStore.getString(c, "WEAR_COLOR_detail_title", "#e6e6e6"),
                PrefsStore.getString(c, "WEAR_COLOR_detail_time", "#90ffffff"),
                PrefsStore.getString(c, "WEAR_COLOR_detail_button_bg", "#58AFE2"),
                PrefsStore.getString(c, "WEAR_COLOR_detail_button_icon", "#FFFFFF"),
                "#CC171819",
                PrefsStore.getString(c, "WEAR_COLOR_center_bg_2", "#000000"),
                PrefsStore.getString(c, "WEAR_COLOR_center_circle_charge", "#DF013A"),
                PrefsStore.getString(c, "WEAR_COLOR_center_circle_discharge", "#600000")
        );
    }
}
