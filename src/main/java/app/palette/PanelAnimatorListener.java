package app.palette;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import r1.o;

/** Listener для обнуления вью и ресета состояния */
public final class PanelAnimatorListener extends AnimatorListenerAdapter {
	public final int mode;
	public final Object target;
	
	public boolean cancelled; // Для идентификации отмены анимации
	
	public PanelAnimatorListener(o panel) {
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
				if (owner.animator == animation) {
					owner.animator = null;
				}
				if (!cancelled) {
					owner.resetState();
				}
			}
			break;
			case 1: {
				o panel = (o) target;
				if (this.cancelled) {
					this.cancelled = false;
				} else {
					if ((float) panel.z.getAnimatedValue() == 0f) {
						panel.A = 0;
						panel.g(0); // полностью закрыт
					} else {
						panel.A = 2; // полностью открыт
						panel.s.invalidate();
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
