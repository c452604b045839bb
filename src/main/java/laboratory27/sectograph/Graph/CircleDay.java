/*
 * Draws one calendar day as a ring-shaped dial: a themed background track made of three arcs, each
 * timed event as a coloured arc laid over that track, up to three dots for all-day events, and the
 * day number in the middle. Events arrive either already as DayEvent objects or as SEvent objects
 * that convertEvents filters and copies into DayEvent. onMeasure must run before onDraw, because
 * it sets the diameter and centre that every drawing method reads. onDraw creates the shared
 * Paint, and drawEventArc leaves the event colour in the color field for drawArcSegment.
 */
package laboratory27.sectograph.Graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.prefs.AppPrefs;
import app.prefs.WatchUtils;

import calendar.view.CalendarAdapter;
import calendar.view.MonthCalendar;
import app.calendar3.DayInfo;

import app.theme2.ThemeHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import laboratory27.commons.SEvent;

import prox.lab.calclock.R;

public class CircleDay extends View {
    /**
     * Holds DayEvent objects once set; stays null when a converting constructor gets an empty
     * list, and onDraw then draws only the background and the day number.
     */
    public ArrayList events;
    public TimeZone timeZone;
    private DayInfo dayInfo;
    Context context;
    private int measuredWidth;
    private int measuredHeight;
    private int diameter;
    private float centerX;
    private float centerY;
    private Paint paint;
    /**
     * Current event colour: drawEventArc writes it just before drawing, and drawArcSegment reads
     * it for every non-background segment.
     */
    private int color = Color.parseColor("#4faee3");
    private String defaultColorHex = "#CC00C2F7";

    private String textValue = "";
    /**
     * The track runs clockwise from 190 to 705 degrees, with 0 at twelve o'clock: outer arc 190 to
     * 360, middle arc 360 to 540, inner arc 540 to 705. The derived fields below depend on this
     * declaration order, since each initializer reads the ones above it.
     */
    private float arcStart = 190.0f;
    private float arcSpan = 170.0f;
    private float secondArcStart = arcStart + arcSpan;
    private float secondArcSpan = 180.0f;
    private float thirdArcStart = secondArcStart + secondArcSpan;
    private float thirdArcSpan = 165.0f;
    private float arcEnd = thirdArcStart + thirdArcSpan;

    public CircleDay(Context incomingContext, AttributeSet attributeSet) {
        super(incomingContext, attributeSet);
        // Converting an empty list sets only the context, so events stays null until assigned.
        convertEvents(incomingContext, new ArrayList<>());
    }

    public CircleDay(Context incomingContext, ArrayList events, DayInfo dayInfo) {
        super(incomingContext);
        this.dayInfo = dayInfo;
        // Like the constructor below, this one expects SEvent objects and converts them.
        convertEvents(incomingContext, events);
    }

    public CircleDay(Context incomingContext, ArrayList events, MonthCalendar.Day dayInfo, boolean zoom) {
        super(incomingContext);
        this.dayInfo = new DayInfo(dayInfo.type, dayInfo.label, dayInfo.dayOfMonth, dayInfo.month, dayInfo.year);
        convertEvents(incomingContext, events);
    }

    private void drawDot(Canvas canvas, DayEvent event, int i, int size) {
        // Only the first three all-day events get a dot; later ones are skipped.
        if (i >= 3) return;

        Paint dotPaint = new Paint();
        dotPaint.setColor(event.color);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        // Dot radius scales with the view: a 140 px diameter gives round(4.0) = 4, so two dots sit
        // 8 px left and right of centre, and three dots sit 16 px apart.
        float radius = Math.round(diameter / 35f);
        float posX = centerX;
        float posY = centerY * 1.45f;
        if (size == 2) {
            if (i == 0) posX -= radius * 2;
            if (i == 1) posX += radius * 2;
        }
        // With three or more dots, the outer two are raised and the middle one lowered, so the row
        // bends like a small arc below the centre.
        if (size >= 3) {
            if (i == 0) {
                posX -= radius * 4;
                posY = centerY * 1.42f;
            }
            if (i == 1) {
                posY = centerY * 1.47f;
            }
            if (i == 2) {
                posX += radius * 4;
                posY = centerY * 1.42f;
            }
        }

        canvas.drawCircle(posX, posY, radius, dotPaint);
    }

