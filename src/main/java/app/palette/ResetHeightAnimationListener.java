/*
 * Moves the helper's heightView from a fixed start height toward expandedHeight while a float
 * ValueAnimator runs. It reads expandedHeight on every frame, so the target follows any change
 * made mid-animation.
 */
package app.palette;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Анимирует высоту вью от начальной до текущей expandedHeight хелпера **/
public final class ResetHeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	
	public final ColorPickerSheetHelper owner;
	public final int startHeight;
	
	public ResetHeightAnimationListener(ColorPickerSheetHelper owner, int startHeight) {
		this.owner = owner;
		this.startHeight = startHeight;
	}
	
	@Override public void onAnimationUpdate(ValueAnimator animator) {
		// Интерполируем высоту вью
		ColorPickerSheetHelper o = owner;
		float progress = (float) animator.getAnimatedValue();
		// For example, start 100, expandedHeight 300 and progress 0.5 give round(100 + 200 * 0.5)
		// = 200.
		int height = Math.round(startHeight + (o.expandedHeight - startHeight) * progress);
		View view = o.heightView;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
