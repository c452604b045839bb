/*
 * Walks an IntProgression lazily, keeping the next value and whether any values remain.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int step;
    public final int end;
    public int next;
    public boolean hasRemaining;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        // The progression is empty when start lies past end in the step's direction, and next is
        // then set to end.
        this.hasRemaining = (step > 0) ? start <= end : start >= end;
        this.next = this.hasRemaining ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }

    public Object next() {
        return this.nextInt();
    }

    public final int nextInt() {
        int next = this.next;
        // Stops on exact equality with end, which needs end reachable from start in whole steps,
        // as IntProgression ensures; the last value clears hasRemaining, and any further call
        // throws NoSuchElementException.
        if (next == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            } else {
                this.hasRemaining = false;
            }
        } else {
            this.next = this.step + next;
        }

        return next;
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
