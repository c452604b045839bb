/*
 * Immutable progression of ints from start toward endInclusive by a nonzero step. The constructor
 * rejects step 0 and Integer.MIN_VALUE, and it moves the given end to the last value the step
 * actually reaches, so IntProgressionIterator can stop on exact equality with the end. All empty
 * progressions compare equal and hash to -1.
 */
package ranges;

import androidx.appcompat.widget.e3_2;

import java.util.Iterator;

public final class IntProgression implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
    public final int start;
    public final int endInclusive;
    public final int step;

    public IntProgression(int start, int end, int step) {
        // Construction never completes for these steps, because each branch ends in throw null.
        if (step == 0) {
            e3_2.o("Step must be non-zero.");
            throw null;
        } else if (step == Integer.MIN_VALUE) {
            e3_2.o("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
            throw null;
        } else {
            this.start = start;
            if (step > 0) {
                if (start < end) {
                    int m, n, b, d;
                    // Going up, end drops by mod(mod(end, step) − mod(start, step), step), with
                    // each mod made non-negative: start 1, end 10, step 4 gives 2 − 1 = 1, so end
                    // becomes 9 and the values are 1, 5, 9.
                    m = end % step;
                    n = m < 0 ? m + step : m;
                    b = start % step;
                    d = b < 0 ? b + step : b;
                    int e = (n - d) % step;
                    end = end - (e < 0 ? e + step : e);
                }
            } else {
                if (step >= 0) {
                    e3_2.o("Step is zero.");
                    throw null;
                }
                if (start > end) {
                    int m, n, b, d;
                    // Going down mirrors this with -step and raises end: start 10, end 1, step -4
                    // gives 2 − 1 = 1, so end becomes 2 and the values are 10, 6, 2.
                    m = start % (-step);
                    n = m < 0 ? m + (-step) : m;
                    b = end % (-step);
                    d = b < 0 ? b + (-step) : b;
                    int e = (n - d) % (-step);
                    end = end + (e < 0 ? e + (-step) : e);
                }
            }
            this.endInclusive = end;
            this.step = step;
        }
    }

    public boolean equals(Object other) {
        if (other instanceof IntProgression) {
            return this.isEmpty() && ((IntProgression) other).isEmpty() || this.start == ((IntProgression) other).start && this.endInclusive == ((IntProgression) other).endInclusive && this.step == ((IntProgression) other).step;
        } else {
            return false;
        }
    }


    public int hashCode() {
        return this.isEmpty() ? -1 : 31 * (31 * this.start + this.endInclusive) + this.step;
    }

    public final boolean isEmpty() {
        return this.step > 0 ? this.start > this.endInclusive : this.start < this.endInclusive;
    }

    @Override
    public Iterator iterator() {
        return new IntProgressionIterator(this.start, this.endInclusive, this.step);
    }

    public String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public static final IntProgression EMPTY =  new IntProgression(1, 0, 1);
}
