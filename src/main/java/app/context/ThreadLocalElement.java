/*
 * Pairs a value with a ThreadLocal as a CoroutineContext.Element whose key is a ThreadLocalKey over that
 * ThreadLocal, so lookup through get and removal through minusKey match any element built for the same
 * ThreadLocal.
 */
package app.context;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ThreadLocalElement implements CoroutineContext.Element {

    public final Object value;

    public final ThreadLocal<?> threadLocal;

    public final ThreadLocalKey key;

    public ThreadLocalElement(Object value, ThreadLocal<?> threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        // Removing its own key yields EmptyCoroutineContext; any other key leaves this element unchanged.
        return this.key.equals(key) ? EmptyCoroutineContext.INSTANCE : this;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return key;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        if (this.key.equals(key)) {
            return this;
        }
        return null;
    }

    @Override
    public String toString() {
        return "ThreadLocal(value=" + value + ", threadLocal = " + threadLocal + ")";
    }
}
