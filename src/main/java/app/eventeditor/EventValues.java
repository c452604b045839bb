/*
 * Holds one event's fields. copy gives an independent instance and duplicates the reminder list,
 * so editing one copy's reminders does not touch the other's.
 */
package app.eventeditor;

import java.util.ArrayList;
import java.util.List;

/** The editable fields of one calendar event, as the editor holds them. */
public final class EventValues {
    public String title, location, description, timezone, recurrence;
    /**
     * A fresh instance has calendarId -1 and exists true.
     */
    public long start, end, calendarId = -1L;
    public boolean allDay, exists = true;
    public int color, accessLevel, availabilityValue;
    public List<Integer> reminders = new ArrayList<>();

    public final int availability() {
        return availabilityValue;
    }

    public final EventValues copy() {
        EventValues v = new EventValues();
        v.title = title;
        v.location = location;
        v.description = description;
        v.timezone = timezone;
        v.recurrence = recurrence;
        v.start = start;
        v.end = end;
        v.calendarId = calendarId;
        v.allDay = allDay;
        v.exists = exists;
        v.color = color;
        v.accessLevel = accessLevel;
        v.availabilityValue = availabilityValue;
        v.reminders = new ArrayList<>(reminders);
        return v;
    }
}
