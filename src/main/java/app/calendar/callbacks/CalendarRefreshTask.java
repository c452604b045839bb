/*
 * Runs one of three calendar-screen actions, picked by the kind passed to the constructor. Kind 0
 * resets the selection to today and updates the title and header. It then either refreshes the
 * middle page in place, or hides the old day highlight and jumps the pager to page 50. After that
 * it schedules a kind 1 task 100 ms later to rebuild the full pager. Any other kind puts the event
 * list's item animator back after EventsLoadTask removed it and posted this task with kind 2.
 */
package app.calendar.callbacks;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CircleFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

/**
 * Runnable for the calendar screen; the action it performs is chosen by {@code kind}.
 */
public final class CalendarRefreshTask implements Runnable {

    /**
     * Selects the branch in run: 0 for today, 1 for the full pager, anything else for the item
     * animator.
     */
    public final int kind;

    public final ClMainActivity activity;
    public CalendarRefreshTask(ClMainActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: { // select today and page back to the middle page
                ClMainActivity.selectedDate = new DateHolder();
                String allDaysAgoTitle = new SimpleDateFormat("LLLL y").format(new Date());
                activity.setTitleDate(allDaysAgoTitle);
                activity.updateHeader();

                // Page 50 is the page this code jumps to for today, so when the pager already
                // shows it only the date view needs refreshing.
                if (activity.currentPageIndex == 50) {
                    activity.currentPosition = 50;
                    activity.updateDateView(true);
                } else {
                    // Hides the selector frame on the selected day of the page being left, so that
                    // page does not keep the old highlight.
                    CircleFragment activeFragment = (CircleFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem());
                    if (activeFragment != null && activeFragment.recyclerView != null) {
                        RecyclerView recyclerView = activeFragment.recyclerView;
                        RecyclerView.ViewHolder dayHolder = recyclerView.findViewHolderForLayoutPosition(ClMainActivity.selectedDayIndex);
                        if (dayHolder != null) {
                            View dayView = dayHolder.itemView;
                            View highlightFrame = dayView.findViewById(R.id.selectorFrame);
                            highlightFrame.setVisibility(View.GONE);
                        }
                    }
                    activity.currentPageIndex = activity.viewPager.getCurrentItem();
                    // searchActive marks this jump as programmatic: PageChangeListener's
                    // onPageSelected then skips its usual sync, and onPageScrolled posts its own
                    // delayed step and clears the flag.
                    activity.searchActive = true;
                    activity.viewPager.setCurrentItem(50, false);
                }
                // Runs kind 1 100 ms later, after the page jump above has been issued.
                new Handler().postDelayed(new CalendarRefreshTask(activity, 1), 100L);
                activity.loadFragment(true);
                break;
            }
            case 1: {
                activity.setupFullPager(true);
                break;
            }
            default: {
                if (activity.sequentialList != null) {
                    // dateProvider is set back as the list's item animator after EventsLoadTask
                    // cleared the animator while attaching the first adapter.
                    activity.sequentialList.setItemAnimator(activity.dateProvider);
                }
                break;
            }
        }
    }
}
