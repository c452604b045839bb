/*
 * Holds a context with two parallel arrays of the same given size, one for values and one for
 * ThreadLocalElement entries, plus a mutable index that starts at 0.
 */
package app.context;

public final class ContextSnapshot {

    public int index;
    public final w6.j_2 context;

    public final Object[] values;
    public final ThreadLocalElement[] elements;

    public ContextSnapshot(int size, w6.j_2 context) {
        this.context = context;
        this.values = new Object[size];
        this.elements = new ThreadLocalElement[size];
    }
}
