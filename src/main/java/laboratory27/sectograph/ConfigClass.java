/*
 * Holds all the dial settings in static fields, so each setter changes what every later drawing
 * reads. The static block sets sizes for zoom 0 and the white theme before any use.
 * set_ConfigClass_hour_mode derives the time window from the hour count, and set_widget_size
 * scales every dimension from one bitmap width. The theme methods fill the colour strings through
 * colors, which groups many fields into seven roles. custom_theme and custom_theme_WEAR take those
 * roles, and the alphas, from a stored ThemeColors.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import java.util.Hashtable;
import java.util.TimeZone;

import app.theme.ThemeColors;
import app.widget.WidgetUtils;
import helpers.ContextHelper;

/** Shared state of the older dial drawing (Graph, Graph_24, DrawButtonsWidget): hour mode, sizes and colours. */
public class ConfigClass {
    /**
     * Typefaces kept by name. Hashtable is synchronized, so threads can share the cache.
     */
    public static final Hashtable<String, Typeface> fontCache = new Hashtable<>();
    public static String[][] CALENDAR_EVENTS = new String[0][];
    public static String[][] CALENDAR_EVENTS_24 = new String[0][];
    public static long NEXT_ALARM;
    public static TimeZone tz = TimeZone.getDefault();
    public static boolean isRTL;
    public static int display_width, display_height;
    public static String this_style = "";

    // time window
    public static int hour_mode = 12;
    /**
     * These defaults match 12-hour mode: 12 × 3,600,000 ms.
     */
    public static long dial_milis = 43200000L;
    public static int diapazon = 43200000, old_events;
    /**
     * Degrees per minute of the window: 360 / 720 = 0.5 for 12 hours.
     */
    public static float grad_in_min = 0.5f;
    public static int reverce_24_dial = 1;
    public static int event_lenght = 60;

    // sizes (set_widget_size)
    public static float Bitmap_size_X, size_bitmap_1_4, big_circle_radius, two_circle_radius, three_circle_radius,
            center_radius, center_circle_radius, sector_radius, sector_header_radius = 0.8f, sector_header_bg_radius,
            oval_delay_radius, smal_hand_height, big_circle_stoke_width, two_circle_stoke_width, oval_delay_stoke,
            event_delay_stoke, hand_depth, scale_hour_StrokeWidth, dashed_line, dashed_line_min, text_otstup_top,
            text_otstup_horiz, event_delay_text_top, event_delay_text_size, scale_hour_number, center_text_top,
            center_text_bottom, sectograph_widget_text_size;

    // alphas
    public static int all_transparent = 255, bg_alpha = 255, center_alpha = 255, sector_transparent = 255;
    public static boolean scale_hour_numb_inside_through;

    // colours
    public static String bg_1, bg_2, bg_3, center_bg, center_bg_2, center_circle_charge, center_circle_discharge,
            center_text_color, event_delay_color, hands_lin, min_lin, oval_delay, oval_delay_fontColor, scale_hour,
            scale_hour_numb_inside_color, scale_hour_numb_outside_color, scale_min_color, scale_outside_color, sectrors,
            sectrors_header, teatles, time_line_color, times, widget_outside_btns, activity_inside_numbering_color,
            one_ev_widget_button_bg, one_ev_widget_button_icon, one_ev_widget_datetime_color, one_ev_widget_different_circle_bg,
            one_ev_widget_empty_sector_color, one_ev_widget_main_color, one_ev_widget_ring_bg_color,
            one_ev_widget_success_sector_color, one_ev_widget_text_color;

    static {
        // Sizes are set first and then colours, so every field has a value before any drawing.
        set_widget_size(0);
        white_theme();
    }

    public static void set_ConfigClass_hour_mode(int mode, Context context) {
        hour_mode = mode;
        // int arithmetic; for example, mode 24 gives 86,400,000 ms and 360 / 1440 = 0.25 degrees
        // per minute.
        dial_milis = diapazon = mode * 3600000;
        grad_in_min = 360f / (mode * 60f);
        // How far back past events reach, in ms. Below 12-hour mode it shrinks in proportion; for
        // example, 2 hours at mode 6 becomes 3,600,000 ms.
        old_events = WidgetUtils.getParsedIntPref(2, context, "PREF_old_events_hours") * 3600000;
        if (mode < 12) old_events = (int) (old_events * (mode / 12f));
        // -1 when PREF_rotate_pm_top is on, which is also the answer when the pref is unset, and 1
        // otherwise.
        reverce_24_dial = WidgetUtils.getBoolPref(context, "PREF_rotate_pm_top", true) ? -1 : 1;
        // Reloads the zone, so drawing after a zone change uses the device's current zone.
        tz = TimeZone.getDefault();
    }

