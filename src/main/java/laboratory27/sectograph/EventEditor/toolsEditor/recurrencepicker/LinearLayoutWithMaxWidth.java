/*
 * Before the row is measured, stores one seventh of the width it is offered as WeekToggleButton's
 * static suggested width, then measures normally. For example, an offered width of 700 px stores
 * 100. The value lives in a static field, so when several such layouts exist, the one measured
 * last decides it.
 */
package laboratory27.sectograph.EventEditor.toolsEditor.recurrencepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Helper class used by Week Selection Buttons
 * that sets the suggested width of the buttons so we can adjust the sizes
 */
public class LinearLayoutWithMaxWidth extends LinearLayout {
    public LinearLayoutWithMaxWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutWithMaxWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Suggested width is the LinearLayout's current width / 7
        WeekToggleButton.setSuggestedWidth(MeasureSpec.getSize(widthMeasureSpec) / 7);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
