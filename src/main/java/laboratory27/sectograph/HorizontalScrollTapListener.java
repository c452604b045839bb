/*
 * Click listener that forwards taps to the static MainActivity.onScrollTap, passing along the
 * activity and scroll view captured at construction so the handler knows which view to act on.
 */
package laboratory27.sectograph;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class HorizontalScrollTapListener implements View.OnClickListener {
    public final MainActivity activity;
    public final HorizontalScrollView scrollView;

    public HorizontalScrollTapListener(MainActivity activity, HorizontalScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onScrollTap(this.activity, this.scrollView, view);
    }
}