    /** Sizes scale with the bitmap, which grows by the zoom fraction. */
    public static void set_widget_size(double zoom) {
        // zoom is a fraction: 0 gives 500 px and 0.5 gives 750 px. Every size below is a share of
        // this width.
        Bitmap_size_X = (float) (500 * (1 + zoom));
        float s = Bitmap_size_X;
        size_bitmap_1_4 = s / 4f;
        big_circle_radius = s * 0.48f;
        two_circle_radius = s * 0.42f;
        three_circle_radius = s * 0.36f;
        sector_radius = s * 0.40f;
        sector_header_bg_radius = s * 0.33f;
        center_radius = s * 0.13f;
        center_circle_radius = s * 0.13f;
        oval_delay_radius = s * 0.445f;
        // 0.5 − 0.30 leaves 0.2 of the width, for example 100 px at 500.
        smal_hand_height = s * 0.5f - s * 0.30f;
        big_circle_stoke_width = s * 0.012f;
        two_circle_stoke_width = s * 0.006f;
        oval_delay_stoke = s * 0.03f;
        event_delay_stoke = s * 0.03f;
        hand_depth = s * 0.012f;
        scale_hour_StrokeWidth = s * 0.006f;
        dashed_line = s * 0.01f;
        dashed_line_min = s * 0.006f;
        text_otstup_top = s * 0.035f;
        event_delay_text_top = s * 0.009f;
        event_delay_text_size = s * 0.025f;
        scale_hour_number = s * 0.045f;
        center_text_top = s * 0.075f;
        center_text_bottom = s * 0.04f;
        sectograph_widget_text_size = s * 0.035f;
    }

    public static void set_widget_params(Context context, int is_widget, String mode) {
        this_style = mode;
        isRTL = Utils.detect_RTL(context);
        // The overall sector alpha is read from preferences on every call.
        all_transparent = WidgetUtils.getIntPref(255, context, "PREF_transparent_all_sectors");
    }

    public static void set_simple_widget_params(Context context) {
        set_widget_params(context, 1, "default_mode");
        // Sizes go back to zoom 0 after the params are set.
        set_widget_size(0);
    }

    public static boolean hour_24_settings(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static boolean find_PRO_in_pref(Context context) {
        return WidgetUtils.getBoolPref(context, "PREF_pro_buy_result", false);
    }

    /** The default zone as "GMT+hh:mm". */
    public static String getCurrentTimezoneOffset() {
        // The offset at this instant, so daylight saving is included. For example, -330 minutes
        // gives "GMT-05:30".
        int m = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format("GMT%s%02d:%02d", m < 0 ? "-" : "+", Math.abs(m) / 60, Math.abs(m) % 60);
    }

    /**
     * Seven roles fan out to the fields: background, ring and scale lines, foreground text and
     * hands, muted numbers, accent, sector fill and centre. Each call overwrites all of them.
     */
    private static void colors(String bg, String ring, String fg, String muted, String accent, String sector, String center) {
        bg_1 = bg_2 = center_bg = center_bg_2 = one_ev_widget_main_color = one_ev_widget_ring_bg_color = bg;
        bg_3 = scale_hour = scale_min_color = scale_outside_color = min_lin = ring;
        times = teatles = center_text_color = scale_hour_numb_outside_color = hands_lin = time_line_color = fg;
        one_ev_widget_text_color = one_ev_widget_datetime_color = widget_outside_btns = activity_inside_numbering_color = fg;
        scale_hour_numb_inside_color = oval_delay_fontColor = one_ev_widget_button_icon = muted;
        event_delay_color = oval_delay = center_circle_charge = one_ev_widget_success_sector_color = accent;
        sectrors = sectrors_header = one_ev_widget_empty_sector_color = one_ev_widget_button_bg = sector;
        center_circle_discharge = one_ev_widget_different_circle_bg = center;
    }

    /**
     * Colours are strings in #RRGGBB form, or #AARRGGBB where a sector needs alpha.
     */
    public static void white_theme() { this_style = "white_theme"; colors("#FFFFFF", "#D0D0D0", "#2D2D2D", "#888888", "#58AFE2", "#3058AFE2", "#DF013A"); }
    public static void low_white_theme() { this_style = "low_white_theme"; colors("#F1F1F1", "#C8C8C8", "#2D2D2D", "#888888", "#58AFE2", "#3058AFE2", "#DF013A"); }
    public static void dark_theme() { this_style = "dark_theme"; colors("#222222", "#444444", "#E9E9E9", "#999999", "#58AFE2", "#4058AFE2", "#DF013A"); }
    public static void dark_theme_2() { this_style = "dark_theme_2"; colors("#000000", "#333333", "#FFFFFF", "#999999", "#00C2F7", "#4000C2F7", "#DF013A"); }
    /**
     * The activity themes reuse the white and dark colours and differ only in style name.
     */
    public static void activity_theme() { white_theme(); this_style = "activity_theme"; }
    public static void activity_theme_black() { dark_theme(); this_style = "activity_theme_black"; }

    /** Takes the colours of the home widget theme. */
    public static void custom_theme(Context context) {
        // The style name is set after apply, so it replaces whatever a fixed theme set before.
        apply(ContextHelper.getWidgetStyle(context, 200));
        this_style = "custom_theme";
    }

    /** Takes the colours of the watch theme. */
    public static void custom_theme_WEAR(Context context) {
        apply(ContextHelper.getWidgetStyle(context, 400));
        this_style = "custom_theme_WEAR";
    }

    private static void apply(ThemeColors t) {
        colors(t.fillColor, t.outlineColor, t.textColor, t.hourNumberColor, t.primaryColor, t.sectorColor, t.centerColor);
        // Unlike the fixed themes, the custom ones also set the sector, background and centre
        // alpha and the inside-number flag. Switching back to a fixed theme leaves these values as
        // they were.
        sector_transparent = t.sectorAlpha;
        bg_alpha = center_alpha = t.alpha;
        scale_hour_numb_inside_through = t.transparentNumbers;
    }
}
