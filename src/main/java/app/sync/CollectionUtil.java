package app.sync;

/** Shared values of the sync code. */
public abstract class CollectionUtil {
    /** The last window offset sent to the watch; a request without one reuses it. */
    public static long lastOffset = 0;
}
