/*
 * Reads calendar events for a time window and turns each one into a fixed 14-column string row for
 * the dial views. The rows carry title, colors, HH:mm times, id, millisecond bounds, all-day flag,
 * dial angles, account and style. getEvents is the main path: it queries the CalendarContract
 * Instances table for the chosen calendars, appends Outlook events parsed from cached JSON in
 * preferences, and hands all-day rows to correctAllDayEvent. The window filter getActualTimeEvents
 * and the angle math get_absolutely_angle_by_milis are shared through the static force_mode that
 * getEvents sets. The rest of the class covers demo rows, event color editing, opening an event or
 * alarm, reading the next system alarm and listing device calendars with an extra Outlook entry
 * whose id is "O".
 */
package laboratory27.sectograph;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.lang.reflect.Array;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import laboratory27.sectograph.ModalsActivities.Modals;

public class AndroidCalendar {
    public static int MODE;
    /**
     * Color values stored as strings so they can be compared with the eventColor strings read from
     * the provider; index i holds the color for number i+1, and the empty last entry stands for
     * number 12.
     */
    public static final String[] COLORS = new String[]{"-5980676", "-8722497", "-2380289", "-30596", "-272549", "-18312", "-12134693", "-1973791", "-11238163", "-11421879", "-2350809", ""};
    /**
     * Static and shared by every instance: getEvents overwrites it on each call, and the static
     * getActualTimeEvents reads it to choose the angle scale.
     */
    public static int force_mode = 12;
    String[] Event_content;
    /**
     * Projection order for the Instances query; the loop in getEvents reads these columns by
     * position 0 to 9, so reordering this array changes every row it builds.
     */
    private final String[] COLS;
    String[][] My_SelectEvents;
    private Cursor mCursor;
    /**
     * Milliseconds subtracted from the current time to set the start of the query window.
     */
    public final int old_events;
    /**
     * Captured once when the object is built; getEvents adds force_time to it on every call, so
     * repeated calls with a non-zero force_time keep moving it.
     */
    public long NowTimeMilis;
    Calendar calendar;

    public AndroidCalendar() {
        this.mCursor = null;
        this.My_SelectEvents = null;
        this.COLS = new String[]{"title", "calendar_color", "begin", "end", "event_id", "allDay", "eventColor", "account_name", "account_type", "eventColor_index"};
        this.old_events = ConfigClass.old_events;
        this.calendar = Calendar.getInstance(ConfigClass.tz);
        this.NowTimeMilis = this.calendar.getTimeInMillis();
    }

    /**
     * Rebuilds Outlook events from the JSON cached under key "oj" in the "ojtemp" preferences,
     * returning 14-column rows shaped like the provider rows. Columns 9 and 10 are left empty for
     * getActualTimeEvents to fill. A missing or "0" value, or JSON that fails to parse, gives an
     * empty array.
     */
    private String[][] preferenceOutlookJSONtoRealEventsArray(Context context) {
        JSONObject obj;
        String[][] tempEvents = (String[][]) Array.newInstance(String.class, new int[]{0, 11});
        String tempjson = "0";
        try {
            SharedPreferences d = context.getSharedPreferences("ojtemp", 0);
            tempjson = d.getString("oj", "0");
            if (tempjson == null || tempjson.equals("0")) {
                return tempEvents;
            }
        } catch (Exception e) {
            System.out.println("ERROR SECOND PARCE JSON :(");
            return tempEvents;
        }
        try {
            obj = new JSONObject(tempjson);
        } catch (Exception e2) {
            return tempEvents;
        }
        try {
            JSONArray ar = obj.getJSONArray("value");
            // The array is resized to the element count here, so when a later element throws, the
            // catch returns this array with the rows that were never filled still null.
            tempEvents = (String[][]) Array.newInstance(String.class, new int[]{ar.length(), 14});
            for (int n = 0; n < ar.length(); n++) {
                JSONObject element = ar.getJSONObject(n);
                String o_id = element.getString("id");
                String subject = element.getString("subject");
                // The value is discarded, but getString and getBoolean throw when the key is
                // absent, so an element without bodyPreview or isCancelled sends control to the
                // catch below.
                element.getString("bodyPreview");
                String dtStart = element.getJSONObject("start").get("dateTime").toString();
                String dtEnd = element.getJSONObject("end").get("dateTime").toString();
                String oTimeZone = element.getJSONObject("start").get("timeZone").toString();
                boolean oallDay = element.getBoolean("isAllDay");
                element.getBoolean("isCancelled");
                String oallDay_h = "0";
                if (subject.equals("null")) {
                    subject = "";
                }
                // Keeps the first 16 characters (yyyy-MM-ddTHH:mm, dropping seconds and fractions)
                // and appends the zone name so the "zzzz" pattern in parseStringToDate can read
                // it.
                String sStart = dtStart.substring(0, 16) + " " + oTimeZone;
                String sEnd = dtEnd.substring(0, 16) + " " + oTimeZone;
                // A string that fails to parse comes back as the current time, so such an event
                // still gets a row that starts and ends now.
                Date start = parseStringToDate(sStart);
                Date end = parseStringToDate(sEnd);
                long event_start = start.getTime();
                long event_end = end.getTime();
                String hmStart = dateTo_HH_mm(start);
                String hmEnd = dateTo_HH_mm(end);
                if (oallDay) {
                    oallDay_h = "1";
                }
                String event_id = "";
                try {
                    event_id = String.valueOf(o_id.hashCode());
                } catch (Exception e3) {
                }
                tempEvents[n][0] = subject;
                tempEvents[n][1] = "";
                tempEvents[n][2] = hmStart;
                tempEvents[n][3] = hmEnd;
                // The "O" prefix marks the row as Outlook; setEventColor and
                // open_event_in_calendar test the first character of column 4 to pick the Outlook
                // path.
                tempEvents[n][4] = "O" + event_id;
                tempEvents[n][5] = String.valueOf(event_start);
                tempEvents[n][6] = String.valueOf(event_end);
                tempEvents[n][7] = oallDay_h;
                tempEvents[n][8] = Utils.outlook_event_color("O" + event_id, "read", "", context);
                tempEvents[n][9] = "";
                tempEvents[n][10] = "";
                tempEvents[n][11] = "Outlook";
                tempEvents[n][12] = "Outlook";
                tempEvents[n][13] = Utils.event_style(tempEvents[n][4], tempEvents[n][5], "read", "", context);
            }
            return tempEvents;
        } catch (Exception e4) {
            System.out.println("ERROR SECOND PARCE JSON :(");
            return tempEvents;
        }
    }

