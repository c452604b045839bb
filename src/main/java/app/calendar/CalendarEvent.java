/*
 * Runs one calendar load request on the loader thread. It first checks that the request is still
 * the newest by comparing tag with the loader's counter. It then queries the provider's instances
 * by day for the requested range and maps each row to an SEvent. Finally it swaps the results into
 * careaList and posts listener on the loader's handler. A stale request queries nothing and posts
 * errorListener instead, but only when that is a Runnable. The loader's holder must be a Handler,
 * its state an AtomicInteger and its owner a Context, or the casts fail.
 */
package app.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Log;

import app.themes.restore.WidgetThemeController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import laboratory27.commons.SEvent;

/** A request to load the instances of channelID days from julian day _t into careaList (Calendars: selection, color: sort order). */
public final class CalendarEvent {
    /**
     * Column order matters: the loop below reads each value by its index in this array, so
     * reordering or inserting a name shifts every field it fills.
     */
    static final String[] PROJECTION = {"event_id", "title", "begin", "end", "allDay", "displayColor", "calendar_color", "account_name", "account_type"};
    public int tag;
    public int _t;
    public int channelID;
    public String Calendars;
    public String color;
    public ArrayList careaList;
    public Runnable listener;
    public Object errorListener;

    // Loads on the loader thread; a request overtaken by a newer one is cancelled.
    public void load(WidgetThemeController loader) {
        Handler handler = (Handler) loader.holder;
        // A tag that no longer matches the counter means a newer request was issued, so the stale
        // one stops before touching careaList.
        if (tag != ((AtomicInteger) loader.state).get()) {
            if (errorListener instanceof Runnable) handler.post((Runnable) errorListener);
            return;
        }
        ArrayList loaded = new ArrayList();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_BY_DAY_URI.buildUpon();
        ContentUris.appendId(builder, _t);
        // The day range is inclusive at both ends, so channelID days end at _t + channelID - 1;
        // for example _t 2460000 with channelID 7 queries days 2460000 to 2460006.
        ContentUris.appendId(builder, _t + channelID - 1);
        Cursor cursor = null;
        try {
            cursor = ((Context) loader.owner).getContentResolver().query(builder.build(), PROJECTION, Calendars, null, color);
            while (cursor != null && cursor.moveToNext()) {
                SEvent event = new SEvent();
                event.id = cursor.getString(0);
                event.title = cursor.getString(1) == null ? "" : cursor.getString(1);
                event.startMillis = event.startMillis_origin = cursor.getLong(2);
                event.endMillis = event.endMillis_origin = cursor.getLong(3);
                event.allDay = cursor.getInt(4) != 0;
                event.color = cursor.getInt(5);
                event.calendarColor = cursor.getInt(6);
                event.accountName = cursor.getString(7);
                event.accountType = cursor.getString(8);
                event.sectorType = event.allDay ? 2 : 1;
                loaded.add(event);
            }
        } catch (RuntimeException e) {
            // A failed query is logged and ends the read; the rows read before the failure still
            // replace the list, and the listener still runs.
            Log.e("Cal", "loadEvents failed", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        // The list is replaced only after the cursor is closed, so careaList is not emptied while
        // the provider is still being read.
        careaList.clear();
        careaList.addAll(loaded);
        handler.post(listener);
    }
}
