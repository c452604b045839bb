/*
 * Holds a context with two parallel arrays of the same given size, one for values and one for
 * ThreadLocalElement entries, plus a mutable index that starts at 0.
 */
package app.context;

import kotlin.coroutines.CoroutineContext;

public final class ContextSnapshot {

    public int index;
    public final CoroutineContext context;

    public final Object[] values;
    public final ThreadLocalElement[] elements;

    public ContextSnapshot(int size, CoroutineContext context) {
        this.context = context;
        this.values = new Object[size];
        this.elements = new ThreadLocalElement[size];
    }
}
