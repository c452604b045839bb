/*
 * A MotionLayout that does not intercept a touch released within the system tap timeout, leaving
 * short taps to its children.
 */
package laboratory27.sectograph.CalendarViewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.motion.widget.MotionLayout;

public class MotionCustomLayout extends MotionLayout {
    /**
     * Event time of the latest ACTION_DOWN, in MotionEvent's uptime milliseconds.
     */
    public long downTime = 0;
    public MotionCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionCustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // A quick tap is not intercepted, so it reaches the children
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long pressDuration = event.getEventTime() - downTime;
            long tapTimeout = ViewConfiguration.getTapTimeout();

            if (pressDuration <= tapTimeout) {
                return false;
            }
        }
        // Moves, longer presses and every other action go to MotionLayout's own interception.
        return super.onInterceptTouchEvent(event);
    }
}
