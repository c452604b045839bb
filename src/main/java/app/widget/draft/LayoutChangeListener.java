/*
 * Layout-change listener for HomeWidgetConfigActivity. Its mode picks the reaction: mode 0 tracks
 * the view's size and resizes the preview, and any other mode recomputes the footer padding.
 */
package app.widget.draft;

import android.view.View;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final HomeWidgetConfigActivity activity;

    public LayoutChangeListener(HomeWidgetConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int mode=this.mode;HomeWidgetConfigActivity activity=this.activity;switch(mode){case 0:

                    int width = right - left;
                    int height = bottom - top;
                    // Zero or negative sizes from views not yet laid out are skipped. A repeated
                    // size, such as 320x480 arriving again, returns early, so sizePreview runs
                    // only when the size actually changes.
                    if (width <= 0 || height <= 0) return;
                    if (width == activity.insetTop && height == activity.insetBottom) return;
                    activity.insetTop = width;
                    activity.insetBottom = height;
                    activity.sizePreview();
                    return;

                default:

                    activity.updateFooterPadding();
                    return;
            }
    }

}
