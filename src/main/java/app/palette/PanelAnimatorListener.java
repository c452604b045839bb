/*
 * Handles animator callbacks in three modes, set by the constructor used. Mode 0 finishes a
 * ColorPickerSheetHelper animation, mode 1 settles a FastScroller's show or hide animation, and
 * mode 2 toggles a view's visibility. In modes 0 and 1 a cancel only raises cancelled, and the end
 * callback, which Android still delivers after a cancel, reads that flag. In mode 2, cancelled is
 * not a cancel marker but the show-on-start flag.
 */
package app.palette;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.FastScroller;

/** Listener для обнуления вью и ресета состояния */
public final class PanelAnimatorListener extends AnimatorListenerAdapter {
	public final int mode;
	public final Object target;
	
	public boolean cancelled; // Для идентификации отмены анимации
	
	public PanelAnimatorListener(FastScroller panel) {
		mode = 1;
		this.target = panel;
		this.cancelled = false;
	}
	
	public PanelAnimatorListener(ColorPickerSheetHelper owner) {
		mode = 0;
		this.target = owner;
	}
	
	// Для вью: при true делаем вью видимой на старте, при false скрываем её в конце анимации
	public PanelAnimatorListener(View target, boolean cancelled) {
		this.mode = 2;
		this.cancelled = cancelled;
		this.target = target;
	}
	
	@Override public void onAnimationEnd(Animator animation) {
		switch (mode) {
			case 0: {
				ColorPickerSheetHelper owner = (ColorPickerSheetHelper) target;
				// Clearing the field only when it still holds this animation keeps a newer
				// animator from being dropped. When the cancel comes from resetState, the field is
				// already null and cancelled is set, so resetState is not entered again.
				if (owner.animator == animation) {
					owner.animator = null;
				}
				if (!cancelled) {
					owner.resetState();
				}
			}
			break;
			case 1: {
				FastScroller panel = (FastScroller) target;
				// The flag is consumed here so the next run of the same animator settles normally.
				if (this.cancelled) {
					this.cancelled = false;
				} else {
					if ((float) panel.mShowHideAnimator.getAnimatedValue() == 0f) {
						panel.mAnimationState = 0;
						panel.setState(0); // полностью закрыт
					} else {
						panel.mAnimationState = 2; // полностью открыт
						panel.mRecyclerView.invalidate();
					}
				}
			}
			break;
			case 2: {
				if (!cancelled) {
					View view = (View) target;
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	@Override public void onAnimationCancel(Animator animation) {
		switch (mode) {
			case 0:
				cancelled = true;
				break;
			case 1:
				cancelled = true;
				break;
			default:
				super.onAnimationCancel(animation);
		}
	}
	
	@Override public void onAnimationStart(Animator animator) {
		switch (mode){
			case 2: {
				if (cancelled) {
					View view = (View) target;
					view.setVisibility(View.VISIBLE);
				}
			}
			break;
			default: super.onAnimationStart(animator);
		}
	}
}
