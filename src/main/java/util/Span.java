/*
 * Holds a long start, end and count; with debug true, both times are snapped through
 * ViewUtils.startOfDayMillis, and the two-argument form sets count to 0.
 */
package util;

import app.ui.util.ViewUtils;

public final class Span {
    public long start, end, count;

    public Span(long start, long end, long count, boolean debug) {
        this.start = 0;
        this.end = 0;
        this.count = 0;
        this.start = debug ? ViewUtils.startOfDayMillis(start) : start;
        this.end = debug ? ViewUtils.startOfDayMillis(end) : end;
        this.count = count;
    }

    public Span(long start, long end) {
        count = 0;
        this.start = start;
        this.end = end;
    }
}
