package app.dial;

/** A text drawn along the day-scale ring: from startAngle over sweep degrees; marksMidnight adds the arrow. */
public final class ArcLabel {
    public final String text;
    public final float startAngle;
    public final float sweep;
    public final boolean marksMidnight;

    public ArcLabel(String text, float startAngle, float sweep, boolean marksMidnight) {
        this.text = text;
        this.startAngle = startAngle;
        this.sweep = sweep;
        this.marksMidnight = marksMidnight;
    }
}
