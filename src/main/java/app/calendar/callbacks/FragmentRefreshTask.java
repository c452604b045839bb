/*
 * Refreshes the calendar pager's pages through the given FragmentManager, picked by type. Type 0
 * redraws the current page's day grid, then reloads the fragment and the full pager. Any other
 * type removes the views from the recycler view of every other page fragment and hides the
 * progress bar.
 */
package app.calendar.callbacks;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.calendar.CircleFragment;

import java.util.List;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

/**
 * Runnable refreshing the pager fragments; the action is chosen by {@code type}.
 */
public final class FragmentRefreshTask implements Runnable {

    public final int type;

    public final ClMainActivity activity;

    public final FragmentManager fragmentManager;
    public FragmentRefreshTask(ClMainActivity activity, FragmentManager fragmentManager, int type) {
        this.type = type;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public void run() {
        switch (type) {
            case 0: {
                // Fragments are looked up by the tag "f" followed by the pager position, the same
                // scheme the other calendar callbacks use.
                CircleFragment fragment = (CircleFragment) fragmentManager.findFragmentByTag("f" + activity.viewPager.getCurrentItem());
                if (fragment != null) fragment.adapter.notifyDataSetChanged();
                activity.loadFragment(true);
                activity.setupFullPager(false);
                break;
            }
            default: { // clears the lists of all pages except the current one
                String viewPagerCurrentPage = String.valueOf(activity.viewPager.getCurrentItem());
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        String k = f.getTag();
                        // Only tags of one to four characters are treated as page tags. Dropping
                        // the first character leaves the page number, so "f49" gives "49", which
                        // is compared as text with the current item.
                        if (k != null && k.length() > 0 && k.length() <= 4) {
                            String n = k.substring(1);
                            if (!n.equals(viewPagerCurrentPage)) {
                                CircleFragment fragment = (CircleFragment) f;
                                // The cast assumes every fragment with such a short tag is a
                                // CircleFragment.
                                fragment.recyclerView.removeAllViews();
                            }
                        }
                    }
                }
                if (ClMainActivity.progressBar.getVisibility() == View.VISIBLE)
                    ClMainActivity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
