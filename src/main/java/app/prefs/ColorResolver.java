package app.prefs;

import android.content.Context;

/** The colour an event is drawn in: its own colour, else its calendar's, else the fallback. */
public final class ColorResolver {
    public static int resolveColor(Context context, int calendarColor, int eventColor, int fallback) {
        return eventColor != 0 ? eventColor : calendarColor != 0 ? calendarColor : fallback;
    }
}
