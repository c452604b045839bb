/*
 * Toggle button that measures normally and then squares itself by shrinking its longer side to the
 * shorter one. This happens only when both sides came out positive and the mode of the incoming
 * measure spec for the shrunk side is not EXACTLY. It also holds a static suggested width that
 * LinearLayoutWithMaxWidth writes during its own measurement, and every instance shares that
 * value.
 */
package laboratory27.sectograph.EventEditor.toolsEditor.recurrencepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatToggleButton;

/**
 * Helper class that makes the Week Selection buttons
 * have the same width as height by default.
 * If one side is larger than the other and not fixed by the measure spec,
 * shrink it so that the height and width are equal.
 */
public class WeekToggleButton extends AppCompatToggleButton {
	/**
	 * Shared by every WeekToggleButton; each call to setSuggestedWidth overwrites it for all of
	 * them at once.
	 */
	private static int suggestedWidth;

	public WeekToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeekToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Set the suggested width of this button (the parent layout's width / 7)
	public static void setSuggestedWidth(int suggestWidth) {
		suggestedWidth = suggestWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures first so that the measured width and height read below exist;
		// the squaring only adjusts that result.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		// A zero side skips squaring, so a collapsed button keeps the superclass size. Example:
		// measured 48 wide by 60 tall takes the first branch and, when the mode test passes, ends
		// up 48 by 48.
		if (height > 0 && width > 0) {
			if (width < height) {
				// Shrink the height to the width unless the height is fixed
				if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
					height = width;
				}
			} else if (height < width) {
				// Shrink the width to the height unless the width is fixed
				if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
					width = height;
				}
			}
		}
		// Reached on every path, because onMeasure must record a measured size; equal sides pass
		// through unchanged.
		setMeasuredDimension(width, height);
	}
}
