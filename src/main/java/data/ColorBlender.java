/*
 * Formats an event's start and end as a range in the given zone, adding the date when showDate is
 * set.
 */
package data;

import android.content.Context;

import java.time.ZoneId;

import app.watchface.WatchFaceUtils;

/** The time line under an event's title. */
public final class ColorBlender {

    public static String formatTimeHint(long start, long end, long now, boolean showDate, Context context, ZoneId zone) {
        return WatchFaceUtils.formatTimeRange(start, end, context, false, showDate, zone);
    }
}
