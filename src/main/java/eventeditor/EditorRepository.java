/*
 * Loads, saves and deletes one calendar-provider event on a single background thread and posts
 * each result back to the main looper. load starts from the session's times and the default zone,
 * overlays the stored event's columns and its reminder minutes, then falls back to the first
 * calendar. save and delete mark their key busy before queuing work and clear it on the main
 * thread just before calling done. isBusy therefore reports a write in flight. Because the
 * executor has one thread, queued loads, saves and deletes run in the order they were called.
 */
package eventeditor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.eventeditor.EventValues;

/** Reads and writes the editor's event in the device calendar provider, off the main thread. */
public final class EditorRepository {
    /**
     * The order of these columns fixes the cursor indexes 0 to 11 that load reads, so adding or
     * reordering a column means changing those indexes too.
     */
    private static final String[] COLUMNS = {Events.TITLE, Events.EVENT_LOCATION, Events.DESCRIPTION, Events.EVENT_TIMEZONE,
            Events.RRULE, Events.DTSTART, Events.DTEND, Events.ALL_DAY, Events.CALENDAR_ID, Events.EVENT_COLOR,
            Events.AVAILABILITY, Events.ACCESS_LEVEL};
    public final EditorViewModel owner;
    public final Context context;
    public final int kind;
    /**
     * One worker thread, so tasks never overlap and run in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keys of sheets with a save or delete in flight; read and written only through the
     * synchronized isBusy and setBusy.
     */
    public final HashSet<Long> busy = new HashSet<>();

    public EditorRepository(EditorViewModel owner, Context context, int kind) {
        this.owner = owner;
        this.context = context;
        this.kind = kind;
    }

    /**
     * True from the moment save or delete is called until its result is handled on the main
     * thread.
     */
    public final synchronized boolean isBusy(long key) {
        return busy.contains(key);
    }

    private synchronized void setBusy(long key, boolean on) {
        if (on) busy.add(key);
        else busy.remove(key);
    }

    /** Loads event id (or a new event's defaults when id < 0) and hands it to done on the main thread. */
    public final void load(EditorSession s, Consumer<EventValues> done) {
        executor.execute(() -> {
            EventValues v = new EventValues();
            v.start = s.begin;
            // When the session's end is not after its begin, the end becomes one hour later; for
            // example, begin 1000 and end 0 give end 3601000.
            v.end = s.end > s.begin ? s.end : s.begin + 3600000L;
            v.allDay = s.allDay;
            v.timezone = TimeZone.getDefault().getID();
            ContentResolver cr = context.getContentResolver();
            if (s.calendarEventId >= 0) {
                try (Cursor c = cr.query(ContentUris.withAppendedId(Events.CONTENT_URI, s.calendarEventId), COLUMNS, null, null, null)) {
                    if (c != null && c.moveToFirst()) {
                        v.title = c.getString(0);
                        v.location = c.getString(1);
                        v.description = c.getString(2);
                        v.timezone = c.getString(3);
                        v.recurrence = c.getString(4);
                        // For a recurring event, start and end keep the session's begin and end
                        // rather than the stored DTSTART and DTEND.
                        if (v.recurrence == null) {
                            v.start = c.getLong(5);
                            v.end = c.getLong(6);
                        }
                        v.allDay = c.getInt(7) != 0;
                        v.calendarId = c.getLong(8);
                        v.color = c.getInt(9);
                        v.availabilityValue = c.getInt(10);
                        v.accessLevel = c.getInt(11);
                    }
                } catch (RuntimeException e) {
                    // A failing event query clears exists, but reminders are still queried below.
                    v.exists = false;
                }
                // Reminder minutes of this event; a failing query keeps whatever rows were added
                // before it failed.
                try (Cursor c = cr.query(Reminders.CONTENT_URI, new String[]{Reminders.MINUTES}, Reminders.EVENT_ID + "=?",
                        new String[]{String.valueOf(s.calendarEventId)}, null)) {
                    while (c != null && c.moveToNext()) v.reminders.add(c.getInt(0));
                } catch (RuntimeException ignored) {
                }
            }
            // No calendar yet: the first one the provider lists, or -1 when there is none or the
            // query fails.
            if (v.calendarId < 0) v.calendarId = firstCalendar(cr);
            main.post(() -> done.accept(v));
        });
    }

    private static long firstCalendar(ContentResolver cr) {
        try (Cursor c = cr.query(android.provider.CalendarContract.Calendars.CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            // There is no selection or sort order, so the first row in provider order is taken.
            return c != null && c.moveToFirst() ? c.getLong(0) : -1L;
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    /** Writes v as event id (a new event when id < 0); done gets the event's id, or -1 when the write failed. */
    public final void save(long key, long id, EventValues v, Consumer<Long> done) {
        // Marked before queuing so isBusy is true at once, even while earlier tasks still run.
        setBusy(key, true);
        executor.execute(() -> {
            ContentValues cv = new ContentValues();
            cv.put(Events.TITLE, v.title);
            cv.put(Events.EVENT_LOCATION, v.location);
            cv.put(Events.DESCRIPTION, v.description);
            cv.put(Events.EVENT_TIMEZONE, v.timezone);
            // DTSTART is left out only when updating a recurring event, so that update keeps the
            // stored series start.
            if (id < 0 || v.recurrence == null) cv.put(Events.DTSTART, v.start);
            cv.put(Events.ALL_DAY, v.allDay ? 1 : 0);
            if (v.recurrence == null) cv.put(Events.DTEND, v.end);
            cv.put(Events.CALENDAR_ID, v.calendarId);
            // Colour 0 means no event colour, so the column is not written.
            if (v.color != 0) cv.put(Events.EVENT_COLOR, v.color);
            // An update keeps id as its result unless it changes no row or throws.
            long result = id;
            try {
                ContentResolver cr = context.getContentResolver();
                if (id < 0) {
                    Uri uri = cr.insert(Events.CONTENT_URI, cv);
                    // The new event's id is the last segment of the returned URI; a null URI
                    // reports -1.
                    result = uri == null ? -1L : ContentUris.parseId(uri);
                } else if (cr.update(ContentUris.withAppendedId(Events.CONTENT_URI, id), cv, null, null) <= 0) result = -1L;
            } catch (RuntimeException e) {
                result = -1L;
            }
            // An effectively final copy that the posted lambda can capture.
            long r = result;
            main.post(() -> {
                // Cleared before done runs, so done already sees isBusy false for this key.
                setBusy(key, false);
                done.accept(r);
            });
        });
    }

    public final void delete(long key, long id, Consumer<Long> done) {
        setBusy(key, true);
        executor.execute(() -> {
            long r;
            try {
                // The id when at least one row was deleted, else -1.
                r = context.getContentResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, id), null, null) > 0 ? id : -1L;
            } catch (RuntimeException e) {
                r = -1L;
            }
            long result = r;
            main.post(() -> {
                setBusy(key, false);
                done.accept(result);
            });
        });
    }
}
