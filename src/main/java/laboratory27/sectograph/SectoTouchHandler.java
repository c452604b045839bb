/*
 * Hit-tests and edits calendar sectors on a circular dial shown in an ImageView. setData snapshots
 * the view size, dial geometry, time window and events. toPolar maps a touch through the inverted
 * image matrix into dial coordinates, and findSector matches that point against the stored sectors
 * by ring level and angle. startGesture puts the handler in the active phase with a gesture code
 * and its time bounds. commitSelection then writes a pending range into the editor's time fields
 * and the activity's draft, and may shift the shared time offset so the moved edge stays in view.
 * reset ends a gesture, committing first when asked, and returns the gesture fields to idle.
 */
package laboratory27.sectograph;

import android.graphics.Matrix;
import android.text.format.Time;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import app.watchface.CalendarWindow;
import laboratory27.commons.SEvent;
import app.widget.WidgetUtils;
import app.eventeditor.EventEditor;
import app.eventeditor.SnapResult;
import app.eventeditor.TimeRangeEditor;
import app.dial.ArcSpec;

public final class SectoTouchHandler {

    /**
     * Phase values; only PHASE_ACTIVE lets commitSelection and reset touch the activity's draft
     * state.
     */
    private static final int PHASE_IDLE = 1;
    private static final int PHASE_ACTIVE = 4;

    /**
     * Code 1 also means a miss in SectorEvent.classify, so findSector compares classify's result
     * against it.
     */
    private static final int GESTURE_NONE = 1;

    public final ImageView view;
    public final DraftProvider host;
    public final float touchRadius;

    /**
     * reset removes both tasks from the view's queue, so a queued run cannot fire after the
     * gesture ends.
     */
    public final DelayedDragTask resetTask = new DelayedDragTask(this, 0);
    public final DelayedDragTask tapTask = new DelayedDragTask(this, 1);

    public int phase = PHASE_IDLE;
    public final int touchSlop;

    public int activePointer = -1;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public boolean hasMoved;

    /**
     * Time the gesture started from, -1 while idle; commitSelection aborts if the editor no longer
     * contains it.
     */
    public long anchorMillis = -1L;
    public ArcSpec layout;
    public CalendarWindow range;
    public int viewWidth;
    public int viewHeight;

    /**
     * Rebuilt by every setData call; sectors holds SectorEvent objects and extraEvents holds
     * SEvent clones.
     */
    public final ArrayList sectors = new ArrayList();
    public final ArrayList extraEvents = new ArrayList();

    public SectorEvent selectedSector;
    public long anchorStart;
    public long anchorEnd;
    public int gesture = GESTURE_NONE;
    public long selectionStart;
    public long selectionEnd;
    public double stepSize;
    public double targetAngle;
    public double currentAngle;
    public int dragSteps;
    /**
     * Range waiting to be committed; commitSelection consumes and clears it on every call, even
     * when it then does nothing.
     */
    public MillisRange pendingRange;

    public SectoTouchHandler(ImageView view, DraftProvider host) {
        this.view = view;
        this.host = host;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // A 12 dp hit radius in screen pixels; touchTolerance rescales it into image coordinates.
        this.touchRadius = view.getResources().getDisplayMetrics().density * 12.0f;
    }

