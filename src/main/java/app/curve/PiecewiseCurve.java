/*
 * Linearly interpolates value columns between the knots xs, with the rows ys as the values. The
 * public arrays must be assigned before any evaluation. Positions are clamped to the end rows
 * outside the knot range, and slopes are the secant of the segment found by a linear scan.
 */
package app.curve;

import app.widget.theme.CursorUtils;

/** Straight segments between the points xs[i] -> ys[i]; held constant outside them. */
public final class PiecewiseCurve extends CursorUtils {
    public double[] xs;
    public double[][] ys;
    public double[] slopes;

    /**
     * Returns the i with t <= xs[i+1], capped at length-2 so that i+1 stays in range.
     */
    private int segment(double t) {
        int i = 0;
        while (i < xs.length - 2 && t > xs[i + 1]) i++;
        return i;
    }

    @Override public double[] getTimePoints() { return xs; }

    @Override public double valueAt(double t) {
        double[] p = new double[ys[0].length];
        positionsAt(t, p);
        return p[0];
    }

    @Override public void slopesAt(double t, double[] point) {
        int i = segment(t);
        double h = xs[i + 1] - xs[i];
        // The slope is always the segment's secant, even outside the knots where positionsAt holds
        // values constant. A zero-width segment gives 0.
        for (int j = 0; j < point.length && j < ys[i].length; j++) point[j] = h == 0 ? 0 : (ys[i + 1][j] - ys[i][j]) / h;
    }

    @Override public void positionsAt(double t, double[] point) {
        // Outside the knots the end row is copied up to the shorter length, so a wider point keeps
        // its extra entries.
        if (t <= xs[0] || t >= xs[xs.length - 1]) {
            double[] end = t <= xs[0] ? ys[0] : ys[ys.length - 1];
            System.arraycopy(end, 0, point, 0, Math.min(point.length, end.length));
            return;
        }
        int i = segment(t);
        // For example, knots 0 and 10 with values 2 and 6 give f=0.3 at t=3 and a value of 3.2.
        double f = (t - xs[i]) / (xs[i + 1] - xs[i]);
        for (int j = 0; j < point.length && j < ys[i].length; j++) point[j] = ys[i][j] + f * (ys[i + 1][j] - ys[i][j]);
    }

    @Override public void positionsAtFloat(double t, float[] pointf) {
        double[] p = new double[pointf.length];
        positionsAt(t, p);
        for (int j = 0; j < p.length; j++) pointf[j] = (float) p[j];
    }

    @Override public double slopeAt(double t) {
        double[] p = new double[ys[0].length];
        slopesAt(t, p);
        return p[0];
    }
}
