/*
 * Forwards platform Animatable2 callbacks according to kind. With kind 0, the target is an
 * AnimatedVectorDrawable that is started again each time it ends, so it loops. With any other
 * kind, the target is an Animatable2Compat callback that receives end events, and kind 1 also
 * receives start events.
 */
package app.ui;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Bridges animation lifecycle callbacks to destination-specific handlers.
 */
public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {

	public final int kind;
	public final Object target;

	public AnimationCallbackAdapter(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onAnimationEnd(final Drawable anim) {
		switch (this.kind) {
			case 0:
				// Restart to loop the animation
				((AnimatedVectorDrawable) this.target).start();
				return;
			default:
				((Animatable2Compat.AnimationCallback) this.target).onAnimationEnd(anim);
		}
	}

	@Override
	public void onAnimationStart(final Drawable anim) {
		switch (this.kind) {
			case 1:
				((Animatable2Compat.AnimationCallback) this.target).onAnimationStart(anim);
				return;
			default:
				// Start events for kinds other than 1 go only to the platform base class.
				super.onAnimationStart(anim);
				return;
		}
	}
}
