/*
 * Immutable start and end millisecond pair that the touch handler commits as a pending selection.
 */
package laboratory27.sectograph;

public final class MillisRange {
    public final long startMillis;
    public final long endMillis;

    public MillisRange(long start, long end) {
        this.startMillis = start;
        this.endMillis = end;
    }
}
