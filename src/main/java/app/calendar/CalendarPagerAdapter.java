/*
 * Feeds ViewPager2 with 100 pages in one of two modes chosen at construction. Mode 0 builds a
 * CircleFragment that receives its page index under "mPosition". Every other mode builds a
 * WeekFragment for the first day of a month counted from the current one. Both modes treat page 50
 * as the current month. In non-zero modes an item ID is the page index plus 100000, which keeps
 * those IDs apart from mode 0's range of 0–99.
 */
package app.calendar;

import android.os.Bundle;
import android.text.format.Time;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.Calendar;
import java.util.TimeZone;

import app.calendar.animation.WeekFragment;
import laboratory27.sectograph.CalendarViewer.ClMainActivity;

public final class CalendarPagerAdapter extends FragmentStateAdapter {

    public final int mode;

    public CalendarPagerAdapter(ClMainActivity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    @Override public int getItemCount() { return switch (mode) { case 0 -> 100; default -> 100;}; }

    @Override public long getItemId(int pos) {
        return switch (mode) {
        case 0 -> (long) pos;
        default -> ((long) pos) + 100000;
        };
    }

    /**
     * Mode 0 accepts only IDs 0–99, which matches getItemId. Other modes treat every ID as still
     * present.
     */
    @Override public boolean containsItem(long itemId) {
        return switch (mode) {
            case 0 -> itemId >= 0 && itemId < getItemCount();
            default -> true;
        };

    }

    @NonNull @Override public Fragment createFragment(int pos) {
        switch (mode) {
            case 0: {
                Fragment fragment = new CircleFragment();
                Bundle args = new Bundle();
                args.putInt("mPosition", pos);
                fragment.setArguments(args);
                return fragment;
            }
            default: {
                Time time = new Time();
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                // Page 50 is the current month
                int positionDiff = 50 - pos;
                // Adds pos minus 50 months, so page 48 moves back 2 months and page 53 moves
                // forward 3.
                calendar.add(Calendar.MONTH, positionDiff * -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                time.set(calendar.getTimeInMillis());
                return new WeekFragment(time.toMillis(true));
            }
        }
    }
}