    /**
     * Formats with a SimpleDateFormat that has no zone set, so the output is in the JVM default
     * time zone; a formatting failure yields "".
     */
    private String dateTo_HH_mm(Date inputDate) {
        SimpleDateFormat postFormater = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String newDateStr = "";
        try {
            newDateStr = postFormater.format(inputDate);
        } catch (Exception e) {
        }
        return newDateStr;
    }

    /**
     * Falls back to the current time instead of null, so callers can call getTime() on the result
     * without checking it.
     */
    private Date parseStringToDate(String stringDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm zzzz");
        Date date = new Date();
        try {
            return sdf.parse(stringDate);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Builds the event rows for one window. The window runs from NowTimeMilis - old_events to
     * NowTimeMilis + days_after_now, with days_after_now added as milliseconds. In demo mode it
     * returns getDemoEvents. Otherwise it queries the selected device calendars, fills
     * My_SelectEvents and appends the Outlook rows that fall in the window. It returns null when
     * there is nothing to show.
     */
    @TargetApi(23)
    public String[][] getEvents(Context context, int days_after_now, long force_time, int mode_for_widget, int widgetId) {
        String selection;
        long time_start;
        long time_end;
        String Calendarsname = "Calendars";
        // A positive widgetId selects that widget's own calendar set key; it is only used when the
        // widget's custom-calendars preference is on, otherwise the name falls back to
        // "Calendars".
        if (widgetId > 0) {
            Calendarsname = "Calendars_" + String.valueOf(widgetId);
        }
        force_mode = mode_for_widget;
        if (force_time != 0) {
            this.NowTimeMilis += force_time;
        }
        // widgetId -1 widens the window by one day on each side and, at the all-day checks below,
        // skips correctAllDayEvent.
        long shift_Day = widgetId == -1 ? 86400000 : 0;
        time_start = (this.NowTimeMilis - ((long) this.old_events)) - shift_Day;
        time_end = (this.NowTimeMilis + ((long) days_after_now)) + shift_Day;
        SharedPreferences sett = PreferenceManager.getDefaultSharedPreferences(context);
        boolean demo = sett.getBoolean("demo_mode", false);
        String[][] result;
        if (demo) {
            result = getDemoEvents(time_start, time_end, context);
            return result;
        }
        Cursor cursor = null;
        Set<String> Calendars = sett.getStringSet("Calendars", null);
        // Starts from the global "Calendars" set and swaps in the widget's set only when the
        // custom flag for that widget is true.
        if (widgetId > 0 ? sett.getBoolean("PREF_show_custom_cals_for_widget_" + String.valueOf(widgetId), false) : false) {
            Calendars = sett.getStringSet(Calendarsname, null);
        } else {
            Calendarsname = "Calendars";
        }
        List<String> Calendars_list = null;
        if (Calendars != null) {
            try {
                Calendars_list = new ArrayList<>(Calendars);
            } catch (Exception e) {
            }
        }
        // "O" is the Outlook entry added by get_device_calendars and is not a provider calendar
        // id, so it is removed before building the SQL; on a null list the NullPointerException is
        // swallowed.
        try {
            Calendars_list.remove("O");
        } catch (Exception e2) {
        }
        boolean shouldQuery = true;
        String select_calendar_id = "";
        // The zone offset of the current instant; only its sign and absolute value are used below,
        // to decide whether all-day events need a separate query.
        int offset = TimeZone.getDefault().getOffset(new Date().getTime());
        int offset_sign = offset;
        if (offset < 0) {
            offset *= -1;
        }
        // A null set (preference never saved) leaves the selection empty so all calendars are
        // queried. A saved but empty list, which includes a set holding only "O", turns querying
        // off, and only Outlook rows can appear.
        if (Calendars_list == null || Calendars_list.size() == 0) {
            if (Calendars_list != null) {
                try {
                    if (Calendars_list.toString().equals("[]")) {
                        shouldQuery = false;
                        selection = select_calendar_id;
                    } else {
                        selection = select_calendar_id;
                    }
                } catch (Exception e3) {
                    selection = select_calendar_id;
                }
            } else {
                selection = select_calendar_id;
            }
        } else {
            // Turns the list's toString form into an SQL IN clause; for example [3, 7] becomes
            // "(calendar_id IN (3, 7)) AND ".
            selection = "" + "(calendar_id IN " + Calendars_list.toString().replace("[", "(").replace("]", ")") + ") AND ";
        }
        Uri uri;
        if (offset_sign >= 0) {
            uri = Uri.parse(CalendarContract.Instances.CONTENT_URI + "/" + Long.toString(time_start) + "/" + Long.toString(time_end));
            // The selection ends with the bare column "calendar_id", which closes the trailing
            // AND, or on its own matches rows whose calendar_id is non-zero and non-null.
            this.mCursor = context.getContentResolver().query(uri, this.COLS, selection + "calendar_id", null, "allDay DESC,begin ASC");
            cursor = this.mCursor;
        }
        if (offset_sign < 0) {
            // all-day events are queried separately, over a window shifted by the time zone offset
            String notAllDayEventsSelection = selection + " (allDay != 1) ";
            uri = Uri.parse(CalendarContract.Instances.CONTENT_URI + "/" + Long.toString(time_start) + "/" + Long.toString(time_end));
            Cursor c1 = context.getContentResolver().query(uri, this.COLS, notAllDayEventsSelection, null, "allDay DESC,begin ASC");
            String allDayEventsSelection = selection + " (allDay = 1) ";
            // With a negative offset, offset now holds its absolute value, so this window is moved
            // earlier by that amount; at UTC-5 both bounds move back five hours.
            uri = Uri.parse(CalendarContract.Instances.CONTENT_URI + "/" + Long.toString(time_start - ((long) offset)) + "/" + Long.toString(time_end - ((long) offset)));
            Cursor c2 = context.getContentResolver().query(uri, this.COLS, allDayEventsSelection, null, "allDay DESC,begin ASC");
            // All-day rows come first, the same order that "allDay DESC" gives in the single-query
            // branch.
            cursor = new MergeCursor(new Cursor[]{c2, c1});
        }
        // Discards the cursor when querying was turned off, which makes the count step below throw
        // and leaves the result null.
        if (!shouldQuery) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        this.mCursor = cursor;
        if (this.mCursor != null) {
            this.mCursor.moveToFirst();
        }
        int mSelectEventsCOUNT = 0;
        try {
            // A null cursor makes getCount throw here; the catch leaves the count at 0, so the
            // else branch clears My_SelectEvents.
            this.My_SelectEvents = (String[][]) Array.newInstance(String.class, new int[]{this.mCursor.getCount(), 14});
            mSelectEventsCOUNT = this.mCursor.getCount();
        } catch (Exception e4) {
        }
        if (mSelectEventsCOUNT != 0) {
            Calendar c1 = Calendar.getInstance(ConfigClass.tz);
            // Reads the cursor in order and moves forward only when not on the last row, so each
            // index i matches one cursor row.
            for (int i = 0; i < this.mCursor.getCount(); i++) {
                String eventTitle = this.mCursor.getString(0);
                if (eventTitle == null || eventTitle.isEmpty()) {
                    eventTitle = "";
                }
                this.My_SelectEvents[i][0] = eventTitle;
                this.My_SelectEvents[i][1] = this.mCursor.getString(1);
                this.My_SelectEvents[i][2] = getTimeString(this.mCursor.getLong(2));
                this.My_SelectEvents[i][3] = getTimeString(this.mCursor.getLong(3));
                this.My_SelectEvents[i][4] = this.mCursor.getString(4);
                this.My_SelectEvents[i][5] = this.mCursor.getString(2);
                this.My_SelectEvents[i][6] = this.mCursor.getString(3);
                this.My_SelectEvents[i][7] = this.mCursor.getString(5);
                this.My_SelectEvents[i][8] = this.mCursor.getString(6);
                // Begin and end are turned into absolute dial angles with the scale chosen by
                // force_mode; see get_absolutely_angle_by_milis.
                this.My_SelectEvents[i][9] = String.valueOf(get_absolutely_angle_by_milis(Long.parseLong(this.mCursor.getString(2)), force_mode));
                this.My_SelectEvents[i][10] = String.valueOf(get_absolutely_angle_by_milis(Long.parseLong(this.mCursor.getString(3)), force_mode));
                this.My_SelectEvents[i][11] = this.mCursor.getString(7);
                this.My_SelectEvents[i][12] = this.mCursor.getString(8);
                this.My_SelectEvents[i][13] = Utils.event_style(this.mCursor.getString(4), this.mCursor.getString(2), "read", "", context);
                // All-day rows whose day does not contain time_start get their title replaced by
                // the "__DELL__" marker; callers are expected to filter on it.
                if (this.mCursor.getString(5).equals("1") && widgetId != -1) {
                    this.My_SelectEvents[i][0] = correctAllDayEvent(this.My_SelectEvents[i], time_start);
                }
                if (!this.mCursor.isLast()) {
                    this.mCursor.moveToNext();
                }
            }
        } else {
            this.My_SelectEvents = (String[][]) null;
        }
        if (this.mCursor != null) {
            this.mCursor.close();
        }
        if (!demo) {
            // Outlook is enabled by default. Its rows are added whenever the global calendar set
            // is in use, and with a widget-specific set only when that set contains "O".
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_outlook_enable", true) && ((Calendars != null && Calendars.contains("O")) || Calendarsname.equals("Calendars"))) {
                String[][] OEventArray = preferenceOutlookJSONtoRealEventsArray(context);
                if (OEventArray != null && OEventArray.length > 0) {
                    String[][] OEventArrayTimeFilter = getActualTimeEvents(OEventArray, time_start, time_end, widgetId);
                    if (OEventArrayTimeFilter != null && OEventArrayTimeFilter.length > 0) {
                        if (this.My_SelectEvents != null) {
                            // Concatenates provider rows followed by Outlook rows into one array;
                            // the Outlook rows keep their 14 columns.
                            String[][] obj = new String[(this.My_SelectEvents.length + OEventArrayTimeFilter.length)][14];
                            System.arraycopy(this.My_SelectEvents, 0, obj, 0, this.My_SelectEvents.length);
                            System.arraycopy(OEventArrayTimeFilter, 0, obj, this.My_SelectEvents.length, OEventArrayTimeFilter.length);
                            this.My_SelectEvents = (String[][]) Array.newInstance(String.class, new int[]{obj.length, 14});
                            this.My_SelectEvents = obj;
                        } else {
                            this.My_SelectEvents = (String[][]) Array.newInstance(String.class, new int[]{OEventArrayTimeFilter.length, 14});
                            this.My_SelectEvents = OEventArrayTimeFilter;
                        }
                    }
                }
            }
            result = this.My_SelectEvents;
        } else {
            result = getDemoEvents(this.NowTimeMilis - ((long) this.old_events), this.NowTimeMilis + ((long) days_after_now), context);
        }
        return result;
    }

    /**
     * Builds twelve fixed sample events for the current day and returns, as makeEvent rows, only
     * those overlapping [time_start, time_end]. Each working row holds start ms, end ms, title,
     * all-day flag and color.
     */
    public String[][] getDemoEvents(long time_start, long time_end, Context context) {
        Calendar list_1_start = Calendar.getInstance(ConfigClass.tz);
        // Clears hour-of-day, minute, second and millisecond (Calendar fields 11 to 14), giving
        // today's midnight in ConfigClass.tz as the base for every sample.
        list_1_start.set(11, 0);
        list_1_start.set(12, 0);
        list_1_start.set(13, 0);
        list_1_start.set(14, 0);
        long list_1_start_ = list_1_start.getTimeInMillis();
        String[][] demo = (String[][]) Array.newInstance(String.class, new int[]{12, 5});
        demo[0][0] = String.valueOf(list_1_start_);
        demo[0][1] = String.valueOf(Long.parseLong(demo[0][0]));
        demo[0][2] = context.getResources().getString(R.string.demo_event_16);
        demo[0][3] = "0";
        demo[0][4] = "-2350809";
        // Offsets are in milliseconds from midnight: 18000000 is 05:00, and the next row starts at
        // 06:00 and lasts 3600000, one hour. Rows whose end equals their start are zero-length
        // marks.
        demo[1][0] = String.valueOf(list_1_start_ + 18000000);
        demo[1][1] = String.valueOf(Long.parseLong(demo[1][0]));
        demo[1][2] = context.getResources().getString(R.string.demo_event_14);
        demo[1][3] = "0";
        demo[1][4] = "-2350809";
        demo[2][0] = String.valueOf(21600000 + list_1_start_);
        demo[2][1] = String.valueOf(Long.parseLong(demo[2][0]) + 3600000);
        demo[2][2] = context.getResources().getString(R.string.demo_event_3);
        demo[2][3] = "0";
        demo[2][4] = "";
        demo[3][0] = String.valueOf(25200000 + list_1_start_);
        demo[3][1] = String.valueOf(Long.parseLong(demo[3][0]) + 39600000);
        demo[3][2] = context.getResources().getString(R.string.demo_event_15);
        demo[3][3] = "0";
        demo[3][4] = "-30596";
        demo[4][0] = String.valueOf(28800000 + list_1_start_);
        demo[4][1] = String.valueOf(Long.parseLong(demo[4][0]));
        demo[4][2] = context.getResources().getString(R.string.demo_event_2);
        demo[4][3] = "0";
        demo[4][4] = "-2350809";
        demo[5][0] = String.valueOf(32400000 + list_1_start_);
        demo[5][1] = String.valueOf(Long.parseLong(demo[5][0]) + 3600000);
        demo[5][2] = context.getResources().getString(R.string.demo_event_4);
        demo[5][3] = "0";
        demo[5][4] = "";
        demo[6][0] = String.valueOf(43200000 + list_1_start_);
        demo[6][1] = String.valueOf(Long.parseLong(demo[6][0]) + 3600000);
        demo[6][2] = context.getResources().getString(R.string.demo_event_5);
        demo[6][3] = "0";
        demo[6][4] = "";
        demo[7][0] = String.valueOf(46800000 + list_1_start_);
        demo[7][1] = String.valueOf(Long.parseLong(demo[7][0]) + 7200000);
        demo[7][2] = context.getResources().getString(R.string.demo_event_9);
        demo[7][3] = "0";
        demo[7][4] = "-30596";
        demo[8][0] = String.valueOf((57600000 + list_1_start_) + 1800000);
        demo[8][1] = String.valueOf(Long.parseLong(demo[8][0]));
        demo[8][2] = context.getResources().getString(R.string.demo_event_10);
        demo[8][3] = "0";
        demo[8][4] = "-30596";
        demo[9][0] = String.valueOf(64800000 + list_1_start_);
        demo[9][1] = String.valueOf(Long.parseLong(demo[9][0]) + 3600000);
        demo[9][2] = context.getResources().getString(R.string.demo_event_11);
        demo[9][3] = "0";
        demo[9][4] = "";
        demo[10][0] = String.valueOf(72000000 + list_1_start_);
        demo[10][1] = String.valueOf(Long.parseLong(demo[10][0]) + 3600000);
        demo[10][2] = context.getResources().getString(R.string.demo_event_12);
        demo[10][3] = "0";
        demo[10][4] = "-12134693";
        demo[11][0] = String.valueOf((82800000 + list_1_start_) + 1800000);
        demo[11][1] = String.valueOf(Long.parseLong(demo[11][0]));
        demo[11][2] = context.getResources().getString(R.string.demo_event_16);
        demo[11][3] = "0";
        demo[11][4] = "-2350809";
        // First pass counts the overlapping rows so the result can be sized exactly; the second
        // pass uses the opposite test, so both passes agree on which rows are kept.
        int list_2_size = 12;
        for (int i = 0; i < 12; i++) {
            if (time_start > Long.parseLong(demo[i][1]) || time_end < Long.parseLong(demo[i][0])) {
                list_2_size--;
            }
        }
        // The declared width of 11 does not matter, since each slot is replaced by the 14-element
        // array that makeEvent returns.
        String[][] LIST_2 = (String[][]) Array.newInstance(String.class, new int[]{list_2_size, 11});
        int i_1 = 0;
        for (int i2 = 0; i2 < 12; i2++) {
            if (time_start <= Long.parseLong(demo[i2][1]) && time_end >= Long.parseLong(demo[i2][0])) {
                LIST_2[i_1] = makeEvent(demo[i2][2], Long.parseLong(demo[i2][0]), Long.parseLong(demo[i2][1]), demo[i2][3], demo[i2][4], context);
                i_1++;
            }
        }
        return LIST_2;
    }

    /**
     * Builds a 14-column row in the same layout as getEvents. The start time doubles as event id
     * (column 4) and as style key. The angles use mode 0, which applies ConfigClass.grad_in_min
     * and the 90-degree shift.
     */
    public String[] makeEvent(String title, long dtstart, long dtend, String allDay, String color, Context context) {
        return new String[]{title, "", getTimeString(dtstart), getTimeString(dtend), String.valueOf(dtstart), String.valueOf(dtstart), String.valueOf(dtend), allDay, color, String.valueOf(get_absolutely_angle_by_milis(Long.parseLong(String.valueOf(dtstart)), 0)), String.valueOf(get_absolutely_angle_by_milis(Long.parseLong(String.valueOf(dtend)), 0)), "", "", Utils.event_style(String.valueOf(dtstart), String.valueOf(dtstart), "read", "", context)};
    }

    /**
     * Keeps rows whose [col 5, col 6] overlaps [time_start, time_end], recomputes their angles
     * with the current static force_mode and applies the all-day correction unless widgetId is -1.
     * It returns an empty array, not null, when nothing overlaps.
     */
    public static String[][] getActualTimeEvents(String[][] events, long time_start, long time_end, int widgetId) {
        if (events.length <= 0) {
            return events;
        }
        List<List<String>> filtered = new ArrayList<>();
        for (int i = 0; i < events.length; i++) {
            // This is an overlap test, not containment: an event from 09:00 to 11:00 stays when
            // the window starts at 10:00.
            if (time_start <= Long.parseLong(events[i][6]) && time_end >= Long.parseLong(events[i][5])) {
                filtered.add(Arrays.asList(events[i]));
            }
        }
        String[][] result = null;
        if (filtered.size() > 0) {
            result = (String[][]) Array.newInstance(String.class, new int[]{filtered.size(), 11});
            for (int i2 = 0; i2 < filtered.size(); i2++) {
                // toArray gets an 11-slot array but allocates a new one when the list is longer,
                // so 14-column input rows keep all 14 columns.
                result[i2] = filtered.get(i2).toArray(new String[11]);
                result[i2][9] = String.valueOf(get_absolutely_angle_by_milis(Long.parseLong(result[i2][5]), force_mode));
                result[i2][10] = String.valueOf(get_absolutely_angle_by_milis(Long.parseLong(result[i2][6]), force_mode));
                // Columns 9 and 10 are written even for rows that arrive with them empty, such as
                // the Outlook rows.
                if (result[i2][7].equals("1") && widgetId != -1) {
                    result[i2][0] = correctAllDayEvent(result[i2], time_start);
                }
            }
        } else {
            result = (String[][]) Array.newInstance(String.class, new int[]{0, 11});
        }
        return result;
    }

    /**
     * For an all-day row, keeps the title when the day of time_start falls in [start day, end
     * day), and otherwise returns "__DELL__". Non-all-day rows return their title unchanged.
     */
    public static String correctAllDayEvent(String[] event, long time_start) {
        if (event[7].equals("1")) {
            long day_shift = 0;
            String title = event[0];
            // Only the sign of the default zone's current offset is used, to shift the event's
            // days forward by one when the zone is west of UTC.
            int offset = TimeZone.getDefault().getOffset(new Date().getTime());
            Calendar startCal = Calendar.getInstance(ConfigClass.tz);
            startCal.setTimeInMillis(Long.parseLong(event[5]));
            startCal.set(11, 0);
            startCal.set(12, 0);
            startCal.set(13, 0);
            startCal.set(14, 0);
            long list_1_start_ = startCal.getTimeInMillis();
            startCal.setTimeInMillis(Long.parseLong(event[6]));
            startCal.set(11, 0);
            startCal.set(12, 0);
            startCal.set(13, 0);
            startCal.set(14, 0);
            long list_1_end_ = startCal.getTimeInMillis();
            // The same calendar is reused three times; each block sets a time and clears
            // hour-of-day to millisecond, so all three values are midnights in ConfigClass.tz.
            startCal.setTimeInMillis(time_start);
            startCal.set(11, 0);
            startCal.set(12, 0);
            startCal.set(13, 0);
            startCal.set(14, 0);
            long day_now = startCal.getTimeInMillis();
            // Example: an all-day event stored from midnight day D to midnight D+1 at UTC-3 is
            // compared as D+1 to D+2.
            if (offset < 0) {
                day_shift = 86400000;
            }
            list_1_start_ += day_shift;
            list_1_end_ += day_shift;
            // the event is dropped when the requested day lies outside its days
            if (day_now >= list_1_start_ && day_now < list_1_end_) {
                return title;
            }
            return "__DELL__";
        }
        return event[0];
    }

    /**
     * Converts a time to a dial angle. It counts whole minutes since January 1 at midnight, four
     * years before the current year, in ConfigClass.tz, and multiplies by degrees per minute.
     * Any exception gives 0.
     */
    public static float get_absolutely_angle_by_milis(long mil, int force_mode_temp) {
        float result_2;
        int mode;
        try {
            Calendar c1 = Calendar.getInstance(ConfigClass.tz);
            c1.setTimeInMillis(System.currentTimeMillis());
            int year = c1.get(Calendar.YEAR);
            // A fresh instance carries the current time; the set calls then overwrite year, month,
            // day and the time fields to build the reference midnight.
            c1 = Calendar.getInstance(ConfigClass.tz);
            c1.set(Calendar.YEAR, year - 4);
            c1.set(Calendar.MONTH, 0);
            c1.set(Calendar.DAY_OF_MONTH, 1);
            c1.set(Calendar.HOUR_OF_DAY, 0);
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND, 0);
            c1.set(Calendar.MILLISECOND, 0);
            long endofyear = c1.getTimeInMillis();
            // Integer division already truncates, so floor has no further effect. For a
            // non-negative difference the result is whole minutes, for example 90500 ms gives 1
            // minute.
            long minutes = (long) Math.floor(((long) Math.floor((mil - endofyear) / 1000)) / 60);
            result_2 = ((float) minutes) * ConfigClass.grad_in_min;
            mode = ConfigClass.hour_mode;
            // A force mode of 12 or 24 replaces the configured rate with 6/mode degrees per
            // minute: 0.5 for 12, so 720 minutes make 360 degrees, and 0.25 for 24.
            if (force_mode_temp == 12 || force_mode_temp == 24) {
                mode = force_mode_temp;
                result_2 = ((float) minutes) * (6.0f / ((float) force_mode_temp));
            }
            // The 90-degree rotation is subtracted only when force_mode_temp is 0; with mode 24
            // and the reversed 24-hour dial setting it is added instead.
            int reverce = 1;
            if (mode == 24 && ConfigClass.reverce_24_dial == -1) {
                reverce = -1;
            }
            if (force_mode_temp == 0) {
                result_2 -= (float) (reverce * 90);
            }
        } catch (Exception e) {
            result_2 = 0.0f;
        }
        return result_2;
    }

