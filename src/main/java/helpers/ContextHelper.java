package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

import app.palette.DefaultPalettes;
import app.theme.ColorScheme;
import app.theme.ThemePresets;
import app.theme.ThemeColors;
import app.ui.util.ViewUtils;
import laboratory27.sectograph.MillisRange;
import laboratory27.sectograph.ModalsActivities.Modals;
import laboratory27.sectograph.WidgetDataRefresher;

/** Dial colours per device type (100 app, 200 home widget, 300 notification, 400 watch) and the main dial's size. */
public final class ContextHelper {
    /** Side in px of the main screen's dial bitmap: the screen's short side. */
    public static int accentColor3_Widget = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
            Resources.getSystem().getDisplayMetrics().heightPixels);
    public static int accentColor = accentColor3_Widget;

    public static ThemeColors getWidgetStyle(Context ctx, int deviceType) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean dark = deviceType == 200 ? "DARK".equals(p.getString("PREF_HOME_WIDGET_CONFIG_THEME_CHOICE", "LIGHT"))
                : "2".equals(p.getString("PREF_uitheme", "1"));
        if (deviceType == 400) return dark ? DefaultPalettes.wearDark() : DefaultPalettes.wearLight();
        return dark ? DefaultPalettes.homeDark() : DefaultPalettes.homeLight();
    }

    public static ThemeColors scaledSize(Context ctx, int deviceType) {
        return getWidgetStyle(ctx, deviceType);
    }

    /** The legacy custom colours (old preferences) of the home widget, watch and notification as a renderer colour set. */
    public static ThemeColors homeColors(Context ctx) {
        return legacyColors(ThemePresets.customTheme(ctx), DefaultPalettes.homeLight());
    }

    public static ThemeColors wearColors(Context ctx) {
        return legacyColors(ThemePresets.wearTheme(ctx), DefaultPalettes.wearDark());
    }

    public static ThemeColors notificationColors(Context ctx) {
        return legacyColors(ThemePresets.notificationTheme(ctx), DefaultPalettes.homeDark());
    }

    /** Each legacy colour in the slot that CollectionUtil.fromColors reads for its theme field. */
    private static ThemeColors legacyColors(ColorScheme s, ThemeColors c) {
        c.sectorColor = s.sectors; c.textShadowColor = s.sectorsHeader; c.titleColor = s.titles; c.subtitleColor = s.times;
        c.fillColor = s.bg1; c.outlineColor = s.bg2; c.bg3 = s.bg3; c.handColor = s.handsLine; c.secondHandColor = s.minLine;
        c.baseColor = s.timeLineColor; c.innerOutlineColor = s.scaleHour; c.centerColor = s.centerBg; c.innerColor = s.centerBg2;
        c.batteryColor = s.centerCircleCharge; c.batteryTrackColor = s.centerCircleDischarge; c.textColor = s.centerTextColor;
        c.ringColor = s.ovalDelay; c.uiTextColor = s.ovalDelayFontColor; c.indicatorColor = s.eventDelayColor;
        c.hourTextColor = s.scaleHourNumbOutsideColor; c.hourNumberColor = s.scaleHourNumbInsideColor;
        c.numberTextColor = s.scaleMinColor; c.indicatorStickColor = s.widgetOutsideBtns; c.backgroundColor = s.detailBg2;
        c.primaryColor = s.detailArc1; c.trackColor = s.detailArc2; c.progressColor = s.detailButtonBg;
        c.alpha = s.opacity; c.sectorAlpha = s.sectorTransparent; c.transparentNumbers = s.scaleHourNumbInsideThrough;
        return c;
    }

    /** The app's changes (events, settings) show on the home widgets when the main screen starts. */
    public static void attachWidgetUpdater(Activity activity) {
        WidgetDataRefresher.getInstance(activity).updateWidgets(false);
    }

    /** Asks a user who placed a widget (and has no Pro) once about Pro. */
    public static void showWidgetPrompt(Context ctx, Activity activity, boolean once) {
        if (once) ViewUtils.putPrefBoolean(ctx, "PREF_check_widget_is_added", false);
        activity.startActivity(new Intent(activity, Modals.Modal_pro_alert_ask.class));
    }

    /** True when the event (all-day events by their calendar day in the zone) lies outside the dial's window. */
    public static boolean isOutsideSector(long dayStart, long dayEnd, long start, long end, boolean allDay, long now, ZoneId zone) {
        if (allDay) {
            start = Instant.ofEpochMilli(start).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
            end = Instant.ofEpochMilli(end).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
        }
        return end <= dayStart || start >= dayEnd;
    }

    /** The range after a drag of deltaAngle degrees (stepSize degrees a minute) in whole minutes: gesture 2 moves it, 3 its start, 4 its end. */
    public static MillisRange snapRange(int gesture, long start, long end, double deltaAngle, double stepSize) {
        if (!(stepSize > 0) || !Double.isFinite(deltaAngle)) throw new IllegalArgumentException("Bad drag step");
        long delta = Math.multiplyExact(Math.round(deltaAngle / stepSize), 60000L);
        long s = gesture == 4 ? start : Math.addExact(start, delta);
        long e = gesture == 3 ? end : Math.addExact(end, delta);
        if (s >= e) throw new IllegalArgumentException("Empty range");
        return new MillisRange(s, e);
    }
}
