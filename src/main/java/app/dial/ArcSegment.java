package app.dial;

/** Arc segment drawn between two events. */
public final class ArcSegment {
    /** Top level of the event the segment leads to. */
    public int topLevel;
    /** Bottom level of the event the segment leads to. */
    public int bottomLevel;
    /** Start angle in degrees. */
    public float startAngle;
    /** Sweep angle in degrees. */
    public float sweepAngle;
    /** Level at which the segment is drawn, in 0 - 1000 scaling. */
    public float value;
    /** Gradient start color. */
    public int startColor;
    /** Gradient end color. */
    public int endColor;
}
