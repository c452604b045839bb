/*
 * Reads calendar events and calendar accounts from the Android calendar provider, writes single
 * event columns back, and routes taps on events to an editor or viewer. loadEvents is the main
 * path: it reads the calendar filter from loadCalendarSettings, turns it into an SQL selection,
 * queries the Instances table, and turns each row into an SEvent with cursorToEvent. It then
 * appends events from OutlookEvents. Entries whose id starts with "O" do not come from the
 * provider, so every method that touches ids treats them separately. Nearly every failure is
 * caught and dropped, so callers get partial or empty results rather than exceptions.
 */
package app.calendar.events;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.calendar.util.CalendarUtils;
import app.calendar.util.ColorUtils;
import app.calendar.util.LocaleHelper;
import app.outlook.OutlookEvents;
import app.prefs.AppPrefs;
import app.prefs.ColorResolver;
import app.prefs.EventLayoutHelper;
import app.prefs.EventQuery;
import app.prefs.WatchUtils;
import app.settings.PermissionChecker;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.ModalsActivities.Modals;

import prox.lab.calclock.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class CalendarEventHelper {
    /**
     * Set from AppPrefs.isDemoMode at the start of each loadEvents call; when true, loadEvents
     * returns DemoEvents instead of querying the provider.
     */
    private static boolean useCustomCalendars = false;
    /**
     * Bundle keys shared by loadCalendarSettings and its readers; the first holds the calendar id
     * list and the second the name of the preference key that list came from.
     */
    public static String calendarsListKey = "setsCalendars";
    public static String calendarNameKey = "setsKey";
    /**
     * Writes one column of one event row through the provider. Without WRITE_CALENDAR it shows a
     * toast, asks for both calendar permissions and returns without writing, so the caller must
     * repeat the change after the user grants access. Every exception is caught here, so the
     * method returns normally whether or not the row changed. A null key writes nothing.
     */
    public static void updateEventValue(Context context, Context appContext, long eventID, String key, Object value) {
        try {
            if (!CalendarUtils.hasPermission(Manifest.permission.WRITE_CALENDAR, context)) {
                try {
                    Toast.makeText(appContext, "No permission. Request now. Please Try again", Toast.LENGTH_SHORT).show();
                } catch (Exception _unused) {
                }
                // The permission request needs an Activity; if context is not one, the cast throws
                // and the outer catch ends the call quietly.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
                return;
            }
            ContentResolver contentResolver = appContext.getContentResolver();
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
            ContentValues values = new ContentValues();
            if (key != null) {
                // The simple class name selects the matching ContentValues.put overload. A null
                // value takes the String branch, which stores SQL NULL and clears the column;
                // changeEventColor relies on this.
                if (value == null || value.getClass().getSimpleName().equals("String")) {
                    values.put(key, (String) value);
                } else if (value.getClass().getSimpleName().equals("Integer")) {
                    values.put(key, (Integer) value);
                } else if (value.getClass().getSimpleName().equals("Long")) {
                    values.put(key, (Long) value);
                } else if (value.getClass().getSimpleName().equals("Float")) {
                    values.put(key, (Float) value);
                } else if (value.getClass().getSimpleName().equals("Boolean")) {
                    values.put(key, (Boolean) value);
                } else {
                    values.put(key, (String) value);
                }
                contentResolver.update(uri, values, null, null);
            }
        } catch (Exception ignore) {
        }
    }
    /**
     * Column indexes follow the order of EVENT_PROJECTION: 0 title, 1 calendar_color, 2 begin, 3
     * end, 4 event_id, 5 allDay, 6 eventColor, 7 account_name, 8 account_type, 9 eventColor_index.
     * Reordering that array breaks this mapping.
     */
    private static SEvent cursorToEvent(Cursor cursor, EventQuery eventQuery, int widgetId, Context context) {
        SEvent sEvent = new SEvent();
        sEvent.id = cursor.getString(4);
        int allDayFlag = cursor.getInt(5);
        boolean allDay = true;
        if (allDayFlag == 0) {
            allDay = false;
        }
        sEvent.allDay = allDay;
        sEvent.title = cursor.getString(0);
        if (sEvent.title == null || sEvent.title.length() == 0) {
            sEvent.title = "";
        }
        // Titles starting with "%" are swapped for a localized title from
        // LocaleHelper.getDemoEventTitle.
        if (sEvent.title.startsWith("%")) {
            sEvent.title = LocaleHelper.getDemoEventTitle(sEvent.title, context);
        }
        sEvent.eventColor = cursor.getInt(6);
        sEvent.eventColorKey = cursor.getInt(9);
        sEvent.calendarColor = cursor.getInt(1);
        sEvent.color = ColorResolver.resolveColor(context, sEvent.calendarColor, sEvent.eventColor, 0);
        sEvent.startMillis = cursor.getLong(2);
        // The provider's original begin and end are kept before the all-day branch below may
        // overwrite startMillis and endMillis; openEventInCalendar uses these originals to open
        // the real event.
        sEvent.startMillis_origin = sEvent.startMillis;
        sEvent.endMillis = cursor.getLong(3);
        sEvent.endMillis_origin = sEvent.endMillis;
        sEvent.startAngle = WatchUtils.getAngleForTime(sEvent.startMillis, eventQuery);
        sEvent.endAngle = WatchUtils.getAngleForTime(sEvent.endMillis, eventQuery);
        sEvent.accountType = cursor.getString(8);
        sEvent.accountName = cursor.getString(7);
        sEvent.eventStyle = EventStyles.getEventStyle(sEvent.id, sEvent.startMillis, context);
        // Sector type 2 marks all-day events and 1 marks timed ones; openEventInCalendar ignores
        // type 5.
        sEvent.sectorType = sEvent.allDay ? 2 : 1;
        if (sEvent.allDay) {
            // All-day events get bounds from EventLayoutHelper relative to the query start plus
            // its offset. Only widgets (widgetId other than -1) also take the title from those
            // bounds.
            BaseBundle bounds = EventLayoutHelper.allDayBounds(sEvent, eventQuery.startMillis + eventQuery.offsetMillis);
            if (widgetId != -1) {
                sEvent.title = bounds.getString("title");
            }
            sEvent.startMillis = bounds.getLong("millisStart");
            sEvent.endMillis = bounds.getLong("millisEnd");
        }
        return sEvent;
    }

    /**
     * Chooses which calendar ids to show. A widget uses its own set "Calendars_<id>" only when its
     * custom-calendars preference is on; otherwise it falls back to the global "Calendars" set. A
     * null list means no filter was ever saved, which buildCalendarFilter and loadEvents treat as
     * all calendars. An empty list means the user deselected everything.
     */
    public static Bundle loadCalendarSettings(Context context, int widgetID, boolean fromWidget
    ) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String widgetPrefKey = "Calendars";
        Set<String> set = null;

        //Global calendars filter
        set = prefs.getStringSet(widgetPrefKey, null);
        // A widget id of 0 or less counts as the app itself and keeps the global set.
        if (widgetID > 0) {
            //Widget specific calendars filter
            widgetPrefKey = "Calendars_" + String.valueOf(widgetID);
            boolean widgetUsingGlobal = !prefs.getBoolean("PREF_show_custom_cals_for_widget_" + String.valueOf(widgetID), false);
            if (!widgetUsingGlobal) {
                set = prefs.getStringSet(widgetPrefKey, null);
            } else {
                widgetPrefKey = "Calendars";
            }
        }
        ArrayList<String> arrayCals = new ArrayList<>();

        if (set != null) {
            arrayCals = new ArrayList<>(set);
            //Remove outlook cache (db) entry if on widget
            if (fromWidget) {
                try {
                    arrayCals.remove("O");
                } catch (Exception _unused) {
                }
            }
        }

        if (set == null) {
            arrayCals = null;
        }
        Bundle result = new Bundle();
        result.putStringArrayList(CalendarEventHelper.calendarsListKey, arrayCals);
        result.putString(CalendarEventHelper.calendarNameKey, widgetPrefKey);
        return result;
    }

    /**
     * Returns one row of six strings per provider calendar, in the order of the projection:
     * display name, account name, id, color, color index, owner account. When an account is stored
     * in the preference, one extra row is appended with id "O", so callers must not parse every id
     * as a number. With no calendars and no such account the result is an empty array, never null.
     */
    public static String[][] getCalendarAccounts(Context context) {
        String[] projection = new String[]{"calendar_displayName", "account_name", "_id", "calendar_color", "calendar_color_index", "ownerAccount"};
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;

        String outlookAccount = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_outlook_account", "");

        Cursor query = null;
        try {
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
            query = context.getContentResolver().query(calendarUri, projection, null, null, null);
        } catch (Exception ignore) {
        }
        if (query != null) {
            query.moveToFirst();
        }
        ArrayList arrayList = new ArrayList();
        if (query != null) {
            try {
                if (query.getCount() > 0) {
                    // The loop runs getCount times and stops advancing on the last row, so every
                    // row is read exactly once.
                    for (int i = 0; i < query.getCount(); i++) {
                        arrayList.add(Arrays.asList(query.getString(0), query.getString(1), query.getString(2), query.getString(3), query.getString(4), query.getString(5)));
                        if (!query.isLast()) {
                            query.moveToNext();
                        }
                    }
                }
            } catch (Exception _unused) {
            }
        }

        if (!outlookAccount.equals("")) {
            arrayList.add(Arrays.asList("Microsoft Outlook",
                    outlookAccount,
                    "O",
                    "-11749922",
                    "-11749922",
                    outlookAccount));
        }
        String[][] accounts = new String[0][];
        if (arrayList.size() > 0) {
            accounts = new String[arrayList.size()][];
            int row = 0;
            while (row < arrayList.size()) {
                List list = (List) arrayList.get(row);
                accounts[row] = (String[]) list.toArray(new String[list.size()]);
                row++;
            }
        }
        if (query != null) {
            query.close();
        }
        return accounts;
    }

    /**
     * Opens the event's view or edit screen, or binds that action to the widget's open button when
     * remoteViews is given. It does nothing for null or empty events and for sector type 5. A
     * parse failure or a missing activity lands in the catch, which shows a fallback screen and
     * then a toast if even that fails.
     */
    public static void openEventInCalendar(SEvent sEvent, Context context, Activity activity, RemoteViews remoteViews) {
        if ((sEvent == null) || sEvent.isEmpty() || sEvent.sectorType == 5) {
            return;
        }
        try {
            // Only provider events have numeric ids for IntentFactory; "O" events just clear the
            // widget button's click action.
            if (!sEvent.id.startsWith("O")) {
                IntentFactory editor = new IntentFactory(context, new IntentFactory.IntentParams(sEvent.startMillis_origin, sEvent.endMillis_origin, Long.parseLong(sEvent.id), sEvent.allDay));
                Intent editIntent = editor.createViewEventIntent();
                editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (remoteViews != null) {
                    // Failures while binding the widget button are ignored
                    try {
                        // FLAG_UPDATE_CURRENT with the fixed request code 1 makes the newest
                        // event's extras replace those of the pending intent bound earlier.
                        remoteViews.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, PendingIntent.getActivity(context, 1, editIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    } catch (Exception ignored) {
                    }
                } else {
                    context.startActivity(editIntent);
                }
            } else if (remoteViews != null) {
                try {
                    remoteViews.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, null);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            try {
                Intent errorIntent = new Intent(context, Modals.Modal_goole_calendar_not_found.class);
                if (remoteViews != null) {
                    remoteViews.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, PendingIntent.getActivity(context, 1, errorIntent, PendingIntent.FLAG_IMMUTABLE));
                    return;
                }
                context.startActivity(errorIntent);
            } catch (Exception unused) {
                Toast.makeText(context, "Calendar application not found", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns a list of calendar ids into a selection clause. A null list gives " 1==1 " (all rows),
     * an empty list gives " 1==2 " (no rows), and ["3", "7"] gives " (calendar_id IN (3, 7)) "
     * because the list's "[3, 7]" string has its brackets swapped for parentheses.
     */
    public static String buildCalendarFilter(ArrayList<String> arrayList) {
        ArrayList<String> ids = arrayList;
        return (ids == null || arrayList.size() == 0) ? (ids == null || !arrayList.toString().equals("[]")) ? " 1==1 " : " 1==2 " : " (calendar_id IN " + ids.toString().replace("[", "(").replace("]", ")") + ") ";
    }


    /**
     * Changes an event's color by palette id. Events with an "O" id store it through ColorUtils;
     * provider events get their eventColor column updated, and their eventColor_index too unless
     * colorOnly is set.
     */
    public static void changeEventColor(Context context, String eventId, boolean colorOnly, int colID) {

        ColorUtils.ColorChoice choice = ColorUtils.getColorInfo(colID);

        if (eventId != null && !eventId.equals("")) {


            if (eventId.startsWith("O")) {
                ColorUtils.accessEventColor(eventId, "write", choice.color, context);
            } else {
                try {
                    // A color or index of 0 is written as null, which clears the column rather
                    // than storing zero.
                    choice.color = choice.color == 0 ? null : choice.color;
                    updateEventValue(context, context, Long.parseLong(eventId), "eventColor", choice.color);
                } catch (Exception unused) {
                    Toast.makeText(context, "Error: Cannot change event color.\nPlease change the color in your calendar.", Toast.LENGTH_LONG).show();
                }
                if (!colorOnly) {
                    try {
                        choice.index = choice.index != 0 ? choice.index : null;
                        updateEventValue(context, context, Long.parseLong(eventId), "eventColor_index", choice.index);
                    } catch (Exception unused2) {
                    }
                }
            }
        }
    }

    /**
     * Column order here defines the indexes that cursorToEvent reads.
     */
    private final String[] EVENT_PROJECTION = {"title", "calendar_color", "begin", "end", "event_id", "allDay", "eventColor", "account_name", "account_type", "eventColor_index", "selfAttendeeStatus"};

    /**
     * Builds the list of events for a view or widget, with widgetId -1 meaning the app view.
     * Steps: pick the time range, build the calendar selection, query the instances in that range
     * sorted all-day first and then by begin, convert rows, then append OutlookEvents results. Any
     * exception stops the work and returns whatever was collected so far; the cursor is always
     * closed in finally.
     */
    public ArrayList<SEvent> loadEvents(Context context, EventQuery eventQuery, int mode, int widgetId) {
        Cursor cursor = null;
        boolean isAppView = widgetId == -1;
        ArrayList<SEvent> arrayList = new ArrayList<>();
        useCustomCalendars = AppPrefs.isDemoMode(context);

        try {
            long start = eventQuery.startMillis;
            // Outside widgets the range is extended by one day on each side
            long margin = isAppView ? 86400000L : 0L;
            // Example: a widget with hours 6 queries [start, start + 43200000]. An app view with
            // hours 12 or more queries [start - 86400000, endMillis + 86400000].
            long queryEnd = (eventQuery.hours < 12 ? 43200000 + start : eventQuery.endMillis) + margin;


            long queryStart = start - margin;

            TimeZone timeZone = TimeZone.getDefault();
            // The UTC offset of the default time zone at this moment, in milliseconds; only its
            // sign and absolute value are used below.
            int offset = timeZone.getOffset(new Date().getTime());
            int _offset = offset < 0 ? (offset * -1) : offset;

            if (useCustomCalendars) {
                return DemoEvents.createDemoEventsSet1(eventQuery, !isAppView, context);
            }
            Calendar instance = Calendar.getInstance(TimeZone.getDefault());

            long time2;
            long time;

            Calendar newC = EventLayoutHelper.calendarAt(instance, queryStart, false);
            time = newC.getTimeInMillis() + 0;
            newC = EventLayoutHelper.calendarAt(instance, queryEnd, false);
            time2 = newC.getTimeInMillis() + 0;

            String str;

            //Get calendars filter
            Bundle calendarBundle = CalendarEventHelper.loadCalendarSettings(context, widgetId, false);
            ArrayList<String> setsCalendars = calendarBundle.getStringArrayList(CalendarEventHelper.calendarsListKey);
            String calendarSelectionKey = calendarBundle.getString(CalendarEventHelper.calendarNameKey);

            // A copy is made so that removing "O" does not change setsCalendars, which is still
            // checked for "O" near the end.
            ArrayList<String> calendarIds = setsCalendars != null ? new ArrayList<>(setsCalendars) : null;

            if (calendarIds != null) {
                //Remove outlook if exist
                try {
                    calendarIds.remove("O");
                } catch (Exception _unused) {
                }
            }

            str = "";
            if (calendarIds != null) {
                str = "(calendar_id IN " + calendarIds.toString().replace("[", "(").replace("]", ")") + ") ";
            }

            String selection = "1==1";

            // Same rules as buildCalendarFilter: null lets every calendar through and empty blocks
            // them all. A saved set of only "O" becomes empty after the removal, so no provider
            // events are returned and only the OutlookEvents ones can appear.
            if ((calendarIds != null && calendarIds.size() != 0)) {
                selection = str;
            } else if (calendarIds != null && calendarIds.toString().equals("[]")) {
                selection = "1==2";
            }
            if (PermissionChecker.hideDeclinedEvents(context)) {
                // Attendee status 2 is CalendarContract's declined status, so this hides events
                // the user declined.
                selection = selection + " AND selfAttendeeStatus!=2";
            }
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

            if (offset >= 0) {
                ContentUris.appendId(builder, queryStart);
                ContentUris.appendId(builder, queryEnd);
                cursor = context.getContentResolver().query(builder.build(), this.EVENT_PROJECTION, selection, null, "allDay DESC,begin ASC");
            }

            if (offset < 0) {
                // Negative UTC offset: widen the instance range back by the offset and keep only events overlapping the range
                long time_hack = queryStart - _offset;
                ContentUris.appendId(builder, time_hack);
                ContentUris.appendId(builder, queryEnd);
                String _selection = selection + " AND ((" +
                        "(allDay != 1) " +
                        "AND " + queryStart + " <= end " +
                        "AND " + queryEnd + " >= begin) " +
                        " OR (" +
                        "(allDay = 1 )" +
                        " AND " + time + " <= end  " +
                        "AND " + time2 + " >= begin ) " + ")";
                cursor = context.getContentResolver().query(builder.build(), this.EVENT_PROJECTION, _selection, null, "allDay DESC,begin ASC");
            }

            if (cursor != null && cursor.getCount() > 0) {
                // Moving to position -1 makes the moveToNext loop start at the first row.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    SEvent cursorEvent = cursorToEvent(cursor, eventQuery, widgetId, context);
                    // All-day events titled "__DELL__" are dropped from widgets but kept in the
                    // app view; timed events are always kept.
                    if (!cursorEvent.allDay || (!cursorEvent.title.equals("__DELL__") || isAppView)) {
                        arrayList.add(cursorEvent);
                    }
                }
            }

            boolean isOutlookEnabled = AppPrefs.isOutlookEnabled(context);
            // OutlookEvents results are added only when that feature is enabled and either the
            // filter lists "O" or the global "Calendars" key was used. Widgets keep only those
            // inside the query range, while the app view keeps all of them.
            if (isOutlookEnabled && ((setsCalendars != null && setsCalendars.contains("O")) || calendarSelectionKey.equals("Calendars"))) {
                ArrayList<SEvent> outlookEvents = OutlookEvents.loadEvents(context, eventQuery, widgetId);
                if (!outlookEvents.isEmpty()) {
                    Iterator<SEvent> it = outlookEvents.iterator();
                    while (it.hasNext()) {
                        SEvent outlookEvent = it.next();
                        if (EventLayoutHelper.isInRange(eventQuery, outlookEvent) || isAppView) {
                            arrayList.add(outlookEvent);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

}
