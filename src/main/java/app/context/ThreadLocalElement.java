/*
 * Pairs a value with a ThreadLocal as a w6.h element whose key is a ThreadLocalKey over that
 * ThreadLocal, so lookup through i and removal through a match any element built for the same
 * ThreadLocal.
 */
package app.context;

public final class ThreadLocalElement implements w6.h {

    public final Object value;

    public final ThreadLocal<?> threadLocal;

    public final ThreadLocalKey key;

    public ThreadLocalElement(Object value, ThreadLocal<?> threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public w6.j_2 a(w6.i_2 key) {
        // Removing its own key yields w6.k_2.d; any other key leaves this element unchanged.
        return this.key.equals(key) ? w6.k_2.d : this;
    }

    @Override
    public Object e(Object initial, e7.p_2 operation) {
        return operation.e(initial, this);
    }

    @Override
    public w6.i_2 getKey() {
        return key;
    }

    @Override
    public w6.j_2 h(w6.j_2 context) {
        return v9.c0_2.h(this, context);
    }

    @Override
    public w6.h i(w6.i_2 key) {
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
