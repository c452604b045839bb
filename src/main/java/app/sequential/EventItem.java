/*
 * Turns a list of SEvent objects into display rows for an event list, one EventItem per event that
 * is kept. Two preferences drop all-day or hidden events. The callerType string switches
 * behaviour: MainActivity enables the current-window highlight and the faded past rows,
 * SearchActivity adds day headers and keeps the input order, and ClMainActivity marks a selection
 * only for today's events. Each item starts from fixed defaults and is then overwritten from the
 * event, the clock and timeOffset. Every result except search results is sorted with
 * SortComparator(5).
 */
package app.sequential;

import android.content.Context;

import sorting.SortComparator;

import app.watchface.CalendarWindow;
import app.watchface.WidgetPrefs;
import app.watchface.WatchFaceUtils;
import app.database.StringUtils;
import app.widget.WidgetUtils;
import util.WidgetHelpersKt;
import androidx.core.graphics.ColorUtils;
import helpers.ColorBlender;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;

import laboratory27.commons.SEvent;

import prox.lab.calclock.R;

public final class EventItem {
    public String eventId;
    public long startMillis;
    public long endMillis;
    public long originStartMillis;
    public long originEndMillis;
    public boolean local;
    public String eventStyle;
    public int color;
    public int eventColor;
    public boolean allDay;
    public int backgroundRes;
    public int textColor;
    public boolean inProgress;
    /**
     * -1 means no progress was computed; otherwise it holds the elapsed share on a 0–10000 scale.
     */
    public int progress;
    public int progressColor;
    public int progressAlpha;
    public boolean highlightedNow;
    public int fillColor;
    public int barColor;
    public String title;
    public boolean crossed;
    public boolean hidden;
    public String timeRange;
    public String durationText;
    public int iconRes;
    public String timeText;
    public float alpha;
    /**
     * Epoch day of the event for a day header, or -1 when the row shows no header.
     */
    public int dayEpoch;
    public boolean selected;
    public boolean today;

