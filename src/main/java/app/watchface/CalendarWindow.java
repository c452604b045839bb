/*
 * Computes the time window and dial settings used to place events on a watch face. configure reads
 * the clock and preferences, then fills the public fields: dial length in hours, past-events
 * allowance, window start and end in epoch millis, arc step per hour and the PM rotation flag.
 * Each constructor except the empty one runs configure once, and callers read the fields
 * afterward.
 */
package app.watchface;

import android.content.Context;

import app.widget.WidgetUtils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public final class CalendarWindow {

    public int hourFormat;
    public int rotatePm;
    public int oldEventsMillis;
    public boolean allDay;
    public long baseTime;
    public long dayStart;
    public long dayEnd;
    public float arcStep;
    public ZoneId zone;

    /**
     * Runs configure in mode 0 with mm 0; the second argument becomes baseMillis, which configure
     * adds to the current clock.
     */
    public CalendarWindow(int v, long now, Context ctx) {
        configure(ctx, now, v, 0, 0);
    }

    public CalendarWindow(Context ctx, long baseMillis, int hourFormat, int mode) {
        configure(ctx, baseMillis, hourFormat, mode, 0);
    }

    /**
     * Leaves every field at its default (zero, false, null) until configure is called.
     */
    public CalendarWindow()
    {
    }

    // mode 1 and 2 always use a 24h dial; mode 2 spans the whole calendar day
    public final void configure(Context ctx, long baseMillis, int hourFormat, int mode, int mm) {
        // The clock is read once, so the all-day date and the rolling window both derive from the
        // same instant.
        long currentTime = System.currentTimeMillis();
        this.allDay = (mode == 2);
        zone = ZoneId.systemDefault();
        // An hourFormat of 0 is resolved by WatchFaceUtils, with mm replaced by 100 when it is not
        // positive.
        if (hourFormat == 0) hourFormat = WatchFaceUtils.resolveHourFormat(ctx, mm <= 0 ? 100 : mm, 0);
        this.baseTime = baseMillis;
        this.hourFormat = hourFormat;

        // old-events window (per prefs)
        oldEventsMillis = WidgetUtils.getParsedIntPref(2, ctx, "PREF_old_events_hours")
                * 3_600_000;
        // Example: a 2-hour preference gives 7,200,000 ms; with hourFormat 6 this subtracts
        // 7,200,000 - 0.5 × 7,200,000, leaving 3,600,000, so the result is hours × hourFormat /
        // 12.
        if (hourFormat < 12) {
            // shorten the past-events window in proportion to the dial length
            oldEventsMillis -= (int) (oldEventsMillis - ((float) hourFormat / 12f) * oldEventsMillis);
        }

        int resolvedHours = hourFormat;
        // Modes 1 and 2 discard the allowance computed above, and the stored hourFormat is
        // overwritten with 24 whatever the caller passed.
        if (mode == 1 || mode == 2) {
            oldEventsMillis = 0;
            resolvedHours = 24;
            this.hourFormat = 24;
        }

        final int windowMillis = resolvedHours * 3_600_000;
        // arcStep is 6 divided by the dial length: 12 hours gives 0.5, 24 hours gives 0.25.
        this.arcStep = 6.0f / (float) resolvedHours;

        if (allDay) {
            // The day is taken from the current time plus baseMillis in the system zone; both
            // bounds are local midnights, so a day with a DST change spans 23 or 25 hours.
            LocalDate day = Instant.ofEpochMilli(currentTime + baseMillis)
                    .atZone(zone)
                    .toLocalDate();
            this.dayStart = day.atStartOfDay(zone).toInstant().toEpochMilli();
            this.dayEnd = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        } else {
            // rolling window starting before the current time
            this.dayStart = currentTime + baseMillis - oldEventsMillis;
            this.dayEnd = this.dayStart + windowMillis;
        }

        // rotation flag
        this.rotatePm = WidgetUtils.getBoolPref(ctx, "PREF_rotate_pm_top", true) ? 1 : 0;
        if (mode == 1) {
            // fixed step and no PM rotation in this mode
            this.arcStep = 0.5f;
            this.rotatePm = 0;
        }
    }
}
