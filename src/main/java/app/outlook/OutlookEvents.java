/*
 * Keeps imported Outlook events as the Graph response JSON in a private preferences file and turns
 * that JSON into dial events. applyPreset and normalize edit a body in place, so they affect what
 * is stored only if they run before save. loadEvents parses the stored array into SEvent objects
 * with epoch-millisecond times and a colour for each event. save also ends an import begun on the
 * main screen, through MainActivity's static flag and views.
 */
package app.outlook;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;

import app.prefs.EventQuery;
import app.watchface.CalendarWindow;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;

/** The Outlook events imported through Graph: kept as the response's JSON (file "ojtemp", key "oj"), read back as dial events. */
public final class OutlookEvents {
    public static final String FILE = "ojtemp", KEY = "oj", PRESET = "sectographOutlookCategoryPreset";
    // Outlook's category presets 0..24 (red, orange, brown, yellow, green, teal, olive, blue, purple, cranberry, steel,
    // dark steel, gray, dark gray, black, then the dark variants of the first ten)
    public static final int[] PRESET_COLORS = {0xFFE74856, 0xFFF7630C, 0xFFAB7B47, 0xFFF2C80F, 0xFF4CAF50, 0xFF00B7C3,
            0xFF8E8C2F, 0xFF0078D4, 0xFF8764B8, 0xFFC30052, 0xFF7A8B9A, 0xFF4A5967, 0xFF9E9E9E, 0xFF616161, 0xFF212121,
            0xFF9B1C1C, 0xFFB5470B, 0xFF6D4C2F, 0xFF9A7D0A, 0xFF2E6B30, 0xFF00666E, 0xFF5B5A1E, 0xFF004E8C, 0xFF4B3A75, 0xFF7A0033};

    /**
     * The list preference stores the index as a string, with "7" as the default; a non-numeric
     * value makes parseInt throw.
     */
    public static int defaultPreset(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_outlook_color_preset", "7"));
    }

    /** Gives every event without a category colour the preset. */
    public static void applyPreset(JSONObject body, int preset) {
        JSONArray events = body == null ? null : body.optJSONArray("value");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            try {
                // An event that already has a preset keeps it, so a second call with another
                // preset changes nothing; any failure of put is ignored.
                if (e != null && !e.has(PRESET)) e.put(PRESET, preset);
            } catch (Exception ignored) {
            }
        }
    }

    /** Drops cancelled events and the fields the dial does not read. */
    public static void normalize(JSONObject body) {
        JSONArray events = body == null ? null : body.optJSONArray("value");
        if (events == null) return;
        // Walks backwards because remove shifts later items down; a forward loop would skip the
        // entry after each removed one.
        for (int i = events.length() - 1; i >= 0; i--) {
            JSONObject e = events.optJSONObject(i);
            if (e == null || e.optBoolean("isCancelled")) events.remove(i);
            else e.remove("categories");
        }
    }

    /** Stores the response; an import started from the main screen's toolbar then ends there and the screen reloads. */
    public static void save(JSONObject body, Context context) {
        context.getSharedPreferences(FILE, 0).edit().putString(KEY, body == null ? "" : body.toString()).apply();
        try {
            // The flag is cleared before the views are touched, and any exception here is
            // swallowed, so the stored response stays saved even if the screen update fails.
            if (MainActivity.outlookSyncRequested) {
                MainActivity.outlookSyncRequested = false;
                MainActivity.outlookImportProgress.setVisibility(View.GONE);
                MainActivity.outlookImportIcon.setVisibility(View.VISIBLE);
                MainActivity.resetButton.setSoundEffectsEnabled(false);
                MainActivity.resetButton.performClick();
                MainActivity.resetButton.setSoundEffectsEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }

    public static ArrayList<SEvent> loadEvents(Context context, CalendarWindow window, int widgetId) {
        return loadEvents(context, window.zone);
    }

    public static ArrayList<SEvent> loadEvents(Context context, EventQuery query, int widgetId) {
        return loadEvents(context, ZoneId.systemDefault());
    }

    /**
     * Any failure, such as a missing start object or an unparsable time, ends the loop and returns
     * only the events read before it.
     */
    private static ArrayList<SEvent> loadEvents(Context context, ZoneId zone) {
        ArrayList<SEvent> list = new ArrayList<>();
        try {
            android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            JSONArray events = new JSONObject(context.getSharedPreferences(FILE, 0).getString(KEY, "{}")).optJSONArray("value");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject e = events.getJSONObject(i);
                SEvent s = SEvent.newInstance();
                // String.hashCode gives the same result on every run, so the id stays stable
                // across loads and can key the colour override below.
                s.id = "O" + e.optString("id").hashCode();
                s.title = e.optString("subject", "");
                s.allDay = e.optBoolean("isAllDay");
                s.accountType = "outlook";
                s.serviceOption = 1;
                s.startMillis = s.startMillis_origin = millis(e.getJSONObject("start"), s.allDay, zone);
                s.endMillis = s.endMillis_origin = millis(e.getJSONObject("end"), s.allDay, zone);
                int preset = e.optInt(PRESET, -1);
                // A stored OUTLOOK_EV_COLOR_ value wins; otherwise the event's preset colour is
                // used, and a missing preset (-1) or an out-of-range one such as 30 falls back to
                // index 7.
                s.color = s.eventColor = prefs.getInt("OUTLOOK_EV_COLOR_" + s.id, PRESET_COLORS[preset >= 0 && preset < PRESET_COLORS.length ? preset : 7]);
                list.add(s);
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    private static long millis(JSONObject time, boolean allDay, ZoneId zone) {
        String text = time.optString("dateTime");
        ZoneId from = ZoneId.of(time.optString("timeZone", "UTC"), ZoneId.SHORT_IDS);
        // All-day times use only the date part, at UTC midnight. Timed ones keep the first 19
        // characters, dropping any fraction of a second, and are read in the event's own zone,
        // where SHORT_IDS lets abbreviated zone names resolve.
        if (allDay) return LocalDate.parse(text.substring(0, 10)).atStartOfDay(ZoneId.of("UTC")).toInstant().toEpochMilli();
        return LocalDateTime.parse(text.substring(0, 19)).atZone(from).withZoneSameInstant(zone).toInstant().toEpochMilli();
    }
}