    /**
     * Applies pendingRange to the open editor and the activity's draft, then decides from where
     * the moved edge landed whether to shift the shared time offset and which sheet state to use.
     */
    public final void commitSelection() {
        MillisRange pending = pendingRange;
        // Cleared before the checks so a stale range is never applied twice.
        pendingRange = null;

        if (phase != PHASE_ACTIVE || pending == null)
            return;

        long end = pending.endMillis;
        long start = pending.startMillis;
        long anchor = anchorMillis;
        int gesture = this.gesture;
        int steps = this.dragSteps;

        MainActivity activity = host.activity;
        EventEditor editor = host.isDraftReady() ? activity.sheetController.getEditor() : null;

        // Previous bounds are the live draft if one is open, else the preview event's original
        // times, else the new values themselves, which makes the later direction zero.
        long prevStart = activity.draftEditing ? activity.draftStart : activity.previewEvent != null ? activity.previewEvent.startMillis_origin : start;
        long prevEnd = activity.draftEditing ? activity.draftEnd : activity.previewEvent != null ? activity.previewEvent.endMillis_origin : end;

        // Any of these ends the gesture without committing: no ready editor, an inverted range, or
        // an anchor the editor no longer covers.
        if (editor == null || start > end || !editor.contains(anchor)) {
            reset(false);
            return;
        }

        TimeRangeEditor trEditor = editor.timeRange;
        Time endTime = trEditor.endTime;
        Time startTime = trEditor.startTime;

        // The editor is rewritten only when a bound changed; the timezone is set first so
        // set(millis) fills the fields in the editor's zone.
        if (startTime.toMillis(false) != start || endTime.toMillis(false) != end) {
            int oldYear = startTime.year, oldMonth = startTime.month, oldDay = startTime.monthDay;
            endTime.timezone = startTime.timezone = trEditor.timeZoneId;
            startTime.set(start);
            endTime.set(end);
            trEditor.normalize();

            // Date fields are refreshed only when the start's calendar day changed, for example
            // after dragging past midnight.
            if (oldYear != startTime.year || oldMonth != startTime.month || oldDay != startTime.monthDay) {
                trEditor.refreshDate();
            }

            trEditor.setFocusMillis(start);
        }

        // editCount counts draft sessions rather than commits, since it rises only on the first
        // commit of a session.
        if (!activity.draftEditing) {
            activity.editCount++;
        }

        activity.draftEditing = true;
        activity.draftStart = start;
        activity.draftEnd = end;

        if (gesture != GESTURE_NONE) {
            // Picks the tracked edge: gesture 3, or gesture 2 after a net negative step count,
            // tracks the start bound, otherwise the end; direction is that edge's shift since the
            // previous commit, negative when it moved earlier.
            boolean anchorStart = (gesture == 3) || (gesture == 2 && steps < 0);
            long anchorMs = anchorStart ? start : end;
            long movingBefore = anchorStart ? prevStart : prevEnd;
            long direction = anchorMs - movingBefore;

            // The window the dial shows at the current shared offset; its span drives the snapping
            // thresholds below.
            CalendarWindow springConfig = WidgetUtils.buildEventConfig(activity.getBaseContext(), MainActivity.timeOffsetMillis, 0, 100);
            long nowMillis = System.currentTimeMillis();
            long newOffset = MainActivity.timeOffsetMillis;
            long watchfaceStart = springConfig.dayStart;
            long watchfaceEnd = springConfig.dayEnd;
            long pastDuration = springConfig.oldEventsMillis;
            long contentStartMillis = watchfaceStart + pastDuration;

            boolean isAllDay = springConfig.allDay;
            ZoneId zone = springConfig.zone;

            int curSheetState = activity.sheetState;
            SnapResult result;

            // An empty or inverted window cannot be measured, so state 1 is used with the offset
            // unchanged.
            if (watchfaceEnd <= watchfaceStart) {
                result = new SnapResult(1, newOffset, newOffset);
            } else {
                if (isAllDay) {
                    LocalDate targetDay = Instant.ofEpochMilli(watchfaceStart).atZone(zone).toLocalDate();
                    LocalDate movingDay = Instant.ofEpochMilli(anchorMs).atZone(zone).toLocalDate();
                    // For all-day windows the offset is kept when the edge stays on the window's
                    // first day; otherwise the displayed offset runs from now to that edge.
                    long displayOffset = targetDay.equals(movingDay) ? newOffset : anchorMs - nowMillis;
                    result = new SnapResult(1, newOffset, displayOffset);
                } else {
                    // Positions are milliseconds from the window start; with a 12 h span the near
                    // zone ends one hour after the content start, the end zone is the last 8%
                    // (57.6 min), and 15% (108 min) is where a snapped state relaxes.
                    double anchorPos = (anchorMs - (double) watchfaceStart);
                    double totalSpan = (double) (watchfaceEnd - watchfaceStart);

                    double shortFutureLimit = (0.08 * totalSpan);
                    double forceFullFutureLimit = (0.15 * totalSpan);

                    double contentStartProportion = (contentStartMillis - (double) watchfaceStart);
                    double windowEdgeProportion = (totalSpan / 12.0);

                    // Dragging earlier into the twelfth after the content start shifts the offset
                    // back by the overshoot, but never by more than the drag: content at 2 h and
                    // an edge at 2.5 h give -30 min, and a direction of -20 min caps it at -20 min
                    // through Math.max.
                    if (anchorPos < contentStartProportion + windowEdgeProportion && direction < 0) {
                        long futureOffset = Math.round(anchorPos - (contentStartProportion + windowEdgeProportion));
                        futureOffset = Math.max(futureOffset, direction);
                        long displayOffset = newOffset + futureOffset;
                        result = new SnapResult(2, newOffset, displayOffset);
                    } else if (anchorPos > totalSpan - shortFutureLimit) {
                        long futureOffset = Math.round(anchorPos - (totalSpan - shortFutureLimit));
                        long displayOffset = newOffset + futureOffset;
                        result = new SnapResult(3, newOffset, displayOffset);
                    } else {
                        // Otherwise the current state is kept (0 becomes 1), but a snapped state 2
                        // or 3 falls back to 1 once the edge sits 15% of the span inward from that
                        // state's side.
                        int newState = (curSheetState == 0) ? 1 : curSheetState;
                        boolean nearFutureEdge = (newState == 2 && anchorPos >= contentStartProportion + forceFullFutureLimit) || (newState == 3 && anchorPos <= totalSpan - forceFullFutureLimit);
                        if (nearFutureEdge) {
                            newState = 1;
                        }
                        result = new SnapResult(newState, newOffset, newOffset);
                    }
                }
            }

            activity.sheetState = result.state;
            // The shared offset and the redraw and closing flags change only when the result
            // reports a change.
            if (result.changed) {
                MainActivity.timeOffsetMillis = result.offsetMillis;
                activity.pendingRedraw = true;
                activity.sheetClosing = true;
            }
        }

        // Recorded last, so an aborted commit leaves the previous selection in place.
        selectionStart = start;
        selectionEnd = end;
    }

