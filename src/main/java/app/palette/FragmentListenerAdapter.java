/*
 * Forwards fragment lifecycle callbacks to one of two owners picked by kind. For kind 0 the target
 * is a ColorPickerSheetHelper: a DialogFragment tagged as the color picker sheet is attached when
 * it starts or resumes, and detached when its view is destroyed. For kind 1 the target is an
 * EditorSheetController, bound to the editor fragment's view when that view is created. The target
 * is cast on every call, so it must be of the type that matches kind.
 */
package app.palette;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.eventeditor.EditorSheetController;

public final class FragmentListenerAdapter extends FragmentManager.FragmentLifecycleCallbacks {
	
	public final Object target;
	public final int kind;
	
	public FragmentListenerAdapter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override public void onFragmentStarted(FragmentManager fm, Fragment f) {
		switch (kind) {
			case 0: {
				if ("design_widget_color_picker_sheet".equals(f.getTag()) && f instanceof DialogFragment) {
					ColorPickerSheetHelper owner = (ColorPickerSheetHelper) target;
					// Attaching on both start and resume does no harm, because attachFragment
					// returns at once for the fragment it already holds.
					owner.attachFragment(f);
				}
			}
			break;
		}
	}
	
	@Override public void onFragmentResumed(FragmentManager fm, Fragment f) {
		switch (kind) {
			case 0: {
				if ("design_widget_color_picker_sheet".equals(f.getTag()) && f instanceof DialogFragment) {
					ColorPickerSheetHelper owner = (ColorPickerSheetHelper) target;
					owner.attachFragment(f);
				}
			}
			break;
		}
	}
	
	@Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
		switch (kind) {
			case 1: {
				if ("main_event_editor_fragment".equals(f.getTag())) {
					EditorSheetController owner = ((EditorSheetController) target);
					owner.bindEditor(v);
				}
			}
			break;
		}
	}
	
	@Override public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
		switch (kind) {
			case 0: {
				ColorPickerSheetHelper owner = (ColorPickerSheetHelper) target;
				if (f == owner.fragment) {
					owner.detachFragment();
					owner.fragment = null;
					if (!owner.animating) {
						owner.resetState();
					}
				}
			}
			break;
			// Any kind other than 0 lands here, so the target must then be an
			// EditorSheetController.
			default: {
				if ("main_event_editor_fragment".equals(f.getTag())) {
					EditorSheetController owner = ((EditorSheetController) target);
					owner.resetViews();
				}
			}
			break;
		}
	}
}
