/*
 * Moves the helper's heightView linearly between two heights fixed at construction while a float
 * ValueAnimator runs.
 */
package app.palette;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Анимирует высоту вью от начальной до конечной **/
public final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	
	public final ColorPickerSheetHelper owner;
	public final int startHeight;
	public final int endHeight;
	
	public HeightAnimationListener(ColorPickerSheetHelper owner, int startHeight, int endHeight) {
		this.owner = owner;
		this.startHeight = startHeight;
		this.endHeight = endHeight;
	}
	
	@Override public void onAnimationUpdate(ValueAnimator animator) {
		// Интерполируем высоту вью
		float progress = (float) animator.getAnimatedValue();
		// The animated value must be a Float or the cast fails. For example, start 200, end 100
		// and progress 0.25 give round(200 - 100 * 0.25) = 175.
		int height = Math.round(startHeight + (endHeight - startHeight) * progress);
		View view = owner.heightView;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// When the height is unchanged, setLayoutParams is skipped, which avoids an extra layout
		// pass.
		if (params.height != height) {
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
