package app.widget.draft;

import java.io.Serializable;

public final class BackgroundSettings {

    public final Serializable oldItems;
    public final Serializable oldFlags;
    public final Serializable newFlags;
    public final boolean detectMoves;
    public final int oldSize;
    public final int newSize;

    /**
     * Stores the arguments as they are, without running the diff; dispatchUpdates casts oldItems
     * and oldFlags to ArrayList and int[], so it fits only instances from the first constructor.
     */
    public BackgroundSettings(WidgetBackground source, WidgetBackground state, WidgetType first, WidgetType second, boolean flag, int start, int end) {
        this.oldItems = state;
        this.oldFlags = first;
        this.newFlags = second;
        this.detectMoves = flag;
        this.oldSize = start;
        this.newSize = end;
    }
}