    /**
     * Divides the pixel radius by the matrix's horizontal scale (index 0) to get image units, so
     * 24 px at a 2x scale gives 12; a zero scale falls back to the raw radius.
     */
    public final double touchTolerance() {
        float[] matrixValues = new float[9];
        view.getImageMatrix().getValues(matrixValues);

        double scale = Math.abs(matrixValues[0]);
        return scale > 0 ? (touchRadius / scale) : touchRadius;
    }

    /**
     * Returns the matching sector for the point, optionally limited to one event id, or null when
     * none matches or no layout is set.
     */
    public final SectorEvent findSector(PolarPoint point, String eventId) {
        ArcSpec l = layout;

        if (l == null)
            return null;

        // The ring's outer edge is 93% of half the layout's outer radius, and its inner edge lies
        // one thickness inside it.
        double outerR = l.outerRadius / 2.0 * 0.93;
        double innerR = outerR - l.thickness;
        if (innerR <= 0)
            return null;

        // Depth from the outer edge in thousandths of the inner radius: outerR 465, thickness 65
        // and radius 445 give 20 / 0.4 = 50, which is checked against each sector's inclusive
        // level band.
        double topLevel = (outerR - point.radius) / (innerR / 1000.0);
        double tolerance = touchTolerance();

        // Pass 0 accepts only hits on a sector itself, and pass 1 also accepts touches just past
        // an in-window edge, so a direct hit on any sector beats a near miss on another.
        for (int pass = 0; pass < 2; pass++) {
            boolean eligibility = pass == 1;

            // The scan runs from the end, so the last-added matching sector wins.
            for (int index = sectors.size() - 1; index >= 0; --index) {
                SectorEvent sector = (SectorEvent) sectors.get(index);

                if ((eventId == null || eventId.equals(sector.event.id))
                        && !(topLevel < sector.topLevel)
                        && !(topLevel > sector.bottomLevel)
                        && sector.classify(point, tolerance, eligibility) != GESTURE_NONE) {
                    return sector;
                }
            }
        }
        return null;
    }

