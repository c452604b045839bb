package app.calendar.callbacks;

import android.os.Handler;

import androidx.activity.m_2;
import androidx.constraintlayout.motion.widget.MotionLayout;

import app.widget.WidgetUtils;

import b0.x_2;

import g.k_2;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.MainActivity;

import prox.lab.calclock.R;

/**
 * Motion transition listener for the calendar and main screens; the behaviour is chosen by {@code type}.
 */
public final class MotionStateListener implements x_2 {

    public final int type;

    public final k_2 owner;
    public MotionStateListener(k_2 owner, int type) {
        this.type = type;
        this.owner = owner;
    }
    @Override
    public void a(int currentId) {
        switch (type) {
            case 0: {
                ClMainActivity activity = (ClMainActivity) owner;
                activity.viewPager.setUserInputEnabled(false);
                activity.viewPagerFull.setUserInputEnabled(false);
                ClMainActivity.savedLayoutState = currentId;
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
    public void b(int currentId, MotionLayout motionLayout) {
        switch (type) {
            case 0: {
                ClMainActivity.savedLayoutState = currentId;
                if (currentId == R.id.half_calendar) {
                    motionLayout.C(R.id.half_calendar, R.id.mini_calendar);
                }
                if (currentId != R.id.mini_calendar) {
                    ((ClMainActivity) owner).pageHandler.postDelayed(new m_2(12, this), 100);
                    ;
                }
                break;
            }
            default: { // stores whether the big widget is zoomed
                MainActivity a = (MainActivity) owner;
                boolean b = currentId == R.id.big_widget;
                WidgetUtils.getOrSetBoolPref(a.context, "PREF_is_big_widget_zoom_swipe", false, new Boolean[]{b});
                new Handler().post(new m_2(13, this));
                break;
            }
        }
    }
}
