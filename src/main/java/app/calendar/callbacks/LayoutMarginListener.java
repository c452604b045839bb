/*
 * Reacts to global layout passes by adjusting what state holds, picked by variant. Variant 0
 * expects a ClMainActivity and keeps the empty-list icon placed within the list container. Any
 * other variant expects an EditorSheetController and updates its layout only while it has an
 * event.
 */
package app.calendar.callbacks;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ui.util.ViewUtils;
import app.eventeditor.EditorSheetController;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

/**
 * Layout listener whose action is chosen by {@code variant}; {@code state} holds its target.
 */
public final class LayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int variant;
    public final Object state;

    public LayoutMarginListener(int type, Object holder) {
        this.variant = type;
        this.state = holder;
    }

    @Override
    public void onGlobalLayout() {
        switch (variant) {
            case 0: { // places the empty-list icon at a fifth of the list height
                ClMainActivity activity = (ClMainActivity) state;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.noEventIcon.getLayoutParams();
                float desiredSize = ViewUtils.dpToPx(130f, activity.noEventIcon.getContext());
                // Centres the 130 dp icon on a line one fifth down the container. With a 1000 px
                // container and a 390 px icon at 3x density, the offset is 200 − 195 = 5 px; short
                // containers give a negative offset.
                int offset = (int) ((activity.findViewById(R.id.list_container).getHeight() / 5f) - (desiredSize / 2f));
                // Layout params are written only when the margin changes, so a layout pass that
                // leaves it unchanged does not request yet another layout through this listener.
                if (params.topMargin != offset) {
                    params.topMargin = offset;
                    activity.noEventIcon.setLayoutParams(params);
                }
                break;
            }
            default: {
                EditorSheetController host = (EditorSheetController) state;
                if (host.hasEvent()) {
                    host.updateLayout();
                }
                break;
            }
        }
    }
}