    /**
     * callerType must be non-null because equals is called on it. A null or empty events list
     * returns a new empty list, and null elements are skipped.
     */
    public static ArrayList buildItems(ArrayList events, Context context, long timeOffset, ZoneId zoneId, boolean isDarkTheme, String callerType) {
        if (events == null || events.isEmpty()) {
            return new ArrayList();
        }

        boolean isMainActivity = callerType.equals("MainActivity");
        boolean isClMainActivity = callerType.equals("ClMainActivity");
        boolean isSearch = callerType.equals("SearchActivity");

        Integer[] validHours = WidgetPrefs.VALID_HOURS;
        boolean showAllDay = WidgetUtils.getBoolPref(context, "main_PREF_all_day_in_list", true);
        boolean showHidden = WidgetUtils.getBoolPref(context, "main_PREF_hidden_events_in_list", true);

        ArrayList result = new ArrayList(events.size());
        // The index refers to the unfiltered events list and is later matched against the loop
        // index i, so skipped events do not shift it. A negative value means there is no target.
        int autoScrollTarget = ColorBlender.findCurrentIndex(System.currentTimeMillis() + timeOffset, events);
        LocalDate prevDate = LocalDate.MIN;

        for (int i = 0; i < events.size(); i++) {
            SEvent event = (SEvent) events.get(i);
            if (event == null || (!showAllDay && event.allDay) || (!showHidden && event.eventStyle.equals("hidden"))) {
                continue;
            }

            EventItem item = new EventItem();

            item.eventId = "";
            item.startMillis = 0L;
            item.endMillis = 0L;
            item.originStartMillis = 0L;
            item.originEndMillis = 0L;
            item.local = true;
            item.eventStyle = "";
            // Fallback color, the same one used below when the event's color is 0.
            item.color = -10968065;
            item.eventColor = -10968065;
            item.allDay = false;
            item.backgroundRes = R.drawable.cl_rounded_bg;
            item.textColor = 0;
            item.inProgress = false;
            item.progress = -1;
            item.progressColor = 0;
            item.progressAlpha = 200;
            item.highlightedNow = false;
            item.fillColor = 0;
            item.barColor = 0;

            item.title = "";
            item.crossed = false;
            item.hidden = false;
            item.timeRange = "";
            item.durationText = "";
            item.iconRes = R.drawable.baseline_hourglass_bottom_18;

            item.timeText = "";
            item.alpha = 1.0f;
            item.dayEpoch = -1;
            item.selected = false;

            String eventId = event.id;

            long eventStart = event.startMillis;
            long eventEnd = event.endMillis;
            long originalStart = event.startMillis_origin;
            long originalEnd = event.endMillis_origin;
            boolean eventLocal = event.isLocal();
            String titleStr = event.title.toString();
            String styleStr = event.eventStyle.toString();
            boolean allDay = event.allDay;
            int eventColor = event.color != 0 ? event.color : -10968065;
            int eventColorCal = event.eventColor;
            boolean isMainFlag = callerType.equals("MainActivity");

            long currentTime = System.currentTimeMillis();
            long currentTimeOffset = currentTime + timeOffset;
            boolean isToday;

            CalendarWindow calWindow = new CalendarWindow(0, timeOffset, context);
            int tzOffset = ColorBlender.getOffsetMillis(zoneId);
            long tzAdjustedStart = originalStart + tzOffset;
            // Day numbers come from shifting by the zone offset and truncating by the milliseconds
            // in a day. For example, an offset of 3,600,000 and a start of 86,399,000 give
            // 89,999,000 / 86,400,000 = day 1.
            long dayEpochForStart = tzAdjustedStart / 86400000L;

            // The event starts on the current day in the given zone.
            long todayEpochFromNow = (System.currentTimeMillis() + tzOffset) / 86400000L;
            // The comparison uses the unshifted original start and the real clock, without
            // timeOffset.
            if (dayEpochForStart == todayEpochFromNow) {
                isToday = true;
            } else {
                isToday = false;
            }

            item.today = isToday;
            long adjustedStart = eventStart;
            long adjustedEnd = eventEnd;

            // All-day bounds are shifted by ColorBlender according to the sign of the zone offset.
            // The shifted bounds drive every time comparison below.
            if (allDay) {
                boolean negativeOffset = tzOffset < 0;
                adjustedStart = ColorBlender.shiftAllDayMillis(eventStart, negativeOffset, zoneId);
                adjustedEnd = ColorBlender.shiftAllDayMillis(eventEnd, negativeOffset, zoneId);
            }

            item.eventId = eventId;
            item.startMillis = adjustedStart;
            item.endMillis = adjustedEnd;
            item.originStartMillis = originalStart;
            item.originEndMillis = originalEnd;
            item.local = eventLocal;
            item.eventStyle = styleStr;
            item.color = eventColor;
            item.eventColor = eventColorCal;
            item.allDay = allDay;
            item.title = titleStr;
            item.barColor = eventColor;
            item.fillColor = eventColor;

            // All-day events keep the empty timeRange default.
            if (!allDay) {
                String timeRangeStr = WatchFaceUtils.formatTimeRange(adjustedStart, adjustedEnd, context, allDay, false, zoneId);
                item.timeRange = timeRangeStr;
            }

            String relativeTime = WidgetUtils.formatRelativeTime(adjustedStart, adjustedEnd, context);
            // A relative text such as "5 min" becomes " [ 5 min ]", and an empty relative text
            // stays empty.
            item.durationText = !relativeTime.isEmpty() ? WidgetHelpersKt.concatThree(" [ ", relativeTime, " ]") : "";
            String timeText = ColorBlender.formatTimeText(adjustedStart, adjustedEnd, currentTime, true, context, zoneId);
            item.timeText = timeText;

            item.highlightedNow = isMainFlag && !allDay && ColorBlender.isInWindow(calWindow, event);

            // The event color at a low alpha is composited over a theme background color, and the
            // result is stored as textColor.
            int lowAlpha = isDarkTheme ? 13 : 26;

            int bgColor = isDarkTheme ? -15263719 : -394501;

            // The bolt icon appears only when there is no duration text; otherwise iconRes is 0.
            item.iconRes = item.durationText.isEmpty() ? R.drawable.baseline_bolt_12 : 0;

            boolean isCrossed = styleStr.equals("crossed");
            item.crossed = isCrossed;
            item.hidden = styleStr.equals("hidden");

            int tintBase = ColorUtils.setAlphaComponent(eventColor, lowAlpha);

            item.textColor = ColorUtils.compositeColors(tintBase, bgColor);

            // The arrow prefixes use the real clock, whereas inProgress below uses the offset
            // clock.
            if (currentTime >= adjustedStart && currentTime < adjustedEnd) {
                String downArrow = "\u2198 ";

                String newTimeText = StringUtils.concat(downArrow, timeText);
                item.timeText = newTimeText;
            }

            if (currentTimeOffset >= adjustedStart && currentTimeOffset < adjustedEnd && !allDay) {
                item.inProgress = true;
                item.progressColor = eventColor;
                item.progressAlpha = 150;

                // Progress is only drawn for the real current time, not for a shifted view.
                if (timeOffset == 0L) {
                    int progressLowAlpha = isDarkTheme ? 30 : 40;

                    int progressBg = ColorUtils.setAlphaComponent(eventColor, progressLowAlpha);

                    int progressTextColor = ColorUtils.compositeColors(progressBg, bgColor);

                    item.textColor = progressTextColor;
                    item.backgroundRes = R.drawable.cl_rounded_progress_bg;
                    // Progress is computed in whole percent units and then scaled by 100. For
                    // example, a 3,600,000 ms span with 900,000 ms elapsed gives a unit of 36,000,
                    // pct 25 and progress 2500. The span must be at least 100 ms, or percentUnit
                    // is 0 and the division throws.
                    long totalDuration = adjustedEnd - adjustedStart;
                    long elapsed = currentTimeOffset - adjustedStart;

                    long percentUnit = totalDuration / 100L;
                    long pct = elapsed / percentUnit;

                    item.progress = (int) (pct * 100L);
                }
            }

            // Past events get a fixed per-theme textColor and plain timeText. Only MainActivity
            // rows for today are also faded to 0.75.
            if (currentTime > adjustedEnd) {
                if (isMainFlag && isToday) {
                    item.alpha = 0.75f;
                }

                item.timeText = timeText;
                int pastTextColor = isDarkTheme ? -14671582 : -1;
                item.textColor = pastTextColor;
            }

            if (currentTime < adjustedStart) {
                String upArrow = "\u2197 ";

                String futureTimeText = StringUtils.concat(upArrow, timeText);
                item.timeText = futureTimeText;
            }

            // Day headers use the event's unshifted start in zoneId, not the all-day adjusted
            // start.
            long eventStartForDay = event.startMillis;
            java.time.Instant eventInstant = java.time.Instant.ofEpochMilli(eventStartForDay);
            ZoneId eventZone = zoneId;

            java.time.ZonedDateTime zonedEventDate = eventInstant.atZone(eventZone);

            // In search results the first event of each day carries the day header.
            LocalDate eventDate = zonedEventDate.toLocalDate();
            // prevDate starts at LocalDate.MIN, so in search results the first kept event always
            // gets a header.
            if (isSearch && !prevDate.equals(eventDate)) {
                item.dayEpoch = (int) eventDate.toEpochDay();
                prevDate = eventDate;
            } else {
                item.dayEpoch = -1;
            }

            // && binds tighter than ||, so MainActivity and SearchActivity always evaluate the
            // selection, while ClMainActivity does so only for today's rows. Every other caller
            // leaves selected false.
            if (isMainActivity || isSearch || isClMainActivity && item.today) {
                item.selected = autoScrollTarget >= 0 && autoScrollTarget == i;
            }

            result.add(item);
        }

        // Search results keep their input order, which the day headers above depend on.
        if (!isSearch) {
            Collections.sort(result, new SortComparator(5));
        }

        return result;
    }
}
