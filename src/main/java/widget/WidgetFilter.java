package widget;

import android.os.SystemClock;

import androidx.core.widget.NestedScrollView;

import laboratory27.sectograph.EventEditor.EditorSheetBehavior;

/** The editor sheet's links: kind 27 follows the content's scrolling for the sheet behavior (host), kind 28 holds the sheet's controller (host). */
public final class WidgetFilter implements NestedScrollView.OnScrollChangeListener {
    public final int kind;
    public final Object host;

    public WidgetFilter(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
        if (kind != 27) return;
        EditorSheetBehavior behavior = (EditorSheetBehavior) host;
        behavior.scrollTracker.update(SystemClock.uptimeMillis(), !v.canScrollVertically(-1));
        behavior.updateHandleEnabled();
    }
}
