package app.events;

import android.content.Context;

import java.util.ArrayList;

// Fills the slots of a demo event row (see app.lists.EventFields).
public final class EventFieldHelper {
    public static void putFlagAndColor(ArrayList event, int flagIndex, Boolean flag, int color, int colorIndex) {
        event.add(flagIndex, flag);
        event.add(colorIndex, color);
    }

    /** Adds the finished event to the list and returns a new row for the next one. */
    public static ArrayList appendAndCreate(ArrayList events, ArrayList event) {
        events.add(event);
        return new ArrayList();
    }

    public static void putEnd(Long start, long duration, ArrayList event, int index) {
        event.add(index, start + duration);
    }

    public static void putTitle(Context context, int titleRes, ArrayList event, int index) {
        event.add(index, context.getString(titleRes));
    }
}
