package laboratory27.sectograph.EventEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/** The editor's scrolling part; it leaves the touch to a duration seek bar while one is dragged. */
public class EditorDurationScrollView extends NestedScrollView {
    public boolean seekDragging;

    public EditorDurationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !seekDragging && super.onInterceptTouchEvent(e);
    }
}
