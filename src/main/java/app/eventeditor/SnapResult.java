package app.eventeditor;

/** Where a sector drag leaves the dial: the sheet's follow state (1 free, 2 past edge, 3 future edge) and the time offset to show. */
public final class SnapResult {
    public final int state;
    public final long offsetMillis;
    public final boolean changed;

    public SnapResult(int state, long currentOffset, long offsetMillis) {
        this.state = state;
        this.offsetMillis = offsetMillis;
        this.changed = offsetMillis != currentOffset;
    }
}
