package app.pool;

/** A shared instance holder of one kind (28 the view tag helpers' instance, 29 a restore dependency). */
public final class ObjectPool {
    public static ObjectPool instance;
    public final int kind;

    public ObjectPool(int kind) {
        this.kind = kind;
    }
}
