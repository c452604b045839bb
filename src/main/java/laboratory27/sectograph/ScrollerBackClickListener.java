/*
 * Forwards a click to MainActivity.onScrollerBackClick with the activity, the HorizontalScrollView
 * captured at construction and the clicked view. Both fields are final, so each instance stays
 * tied to one scroller.
 */
package laboratory27.sectograph;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class ScrollerBackClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final HorizontalScrollView scrollView;

    public ScrollerBackClickListener(final MainActivity activity, final HorizontalScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onScrollerBackClick(this.activity, this.scrollView, v);
    }
}
