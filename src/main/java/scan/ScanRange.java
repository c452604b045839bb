/*
 * A mutable cursor over a half-open range with a fixed end; isAtEnd is true once position reaches
 * or passes end (position 5, end 5 is at the end).
 */
package scan;

/** A scanning position inside [position, end). */
public final class ScanRange {
    public int position;
    public final int end;

    public ScanRange(int position, int end) {
        this.position = position;
        this.end = end;
    }

    public boolean isAtEnd() {
        return position >= end;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
