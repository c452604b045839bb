/*
 * Loads calendar events through CalendarEventHelper, either fresh or filtered from a static cache
 * for a query window. loadEventsWindow keeps cachedEvents and lastSyncMillis across calls. It
 * reloads only when the cache is empty or when the query time has moved more than a day from the
 * last load. loadEvents always loads fresh and clears that cache, so the next window call reloads.
 * Both return null without calendar permission unless demo mode is on. Both replace EventCache's
 * lists with empty ones when an idle caller gets nothing.
 */
package app.calendar.events;

import android.content.Context;

import app.calendar.util.CalendarUtils;
import app.prefs.AppPrefs;
import app.prefs.EventQuery;
import app.prefs.WatchUtils;

import cache.EventCache;

import java.util.ArrayList;
import java.util.Iterator;

import laboratory27.commons.SEvent;

public abstract class EventLoader {

    /**
     * Shared by both methods and changed in place: loadEventsWindow stores computed angles on
     * these same SEvent objects, so every caller holding the list sees them.
     */
    public static ArrayList cachedEvents = new ArrayList();
    /**
     * Query time, now plus offset, of the last cache load; starting at 0 means the first window
     * call is always more than a day past it.
     */
    public static long lastSyncMillis = 0;

    public static ArrayList loadEvents(Context context, EventQuery query, int grade, int callBy) {
        ArrayList eventList = null;
        if (AppPrefs.isDemoMode(context) || CalendarUtils.hasCalendarPermission(context)) {
            CalendarEventHelper eventHelper = new CalendarEventHelper();
            eventList = eventHelper.loadEvents(context, query, callBy, grade);
            cachedEvents.clear();
            // An empty result for an idle caller swaps EventCache's lists for new empty lists, so
            // earlier events are not left there.
            if (eventList.isEmpty() && WatchUtils.isIdleCode(callBy)) {
                EventCache.events = new ArrayList();
                EventCache.extraEvents = new ArrayList();
            }
        }
        return eventList;
    }


    public static ArrayList loadEventsWindow(Context context, EventQuery query, int grade, int callBy) {

        ArrayList windowEvents;
        ArrayList eventList;
        if (!AppPrefs.isDemoMode(context) && !CalendarUtils.hasCalendarPermission(context))
            return null;

        windowEvents = new ArrayList();
        CalendarEventHelper eventHelper = new CalendarEventHelper();

        // More than 24h gone
        long mS = System.currentTimeMillis() + query.offsetMillis;
        // 24 * 3600 * 1000 is 86,400,000 ms and fits in an int; e.g. an offset that puts mS 25
        // hours past lastSyncMillis clears the cache so it is reloaded below.
        if (mS > lastSyncMillis && mS - lastSyncMillis > 24 * 3600 * 1000) {
            lastSyncMillis = mS;
            cachedEvents.clear();
        }

        // More than 24h Forward
        if (mS < lastSyncMillis && mS - lastSyncMillis < - 24 * 3600 * 1000) {
            // Moving the query more than a day back clears the cache in the same way.
            lastSyncMillis = mS;
            cachedEvents.clear();
        }

        // Load more if needed
        if (cachedEvents.isEmpty()) {
            // Loads with -1 as the last argument, the same value WearEventSync uses for its wider
            // list, and reuses the result for later queries until it is cleared.
            cachedEvents = eventHelper.loadEvents(context, query, callBy, -1);
            lastSyncMillis = mS;
        }

        if (!cachedEvents.isEmpty()) {

            Iterator iter = cachedEvents.iterator();
            while (iter.hasNext()) {
                SEvent oneEvent = (SEvent) iter.next();

                // Validate
                if (!oneEvent.allDay && query.rangeStart <= oneEvent.endMillis && query.rangeEnd >= oneEvent.startMillis) {
                    // Timed events are kept when they overlap the range, with both ends inclusive;
                    // e.g. with range 1000–2000, an event ending at 1000 still qualifies because
                    // rangeStart <= endMillis.
                    oneEvent.startAngle = WatchUtils.getAngleForTime(oneEvent.startMillis, query);
                    oneEvent.endAngle = WatchUtils.getAngleForTime(oneEvent.endMillis, query);
                    windowEvents.add(oneEvent);
                }
                // All-day events are added whatever their dates and get no angles; the two
                // conditions never both hold, so no event is added twice.
                if (oneEvent.allDay)
                    windowEvents.add(oneEvent);
            }
        }

        if (windowEvents.isEmpty() && WatchUtils.isIdleCode(callBy)) {
            EventCache.events = new ArrayList();
            EventCache.extraEvents = new ArrayList();
        }
        eventList = windowEvents;
        return eventList;
    }
}
