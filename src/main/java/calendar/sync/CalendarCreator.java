/*
 * Creates a local calendar on the device through the Calendar provider and records its id in
 * shared preferences. createDeviceCalendarIfNeeded checks calendar permission, a one-time
 * preference flag and whether a calendar with either known display name exists, then calls
 * createLocalCalendar. That method inserts the row built by buildCalendarValues through the URI
 * from getCalendarUri and reads the new id back by its stored name. requestSync asks the framework
 * for an immediate calendar sync.
 */
package calendar.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.e3_2;

import app.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prox.lab.calclock.R;

public abstract class CalendarCreator {

    /**
     * Returned by createLocalCalendar when the insert succeeded but the id could not be read back;
     * callers count it as success but do not store it as an id.
     */
    public static final int DEFAULT_ID = 0;

    private static final String CALENDAR_LOCAL_NAME = "Local calendar";

    private static final String CALENDAR_LOCAL_TYPE = "LOCAL";

    private static final String TAG = "CalendarCreator";

    static {
        new Account(CALENDAR_LOCAL_NAME, CALENDAR_LOCAL_TYPE);
    }

    /**
     * Returns the new calendar's _ID, or -1 if the insert threw or returned null (a toast is shown
     * then), or DEFAULT_ID if the lookup by name gave no cursor or no row.
     */
    public static int createLocalCalendar(final Context context, final String calendarName,
                                          final int calendarColor, final ContentResolver contentResolver
    ) {
        ContentValues content = buildCalendarValues(calendarName, calendarColor, 0);

        try {
            // Calendar inserts go through a URI marked as coming from a sync adapter for the local
            // account, which the provider requires for creating calendars.
            Uri localSectographCalendarUri = contentResolver.insert(getCalendarUri(),
                    content);
            if (localSectographCalendarUri == null) {
                throw new IllegalArgumentException();
            }
        } catch (Exception exc) {
            Toast.makeText(context, R.string.local_calendar_create_error, Toast.LENGTH_LONG)
                    .show();
            return -1;
        }

        // The id is looked up by the prefixed NAME, e.g. "local_Device calendar", not parsed from
        // the returned URI; if several calendars share that name, the first row wins.
        Cursor query = contentResolver.query(getCalendarUri(),
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME
                },
                CalendarContract.Calendars.NAME + " = ?",
                new String[]{content.getAsString("name")},
                null);

        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    return query.getInt(query.getColumnIndexOrThrow(CalendarContract.Calendars._ID));
                }
            } finally {
                if (!query.isClosed()) {
                    query.close();
                }
            }
        }

        Log.d(TAG, "Похоже на запрет доступа к календарю");
        e3_2.a();
        return DEFAULT_ID;
    }

    public static Uri getCalendarUri() {
        return CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
                        CALENDAR_LOCAL_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDAR_LOCAL_TYPE)
                .build();
    }

    public static ContentValues buildCalendarValues(String name, int calendarColor, int visible) {
        String localName = "local_" + name;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, localName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_LOCAL_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDAR_LOCAL_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, calendarColor);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_LOCAL_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, visible);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        return values;
    }

    /**
     * Runs only with calendar permission and while the flag is false; the flag is set once
     * createLocalCalendar returns 0 or a positive id, so later calls do nothing, while a failed
     * insert (-1) leaves it unset for a retry.
     */
    public static void createDeviceCalendarIfNeeded(final Context context) {
        if (app.ui.util.ViewUtils.hasCalendarPermission(context)) {
            if (!app.ui.util.ViewUtils.getPrefBoolean(context, "PREF_is_sectograph_calendar_created_key", false)) {
                Cursor existing = context.getContentResolver()
                        .query(CalendarContract.Calendars.CONTENT_URI,
                                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " IN ('Sectograph.cal', 'Device calendar') ",
                                null, null);
                int existingCount = 0;
                if (existing != null) {
                    existingCount = existing.getCount();
                    existing.close();
                }
                // A null cursor skips creation; if a calendar with either display name already
                // exists, nothing is created and the flag stays unset, so this query runs again on
                // later calls.
                if (existing != null && existingCount <= 0) {

                    int calendarId = createLocalCalendar(context, "Device calendar", -16728334,
                            context.getContentResolver());
                    if (calendarId >= 0) {
                        app.ui.util.ViewUtils.putPrefBoolean(context, "PREF_is_sectograph_calendar_created_key", true);
                    }

                    String key = "Calendars";
                    Set<String> calendarIdsSet = app.ui.util.ViewUtils.getPrefs(context).getStringSet(key, null);
                    // The id is added only when positive and a "Calendars" set already exists; the
                    // stored set is copied rather than changed in place, and the HashSet drops the
                    // id if it is already present.
                    if (calendarId > 0 && calendarIdsSet != null) {
                        List<String> calendarIdsList = new ArrayList<>(calendarIdsSet);
                        calendarIdsList.add(String.valueOf(calendarId));
                        Set<String> calendarIdsNewSet = new HashSet<>(calendarIdsList);
                        SharedPreferences.Editor editor = app.ui.util.ViewUtils.getPrefs(context).edit();
                        editor.putStringSet(key, calendarIdsNewSet);
                        editor.commit();
                    }
                }
            }
        }
    }

    /**
     * A null account requests the sync for every account with the calendar authority; any
     * exception is ignored.
     */
    public static void requestSync() {
        try {
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            ContentResolver.requestSync(null, CalendarContract.AUTHORITY, extras);
        } catch (Exception ignored) {

        }
    }
}
