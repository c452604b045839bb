/*
 * A custom view draws one day of the calendar. It shows 24 hour rows, each hourHeight pixels plus
 * a one-pixel step, with the day's timed events as coloured rectangles in overlap columns. Today
 * also gets a red now-line, and an all-day band stays fixed above the scrolled area. setStartTime
 * and onResume queue a load through the shared loader; its callback splits the results into timed
 * and all-day lists and assigns columns. Scrolling keeps scrollY within 0..maxScrollY, which
 * updateViewport recomputes on size or content changes. Taps select an event with a fade, a second
 * tap on it posts a ViewTask, and long presses ask the provider for a new event.
 */
package app.calendar.timeline;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EdgeEffect;
import android.widget.OverScroller;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;

import app.calendar.events.EventItem;
import app.calendar.events.EventProvider;
import app.themes.restore.WidgetThemeController;
import app.watchface.WidgetPrefs;
import laboratory27.commons.SEvent;

/** One day of the calendar viewer: the hours as a scrolling column with the day's events laid out in it, all-day events in a band on top. */
public final class DayView extends android.view.View {
    public static boolean flipState, baseState;
    public final Context context;
    public final EventProvider eventProvider, eventCreator;
    public final ViewSwitcher switcher;
    public final WidgetThemeController loader;
    public final int mode;
    public final Time displayTime = new Time(), currentTime = new Time();
    public final Handler handler = new Handler();
    public final Runnable task = new ViewTask(this, 6);
    public final OverScroller scroller;
    public final EdgeEffect topEdge, bottomEdge;
    public EventItem selectedEvent, pendingSelection;
    public int julianDay, displayDay, startY, scrollY, maxScrollY, scrollState, stableOffset, selectedHour;
    public float scrollVelocity;
    public boolean flinging, paused, edgeAbsorbPending, interactionInProgress, settled = true, showFlags;
    private final ArrayList<EventItem> events = new ArrayList<>(), allDayEvents = new ArrayList<>();
    private final EventLayout layout = new EventLayout();
    private final GestureDetector gestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int hourHeight, labelWidth, bandRow;
    private ValueAnimator alphaAnimator;
    private float selectionAlpha = 1f;

    public DayView(Activity activity, EventProvider provider, ViewSwitcher switcher, WidgetThemeController loader, int mode) {
        super(activity);
        this.context = activity;
        this.eventProvider = this.eventCreator = provider;
        this.switcher = switcher;
        this.loader = loader;
        this.mode = mode;
        float dp = getResources().getDisplayMetrics().density;
        hourHeight = (int) (56 * dp);
        labelWidth = (int) (48 * dp);
        bandRow = (int) (22 * dp);
        // pixelsPerMinute spreads hourHeight over 60 minutes; with density 2, hourHeight is 112,
        // so about 1.87 pixels per minute.
        layout.pixelsPerMinute = hourHeight / 60f;
        layout.pixelsPerHour = 1f;
        layout.minHeight = 16 * dp;
        layout.columnGap = (int) (2 * dp);
        paint.setTextSize(12 * dp);
        scroller = new OverScroller(activity);
        topEdge = new EdgeEffect(activity);
        bottomEdge = new EdgeEffect(activity);
        gestures = new GestureDetector(activity, new Gestures());
        currentTime.setToNow();
        // julianDay is today's day; onDraw compares it with displayDay to decide whether to draw
        // the now-line.
        julianDay = Time.getJulianDay(currentTime.toMillis(true), currentTime.gmtoff);
    }

    public void setStartTime(Time time) {
        displayTime.set(time);
        displayDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
        selectedHour = time.hour;
        // The hour before the start goes to the top: hour 9 at density 2 (113-pixel step) gives
        // startY 904, and hour 0 clamps to 0.
        startY = Math.max(0, (time.hour - 1) * (hourHeight + 1));
        setViewStartY(startY);
        reload();
    }

    /** Loads the shown day's events on the loader's thread. */
    public void reload() {
        final ArrayList loaded = new ArrayList();
        // Asks for one day from displayDay with no selection, sorted by begin, then end, then
        // title; the column pass in setEvents relies on this start order.
        loader.queryEvents(1, loaded, displayDay, null, "begin ASC, end ASC, title ASC", new Runnable() {
            @Override
            public void run() {
                // Runs when the loader posts its listener; loaded is only read after that post,
                // once the loader has filled it.
                setEvents(loaded);
            }
        }, null);
    }

