/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric does
 * not have: calendars, events, instances and attendees on SQLite, with the CalendarContract columns the
 * app reads and writes. Instances are each event's own times (rrule is stored, not expanded), by time
 * range (instances/when) or by Julian days (instances/whenbyday). The start and the tests register it
 * with Robolectric.setupContentProvider(CalendarProviderStub.class, AUTHORITY).
 */
package devicecalendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps rows in an in-memory SQLite database, since the helper has no file name, so they vanish
 * with each new provider instance, and checks no calendar permission, unlike the device provider.
 */
public class CalendarProviderStub extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";

    private static final int CALENDARS = 1, CALENDAR_ID = 2, EVENTS = 3, EVENT_ID = 4, INSTANCES = 5, ATTENDEES = 6, INSTANCES_BY_DAY = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(AUTHORITY, "events", EVENTS);
        MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(AUTHORITY, "instances/when/#/#", INSTANCES);
        MATCHER.addURI(AUTHORITY, "instances/whenbyday/#/#", INSTANCES_BY_DAY);
        MATCHER.addURI(AUTHORITY, "attendees", ATTENDEES);
    }

    private static final String CALENDAR_COLUMNS = "account_name TEXT, account_type TEXT, name TEXT, calendar_displayName TEXT, "
            + "calendar_color INTEGER, calendar_color_index TEXT, calendar_access_level INTEGER DEFAULT 700, ownerAccount TEXT, "
            + "visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1, calendar_timezone TEXT, isPrimary INTEGER DEFAULT 0";
    private static final String EVENT_COLUMNS = "calendar_id INTEGER, title TEXT, description TEXT, eventLocation TEXT, "
            + "dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER DEFAULT 0, eventColor INTEGER, eventColor_index TEXT, "
            + "eventTimezone TEXT, eventEndTimezone TEXT, rrule TEXT, availability INTEGER DEFAULT 0, status INTEGER DEFAULT 1, "
            + "hasAlarm INTEGER DEFAULT 0, organizer TEXT, selfAttendeeStatus INTEGER DEFAULT 0, accessLevel INTEGER DEFAULT 0, "
            + "deleted INTEGER DEFAULT 0";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CALENDAR_COLUMNS + ")");
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + EVENT_COLUMNS + ")");
                db.execSQL("CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, attendeeName TEXT, "
                        + "attendeeEmail TEXT, attendeeStatus INTEGER, attendeeRelationship INTEGER, attendeeType INTEGER)");
                // An event gives at most one instance, whose _id is the event's own, and none if
                // its calendar_id matches no calendar; the device provider keeps separate instance
                // rows.
                db.execSQL("CREATE VIEW Instances AS SELECT e._id AS _id, e._id AS event_id, e.dtstart AS begin, "
                        + "COALESCE(e.dtend, e.dtstart) AS end, e.calendar_id AS calendar_id, e.title AS title, "
                        + "e.description AS description, e.eventLocation AS eventLocation, e.dtstart AS dtstart, e.dtend AS dtend, "
                        + "e.allDay AS allDay, e.eventColor AS eventColor, e.eventColor_index AS eventColor_index, "
                        + "COALESCE(e.eventColor, c.calendar_color) AS displayColor, e.eventTimezone AS eventTimezone, "
                        + "e.rrule AS rrule, e.status AS status, e.availability AS availability, e.hasAlarm AS hasAlarm, "
                        + "e.organizer AS organizer, e.selfAttendeeStatus AS selfAttendeeStatus, c.account_name AS account_name, "
                        + "c.account_type AS account_type, c.calendar_displayName AS calendar_displayName, "
                        + "c.calendar_color AS calendar_color, c.calendar_color_index AS calendar_color_index, "
                        + "c.calendar_access_level AS calendar_access_level, c.ownerAccount AS ownerAccount, c.visible AS visible "
                        + "FROM Events e JOIN Calendars c ON e.calendar_id = c._id WHERE e.deleted = 0");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALENDARS: case CALENDAR_ID: return "Calendars";
            case EVENTS: case EVENT_ID: return "Events";
            case INSTANCES: return "Instances";
            case ATTENDEES: return "Attendees";
            default: throw new IllegalArgumentException("Unknown calendar URI " + uri);
        }
    }

    /** The row's _id for a .../# URI, else the given selection alone. */
    private static String where(Uri uri, String selection) {
        int m = MATCHER.match(uri);
        if (m != CALENDAR_ID && m != EVENT_ID) return selection;
        // For events the device provider does not allow a selection together with an appended id,
        // while here the two are joined with AND.
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.trim().isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int m = MATCHER.match(uri);
        if (m == INSTANCES || m == INSTANCES_BY_DAY) {
            int n = selectionArgs == null ? 0 : selectionArgs.length;
            String[] args = new String[n + 2];
            if (n > 0) System.arraycopy(selectionArgs, 0, args, 0, n);
            args[n] = uri.getPathSegments().get(3);
            args[n + 1] = uri.getPathSegments().get(2);
            if (m == INSTANCES_BY_DAY) {
                // Julian days, from the start of the first to the end of the last in the device's time zone
                args[n] = String.valueOf(startOfJulianDay(Long.parseLong(args[n]) + 1));
                args[n + 1] = String.valueOf(startOfJulianDay(Long.parseLong(args[n + 1])));
            }
            // the bounds are compared as numbers; a point in time (begin == end) still meets an event that starts exactly then
            String range = "begin < CAST(? AS INTEGER) AND end " + (args[n].equals(args[n + 1]) ? ">=" : ">") + " CAST(? AS INTEGER)";
            String sel = selection == null || selection.trim().isEmpty() ? range : "(" + selection + ") AND " + range;
            return db.query("Instances", projection, sel, args, null, null, sortOrder);
        }
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    private static long startOfJulianDay(long julianDay) {
        return java.time.LocalDate.ofEpochDay(julianDay - 2440588).atStartOfDay(java.time.ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table.equals("Instances")) throw new UnsupportedOperationException("Instances are read-only");
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id < 0) return null;
        notifyChange();
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        notifyChange();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are deleted outright; the device provider, for a caller that is not a sync adapter,
        // only sets deleted on the event and drops its instances.
        int n = helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        notifyChange();
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, whereas the device provider gives a MIME type per table.
        return null;
    }

    private void notifyChange() {
        Context c = getContext();
        if (c != null) c.getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY), null);
    }
}
