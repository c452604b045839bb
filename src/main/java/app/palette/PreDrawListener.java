/*
 * Asks the helper for an update before each draw and returns true so the frame still draws.
 * scheduleUpdate keeps at most one update pending.
 */
package app.palette;

import android.view.ViewTreeObserver;

/**
 * Перед каждой отрисовкой планирует обновление у хелпера
 **/
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	public final ColorPickerSheetHelper owner;
	
	public PreDrawListener(ColorPickerSheetHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreDraw() {
		owner.scheduleUpdate();
		return true;
	}
}
