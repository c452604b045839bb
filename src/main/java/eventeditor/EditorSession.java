/*
 * Describes one opening of the editor: the sheet key, the provider event id taken from the
 * intent's data URI, and the begin, end and all-day extras. toArguments writes it into fragment
 * arguments under five keys, and readFromFragmentArguments reads those keys back, so the key
 * strings in both must match.
 */
package eventeditor;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

/** One opening of the in-app editor: the sheet's key and the event its intent names (-1: a new event). */
public final class EditorSession {
    public final long eventId;
    public final long calendarEventId;
    public final long begin, end;
    public final boolean allDay;

    public EditorSession(Intent intent, long eventId) {
        // Missing extras become 0 and false; load later replaces an end that is not after begin.
        this(eventId, idOf(intent.getData()), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0L),
                intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0L),
                intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
    }

    public EditorSession(long eventId, long calendarEventId, long begin, long end, boolean allDay) {
        this.eventId = eventId;
        this.calendarEventId = calendarEventId;
        this.begin = begin;
        this.end = end;
        this.allDay = allDay;
    }

    private static long idOf(Uri uri) {
        try {
            // parseId reads the last path segment, so a URI ending in /events/42 gives 42; a null
            // or unparsable URI gives -1, a new event.
            return uri == null ? -1L : ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    public static EditorSession readFromFragmentArguments(Bundle b) {
        // Only the event id defaults to -1, so arguments without it open a new event.
        return new EditorSession(b.getLong("editor_key"), b.getLong("editor_event_id", -1L), b.getLong("editor_begin"),
                b.getLong("editor_end"), b.getBoolean("editor_all_day"));
    }

    public Bundle toArguments() {
        Bundle b = new Bundle();
        b.putLong("editor_key", eventId);
        b.putLong("editor_event_id", calendarEventId);
        b.putLong("editor_begin", begin);
        b.putLong("editor_end", end);
        b.putBoolean("editor_all_day", allDay);
        return b;
    }
}
