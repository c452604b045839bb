package tracking;

/** The last touch on the main dial: where and when it went down. */
public final class TouchTracker {

    public float x;
    public float y;
    public long downMillis;
}
