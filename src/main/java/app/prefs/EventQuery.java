/*
 * Copies a configured CalendarWindow into fields that hold one value under several names: start,
 * range and lower border all hold dayStart. The no-argument constructor leaves every field at
 * zero.
 */
package app.prefs;

import android.content.Context;

import app.watchface.CalendarWindow;

/** A dial's time window in the older callers' terms: the same window as CalendarWindow, under the names each caller reads. */
public final class EventQuery {
    public long startMillis, endMillis, rangeStart, rangeEnd, lowerTimeBorder, upperTimeBorder;
    public long offsetMillis, timeOffset, timeMillis;
    public int hours, dialHours, sectorHours, hourMode, halfTurnOffset;
    public float degreesPerMinute;

    public EventQuery() {
    }

    public EventQuery(Context context, long offset, int hours) {
        // Mode and device type default to 0.
        this(context, offset, hours, 0, 0);
    }

    public EventQuery(Context context, long offset, int hours, int mode, int deviceType) {
        CalendarWindow w = new CalendarWindow();
        w.configure(context, offset, hours, mode, deviceType);
        offsetMillis = timeOffset = offset;
        // The shifted current time is taken once, at construction.
        timeMillis = System.currentTimeMillis() + offset;
        // All five int fields on this line get the window's hourFormat.
        this.hours = dialHours = sectorHours = hourMode = w.hourFormat;
        startMillis = rangeStart = lowerTimeBorder = w.dayStart;
        endMillis = rangeEnd = upperTimeBorder = w.dayEnd;
        degreesPerMinute = w.arcStep;
        halfTurnOffset = w.rotatePm;
    }
}
