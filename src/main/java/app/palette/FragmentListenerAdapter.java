package app.palette;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.q_2;
import androidx.fragment.app.x0_2;

import s1.y_2;

import app.eventeditor.EditorSheetController;

public final class FragmentListenerAdapter extends y_2 {
	
	public final Object target;
	public final int kind;
	
	public FragmentListenerAdapter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override public void I(Fragment f) {
		switch (kind) {
			case 0: {
				if ("design_widget_color_picker_sheet".equals(f.getTag()) && f instanceof q_2) {
					ColorPickerSheetHelper owner = (ColorPickerSheetHelper) target;
					owner.attachFragment(f);
				}
			}
			break;
		}
	}
	
	@Override public void J(Fragment f) {
		switch (kind) {
			case 0: {
				if ("design_widget_color_picker_sheet".equals(f.getTag()) && f instanceof q_2) {
					ColorPickerSheetHelper owner = (ColorPickerSheetHelper) target;
					owner.attachFragment(f);
				}
			}
			break;
		}
	}
	
	@Override public void K(x0_2 fm, Fragment f, View v) {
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
	
	@Override public final void L(Fragment f) {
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
