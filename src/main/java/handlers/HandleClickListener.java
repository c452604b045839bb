package handlers;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import laboratory27.sectograph.EventEditor.EditorSheetBehavior;

/** A tap on the editor sheet's handle (kind 5): opens the collapsed sheet, or collapses the open one back to its top. */
public final class HandleClickListener implements View.OnClickListener {
    public final int kind;
    public final EditorSheetBehavior behavior;
    public final NestedScrollView scroll;

    public HandleClickListener(int kind, EditorSheetBehavior behavior, NestedScrollView scroll) {
        this.kind = kind;
        this.behavior = behavior;
        this.scroll = scroll;
    }

    @Override
    public final void onClick(View v) {
        if (behavior.scrollTracker.locked) return;
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            scroll.scrollTo(0, 0);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
