/*
 * Draws one pointer icon on a circle and moves it by touch. A press must land near the pointer to
 * start a drag. Each move turns the finger position into a clockwise angle from the top, and
 * setPointerAngle stores it, redraws and tells the listener along with the current spin. spin
 * changes only when a drag crosses the top, or through setSpinHard.
 */
package laboratory27.commons.CommonModels.CircleSeekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The pointer over the main dial: drag it round the rim to move the shown time; spin counts turns past the top. */
public class CircleSeekbar extends View {

    public interface OnSwagPointsChangeListener {
        void onPointsChanged(CircleSeekbar seekbar, float angle, int spin, boolean fromUser);
    }

    public Drawable pointerIcon;
    public float startAngle;
    public float pointerAngle;
    public int spin;
    /**
     * When enabled is false, touches are refused, and turning it off through setSeekBarEnable ends
     * any drag in progress.
     */
    public boolean enabled = true, dragging, fingerIcon;
    public OnSwagPointsChangeListener listener;

    public CircleSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // Default pointer: a solid blue dot, sized in onDraw.
        dot.setColor(0xFF2196F3);
        pointerIcon = dot;
    }

    public void setSeekBarEnable(boolean enable) {
        enabled = enable;
        if (!enable) dragging = false;
    }

    public void setSpinHard(int spin) {
        this.spin = spin;
    }

    public void setOnSwagPointsChangeListener(OnSwagPointsChangeListener l) {
        listener = l;
    }

    /** The tutorial shows the pointer larger, as a hint to drag it. */
    public void setFingerIcon(boolean on) {
        fingerIcon = on;
        invalidate();
    }

    public boolean isPointerShown() {
        return enabled;
    }

    public void setPointerAngle(float angle, boolean fromUser) {
        pointerAngle = angle;
        invalidate();
        // The listener hears programmatic sets as well as drags, and fromUser tells them apart.
        if (listener != null) listener.onPointsChanged(this, angle, spin, fromUser);
    }

    private float radius() {
        // Radius is 90% of half the shorter side; for example, a 400 by 300 view gives 135 px.
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    private float iconSize() {
        return getResources().getDisplayMetrics().density * 24f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double a = Math.toRadians(pointerAngle);
        // Angle 0 is at the top and grows clockwise. sin gives x, and cos is subtracted for y
        // because screen y points down, so 90 degrees puts the pointer at the right.
        float x = getWidth() / 2f + (float) (radius() * Math.sin(a)), y = getHeight() / 2f - (float) (radius() * Math.cos(a));
        // h is half the icon's side: 12 dp normally and 24 dp with the finger icon, so the hint
        // doubles the size.
        int h = (int) (iconSize() / (fingerIcon ? 1 : 2));
        pointerIcon.setBounds((int) x - h, (int) y - h, (int) x + h, (int) y + h);
        pointerIcon.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!enabled) return false;
        float dx = e.getX() - getWidth() / 2f, dy = getHeight() / 2f - e.getY();
        // atan2(dx, dy), with dy flipped to point up, measures clockwise from the top. Adding 360
        // and taking the remainder maps -90 to 270.
        float angle = (float) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                double a = Math.toRadians(pointerAngle);
                // A press counts only within 1.5 icon sizes (36 dp) of the pointer's centre;
                // anywhere else the event is left to other views.
                dragging = Math.hypot(dx - radius() * Math.sin(a), dy - radius() * Math.cos(a)) <= iconSize() * 1.5f;
                // Stops a scrolling parent from taking over the drag.
                if (dragging) getParent().requestDisallowInterceptTouchEvent(true);
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                // Crossing the top clockwise, from above 270 to below 90, adds a turn, and
                // crossing it the other way removes one. For example, moving from 350 to 10 gives
                // spin +1.
                if (pointerAngle > 270 && angle < 90) spin++;
                else if (pointerAngle < 90 && angle > 270) spin--;
                setPointerAngle(angle, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The return value reports whether this view owned the gesture.
                boolean was = dragging;
                dragging = false;
                return was;
        }
        return false;
    }
}