    private void drawDayNumber(Canvas canvas) {
        if (dayInfo == null) return;

        int day = dayInfo.dayOfMonth;
        String dayType = dayInfo.type;
        Paint textPaint = new Paint();
        textPaint.setColor(ThemeHelper.textColor);
        double textSize = diameter / 2.6;
        textPaint.setTextSize(Math.round(textSize));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Day type RED switches to a bold red numeral.
        if (dayType.equals("RED")) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(Color.parseColor("#DF013A"));
        }
        String dayString = String.valueOf(day);
        // Subtracting half of descent plus ascent, which is negative for normal fonts, moves the
        // baseline down so the digits are vertically centred on the given point.
        canvas.drawText(dayString, centerX, centerY - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
    }

    private void drawEventArc(Canvas canvas, DayEvent dayEvent) {
        int startDay = dayEvent.startDay;
        int endDay = dayEvent.endDay;
        long startMillis = dayEvent.startMillis;
        long endMillis = dayEvent.endMillis;
        float startAngle = dayEvent.startAngle;
        float endAngle = dayEvent.endAngle;
        color = dayEvent.color;

        float span = endAngle - startAngle;
        startAngle = (int) WatchUtils.normalizeAngle(startAngle);
        // Events shorter than 5 degrees are widened to 5 so they stay visible; a negative span is
        // kept here and rejected further down.
        if (span >= 0 && span < 5) span = 5;
        // startDay holds Calendar.AM_PM, so a PM start (1) moves the arc one full turn later onto
        // the second half of the track; for example, a normalized start of 60 becomes 420 and
        // lands on the middle arc.
        if (startDay == 1) startAngle += 360;
        endAngle = startAngle + span;

        DateFormat formatter = new SimpleDateFormat("d-MMMM-yyyy", Locale.US);
        try {
            // Midnight of the cell's day is found by writing the day, month name and year as text
            // and parsing it back with a US-locale parser in the default time zone.
            long startOfDay = formatter.parse(dayInfo.dayOfMonth + "-" + CalendarAdapter.getMonthName(dayInfo.monthIndex) + "-" + String.valueOf(dayInfo.yearValue)).getTime();
            // Event started before this day: draw it from the beginning of the arc
            if (startMillis < startOfDay) {
                startAngle = arcStart;
                endAngle = (int) WatchUtils.normalizeAngle(endAngle);
                // An end in the PM half moves to the second turn, mirroring the start handling
                // above.
                if (endDay == 1) endAngle += 360;
                if (endAngle >= arcEnd) endAngle = arcEnd;
                // 86,400,000 ms is 24 hours, so an event that also runs past this day fills the
                // track to its end.
                if (endMillis >= startOfDay + 86400000L) endAngle = arcEnd;
            }
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the angles computed above are used
            // unchanged.
            e.printStackTrace();
        }

        // Filter out of range events lying outside of watch arc span
        if (endAngle < arcStart || startAngle > arcEnd) return;
        // A negative raw span means the end angle lies before the start angle, and nothing is
        // drawn.
        if (span < 0) return;

        // Clamping keeps partly visible events inside the 190 to 705 degree track.
        if (startAngle < arcStart) startAngle = arcStart;
        if (endAngle > arcEnd) endAngle = arcEnd;

        // Split the event over the three ring segments it intersects
        if (startAngle >= arcStart && startAngle <= (arcStart + arcSpan)) {
            // Example: an event from 300 to 600 starts on the outer arc and ends on the inner one.
            // It is drawn as 300 to 360, then the whole middle arc from 360 to 540, then 540 to
            // 600.
            if (endAngle >= thirdArcStart && endAngle <= (thirdArcStart + thirdArcSpan)) {
                drawArcSegment(canvas, 1, new float[]{startAngle, secondArcStart});
                drawArcSegment(canvas, 2, new float[]{secondArcStart, secondArcStart + secondArcSpan});
                drawArcSegment(canvas, 3, new float[]{secondArcStart + secondArcSpan, endAngle});
            } else if (endAngle >= secondArcStart && endAngle <= (secondArcStart + secondArcSpan)) {
                drawArcSegment(canvas, 1, new float[]{startAngle, secondArcStart});
                drawArcSegment(canvas, 2, new float[]{secondArcStart, endAngle});
            } else drawArcSegment(canvas, 1, new float[]{startAngle, endAngle});
        } else {
            if (startAngle >= secondArcStart && startAngle <= secondArcStart + secondArcSpan) {
                if (endAngle >= thirdArcStart && endAngle <= thirdArcStart + thirdArcSpan) {
                    drawArcSegment(canvas, 2, new float[]{startAngle, secondArcStart + secondArcSpan});
                    drawArcSegment(canvas, 3, new float[]{secondArcStart + secondArcSpan, endAngle});

                } else drawArcSegment(canvas, 2, new float[]{startAngle, endAngle});
            } else drawArcSegment(canvas, 3, new float[]{startAngle, endAngle});
        }

    }

