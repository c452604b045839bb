package app.lists;

import android.content.Context;

import java.util.ArrayList;

// Demo event rows: a list whose slots are start, end, title, flag and colour.
public final class EventFields {
    /** Puts the time at the slot and returns it. */
    public static Object putTime(long time, ArrayList event, int index, int unused) {
        Long value = time;
        event.add(index, value);
        return value;
    }

    /** Puts the end at the slot (an event without length) and returns the context for the title. */
    public static Context putTimeWithContext(Long start, ArrayList event, int index, Long end, Context context) {
        event.add(index, end);
        return context;
    }
}
