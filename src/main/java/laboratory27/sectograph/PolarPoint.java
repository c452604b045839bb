/*
 * Converts a point to polar form around a given center, keeping the raw coordinates.
 */
package laboratory27.sectograph;

public final class PolarPoint {

    public final float pointX;
    public final float pointY;
    public final double radius;
    public final double angle;

    public PolarPoint(float x, float y, float centerX, float centerY) {
        pointX = x;
        pointY = y;
        double dx = x - centerX;
        double dy = centerY - y;
        radius = Math.hypot(dx, dy);
        // Y is flipped so up is positive, and atan2(dx, dy) gives degrees clockwise from 12
        // o'clock: right is 90, below 180, left 270.
        angle = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
    }
}