    private void drawArcSegment(Canvas canvas, int index, float[] angles) {
        float startAngle = angles[0];
        float endAngle = angles[1];
        // diameter / 16 is integer division before rounding. For a 160 px diameter: stroke and gap
        // 10, radius 80, outer ring radius 75, inner 55, middle 65.
        float strokeWidth = Math.round(diameter / 16);
        float distance = Math.round(diameter / 16);
        float radius = diameter / 2;
        float externalRingRadius;
        float innerRingRadius;
        float middleRingRadius;

        externalRingRadius = radius - strokeWidth / 2;
        innerRingRadius = externalRingRadius - strokeWidth - distance;
        middleRingRadius = externalRingRadius - (strokeWidth / 2) - (distance / 2f);

        // Starts from the full background arcs; the chosen index then takes the event's own start
        // and span.
        float a1 = arcStart;
        float s1 = arcSpan;
        float a2 = secondArcStart;
        float s2 = secondArcSpan;
        float a3 = thirdArcStart;
        float s3 = thirdArcSpan;

        if (index == 1) {
            s1 = endAngle - startAngle;
            a1 = startAngle;
        }
        if (index == 2) {
            s2 = endAngle - startAngle;
            a2 = startAngle;
        }
        if (index == 3) {
            s3 = endAngle - startAngle;
            a3 = startAngle;
        }


        // Set paint color for background and event arcs
        if (index == 0) {
            // Index 0 is the background pass and paints all three rings in the theme colour;
            // indexes 1 to 3 paint one ring in the event colour.
            paint.setColor(ThemeHelper.resolveThemeColor(context, R.attr.colorCircleDayBackground));
        } else {
            paint.setColor(color);
        }

        RectF externalRect = new RectF();
        externalRect.set(centerX - externalRingRadius, centerY - externalRingRadius,
                centerX + externalRingRadius, centerY + externalRingRadius);
        RectF middleRect = new RectF();
        middleRect.set(centerX - middleRingRadius, centerY - middleRingRadius,
                centerX + middleRingRadius, centerY + middleRingRadius);
        RectF internalRect = new RectF();
        internalRect.set(centerX - innerRingRadius, centerY - innerRingRadius,
                centerX + innerRingRadius, centerY + innerRingRadius);

        if (index == 1 || index == 0) {
            paint.setStrokeWidth(strokeWidth);
            // Subtracting 90 turns the dial's zero at twelve o'clock into the zero of
            // Canvas.drawArc at three o'clock.
            canvas.drawArc(externalRect, a1 - 90, s1, false, paint);
        }

        if (index == 2 || index == 0) {
            // The middle arc is twice as thick plus the gap; with the numbers above, its 30 px
            // stroke around radius 65 covers 50 to 80, the full band across both thin rings.
            paint.setStrokeWidth(strokeWidth * 2 + distance);
            canvas.drawArc(middleRect, a2 - 90, s2, false, paint);
        }

        if (index == 3 || index == 0) {
            paint.setStrokeWidth(strokeWidth);
            canvas.drawArc(internalRect, a3 - 90, s3, false, paint);
        }
    }

