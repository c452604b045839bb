package b0;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/** Keeps a gesture that starts on a calendar view away from the scrolling parents (2 calendar, 3 month grid, 4 day cell); the view still gets it. */
public final class TouchConsumer implements View.OnTouchListener {
    public final int kind;

    public TouchConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
