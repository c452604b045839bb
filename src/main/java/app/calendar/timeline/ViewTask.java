/*
 * Runnable whose action code picks one DayView job: applying the current time zone, promoting a
 * pending selection, querying the selected event, clearing interaction, restoring the scroll
 * position, stepping a fling, or refreshing the clock. Action 5 reposts itself on view.handler for
 * each step until the scroller finishes or the view is paused. The default action reschedules
 * view.task on the next five-minute boundary, except while paused.
 */
package app.calendar.timeline;

import android.text.format.Time;
import android.widget.OverScroller;

import app.calendar.events.EventItem;
import app.calendar.events.EventProvider;
import app.calendar.events.TimezoneUtil;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

public final class ViewTask implements Runnable {
    public final int action;
    public final DayView view;
    public ViewTask(DayView view, int action) {
        super();
        this.action = action;
        this.view = view;
    }
    @Override
    public final void run() {
        long millis;
        DayView view = this.view;
        switch (action) {
            case 0:
                String tz = TimezoneUtil.currentZoneId();
                Time t = view.displayTime;
                t.timezone = tz;
                // normalize(true) ignores the DST flag while it recomputes the fields in the new
                // zone.
                t.normalize(true);
                view.currentTime.switchTimezone(tz);
                view.invalidate();
                break;
            case 1:
                view.selectedEvent = view.pendingSelection;
                // Cleared so the same pending selection is not applied a second time.
                view.pendingSelection = null;
                view.invalidate();
                break;
            case 2:
                EventItem selected = view.selectedEvent;
                if (selected != null) {
                    EventProvider eventProvider=view.eventProvider;
                    long eventId=selected.eventId;
                    long startTime=selected.startTime;
                    long endTime=selected.endTime;
                    view.getWidth();
                    eventProvider.query(this, 8L, eventId, startTime, endTime, 1L, view.getSelectedTimeInMillis());
                }
                // The query runs only when an event is selected, but the selection is cleared in
                // either case.
                view.selectedEvent = null;
                view.invalidate();
                break;
            case 3:
                view.clearLastInteraction();
                break;
            case 4:
                view.setViewStartY(view.startY);
                view.scrollState = 0;
                ClMainActivity.savedLayoutState =ClMainActivity.containerLayout.getCurrentState();
                break;
            case 5:
                OverScroller scroller = view.scroller;
                // The assignment clears flinging once the scroller reports it has finished. The
                // loop then ends with a redraw and no repost.
                if (!(view.flinging = view.flinging && scroller.computeScrollOffset()) || view.paused) {
                    view.invalidate();
                    break;
                }
                view.scrollY = scroller.getCurrY();
                // Positions outside 0..maxScrollY are clamped. The edge effect absorbs the current
                // velocity at most once per fling, guarded by edgeAbsorbPending.
                if (view.scrollY < 0) {
                    view.scrollY = 0;
                    if (view.edgeAbsorbPending) {
                        view.topEdge.onAbsorb((int)view.scrollVelocity);
                        view.edgeAbsorbPending = false;
                    }
                } else if (view.scrollY > view.maxScrollY) {
                    view.scrollY = view.maxScrollY;
                    if (view.edgeAbsorbPending) {
                        view.bottomEdge.onAbsorb((int)view.scrollVelocity);
                        view.edgeAbsorbPending = false;
                    }
                }
                view.scrollVelocity = scroller.getCurrVelocity();
                int newY = view.scrollY;
                // 2 — прокрутка упёрлась в нижний край, иначе 0
                if (newY == 0) {
                    view.scrollState = 0;
                } else if (newY == view.maxScrollY) {
                    view.scrollState = 2;
                } else {
                    view.scrollState = 0;
                }
                view.updateViewport();
                // Reposting this same task drives the next scroll step.
                view.handler.post(this);
                view.invalidate();
                break;
            default:
                millis = System.currentTimeMillis();
                view.currentTime.set(millis);
                if (!view.paused) {
                    // The delay runs to the next multiple of 300000 ms. For example, millis %
                    // 300000 = 120000 gives a delay of 180000.
                    view.handler.postDelayed(view.task, 300000L - millis % 300000L);
                }
                // Passing the zone's gmtoff makes the day boundary follow local time rather than
                // UTC.
                view.julianDay = Time.getJulianDay(millis, view.currentTime.gmtoff);
                view.invalidate();
                break;
        }
    }
}
