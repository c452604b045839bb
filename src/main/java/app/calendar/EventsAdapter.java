/*
 * Buckets events into one list per julian day, from firstDay for numDays days; an event spanning
 * several days appears in each day's list, clipped to the range.
 */
package app.calendar;

import java.util.ArrayList;

import app.calendar.events.EventItem;

/** The month page's events, one list per julian day from firstDay on. */
public final class EventsAdapter {
    public final ArrayList<ArrayList<EventItem>> days = new ArrayList<>();
    public int firstDay;

    public void setEvents(ArrayList<EventItem> events, int firstDay, int numDays) {
        this.firstDay = firstDay;
        days.clear();
        for (int i = 0; i < numDays; i++) days.add(new ArrayList<>());
        for (EventItem e : events) {
            // The loop bounds clip the event to the page: an event running from day firstDay-2 to
            // firstDay+1 is added to indexes 0 and 1 only.
            for (int d = Math.max(e.startJulian, firstDay); d <= Math.min(e.endJulian, firstDay + numDays - 1); d++) days.get(d - firstDay).add(e);
        }
    }
}
