package cache;

import java.util.ArrayList;

/** The events last drawn on the main dial (sectors and the extra all-day/list ones), read by its touch handling. */
public abstract class EventCache {

    public static ArrayList events = new ArrayList();
    public static ArrayList extraEvents = new ArrayList();
    public static long windowOffset;
}
