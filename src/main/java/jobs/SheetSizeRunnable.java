/*
 * Runs once the colour picker's bottom sheet has its size: it reapplies the rounded background and
 * may enlarge the sheet through its BottomSheetBehavior.
 */
package jobs;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import colorpicker.ColorPickerDialogFragment;

// After the sheet is laid out: rounds it, and with adaptive height grows it until the wheel's area is square.
public final class SheetSizeRunnable implements Runnable {
    public final ColorPickerDialogFragment fragment;
    public final View sheet;
    public final BottomSheetBehavior behavior;
    public final int availableHeight;

    public SheetSizeRunnable(ColorPickerDialogFragment fragment, View sheet, BottomSheetBehavior behavior, int availableHeight) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.behavior = behavior;
        this.availableHeight = availableHeight;
    }

    @Override
    public void run() {
        fragment.applyRoundedBackground(sheet);
        // Only dismissable requests that have a wheel get resized; all others just keep the
        // rounded background.
        if (!fragment.request.dismissable || fragment.wheelView == null) return;
        View wheelParent = (View) fragment.wheelView.getParent();
        // About 2 dp of slack, so a near-square wheel area does not trigger a resize.
        int tolerance = Math.round(2f * fragment.getResources().getDisplayMetrics().density);
        int extra = wheelParent.getWidth() - wheelParent.getHeight();
        if (extra <= tolerance) return;
        int current = sheet.getHeight();
        // Growth is capped at 90% of the available height. For example, available 1000, current
        // 600 and extra 400 give min(900, 1000) = 900.
        int target = Math.min(Math.round(availableHeight * 0.9f), current + extra);
        if (target <= current) return;
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        lp.height = target;
        sheet.setLayoutParams(lp);
        // The peek height follows the new height and the sheet expands so all of it shows. The
        // background is then reapplied at the new size.
        behavior.setPeekHeight(target, false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        fragment.applyRoundedBackground(sheet);
    }
}
