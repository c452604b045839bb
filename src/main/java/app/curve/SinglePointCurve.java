/*
 * Every method ignores t: positions copy ys, slopes are zero, and x is the only time point.
 */
package app.curve;

import app.widget.theme.CursorUtils;

/** A curve through one point: the same values at every t. */
public final class SinglePointCurve extends CursorUtils {
    public double x;
    public double[] ys;

    @Override public double[] getTimePoints() { return new double[]{x}; }
    /**
     * Returns ys[0] for any t, like column 0 of positionsAt.
     */
    @Override public double valueAt(double t) { return ys[0]; }
    /**
     * Fills only the first ys.length entries, so point must be at least that long, as in
     * positionsAt.
     */
    @Override public void slopesAt(double t, double[] point) { java.util.Arrays.fill(point, 0, ys.length, 0.0); }
    @Override public void positionsAt(double t, double[] point) { System.arraycopy(ys, 0, point, 0, ys.length); }
    @Override public void positionsAtFloat(double t, float[] pointf) { for (int i = 0; i < ys.length; i++) pointf[i] = (float) ys[i]; }
    @Override public double slopeAt(double t) { return 0.0; }
}
