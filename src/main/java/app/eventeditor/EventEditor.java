/*
 * Finds the title, location and description fields and builds a TimeRangeEditor from the inflated
 * root, then fills them from the given values. collect later builds a new EventValues from a copy
 * of those values with the edited text and range applied, leaving the given instance unchanged.
 */
package app.eventeditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import prox.lab.calclock.R;

/** The editor's form over the inflated sheet: binds an event's values to the rows and reads them back. */
public final class EventEditor {
    public final long sheetKey;
    public final EventValues values;
    public final TimeRangeEditor timeRange;
    public final EditText title, location, description;

    public EventEditor(View root, long sheetKey, EventValues values) {
        this.sheetKey = sheetKey;
        this.values = values;
        timeRange = new TimeRangeEditor(root, values);
        title = root.findViewById(R.id.event_title);
        // The location field is the first child of the place row, so that row must keep its
        // EditText first.
        location = (EditText) ((ViewGroup) root.findViewById(R.id.placeOption)).getChildAt(0);
        description = root.findViewById(R.id.description);
        title.setText(values.title);
        location.setText(values.location);
        description.setText(values.description);
    }

    /**
     * The form counts as ready once the location field is attached to a window.
     */
    public final boolean isReady() {
        return location.isAttachedToWindow();
    }

    public final EventValues collect() {
        EventValues v = values.copy();
        v.title = title.getText().toString();
        v.location = location.getText().toString();
        v.description = description.getText().toString();
        // Both times come from the range editor's Time objects in its time zone. toMillis(false)
        // lets Time apply its own daylight-saving state.
        v.start = timeRange.startTime.toMillis(false);
        v.end = timeRange.endTime.toMillis(false);
        v.timezone = timeRange.timeZoneId;
        v.allDay = timeRange.allDay;
        return v;
    }

    public final boolean contains(long id) {
        return id == sheetKey;
    }
}
