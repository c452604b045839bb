/*
 * Responds to page changes of the calendar pagers, picked by type. With type 0, scrolling snaps
 * the container out of an unset motion state, and after a jump flagged by searchActive it posts a
 * delayed step. Selecting a page hides the progress bar and, for jumps not flagged, posts a sync
 * task to pageHandler. Any other type debounces selections by 400 ms before syncing.
 */
package app.calendar.callbacks;

import android.os.Handler;
import android.view.View;

import androidx.emoji2.text.i_2;
import androidx.viewpager2.widget.ViewPager2;

import k0.j_2;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

/**
 * Page change callback for the calendar pagers; the behaviour is chosen by {@code type}.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final int type;

    public final ClMainActivity activity;
    public PageChangeListener(ClMainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (type) {
            case 0: {
                // getCurrentState returns -1 (MotionLayout's unset value) between states, so the
                // layout is sent to the half calendar.
                if (ClMainActivity.containerLayout.getCurrentState() == -1) {
                    ClMainActivity.containerLayout.transitionToState(R.id.half_calendar);
                }
                if (activity.searchActive) {
                    final int finalPosition = position;
                    new Handler().postDelayed(new j_2(finalPosition, 2, this), 100L);
                }
                // The flag is cleared on every scroll callback, so the flag set by
                // CalendarRefreshTask covers only the first callback of that jump.
                activity.searchActive = false;
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (type) {
            case 0:  break;
            default:  break;
        }
    }
    @Override
    public void onPageSelected(int position) {
        switch (type) {
            case 0: {
                if (ClMainActivity.progressBar.getVisibility() == View.VISIBLE)
                    ClMainActivity.progressBar.setVisibility(View.GONE);
                if (!activity.searchActive) {
                    activity.pageHandler.post(new i_2(position, 3, this));
                }
                break;
            }
            default: { // waits for the pager to settle before syncing
                activity.targetPosition = position;
                // Posted runnables use message code 0, so this cancels the previous pending sync
                // and rapid swipes leave only the last one; a new sync is posted only when the
                // target differs from currentPosition.
                activity.scrollHandler.removeMessages(0);
                if (activity.currentPosition != activity.targetPosition) {
                    final int finalPosition = position;
                    activity.scrollHandler.postDelayed(new i_2(finalPosition, 4, this), 400);
                }
                break;
            }
        }
    }
}
