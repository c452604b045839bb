/*
 * Moves the calendar view vertically inside the mini_calendar constraint set of the given
 * MotionLayout. The distance depends on which of the six grid rows holds the chosen cell, and the
 * changed set is then applied to the layout.
 */
package app.calendar;

import android.content.Context;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import prox.lab.calclock.R;

public abstract class CalendarLayoutHelper {

    public static final double[] rowOffsets = {-7, -53, -97.5, -142.5, -188, -233};

    /**
     * Adjusts the calendar row offset based on the given day position.
     *
     * @param position The position of the day.
     * @param context  Context used to access resources and screen density.
     * @param motionLayout The layout to adjust the calendar on.
     */
    public static void adjustRowOffset(int position, Context context, MotionLayout motionLayout) {
        // Each row has seven cells. Positions 0–6 give row 0, position 7 gives ceil(8/7) − 1 = 1,
        // and position 41 gives 5. Position −1 gives row −1, and the method returns early.
        int row = (int) Math.ceil((position + 1) / 7.0) - 1;
        if (row < 0) return;

        ConstraintSet updated = motionLayout.getConstraintSet(R.id.mini_calendar);
        // Offsets are stored in dp. Row 2 at density 2.0 gives (int)(−97.5 × 2.0) = −195 px.
        int offset = (int) ((float) rowOffsets[row] * context.getResources().getDisplayMetrics().density);
        updated.getConstraint(R.id.calendarView).layout.topMargin = offset;
        updated.applyTo(motionLayout);
    }
}
