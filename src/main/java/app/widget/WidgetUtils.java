/*
 * Gives the widgets and screens typed reads and writes of the default SharedPreferences, colour
 * and geometry maths, time text, alarm scheduling through AlarmManagerClass, theme JSON encoding
 * and dial bitmaps. Drawing follows one path: a CalendarWindow fixes the span shown, prepareEvents
 * drops events outside it or styled out and writes each kept event's start and end angles, render
 * splits the rest into timed and all-day lists, stores both in EventCache under the widget id, and
 * paints the analog face, then sectors, then events onto one square bitmap. The class keeps no
 * state itself; EventCache's maps are the state it shares.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.calendar.events.DemoEvents;
import app.dial.AnalogFaceRenderer;
import app.dial.ArcChartRenderer;
import app.dial.ArcSpec;
import app.dial.RenderConfig;
import app.dial.SectorRenderer;
import app.prefs.AppPrefs;
import app.prefs.EventQuery;
import app.theme.SeedColor;
import app.theme.ThemeColors;
import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;
import app.widget.draft.ThemeRecord;
import cache.EventCache;
import helpers.ContextHelper;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.AlarmManagerClass;

/** Preference access, colour maths, scheduling and dial rendering shared by the widgets and screens. */
public final class WidgetUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private WidgetUtils() {}

    public static SharedPreferences getPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static boolean getBoolPref(Context ctx, String key, boolean def) {
        return getPrefs(ctx).getBoolean(key, def);
    }

    public static void setBooleanPref(Context ctx, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        getPrefs(ctx).edit().putBoolean(key, value).apply();
    }

    /** Stores the value when one is given, then returns the stored value. */
    public static boolean getOrSetBoolPref(Context ctx, String key, boolean def, Boolean... value) {
        // Only a single non-null argument is written; no argument, a null array, a null element or
        // two or more arguments only read, so getOrSetBoolPref(ctx, k, false, true) stores and
        // returns true while getOrSetBoolPref(ctx, k, false) returns whatever is stored, or false.
        if (value != null && value.length == 1 && value[0] != null) setBooleanPref(ctx, key, value[0]);
        return getBoolPref(ctx, key, def);
    }

    public static boolean putBoolPref(Context ctx, String key, boolean def, Boolean... value) {
        return getOrSetBoolPref(ctx, key, def, value);
    }

    public static Long getOrSetLongPref(Context ctx, String key, Long... value) {
        SharedPreferences prefs = getPrefs(ctx);
        if (value != null && value.length == 1 && value[0] != null) prefs.edit().putLong(key, value[0]).apply();
        // A missing key reads as 0, as there is no default parameter.
        return prefs.getLong(key, 0L);
    }

    public static int getIntPref(int def, Context ctx, String key) {
        return getPrefs(ctx).getInt(key, def);
    }

    public static void setIntPref(int value, Context ctx, String key) {
        getPrefs(ctx).edit().putInt(key, value).apply();
    }

    public static void putIntPref(int value, Context ctx, String key) {
        setIntPref(value, ctx, key);
    }

    /** Reads an integer kept as text (list preferences); a missing or bad value gives def. */
    public static int getParsedIntPref(int def, Context ctx, String key) {
        try {
            // The default goes in as text so a missing key parses back to def; stored "15" gives
            // 15, while "abc" (NumberFormatException) or a non-string stored value
            // (ClassCastException) falls to the catch.
            return Integer.parseInt(getPrefs(ctx).getString(key, String.valueOf(def)));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int getIntPreference(int def, Context ctx, String key) {
        return getParsedIntPref(def, ctx, key);
    }

    public static int getStringIntPref(int def, Context ctx, String key) {
        return getParsedIntPref(def, ctx, key);
    }

    public static String getStringPref(Context ctx, String key, String def) {
        return getPrefs(ctx).getString(key, def);
    }

    public static void setStringPref(Context ctx, String key, String value) {
        getPrefs(ctx).edit().putString(key, value).apply();
    }

    public static int hsvToArgb(float alpha, float hue, float saturation, float value) {
        // Alpha is clamped to 0..1 and rounded onto 0..255, so 0.5 gives 128; hue wraps into
        // 0..360, so -30 becomes 330; saturation and value are clamped.
        return Color.HSVToColor(Math.round(clamp01(alpha) * 255f), new float[]{normalizeDegrees(hue), clamp01(saturation), clamp01(value)});
    }

    public static boolean isLightColor(int color) {
        // Luminance is linear-light, so mid-grey 0x808080 scores about 0.22 and counts as dark.
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int getThemeColorOr(Context ctx, int attr, int fallback) {
        return MaterialColors.getColor(ctx, attr, fallback);
    }

    public static Integer resolveThemeColor(Context ctx, int attr) {
        TypedValue tv = new TypedValue();
        if (!ctx.getTheme().resolveAttribute(attr, tv, true)) return null;
        // A reference to a colour resource is resolved through getColor; an inline value is
        // returned as its raw data; an attribute the theme lacks gives null.
        return tv.resourceId != 0 ? ctx.getColor(tv.resourceId) : tv.data;
    }

    public static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    public static float clampUnit(float v) {
        return clamp01(v);
    }

    public static float normalizeDegrees(float deg) {
        // Java's % keeps the sign of the dividend, so -30 % 360 is -30 and 360 is added to give
        // 330; 725 gives 5 and 360 gives 0.
        float d = deg % 360f;
        return d < 0f ? d + 360f : d;
    }

    /** Distance from (cx, cy) to the farthest corner of a w x h box. */
    public static float maxCornerDistance(float cx, float cy, int w, int h) {
        // Per axis the farther edge counts: with cx 30 and cy 40 in a 100 x 100 box, dx is 70, dy
        // is 60 and the result is about 92.2.
        float dx = Math.max(cx, w - cx), dy = Math.max(cy, h - cy);
        return (float) Math.hypot(dx, dy);
    }

    public static void closeFinally(AutoCloseable c, Throwable cause) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // With an exception already in flight the close failure is attached to it as
            // suppressed, so the first one is the one seen; alone it is rethrown, with checked
            // exceptions and Errors wrapped in RuntimeException.
            if (cause != null) cause.addSuppressed(t);
            else if (t instanceof RuntimeException) throw (RuntimeException) t;
            else throw new RuntimeException(t);
        }
    }

    public static String getViewResourceName(View view) {
        try {
            // getResourceEntryName throws for ids with no resource entry, such as a view without
            // an id, and those give "UNKNOWN".
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    public static String formatTime(ZonedDateTime time, boolean is24Hour) {
        // Neither pattern pads the hour or adds an AM/PM marker: 21:05 prints as 21:05 or 9:05,
        // and 09:05 as 9:05.
        return time.format(DateTimeFormatter.ofPattern(is24Hour ? "H:mm" : "h:mm"));
    }

    /** Compact span between two instants, e.g. "2h 05m"; spans under an hour give minutes only. */
    public static String formatRelativeTime(long from, long to, Context ctx) {
        // The absolute difference makes the order of from and to irrelevant, and integer division
        // drops leftover seconds: 125 minutes gives "2h 05m", 59 minutes 59 seconds gives "59m".
        long minutes = Math.abs(to - from) / 60000L;
        if (minutes < 60) return minutes + "m";
        return String.format(ctx.getResources().getConfiguration().getLocales().get(0), "%dh %02dm", minutes / 60, minutes % 60);
    }

    // --- scheduling through AlarmManagerClass ---

    public static void rescheduleUpdates(Context ctx) {
        AlarmManagerClass.setupSystemAlarm(ctx);
    }

    public static void scheduleDataLayerUpdate(Context ctx) {
        AlarmManagerClass.setupDATALAYER_timerAlarm(ctx);
    }

    public static void scheduleOutlookUpdate(Context ctx) {
        AlarmManagerClass.setupOUTLOOK_timerAlarm(ctx);
    }

    public static void cancelOutlookAlarm(Context ctx) {
        AlarmManagerClass.UNsetupOUTLOOK_timerAlarm(ctx);
    }

    // --- themes ---

    /** A random vivid seed colour drawn from the seed. */
    public static SeedColor generateRandomTheme(long seed) {
        // java.util.Random is repeatable per seed, so the same seed always gives the same colour:
        // opaque, hue 0 to 360, saturation 0.45 to 0.95, value 0.55 to 0.95, upper ends excluded.
        Random r = new Random(seed);
        return new SeedColor(hsvToArgb(1f, r.nextFloat() * 360f, 0.45f + r.nextFloat() * 0.5f, 0.55f + r.nextFloat() * 0.4f));
    }

    public static SeedColor randomTheme(long seed) {
        return generateRandomTheme(seed);
    }

    public static String encodeThemeToJson(ThemeRecord theme) throws JSONException {
        // payloadJson is parsed so it is nested as an object rather than an escaped string; text
        // that is not a JSON object throws JSONException.
        return new JSONObject().put("id", theme.themeId).put("version", theme.version)
                .put("updatedAt", theme.updatedAt).put("payload", new JSONObject(theme.payloadJson)).toString();
    }

    public static ThemeRecord parseThemeJson(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        String payload = o.getJSONObject("payload").toString();
        StringBuilder hash = new StringBuilder();
        // The hash covers the payload as JSONObject re-serialises it, not the incoming text, and
        // each byte becomes two lowercase hex digits, 64 in all; version defaults to 1 and
        // updatedAt to now, while a missing id or payload throws.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(payload.getBytes(StandardCharsets.UTF_8)))
            hash.append(String.format("%02x", b));
        return new ThemeRecord(o.getString("id"), payload, o.optInt("version", 1), hash.toString(), o.optLong("updatedAt", System.currentTimeMillis()));
    }

    // --- events ---

    public static CalendarWindow buildEventConfig(Context ctx, long offsetMillis, int hourFormat, int deviceType) {
        CalendarWindow w = new CalendarWindow();
        w.configure(ctx, offsetMillis, hourFormat, 0, deviceType);
        return w;
    }

    /** Keeps the events (demo rows converted) that meet the window (all when filter is off) and sets their dial angles. */
    public static ArrayList prepareEvents(List events, CalendarWindow window, Boolean filter, Context ctx) {
        ArrayList out = new ArrayList();
        for (Object o : events) {
            // Rows given as lists are demo data converted for a query spanning the window;
            // anything else must already be an SEvent.
            SEvent e = o instanceof List ? DemoEvents.toEvent((List) o, queryOf(window), ctx) : (SEvent) o;
            // filter is unboxed, so null throws; the overlap test is inclusive, so an event ending
            // exactly at dayStart is kept.
            if (filter && (e.endMillis < window.dayStart || e.startMillis > window.dayEnd)) continue;
            // hidden events are never drawn; crossed ones only stay off when the preference says so
            if (e.eventStyle.equals("hidden")) continue;
            if (e.eventStyle.equals("crossed") && AppPrefs.isWidgetHideCrossedEvents(ctx)) continue;
            // The angles are written onto the event objects themselves, so SEvent instances from
            // the caller are changed in place.
            e.startAngle = WatchFaceUtils.computeHandAngle(e.startMillis, window);
            e.endAngle = WatchFaceUtils.computeHandAngle(e.endMillis, window);
            out.add(e);
        }
        return out;
    }

    private static EventQuery queryOf(CalendarWindow window) {
        EventQuery q = new EventQuery();
        q.startMillis = window.dayStart;
        q.endMillis = window.dayEnd;
        return q;
    }

    public static ArrayList buildDemoEvents(CalendarWindow window, boolean filter, Context ctx) {
        return prepareEvents(DemoEvents.createDemoEventsSet1(queryOf(window), filter, ctx), window, filter, ctx);
    }

    public static ArrayList buildWeekendDemoEvents(CalendarWindow window, Context ctx) {
        return prepareEvents(DemoEvents.createDemoEventsSet2(queryOf(window), true, ctx), window, true, ctx);
    }

    // --- rendering with the app.dial renderers ---

    /** Draws the dial (face, sectors, event ring) for the events on a size x size bitmap. */
    public static Bitmap renderWidget(Context ctx, long offsetMillis, int widgetId, int deviceType, int size, int hours,
                                      ThemeColors theme, List events, Bundle prefs) {
        return render(ctx, offsetMillis, widgetId, deviceType, size, hours, theme, events, prefs, null);
    }

    /** Draws the dial with the app's events for the offset, marking the given event when there is one. */
    public static Bitmap renderWidgetWithEvent(Context ctx, long offsetMillis, int widgetId, int deviceType, int size, boolean allDay,
                                               ThemeColors theme, SEvent event, String eventId, long eventStart) {
        CalendarWindow window = new CalendarWindow();
        // Only the hour format from this window reaches render, which builds its own
        // CalendarWindow from it.
        window.configure(ctx, offsetMillis, WatchFaceUtils.resolveHourFormat(ctx, deviceType, widgetId), allDay ? 2 : 0, deviceType);
        // Copied so adding the marked event leaves the list from EventCache unchanged.
        ArrayList events = new ArrayList(EventCache.queryEventsWithOffset(ctx, offsetMillis));
        if (event != null && !event.isEmpty() && eventId != null) {
            // A clone carries the id so the caller's event is not altered; an eventStart of 0
            // keeps the clone's own startMillis_origin.
            SEvent marked = SEvent.cloneObject(event);
            marked.id = eventId;
            if (eventStart != 0L) marked.startMillis_origin = eventStart;
            events.add(marked);
        }
        return render(ctx, offsetMillis, widgetId, deviceType, size, window.hourFormat, theme, events, null, eventId);
    }

    private static Bitmap render(Context ctx, long offsetMillis, int widgetId, int deviceType, int size, int hours,
                                 ThemeColors theme, List events, Bundle prefs, String selectedId) {
        CalendarWindow window = new CalendarWindow(hours, offsetMillis, ctx);
        RenderConfig cfg = new RenderConfig();
        cfg.deviceType = deviceType;
        cfg.dimensions = new ArcSpec(deviceType, size);
        cfg.context = ctx;
        cfg.extras = prefs != null ? prefs : new Bundle();
        // A Bundle passed in gets this key added, so the caller's bundle is changed.
        cfg.extras.putInt("widget_id", widgetId);
        cfg.theme = theme;
        cfg.timeState = window;
        // Both fields get the hand angle for the current time shifted by the offset.
        cfg.scale = cfg.angle = WatchFaceUtils.computeHandAngle(System.currentTimeMillis() + offsetMillis, window);
        ArrayList timed = new ArrayList(), allDay = new ArrayList();
        for (Object o : prepareEvents(events, window, Boolean.TRUE, ctx)) (((SEvent) o).allDay ? allDay : timed).add(o);
        // Each render replaces the lists kept for this widget id, timed under sectorEvents and
        // all-day under hourEvents.
        EventCache.sectorEvents.put(widgetId, timed);
        EventCache.hourEvents.put(widgetId, allDay);
        ArrayList split = new ArrayList();
        // SectorRenderer gets timed events at index 0 and all-day events at index 1.
        split.add(timed);
        split.add(allDay);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // The face goes first so the sectors and event arcs paint over it.
        new AnalogFaceRenderer(cfg).draw(canvas);
        ArcChartRenderer overlay = new ArcChartRenderer();
        overlay.settings = theme;
        overlay.labelStyle = window;
        overlay.textSizes = cfg.dimensions;
        overlay.segments = new ArrayList();
        overlay.primaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.secondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.primaryPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.secondaryPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.arcPaint.setStyle(Paint.Style.STROKE);
        SectorRenderer sectors = new SectorRenderer(cfg, overlay, selectedId);
        sectors.drawSectors(split, canvas);
        // Events are drawn after the sectors so they sit on top.
        sectors.drawEvents(split, canvas);
        return b;
    }

    /** The round backdrop behind the widget's event list, in the widget theme's fill colour. */
    public static Bitmap renderCircleBitmap(Context ctx, int deviceType, int size) {
        ArcSpec spec = new ArcSpec(deviceType, size);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Color.parseColor throws IllegalArgumentException for a fill colour it cannot read.
        p.setColor(Color.parseColor(ContextHelper.getWidgetStyle(ctx, deviceType).fillColor));
        // A new ARGB_8888 bitmap starts transparent, so everything outside the circle stays
        // see-through.
        new Canvas(b).drawCircle(size / 2f, size / 2f, spec.outerRadius, p);
        return b;
    }
}
