package data;

import java.util.ArrayList;

import laboratory27.commons.SEvent;

/** The watch face's events as last drawn: timed ones and all-day ones, for finding a tapped event. */
public abstract class EventCache {
    public static ArrayList<SEvent> nowEvents = new ArrayList<>();
    public static ArrayList<SEvent> allDayEvents = new ArrayList<>();
}
