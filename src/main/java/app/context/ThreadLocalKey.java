/*
 * Wraps a ThreadLocal so it can act as a w6.i_2 key; two keys are equal when f7.h.a accepts their
 * wrapped ThreadLocal objects.
 */
package app.context;

public final class ThreadLocalKey implements w6.i_2 {

    public final ThreadLocal<?> threadLocal;

    public ThreadLocalKey(ThreadLocal<?> threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThreadLocalKey)) return false;
        ThreadLocalKey otherKey = (ThreadLocalKey) other;
        if (!f7.h.a(threadLocal, otherKey.threadLocal)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash comes from the wrapped ThreadLocal, so threadLocal must not be null here.
        return threadLocal.hashCode();
    }

    @Override
    public String toString() {
        return "ThreadLocalKey(threadLocal=" + threadLocal + ")";
    }
}
