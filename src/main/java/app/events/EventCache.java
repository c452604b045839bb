package app.events;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.wear.WearEventSync;

/** Event lists for the watch and the widgets: the same loads as WearEventSync; per widget id, the events last drawn on its dial. */
public abstract class EventCache {
    public static final HashMap eventsByWidget = cache.EventCache.sectorEvents;

    public static ArrayList queryEvents(Context context) {
        return WearEventSync.queryEvents(context, 0, false);
    }

    public static ArrayList queryEventsWithOffset(Context context, long offsetMillis) {
        return WearEventSync.queryEvents(context, offsetMillis, true);
    }

    public static byte[] serialize(ArrayList list) throws IOException {
        return WearEventSync.serialize(list);
    }
}