    private void setEvents(Context incomingContext, ArrayList events) {
        this.events = events;
        this.context = incomingContext;
    }

    private void convertEvents(Context incomingContext, ArrayList events) {
        context = incomingContext;
        // An empty list leaves events untouched rather than replacing it.
        if (!events.isEmpty()) {
            ArrayList temp = new ArrayList();
            Iterator i = events.iterator();
            while (i.hasNext()) {
                SEvent e = (SEvent) i.next();
                // Skip all events that should not be displayed
                if (e.eventStyle.equals("hidden")) continue;
                // Crossed events are dropped only when the widget preference says to hide them;
                // hidden ones always are.
                if (e.eventStyle.equals("crossed") && AppPrefs.isWidgetHideCrossedEvents(incomingContext)) continue;
                Calendar calendarStart = Calendar.getInstance(getTimeZone());
                calendarStart.setTimeInMillis(e.startMillis);
                Calendar calendarEnd = Calendar.getInstance(getTimeZone());
                calendarEnd.setTimeInMillis(e.endMillis);

                DayEvent dayEvent = new DayEvent();

                dayEvent.title = e.title;
                dayEvent.startMillis = e.startMillis;
                dayEvent.endMillis = e.endMillis;
                dayEvent.startAngle = e.startAngle;
                dayEvent.endAngle = e.endAngle;
                // AM_PM gives 0 before noon and 1 after, in the zone from getTimeZone;
                // drawEventArc uses it to choose the first or second turn of the dial. During
                // construction timeZone is still unset, so the default zone applies.
                dayEvent.startDay = calendarStart.get(Calendar.AM_PM);
                dayEvent.endDay = calendarEnd.get(Calendar.AM_PM);
                dayEvent.allDay = e.allDay;
                dayEvent.color = e.color;

                temp.add(dayEvent);
            }

            // The converted list replaces whatever events held.
            this.events = temp;
        }
    }

    public TimeZone getTimeZone() {
        TimeZone result;
        // Falls back to the device default when no zone was set.
        if (timeZone == null) result = TimeZone.getDefault();
        else result = timeZone;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fresh Paint for each frame; drawArcSegment depends on it, so it must only run from
        // within onDraw.
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The background rings go first so that event arcs, dots and the number draw over them.
        drawArcSegment(canvas, 0, new float[]{0, 0});
        ArrayList dots = new ArrayList();
        if (events != null && !events.isEmpty()) for (int i = 0; i < events.size(); i++) {
            // Timed events become arcs at once; all-day events are collected first so drawDot
            // knows how many there are.
            if (!((DayEvent) events.get(i)).allDay) drawEventArc(canvas, (DayEvent) events.get(i));
            else dots.add(events.get(i));
        }

        if (!dots.isEmpty()) for (int i = 0; i < dots.size(); i++) {
            drawDot(canvas, (DayEvent) dots.get(i), i, dots.size());
            if (i > 2) break;
        }

        // Drawn last so the numeral sits on top.
        drawDayNumber(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces software rendering for this view each time it is measured.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        measuredWidth = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        measuredHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Using the shorter side keeps the rings inside the view when it is not square.
        diameter = Math.min(measuredWidth, measuredHeight);
        centerX = (int) (measuredWidth * 0.5f);
        centerY = (int) (measuredHeight * 0.5f);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Drawing copy of an event: angles in dial degrees, startDay and endDay as Calendar.AM_PM
     * values (0 or 1), and color as a packed ARGB int.
     */
    public static class DayEvent {

        public String title;
        public long startMillis;
        public long endMillis;
        public float startAngle;
        public float endAngle;
        public int startDay;
        public int endDay;
        public boolean allDay;
        public int color;

    }
}
