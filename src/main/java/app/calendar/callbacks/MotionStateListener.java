/*
 * Tracks MotionLayout transitions for two screens, picked by type. Type 0 serves the calendar
 * screen. It blocks paging in both pagers while a transition runs, records the state in
 * savedLayoutState and applies a postponed date-view update. After the layout settles in half
 * state, it arms the half-to-mini transition again. Any other type serves the main screen and
 * stores whether the big widget state was reached as a preference.
 */
package app.calendar.callbacks;

import android.os.Handler;

import androidx.activity.m_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;

import app.widget.WidgetUtils;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.MainActivity;

import prox.lab.calclock.R;

/**
 * Motion transition listener for the calendar and main screens; the behaviour is chosen by {@code type}.
 */
public final class MotionStateListener implements MotionLayout.TransitionListener {

    public final int type;

    public final AppCompatActivity owner;
    public MotionStateListener(AppCompatActivity owner, int type) {
        this.type = type;
        this.owner = owner;
    }
    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int currentId) {
        switch (type) {
            case 0: {
                ClMainActivity activity = (ClMainActivity) owner;
                activity.viewPager.setUserInputEnabled(false);
                activity.viewPagerFull.setUserInputEnabled(false);
                // At the start, currentId is the state being left; CalendarToggleClickListener
                // reads this value to decide which way to toggle.
                ClMainActivity.savedLayoutState = currentId;
                // hasPendingUpdate defers the date-view refresh until a transition begins, and it
                // is cleared so the refresh runs once.
                if (ClMainActivity.hasPendingUpdate) {
                    activity.updateDateView(false);
                    ClMainActivity.hasPendingUpdate = false;
                }
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        switch (type) {
            case 0: {
                ClMainActivity.savedLayoutState = currentId;
                if (currentId == R.id.half_calendar) {
                    // Makes the next move from half state run toward mini calendar again, the same
                    // pair ScrollSnapListener sets before a drag.
                    motionLayout.setTransition(R.id.half_calendar, R.id.mini_calendar);
                }
                // Outside mini state, follow-up work is posted on pageHandler after 100 ms; pager
                // input, disabled when the transition started, is not re-enabled in this method.
                if (currentId != R.id.mini_calendar) {
                    ((ClMainActivity) owner).pageHandler.postDelayed(new m_2(12, this), 100);
                    ;
                }
                break;
            }
            default: { // stores whether the big widget is zoomed
                MainActivity a = (MainActivity) owner;
                boolean b = currentId == R.id.big_widget;
                // b is passed in the one-element array as the value for
                // PREF_is_big_widget_zoom_swipe, and false is the default argument.
                WidgetUtils.getOrSetBoolPref(a.context, "PREF_is_big_widget_zoom_swipe", false, new Boolean[]{b});
                new Handler().post(new m_2(13, this));
                break;
            }
        }
    }
    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) { }
    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) { }
}
