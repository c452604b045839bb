/*
 * Wraps a ThreadLocal so it can act as a CoroutineContext.Key; two keys are equal when Intrinsics.areEqual accepts their
 * wrapped ThreadLocal objects.
 */
package app.context;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalKey implements CoroutineContext.Key {

    public final ThreadLocal<?> threadLocal;

    public ThreadLocalKey(ThreadLocal<?> threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThreadLocalKey)) return false;
        ThreadLocalKey otherKey = (ThreadLocalKey) other;
        if (!Intrinsics.areEqual(threadLocal, otherKey.threadLocal)) return false;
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
