/*
 * Holds the event's start and end as Time objects in its time zone, falling back to the device
 * zone when the event has none. refreshDate writes them into the start and end rows after the
 * labels those rows had at inflation, and writes the elapsed time between them. Changes from
 * saveRange or setAllDay appear only after normalize or refreshDate runs.
 */
package app.eventeditor;

import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import prox.lab.calclock.R;

/** The editor's start and end rows: the two times in the event's time zone and the duration line. */
public final class TimeRangeEditor {
    public final Time startTime, endTime;
    public String timeZoneId;
    public boolean allDay;
    public long focusMillis;
    public final TextView startText, endText, durationText;
    private final CharSequence startLabel, endLabel;
    /** A chooser list shown for this editor and the row ids it lists, in order. */
    public AdapterView listView;
    public long[] rangeIndex;

    public TimeRangeEditor(View root, EventValues v) {
        timeZoneId = v.timezone == null ? Time.getCurrentTimezone() : v.timezone;
        allDay = v.allDay;
        startTime = new Time(timeZoneId);
        startTime.set(v.start);
        endTime = new Time(timeZoneId);
        endTime.set(v.end);
        startText = (TextView) ((ViewGroup) root.findViewById(R.id.startDateOption)).getChildAt(0);
        endText = (TextView) ((ViewGroup) root.findViewById(R.id.endDateOption)).getChildAt(0);
        durationText = root.findViewById(R.id.durationLabel);
        // The rows' inflated texts are kept as labels, so each refresh rewrites label plus date
        // instead of appending to the previous text.
        startLabel = startText.getText();
        endLabel = endText.getText();
        focusMillis = v.start;
        refreshDate();
    }

    public final void normalize() {
        startTime.normalize(true);
        endTime.normalize(true);
        // An end before the start is moved to the start, giving a zero-length range.
        if (endTime.toMillis(false) < startTime.toMillis(false)) endTime.set(startTime);
        refreshDate();
    }

    public final void refreshDate() {
        // All-day events drop the time of day from both rows.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | (allDay ? 0 : DateUtils.FORMAT_SHOW_TIME);
        long start = startTime.toMillis(false), end = endTime.toMillis(false);
        startText.setText(startLabel + "  " + DateUtils.formatDateTime(startText.getContext(), start, flags));
        endText.setText(endLabel + "  " + DateUtils.formatDateTime(endText.getContext(), end, flags));
        // The elapsed seconds show as a clock duration: 90 minutes gives 5400 seconds and
        // "1:30:00".
        if (durationText != null) durationText.setText(DateUtils.formatElapsedTime((end - start) / 1000L));
    }

    public final void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    /**
     * Sets both times without normalizing or refreshing the rows, so call normalize afterwards to
     * show them and keep the end not before the start.
     */
    public final void saveRange(long start, long end) {
        startTime.set(start);
        endTime.set(end);
    }

    public final void setFocusMillis(long millis) {
        focusMillis = millis;
    }

    /** Position of id in ids, or -1. */
    public static int indexOfId(long[] ids, long id) {
        // A linear scan returns the first match; a null array gives -1.
        if (ids != null) for (int i = 0; i < ids.length; i++) if (ids[i] == id) return i;
        return -1;
    }
}