    /**
     * The formatter has no zone set, so the HH:mm output uses the JVM default zone, not the
     * ConfigClass.tz given to the calendar.
     */
    public static String getTimeString(long mil) {
        Calendar c1 = Calendar.getInstance(ConfigClass.tz);
        c1.setTimeInMillis(mil);
        return new SimpleDateFormat("HH:mm").format(c1.getTime());
    }

    /**
     * Uses the default zone and locale for both the calendar and the formatter.
     */
    public static String getDateByMilis(long mil) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(mil);
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z").format(c1.getTime());
    }

    /**
     * Writes one column of one Events row. When WRITE_CALENDAR is missing it shows a toast, asks
     * for both calendar permissions (request code 1) and returns without writing, so the caller
     * has to repeat the action. Every exception is swallowed, including the cast to Activity.
     */
    public static void editEventData(Context activity, Context c, String NAME, String ACCOUNT_TYPE, long id, String field, String data) {
        try {
            if (!Utils.checkPermission("android.permission.WRITE_CALENDAR", activity)) {
                Toast.makeText(c, "No permission. Request now. Please Try again", 0).show();
                ActivityCompat.requestPermissions((Activity) activity, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 1);
                return;
            }
            ContentResolver cr = c.getContentResolver();
            Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
            ContentValues cv = new ContentValues();
            // A null field or value makes the call a no-op rather than writing an empty column.
            if (field != null && data != null) {
                cv.put(field, data);
                cr.update(eventUri, cv, null, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps color numbers 1 to 11 to {color string, number}, gives {"", ""} for 12 and null outside
     * 1 to 12.
     */
    public static String[] getGoogleColor(int id) {
        String[] data = new String[]{"", ""};
        if (id <= 0 || id > COLORS.length) {
            return null;
        }
        if (id != 12) {
            try {
                return new String[]{COLORS[id - 1], String.valueOf(id)};
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * Reverse of getGoogleColor. Null, "", "null" and -16728334 map to 12, a listed color maps to
     * its position plus one, and anything else gives 0.
     */
    public static int getGoogleColorNumber(String color_id) {
        try {
            int id;
            if (color_id == null || color_id.equals("") || color_id.equals("null") || color_id.equals("-16728334")) {
                return 12;
            }
            for (id = 0; id < COLORS.length; id++) {
                if (color_id.equals(COLORS[id])) {
                    return id + 1;
                }
            }
            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Sets an event's color by number. Ids starting with "O" are stored through
     * Utils.outlook_event_color; provider events get eventColor and eventColor_index written as
     * two separate updates.
     */
    public static void setEventColor(Context a, Context c, String NAME, String ACCOUNT_TYPE, String id, int color_id) {
        try {
            // For a number with no color this is null; the indexing below then throws, and the
            // surrounding catch ends the call.
            String[] color_id_key = getGoogleColor(color_id);
            if (color_id_key != null || id != null || id != "") {
                if (id.substring(0, 1).equals("O")) {
                    Utils.outlook_event_color(id, "write", color_id_key[0], c);
                } else {
                    // The first update failing shows a toast. The index update is still tried
                    // afterwards, and its own failure is ignored.
                    try {
                        editEventData(a, c, NAME, ACCOUNT_TYPE, Long.parseLong(id), "eventColor", color_id_key[0]);
                    } catch (Exception e) {
                        Toast.makeText(c, "Error: Cannot change event color.\nPlease change the color in your calendar.", 1).show();
                    }
                    try {
                        editEventData(a, c, NAME, ACCOUNT_TYPE, Long.parseLong(id), "eventColor_index", color_id_key[1]);
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e3) {
        }
    }

    /**
     * Acts on one event row given as a list. It either opens the event in the calendar app at once
     * (views null) or binds that action to the widget button btn_opn_cal_for_event. Alarm rows go
     * to Utils.showAlarms, and Outlook rows get no action.
     */
    public static void open_event_in_calendar(List<String> e, Context c, Activity a, RemoteViews views) {
        Context context = c;
        RemoteViews remoteViews = views;
        if (e != null && e.size() > 0) {
            Intent modal_goole_calendar_not_found;
            // Column 11 is also used as a marker here: "alarm", "start_flag" or "end_flag" in
            // place of an account name.
            if (e.get(11).equals("alarm")) {
                Utils.showAlarms(context, !e.get(12).equals("") ? e.get(12) : "", a, remoteViews);
                return;
            }
            try {
                String start = e.get(5);
                String end = e.get(6);
                // Flagged rows take the missing bound from column 13, split on "-": its second
                // part is the end for start_flag and its first part is the start for end_flag. A
                // missing part keeps the row's own value.
                if (e.get(11).equals("start_flag")) {
                    try {
                        end = e.get(13).split("-")[1];
                    } catch (Exception e2) {
                    }
                }
                if (e.get(11).equals("end_flag")) {
                    try {
                        start = e.get(13).split("-")[0];
                    } catch (Exception e3) {
                    }
                }
                if (e.get(4).substring(0, 1).equals("O")) {
                    // Outlook events have no calendar entry to open
                    if (remoteViews != null) {
                        try {
                            remoteViews.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, null);
                            return;
                        } catch (Exception e4) {
                            return;
                        }
                    }
                    return;
                }
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setFlags(268435456);
                viewIntent.setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(e.get(4))));
                viewIntent.putExtra("beginTime", Long.parseLong(start));
                viewIntent.putExtra("endTime", Long.parseLong(end));
                viewIntent.putExtra("eventStatus", 1);
                // Without RemoteViews the intent is started directly; with them, it is wrapped in
                // a PendingIntent with request code 1, so later bindings replace earlier ones for
                // that button.
                if (remoteViews == null) {
                    context.startActivity(viewIntent);
                } else {
                    try {
                        remoteViews.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, PendingIntent.getActivity(context, 1, viewIntent, 134217728));
                    } catch (Exception e5) {
                    }
                }
            } catch (Exception ex) {
                // Reached when any step above throws, including a non-numeric id or no app
                // handling the intent. It falls back to the Modal_goole_calendar_not_found screen,
                // then to a toast.
                try {
                    modal_goole_calendar_not_found = new Intent(context, Modals.Modal_goole_calendar_not_found.class);
                    if (remoteViews == null) {
                        context.startActivity(modal_goole_calendar_not_found);
                    } else {
                        remoteViews.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, PendingIntent.getActivity(context, 1, modal_goole_calendar_not_found, 0));
                    }
                } catch (Exception exx) {
                    Toast.makeText(context, "Calendar application not found", 1).show();
                }
            }
        }
    }

    /**
     * Returns a map with "creator" (package that set the alarm, or "") and "milis" (trigger time,
     * or 0 when none or on error). Both keys are always present.
     */
    static Map<String, Object> getNextAlarm(Context context) {
        Map<String, Object> alarm = new HashMap<>();
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                new Intent("android.intent.action.DISMISS_ALARM").putExtra("android.intent.extra.alarm.SEARCH_MODE", "android.all");
                // getNextAlarmClock may return null; the call on it below then throws, the inner
                // catch sets creator, and the getTriggerTime call sends the outer catch to reset
                // both keys.
                AlarmManager.AlarmClockInfo nextAlarmClock = ((AlarmManager) context.getSystemService("alarm")).getNextAlarmClock();
                try {
                    alarm.put("creator", nextAlarmClock.getShowIntent().getCreatorPackage());
                } catch (Exception e) {
                    alarm.put("creator", "");
                }
                long triggerTime = nextAlarmClock.getTriggerTime();
                if (triggerTime != 0) {
                    alarm.put("milis", Long.parseLong(String.valueOf(new Date(triggerTime).getTime())));
                } else {
                    alarm.put("milis", 0L);
                }
            } catch (Exception e2) {
                alarm.put("creator", "");
                alarm.put("milis", 0L);
            }
        } else {
            // Before API 21 the next alarm is only available as formatted text; AlarmTimeTool
            // turns it into milliseconds using the locale's short weekday names and AM/PM strings.
            try {
                String next_alarm = Settings.System.getString(context.getContentResolver(), "next_alarm_formatted");
                if (next_alarm != null && !next_alarm.isEmpty()) {
                    long next_alarm_milis = AlarmTimeTool.getNextAlarm(next_alarm, DateFormatSymbols.getInstance().getShortWeekdays(), DateFormatSymbols.getInstance().getAmPmStrings());
                    alarm.put("creator", "");
                    alarm.put("milis", next_alarm_milis);
                } else {
                    alarm.put("creator", "");
                    alarm.put("milis", 0L);
                }
            } catch (Exception e3) {
                alarm.put("creator", "");
                alarm.put("milis", 0L);
            }
        }
        return alarm;
    }

    /**
     * Shows and prints the creator package of the next alarm clock, on API 21 and later.
     */
    public static void listAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            int count = 0;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            // count is checked before it is incremented; AlarmManager only reports the next alarm
            // clock, so the body runs once.
            for (AlarmManager.AlarmClockInfo nextAlarmClock = alarmManager.getNextAlarmClock(); nextAlarmClock != null && count <= 3; nextAlarmClock = null) {
                count++;
                String creator = nextAlarmClock.getShowIntent().getCreatorPackage();
                Toast.makeText(context, creator, 0).show();
                System.out.println(creator);
            }
        }
    }

    /**
     * Lists device calendars as rows of {display name, account, id, color, color index, owner}. An
     * Outlook row with id "O" is appended when an Outlook account is stored. Without calendars the
     * result is an empty array, not null.
     */
    public static String[][] get_device_calendars(Context context) {
        String[] projection = new String[6];
        projection[0] = "calendar_displayName";
        projection[1] = "account_name";
        projection[2] = "_id";
        projection[3] = "calendar_color";
        projection[4] = "calendar_color_index";
        projection[5] = "ownerAccount";
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String outlook_account = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_outlook_account", "");
        Cursor cur = null;
        try {
            // the result of the permission check is not used; the query is attempted either way
            ActivityCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR");
            cur = context.getContentResolver().query(uri, projection, null, null, null);
        } catch (Exception e) {
        }
        if (cur != null) {
            cur.moveToFirst();
        }
        List<List<String>> calendars = new ArrayList<>();
        if (cur != null) {
            try {
                if (cur.getCount() > 0) {
                    for (int i = 0; i < cur.getCount(); i++) {
                        // Values are read as strings, so numeric ids and colors come back in text
                        // form; the id is what getEvents later puts into its calendar_id IN
                        // clause.
                        calendars.add(Arrays.asList(new String[]{cur.getString(0), cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5)}));
                        if (!cur.isLast()) {
                            cur.moveToNext();
                        }
                    }
                }
            } catch (Exception e2) {
            }
        }
        // This "O" id is the one getEvents removes before querying and checks to decide whether
        // Outlook rows are added for a widget-specific set.
        if (!outlook_account.equals("")) {
            calendars.add(Arrays.asList(new String[]{"Microsoft Outlook", outlook_account, "O", "-11749922", "-11749922", outlook_account}));
        }
        String[][] result = new String[0][];
        if (calendars.size() > 0) {
            result = new String[calendars.size()][];
            for (int i = 0; i < calendars.size(); i++) {
                List<String> calendar_row = calendars.get(i);
                result[i] = calendar_row.toArray(new String[calendar_row.size()]);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return result;
    }
}
