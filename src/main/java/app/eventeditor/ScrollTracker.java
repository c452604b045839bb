package app.eventeditor;

/** One touch gesture over the editor sheet's content: where it began, which way it goes, and since when the content is at its top. */
public final class ScrollTracker {
    public boolean active, startedAtTop, startedExpanded, dragEnabled, touchAtTop;
    public boolean locked, pinned, flinging, flingAtTop, markTopOnFlingEnd, markTopOnRelease;
    public int direction, pendingScroll;
    public long topTimestamp = Long.MIN_VALUE;

    public final void start(boolean expanded, boolean atTop, boolean expandEnabled, long time) {
        active = true;
        startedExpanded = expanded;
        startedAtTop = touchAtTop = atTop;
        dragEnabled = expandEnabled;
        direction = 0;
        pendingScroll = 0;
        markTopOnRelease = !atTop;
        update(time, atTop);
    }

    /** The content's scroll position changed: remembers when it reached the top, forgets it when it leaves. */
    public final void update(long time, boolean atTop) {
        if (!atTop) topTimestamp = Long.MIN_VALUE;
        else if (topTimestamp == Long.MIN_VALUE && !active) topTimestamp = time;
        if (flinging) flingAtTop = atTop;
    }

    public final void finish(long time, boolean atTop) {
        active = false;
        update(time, atTop);
    }

    public final void clear() {
        active = startedAtTop = startedExpanded = dragEnabled = touchAtTop = false;
        flinging = flingAtTop = markTopOnFlingEnd = markTopOnRelease = false;
        direction = pendingScroll = 0;
        topTimestamp = Long.MIN_VALUE;
    }

    /** A downward pull that began with the content at its top on the collapsed sheet: the sheet may hide. */
    public final boolean canDismiss() {
        return active && !locked && !pinned && startedAtTop && !startedExpanded && direction == 1;
    }

    /** The gesture moves the sheet itself rather than its content. */
    public final boolean isSheetDragging() {
        return active && !locked && direction != 0 && startedAtTop && topTimestamp != Long.MIN_VALUE;
    }
}
