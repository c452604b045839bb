/*
 * Installs a window insets listener that turns the insets it receives into margins and paddings.
 * It first sets margins on the view itself, then, depending on the view's id, pushes the bottom
 * inset into known children such as lists and navigation panels. The listener consumes the insets,
 * so this view's children do not receive them.
 */
package app.calendar.util;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.navigation.NavigationView;

import prox.lab.calclock.R;

public abstract class WindowInsetsHelper {
    /**
     * The view's layout params must be MarginLayoutParams, or the cast in the listener throws.
     * applyTop and applyBottom decide whether the vertical insets become margins; left and right
     * are always applied.
     */
    public static void applyInsets(View view, boolean applyTop, boolean applyBottom) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (targetView, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Orientation is read each time insets arrive, so a rotation takes effect on the next
            // dispatch.
            int orientation = view.getContext().getResources().getConfiguration().orientation;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
            if (applyTop) {
                params.topMargin = insets.top;
            }
            if (applyBottom) {
                params.bottomMargin = insets.bottom;
            }
            params.leftMargin = insets.left;
            params.rightMargin = insets.right;

            // In landscape the listener returns here, before setLayoutParams and the id-specific
            // child adjustments below, so those run only outside landscape.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.bottomMargin = insets.bottom;
                return WindowInsetsCompat.CONSUMED;
            }

            targetView.setLayoutParams(params);

            // Each id block matches one known root layout; a child that is not found is skipped,
            // so the helper also works on layouts that lack some of these views.
            if (view.getId() == R.id.drawer_layout) {
                View fabBlock = view.findViewById(R.id.fab_block);
                if (fabBlock != null) {
                    ViewGroup.MarginLayoutParams fabParams = (ViewGroup.MarginLayoutParams) fabBlock.getLayoutParams();
                    fabParams.bottomMargin = insets.bottom;
                }
                NavigationView navView = view.findViewById(R.id.navigation_view);
                if (navView != null) {
                    ViewGroup.MarginLayoutParams navParams = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
                    navParams.bottomMargin = insets.bottom;
                }
                View contentList = view.findViewById(R.id.list);
                if (contentList != null) {
                    // Sets the bottom padding to the inset and resets the other three paddings to
                    // 0.
                    contentList.setPadding(0, 0, 0, insets.bottom);
                }
                View learnPanel = view.findViewById(R.id.learnViewNavigationPanel);
                if (learnPanel != null) {
                    learnPanel.setPadding(0, 0, 0, insets.bottom);
                }
            }

            if (view.getId() == R.id.containerClMainActivity) {
                View navInsert = view.findViewById(R.id.navigationInsert);
                if (navInsert != null) {
                    // The bottom inset becomes a minimum height, so this view is at least as tall
                    // as the inset.
                    navInsert.setMinimumHeight(insets.bottom);
                }
                View seqList = view.findViewById(R.id.sequential_line_list);
                if (seqList != null) {
                    seqList.setPadding(0, 0, 0, insets.bottom);
                }
                View timeList = view.findViewById(R.id.time_line_list);
                if (timeList != null) {
                    timeList.setPadding(0, 0, 0, insets.bottom);
                }
            }

            if (view.getId() == R.id.sequential_search_list_container) {
                View searchList = view.findViewById(R.id.sequential_search_list);
                if (searchList != null) {
                    searchList.setPadding(0, 0, 0, insets.bottom);
                }
            }

            // Returning CONSUMED stops the insets from being dispatched further to this view's
            // children.
            return WindowInsetsCompat.CONSUMED;
        });
    }
}
