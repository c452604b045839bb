/*
 * Builds the Intents used to create an event, open an existing event, or open a calendar view. Two
 * choices, read once from preferences in the constructor, decide whether these go to the app's own
 * screens (value 1) or to the system calendar through CalendarContract (value 2). The IntentParams
 * passed in supply the times and event id for every intent built later. A preference change
 * therefore takes effect only in a new factory or after calling loadPreferences again.
 */
package app.calendar.events;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import app.calendar.util.CalendarTimeUtils;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.EventEditor.EditEventActivity;

public class IntentFactory {
    SharedPreferences prefs;
    private Context context;
    private IntentParams params;
    /**
     * Chosen by "PREF_default_calendar_function"; only createCalendarIntent reads it.
     */
    private int calendarFunction;
    private final int startDay = 1;
    private final int endDay = 1;
    /**
     * Chosen by "PREF_default_editor_function"; it decides both the new-event and the view-event
     * intent.
     */
    private int editorFunction;

    /**
     * Reads preferences right away; a stored value that is not an integer makes Integer.parseInt
     * throw out of this constructor.
     */
    public IntentFactory(Context context, IntentParams params) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.params = params;
        loadPreferences();
    }

    /**
     * Returns that package's launch intent, or an empty Intent when the package manager has none,
     * so the caller never gets null.
     */
    public static Intent getOutlookIntent(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage("com.microsoft.office.outlook");
        if (intent != null) {
            return intent;
        }
        return new Intent();
    }


    public void loadPreferences() {
        calendarFunction = Integer.parseInt(prefs
                .getString("PREF_default_calendar_function", String.valueOf(1)));

        editorFunction = Integer.parseInt(prefs
                .getString("PREF_default_editor_function", String.valueOf(1)));

    }

    /**
     * Returns null for any preference value other than 1 or 2, so callers must check before
     * starting it.
     */
    public Intent createNewEventIntent() {
        Intent intent;
        switch (editorFunction) {
            case 1:
                EditorIntents editorIntent = new EditorIntents(context, params);
                intent = editorIntent.newEventEditorIntent();

                return intent;
            case 2:
                DefaultCalendarIntents defaultCalendar = new DefaultCalendarIntents(context, params);
                intent = defaultCalendar.insertEventIntent();

                return intent;
            default:
                intent = null;

                return intent;
        }
    }

    /**
     * Unlike the other two builders, an unknown choice gives an empty Intent rather than null.
     */
    public Intent createViewEventIntent() {
        Intent intent;
        switch (editorFunction) {
            case 1:
                EditorIntents editorIntent = new EditorIntents(context, params);
                intent = editorIntent.existingEventEditorIntent();

                return intent;
            case 2:
                DefaultCalendarIntents defaultCalendar = new DefaultCalendarIntents(context, params);
                intent = defaultCalendar.viewEventIntent();

                return intent;
            default:
                intent = new Intent();

                return intent;
        }
    }

    /**
     * Reads only calendarFunction; for value 1 the params are stored but not used.
     */
    public Intent createCalendarIntent() {
        Intent intent;
        switch (calendarFunction) {
            case 1:
                EditorIntents editorIntent = new EditorIntents(context, params);
                intent = editorIntent.mainActivityIntent();

                return intent;
            case 2:
                DefaultCalendarIntents defaultCalendar = new DefaultCalendarIntents(context, params);
                intent = defaultCalendar.viewCalendarIntent();

                return intent;
            default:
                intent = null;

                return intent;
        }
    }


    /**
     * Intents aimed at the app's own activities, filled from the shared IntentParams.
     */
    class EditorIntents {
        private Context context;
        private IntentParams params;

        EditorIntents(Context _context, IntentParams _params) {
            context = _context;
            params = _params;
        }

        public Intent newEventEditorIntent() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, EditEventActivity.class);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, params.begin);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, params.end);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            // A calendar id of -1 and an empty title leave the editor with no calendar chosen and
            // no title; the event starts as not all-day.
            intent.putExtra(CalendarContract.Events.CALENDAR_ID, -1 );
            intent.putExtra(CalendarContract.Events.TITLE, "");
            return intent;
        }

        /**
         * Targets EditEventActivity explicitly, so ACTION_EDIT and the event URI act only as data
         * for that screen. The "editMode" flag is false.
         */
        public Intent existingEventEditorIntent() {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, params.eventId);
            Intent intent = new Intent(Intent.ACTION_EDIT, uri);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, params.begin);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, params.end);

            intent.setClass(context, EditEventActivity.class);
            intent.putExtra("editMode", false);
            return intent;
        }

        public Intent mainActivityIntent() {
            Intent intent = new Intent(context, ClMainActivity.class);
            return intent;
        }
    }

    /**
     * Intents that go to whatever calendar app handles CalendarContract URIs.
     */
    class DefaultCalendarIntents {
        private Context context;
        private IntentParams params;

        DefaultCalendarIntents(Context _context, IntentParams _params) {
            context = _context;
            params = _params;
        }

        public Intent insertEventIntent() {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(Events.CONTENT_URI);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, params.begin);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, params.end);
            intent.putExtra(Events.STATUS, Events.STATUS_CONFIRMED);
            return intent;
        }

        public Intent viewEventIntent() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, params.eventId);
            intent.setData(uri);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, params.begin);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, params.end);
            intent.putExtra(Events.STATUS, Events.STATUS_CONFIRMED);
            return intent;
        }

        /**
         * Opens the calendar at the current time, ignoring params.
         */
        public Intent viewCalendarIntent() {
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, System.currentTimeMillis());
            return new Intent(Intent.ACTION_VIEW).setData(builder.build());
        }

    }

    /**
     * Times are epoch milliseconds. Fields left out by a constructor stay 0, so the one-argument
     * form gives end 0 and eventId 0.
     */
    public static class IntentParams {
        long begin = 0;
        long end = 0;
        long eventId = 0;
        boolean allDay = false;

        public IntentParams(long _begin, long _end) {
            begin = _begin;
            end = _end;
        }

        public IntentParams(long _begin) {
            begin = _begin;
        }

        /**
         * For all-day events, begin and end are moved to CalendarTimeUtils.startOfDayUtc of the
         * given times, while timed events keep them unchanged.
         */
        public IntentParams(long _begin, long _end, long _eventId, boolean _allDay) {
            begin = _allDay ? CalendarTimeUtils.startOfDayUtc(_begin) : _begin;
            end = _allDay ? CalendarTimeUtils.startOfDayUtc(_end) : _end;
            eventId = _eventId;
            allDay = _allDay;
        }

    }
}