    private void setEvents(ArrayList loaded) {
        events.clear();
        allDayEvents.clear();
        for (Object o : loaded) {
            EventItem item = new EventItem((SEvent) o);
            (item.isAllDay() ? allDayEvents : events).add(item);
        }
        // Overlapping events share the width: each gets the first column free at its start.
        ArrayList<EventItem> group = new ArrayList<>();
        // Long.MIN_VALUE makes the first event never start a new group, so the empty initial group
        // is closed harmlessly.
        long groupEnd = Long.MIN_VALUE;
        for (EventItem item : events) {
            // An event starting at or after the latest end so far begins a new group, so
            // columnCount is shared only by events chained through overlaps.
            if (item.startTime >= groupEnd) {
                closeGroup(group);
                group.clear();
            }
            int column = 0;
            boolean taken = true;
            while (taken) {
                taken = false;
                // The scan restarts after each bump, so an event takes the lowest column whose
                // occupants all end by its start; events at 9-11, 10-12 and 11-12 get columns 0, 1
                // and 0.
                for (EventItem other : group) if (other.column == column && other.endTime > item.startTime) { taken = true; column++; break; }
            }
            item.column = column;
            group.add(item);
            groupEnd = Math.max(groupEnd, item.endTime);
        }
        // The last group has no later event to close it, so it is closed after the loop.
        closeGroup(group);
        // A reload drops the selection, since the old items are replaced by new objects.
        selectedEvent = null;
        updateViewport();
        invalidate();
    }

    private static void closeGroup(ArrayList<EventItem> group) {
        int count = 0;
        for (EventItem item : group) count = Math.max(count, item.column + 1);
        for (EventItem item : group) item.columnCount = count;
    }

    private int bandHeight() {
        return allDayEvents.size() * bandRow;
    }

    public void setViewStartY(int y) {
        scrollY = y;
        updateViewport();
        invalidate();
    }

