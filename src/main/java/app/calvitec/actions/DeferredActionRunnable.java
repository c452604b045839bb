/*
 * Runs one of several deferred jobs, chosen by mode, against a single untyped target. Mode 0 lays
 * out a CalviTec preview. Mode 1 moves a DayTimelineFragment's current time to the current zone.
 * Mode 2 forwards a MotionEvent to the main activity's MotionLayout. Mode 6 runs a wrapped
 * Runnable and logs any failure. Other modes do nothing.
 */
package app.calvitec.actions;

import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.support.MultiTaskHandler;
import app.calendar.timeline.DayTimelineFragment;
import app.calendar.events.TimezoneUtil;
import app.widget.theme.ArcTextUtils;

public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    /**
     * Its runtime type must match mode: CalviTec for 0, DayTimelineFragment for 1, MotionEvent for
     * 2, Runnable for 6; a mismatch throws ClassCastException in run.
     */
    public final Object target;

    public DeferredActionRunnable(final int i, final Object target) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final CalviTec calviTec = (CalviTec)this.target;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                calviTec.layoutPreviewWidget();
                break;
            case 1:
                final DayTimelineFragment dayTimelineFragment = (DayTimelineFragment)this.target;
                // A fragment that is no longer attached is skipped, and its time is left
                // unchanged.
                if (dayTimelineFragment.isAdded()) {
                    dayTimelineFragment.getActivity();
                    final String timezone = TimezoneUtil.currentZoneId();
                    final Time currentTime = dayTimelineFragment.currentTime;
                    currentTime.timezone = timezone;
                    // normalize(true) recomputes the Time's fields for the newly set zone while
                    // ignoring its isDst flag.
                    currentTime.normalize(true);
                }
                break;
            case 2:
                final MotionLayout containerLayout = ClMainActivity.containerLayout;
                // The static container is null when no main layout is set, and the event is then
                // dropped without error.
                if (containerLayout != null) {
                    containerLayout.onTouchEvent((MotionEvent)this.target);
                    break;
                }
                break;
            case 6:
                try {
                    ((Runnable)this.target).run();
                }
                catch (Exception ex) {
                    // Exceptions from the wrapped job are logged and do not leave run; Errors are
                    // not caught.
                    ArcTextUtils.logError("Executor", "Background execution failure.", ex);
                }
                break;
        }
    }
}