    /**
     * Removes the padding and applies the inverted image matrix to get image coordinates; returns
     * null when no size is set, the matrix cannot be inverted, or the point lies outside the
     * setData bounds.
     */
    public final PolarPoint toPolar(float touchX, float touchY) {
        if (viewWidth <= 0 || viewHeight <= 0)
            return null;

        Matrix matrix = new Matrix();

        if (!view.getImageMatrix().invert(matrix))
            return null;

        float[] pts = new float[]{touchX - view.getPaddingLeft(), touchY - view.getPaddingTop()};
        matrix.mapPoints(pts);

        if (pts[0] < 0 || pts[1] < 0 || pts[0] > viewWidth || pts[1] > viewHeight)
            return null;

        // The dial centre is taken as the middle of those bounds.
        return new PolarPoint(pts[0], pts[1], viewWidth / 2.0f, viewHeight / 2.0f);
    }

    public final void setData(int w, int h, ArcSpec l, CalendarWindow r, ArrayList src, ArrayList ext) {
        viewWidth = w;
        viewHeight = h;
        layout = l;
        range = r;

        // Both lists are cleared before validation, so invalid dimensions or a null layout or
        // window leave nothing to hit.
        sectors.clear();
        extraEvents.clear();

        if (w <= 0 || h <= 0 || l == null || r == null)
            return;

        // Null entries are skipped in both lists.
        if (src != null) {
            for (int index = 0; index < src.size(); ++index) {
                SEvent event = (SEvent) src.get(index);

                if (event != null) {
                    sectors.add(new SectorEvent(r, event));
                }
            }
        }

        if (ext != null) {
            for (int index = 0; index < ext.size(); ++index) {
                SEvent event = (SEvent) ext.get(index);

                if (event != null) {
                    extraEvents.add(SEvent.cloneObject(event));
                }
            }
        }
    }

    /**
     * Gesture codes 0 and 1, inverted ranges and a window without a positive arc step are ignored;
     * otherwise that step becomes the drag step size.
     */
    public final void startGesture(int gesture, long start, long end, double initialTarget, long startAnchor) {
        if (gesture == 0 || gesture == 1 || end < start)
            return;

        CalendarWindow g = range;
        if (g == null || g.arcStep <= 0)
            return;

        this.gesture = gesture;
        anchorMillis = startAnchor;
        anchorStart = selectionStart = start;
        anchorEnd = selectionEnd = end;
        stepSize = g.arcStep;
        targetAngle = currentAngle = initialTarget;
        // The down point becomes the last touch, so movement is measured from where the gesture
        // began.
        downX = lastX;
        downY = lastY;
        hasMoved = false;
        dragSteps = 0;
        phase = PHASE_ACTIVE;
    }

    /**
     * Ends any gesture, committing pendingRange first when asked.
     */
    public final void reset(boolean applyPendingChange) {
        // Queued tasks are removed first so neither runs against a handler that has been reset.
        view.removeCallbacks(resetTask);
        view.removeCallbacks(tapTask);

        if (applyPendingChange && phase == PHASE_ACTIVE) {
            // If the commit aborts, it calls reset(false) itself, which sets the phase to idle, so
            // the block below is then skipped.
            commitSelection();
        }

        if (phase == PHASE_ACTIVE) {
            MainActivity activity = host.activity;
            activity.sheetState = 1;

            if (activity.draftEditing) {
                activity.draftEditing = false;
                SEvent preview = activity.previewEvent;
                // The draft counts as modified when there is no preview event or either bound
                // differs from its original time.
                activity.draftModified = preview == null ||
                        preview.startMillis_origin != activity.draftStart ||
                        preview.endMillis_origin != activity.draftEnd;
                activity.pendingRedraw = true;
                activity.scheduleFrameUpdate();
            }
        }

        phase = PHASE_IDLE;
        activePointer = -1;
        anchorMillis = -1L;
        selectedSector = null;
        gesture = GESTURE_NONE;
        pendingRange = null;
        hasMoved = false;
    }
}