    public void updateViewport() {
        // Content height is the 24 hour rows with their one-pixel steps plus the all-day band; if
        // the view is taller than that, maxScrollY stays 0.
        maxScrollY = Math.max(0, 24 * (hourHeight + 1) + bandHeight() - getHeight());
        // Clamping here lets callers pass values past either end.
        scrollY = Math.max(0, Math.min(scrollY, maxScrollY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewport();
    }

    public long getSelectedTimeInMillis() {
        Time t = new Time(displayTime);
        t.setJulianDay(displayDay);
        t.hour = selectedHour;
        t.minute = 0;
        t.second = 0;
        // The copy of displayTime keeps its zone; after the day and hour are set, normalize(true)
        // returns the millis of the top of selectedHour.
        return t.normalize(true);
    }

    public void clearLastInteraction() {
        interactionInProgress = false;
    }

    public void updateTime() {
        // Any pending run of the task is removed before it runs now, so repeated calls do not
        // stack pending runs.
        handler.removeCallbacks(task);
        task.run();
    }

    public void onResume() {
        paused = false;
        updateTime();
        reload();
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(task);
        // Stops any fling so that no scrolling continues while the view is paused.
        scroller.forceFinished(true);
    }

    /** Stops the selection's fade-in and shows it at full strength. */
    public void cancelAlpha() {
        if (alphaAnimator != null) alphaAnimator.cancel();
        // The alpha is set after cancel, so the selected event draws at full strength even if
        // cancel left it part-way.
        selectionAlpha = 1f;
    }

    private void select(EventItem item) {
        pendingSelection = item;
        cancelAlpha();
        // The selection fades from 0.3 to full over 200 ms, and each update redraws the view.
        alphaAnimator = ValueAnimator.ofFloat(0.3f, 1f).setDuration(200);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectionAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        alphaAnimator.addListener(new ViewAnimationListener(this, 1));
        // settled is cleared before the ViewTask is posted and the fade starts.
        settled = false;
        handler.post(new ViewTask(this, 1));
        alphaAnimator.start();
    }

    private EventItem findEvent(float x, float y) {
        // Hit testing uses the rectangles set during the last draw, in content coordinates;
        // callers have already removed the band and the scroll.
        for (EventItem item : events) if (x >= item.left && x < item.right && y >= item.top && y < item.bottom) return item;
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), band = bandHeight();
        canvas.save();
        // Clipped below the band and shifted by the band minus scrollY, so the hour rows scroll
        // underneath the fixed all-day band.
        canvas.clipRect(0, band, width, getHeight());
        canvas.translate(0, band - scrollY);
        paint.setStyle(Paint.Style.FILL);
        for (int hour = 0; hour < 24; hour++) {
            int y = hour * (hourHeight + 1);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(labelWidth, y, width, y, paint);
            paint.setColor(Color.GRAY);
            canvas.drawText(String.format("%02d:00", hour), 4, y + paint.getTextSize(), paint);
        }
        for (EventItem item : events) {
            // An event whose layout call returns false is not drawn; drawing then uses the item's
            // left..bottom rectangle.
            if (!layout.layout(displayDay, labelWidth, 0, width - labelWidth, item)) continue;
            // An event colour of 0 falls back to its calendar's colour.
            paint.setColor(item.event.color != 0 ? item.event.color : item.event.calendarColor);
            // Only the selected event follows the fade; every other event draws at alpha 200.
            paint.setAlpha(item == selectedEvent ? (int) (255 * selectionAlpha) : 200);
            canvas.drawRect(item.left, item.top, item.right, item.bottom, paint);
            paint.setColor(Color.WHITE);
            canvas.save();
            canvas.clipRect(item.left, item.top, item.right, item.bottom);
            canvas.drawText(item.event.title, item.left + 4, item.top + paint.getTextSize(), paint);
            canvas.restore();
        }
        if (displayDay == julianDay) {
            // Minutes since midnight times pixelsPerMinute, plus one pixel per hour for the steps:
            // 14:30 at density 2 is 870 × 112/60 + 14, which is 1638.
            float y = (currentTime.hour * 60 + currentTime.minute) * layout.pixelsPerMinute + currentTime.hour;
            paint.setColor(Color.RED);
            canvas.drawRect(labelWidth, y - 1, width, y + 1, paint);
        }
        canvas.restore();
        // The band is drawn after restore, so it is neither clipped nor scrolled; row i spans
        // i*bandRow to (i+1)*bandRow, inset by a pixel on each side.
        for (int i = 0; i < allDayEvents.size(); i++) {
            EventItem item = allDayEvents.get(i);
            paint.setColor(item.event.color != 0 ? item.event.color : item.event.calendarColor);
            canvas.drawRect(labelWidth, i * bandRow + 1, width, (i + 1) * bandRow - 1, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(item.event.title, labelWidth + 4, i * bandRow + paint.getTextSize() + 2, paint);
        }
        // The non-short-circuit | evaluates both checks; the bottom edge is drawn after a
        // 180-degree rotation about the far corner, so it glows upward from the bottom.
        if (!topEdge.isFinished() | !bottomEdge.isFinished()) {
            boolean more = topEdge.draw(canvas);
            canvas.save();
            canvas.translate(width, getHeight());
            canvas.rotate(180);
            more |= bottomEdge.draw(canvas);
            canvas.restore();
            // Keeps redrawing while either edge effect is still animating.
            if (more) invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting or cancelling ends the interaction and releases any edge glow before the
        // detector sees the event.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            interactionInProgress = false;
            topEdge.onRelease();
            bottomEdge.onRelease();
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            interactionInProgress = true;
            flinging = false;
            scroller.forceFinished(true);
            // Returning true from onDown lets the detector go on to deliver scroll, fling and tap
            // callbacks.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            int y = scrollY + (int) dy;
            // The pull uses the unclamped target, as a fraction of the view height; the following
            // setViewStartY then clamps the scroll itself.
            if (y < 0) topEdge.onPull(dy / getHeight());
            else if (y > maxScrollY) bottomEdge.onPull(dy / getHeight());
            setViewStartY(y);
            // scrollState is 2 when the view sits at the bottom end and 0 otherwise.
            scrollState = scrollY == maxScrollY ? 2 : 0;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            flinging = true;
            edgeAbsorbPending = true;
            // The velocity is negated because a downward finger fling scrolls the content up; the
            // fling is bounded to 0..maxScrollY.
            scroller.fling(0, scrollY, 0, (int) -vy, 0, 0, 0, maxScrollY);
            // A ViewTask is posted right after the fling starts.
            handler.post(new ViewTask(DayView.this, 5));
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int band = bandHeight();
            // A tap in the all-day band only sets showFlags; the hour and the selection stay as
            // they were.
            showFlags = e.getY() < band;
            if (showFlags) return true;
            float y = e.getY() - band + scrollY;
            // Converts the tap to content y; the cap at 23 keeps taps below the last row on hour
            // 23. For y 1000 with a 113-pixel step, the hour is 8.
            selectedHour = Math.min(23, (int) (y / (hourHeight + 1)));
            EventItem hit = findEvent(e.getX(), y);
            // A second tap on the selected event posts a ViewTask instead of selecting it again; a
            // tap on empty space selects null.
            if (hit != null && hit == selectedEvent) handler.post(new ViewTask(DayView.this, 2));
            else select(hit);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int band = bandHeight();
            showFlags = e.getY() < band;
            if (!showFlags) selectedHour = Math.min(23, (int) ((e.getY() - band + scrollY) / (hourHeight + 1)));
            long start = getSelectedTimeInMillis();
            // A long press in the band asks for an all-day event (extra 16) at the previously
            // selected hour; elsewhere it uses the pressed hour. The end is the start plus the
            // default duration setting.
            eventCreator.createEvent(DayView.this, 1L, -1L, start, start + WidgetPrefs.defaultDuration(context), showFlags ? 16L : 0L, -1L);
        }
    }
}
