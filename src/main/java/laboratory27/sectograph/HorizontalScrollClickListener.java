/*
 * Click listener that forwards clicks to the static MainActivity.onScrollClick, passing along the
 * activity and horizontal scroll view captured at construction so the handler knows which view to
 * act on.
 */
package laboratory27.sectograph;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class HorizontalScrollClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final HorizontalScrollView scrollView;

    public HorizontalScrollClickListener(MainActivity activity, HorizontalScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onScrollClick(this.activity, this.scrollView, view);
    }
}
