/*
 * Builds calendar intents for an event span and reads the editor choice from the default
 * preferences once, at construction. Choice 1 targets the app's own EditEventActivity, choice 2
 * the system calendar's insert or view screens, and any other choice yields null or an empty
 * intent. The other constructor only stores a widget id with two strings.
 */
package androidx.appcompat.widget;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import androidx.preference.PreferenceManager;

import laboratory27.sectograph.EventEditor.EditEventActivity;
import util.Span;

/** App code left by the shrinker: the event intent factory (editor by "PREF_default_editor_function"), and the pin callback request. */
public final class e0_2 {
    public int a_4;
    public Object b;
    public Object c;
    public Context d;
    public Span e;
    public int f;

    public e0_2(int widgetId, String token, String hash) {
        this.a_4 = widgetId;
        this.b = token;
        this.c = hash;
    }

    public e0_2(Context context, Span span) {
        this.d = context;
        this.e = span;
        // The preference is stored as a string and defaults to "1"; a non-numeric value throws
        // NumberFormatException here.
        this.f = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREF_default_editor_function", String.valueOf(1)));
    }

    /** New event intent; null for an unknown editor choice. */
    public Intent c() {
        Intent intent;
        // Choice 1 passes blank defaults: all-day false, calendar id -1 and an empty title. Choice
        // 2 uses ACTION_INSERT on the events URI with a confirmed status.
        if (f == 1) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(d, EditEventActivity.class);
            intent.putExtra(Events.ALL_DAY, false);
            intent.putExtra(Events.CALENDAR_ID, -1);
            intent.putExtra(Events.TITLE, "");
        } else if (f == 2) {
            intent = new Intent(Intent.ACTION_INSERT).setData(Events.CONTENT_URI);
            intent.putExtra(Events.STATUS, Events.STATUS_CONFIRMED);
        } else {
            return null;
        }
        // Both editors receive the span's start and end as the begin and end times.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, e.start);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, e.end);
        return intent;
    }

    /** Intent that opens the event e.count; an empty intent for an unknown editor choice. */
    public Intent d() {
        Intent intent;
        if (f == 1) {
            // The span's count is used as the event id and appended to the events URI; for
            // example, count 42 gives the events URI ending in /42.
            intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(Events.CONTENT_URI, e.count));
            intent.setClass(d, EditEventActivity.class);
            intent.putExtra("editMode", false);
        } else if (f == 2) {
            intent = new Intent(Intent.ACTION_VIEW).setData(ContentUris.withAppendedId(Events.CONTENT_URI, e.count));
            intent.putExtra(Events.STATUS, Events.STATUS_CONFIRMED);
        } else {
            return new Intent();
        }
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, e.start);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, e.end);
        return intent;
    }
}
