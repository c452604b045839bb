package cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import laboratory27.commons.SEvent;

/** The events last drawn on the main dial (sectors and the extra all-day/list ones) and on each widget (by widget id), read by their touch handling. */
public abstract class EventCache {

    public static ArrayList events = new ArrayList();
    public static ArrayList extraEvents = new ArrayList();
    public static long windowOffset;
    public static HashMap sectorEvents = new HashMap();
    public static HashMap hourEvents = new HashMap();

    /** Loads the app's events for the offset and keeps them as the last drawn (all of them for the list, the all-day ones apart too). */
    public static ArrayList queryEventsWithOffset(Context context, long offsetMillis) {
        ArrayList list = app.events.EventCache.queryEventsWithOffset(context, offsetMillis);
        ArrayList allDay = new ArrayList();
        for (Object o : list) if (((SEvent) o).allDay) allDay.add(o);
        events = new ArrayList(list);
        extraEvents = allDay;
        windowOffset = offsetMillis;
        return list;
    }
}
