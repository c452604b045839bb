package events;

import java.util.ArrayList;

import laboratory27.commons.SEvent;

/** The list screens take their own copies of the loaded events, so that styling them leaves the dial's cache alone. */
public final class EventConverter {
    public static ArrayList convert(ArrayList events) {
        ArrayList out = new ArrayList(events.size());
        for (Object e : events) out.add(SEvent.cloneObject((SEvent) e));
        return out;
    }
}
