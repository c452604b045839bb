package calendar.notification;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.TimeZone;

/** The event notification's text: the instance's day ("Tomorrow"), its time unless all-day, and the location. */
public final class EventText {
    public static String build(Context context, long begin, boolean allDay, String location) {
        // All-day instances begin at midnight UTC.
        long local = allDay ? begin - TimeZone.getDefault().getOffset(begin) : begin;
        String text = DateUtils.getRelativeTimeSpanString(local, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
        if (!allDay) text += " " + DateUtils.formatDateTime(context, begin, DateUtils.FORMAT_SHOW_TIME);
        return TextUtils.isEmpty(location) ? text : text + ", " + location;
    }
}
