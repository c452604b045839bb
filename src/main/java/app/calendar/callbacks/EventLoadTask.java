/*
 * Runs the steps that load the calendar screen's events, picked by kind. Kind 0 attaches a new
 * CalendarTask to the current page's adapter, or posts to pageHandler when that page's fragment is
 * not found. Kind 1 moves the full pager to currentPosition, and kind 2 posts a kind 3 task on
 * fragmentHandler. The default kind works out the day to show and queries its events through
 * eventObserver. It hands the result to an EventsLoadTask of type 0, which fills the list.
 */
package app.calendar.callbacks;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.JulianFields;
import java.util.ArrayList;

import a1.e_2;

import app.calendar.CircleFragment;
import app.watchface.CalendarWindow;
import app.watchface.WidgetPrefs;

import b3.k_2;

import event.popup.EventPopup;

import widget.calendar.CalendarTask;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

/**
 * Runnable for loading and paging calendar events; the step it performs is chosen by {@code kind}.
 */
public final class EventLoadTask implements Runnable {

    public final int kind;

    public final ClMainActivity activity;
    public EventLoadTask(ClMainActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                CircleFragment focusedFragment = (CircleFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem());
                if (focusedFragment != null) {
                    focusedFragment.adapter.host = new CalendarTask(9, activity);
                } else {
                    // When the fragment for the current page does not exist yet, the work goes to
                    // pageHandler instead of being dropped.
                    activity.pageHandler.post(new e_2(14, this));
                }
                break;
            }
            case 1: {
                // Passing false makes the jump immediate, with no scroll animation.
                activity.viewPagerFull.setCurrentItem(activity.currentPosition, false);
                break;
            }
            case 2: {
                activity.fragmentHandler.post(new EventLoadTask(activity, 3));
                break;
            }
            default: { // loads the events of the selected day, or of today
                final EventPopup subscription = new EventPopup(activity.activity, new k_2(6, this));
                boolean showOutlook = WidgetPrefs.isOutlookEnabled(activity.context);
                ZoneId zone = activity.zoneId;
                LocalDate targetDate = LocalDate.now(zone);
                DateHolder selected = ClMainActivity.selectedDate;
                if (selected != null) {
                    // selected.month is zero-based as Calendar returns it, so 1 is added: day 3,
                    // month 11 becomes the 3rd of December.
                    targetDate = LocalDate.of(selected.year, selected.month + 1, selected.day);
                }
                // The Julian day number is the day index that eventObserver.queryEvents takes.
                long julianDay = targetDate.getLong(JulianFields.JULIAN_DAY);
                // endMillis is midnight at the start of the target day in the activity's zone; the
                // window gets its offset from now, which is negative for past days and positive
                // for future ones.
                long endMillis = targetDate.atStartOfDay(zone).toInstant().toEpochMilli();
                CalendarWindow query = new CalendarWindow(activity.context, endMillis - System.currentTimeMillis(), 0, 2);
                ArrayList calendarInputEvents = new ArrayList<>();
                Runnable observerLogic = new EventsLoadTask(this, query, calendarInputEvents, showOutlook, subscription, 0);
                // In compact mode no query is run; the list task is posted directly, and it builds
                // demo events instead of reading inputEvents.
                if (!activity.isCompactMode) {
                    activity.eventObserver.queryEvents(1, calendarInputEvents, (int) julianDay, null, "begin ASC, end ASC, title ASC", observerLogic, activity.dayAdapter);
                } else activity.mainLooperHandler.post(observerLogic);
                break;
            }
        }
    }
}
