/*
 * Interpolates several value columns over shared knots with cubic Hermite pieces whose tangents
 * the constructor computes once. positionsAt and slopesAt find the segment by a linear scan and
 * evaluate the Hermite basis on it. Outside the knot range they extrapolate linearly along the end
 * tangents. valueAt, slopeAt and positionsAtFloat delegate to them and take column 0 or narrow the
 * result to float.
 */
package app.curve;

import app.widget.theme.CursorUtils;

/** A monotone cubic Hermite curve (Fritsch-Carlson tangents) through x[i] -> y[i], per value column. */
public final class MonotonicCurve extends CursorUtils {
    public final double[] xs;
    public final double[][] ys;
    public final double[][] tangents;

    /**
     * Needs at least two knots with increasing x. The arrays x and y are kept by reference, so
     * later changes to them change the curve.
     */
    public MonotonicCurve(double[] x, double[][] y) {
        xs = x;
        ys = y;
        int n = x.length, dim = y[0].length;
        double[][] slope = new double[n - 1][dim];
        tangents = new double[n][dim];
        for (int j = 0; j < dim; j++) {
            for (int i = 0; i < n - 1; i++) slope[i][j] = (y[i + 1][j] - y[i][j]) / (x[i + 1] - x[i]);
            tangents[0][j] = slope[0][j];
            tangents[n - 1][j] = slope[n - 2][j];
            // Inner tangents start as the mean of the two neighbouring secant slopes, and the end
            // tangents take the single adjacent slope.
            for (int i = 1; i < n - 1; i++) tangents[i][j] = (slope[i - 1][j] + slope[i][j]) * 0.5;
            for (int i = 0; i < n - 1; i++) {
                // A flat segment forces both of its end tangents to zero, so the curve stays flat
                // between equal values.
                if (slope[i][j] == 0.0) {
                    tangents[i][j] = tangents[i + 1][j] = 0.0;
                    continue;
                }
                double a = tangents[i][j] / slope[i][j], b = tangents[i + 1][j] / slope[i][j], h = Math.hypot(a, b);
                // When the hypot of the tangent-to-secant ratios exceeds 9, both tangents are
                // scaled so that hypot becomes 3. For example, a=9 and b=12 give h=15 and s=0.2,
                // so the tangents become 1.8 and 2.4 times the secant.
                if (h > 9.0) {
                    double s = 3.0 / h;
                    tangents[i][j] = s * a * slope[i][j];
                    tangents[i + 1][j] = s * b * slope[i][j];
                }
            }
        }
    }

    /**
     * Returns the i with t <= xs[i+1], scanning from 0 and capped at n-2 so that i+1 stays in
     * range.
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

    @Override public void positionsAt(double t, double[] point) {
        int n = xs.length;
        // At or beyond an end knot the value runs along that knot's tangent. For example, knot (0,
        // 5) with tangent 2 gives 3 at t=-1.
        if (t <= xs[0] || t >= xs[n - 1]) {
            int e = t <= xs[0] ? 0 : n - 1;
            for (int j = 0; j < point.length; j++) point[j] = ys[e][j] + (t - xs[e]) * tangents[e][j];
            return;
        }
        int i = segment(t);
        // s is t's fraction of the segment. The tangents are multiplied by the width h because the
        // basis works on 0..1.
        double h = xs[i + 1] - xs[i], s = (t - xs[i]) / h, s2 = s * s, s3 = s2 * s;
        for (int j = 0; j < point.length; j++) {
            point[j] = (2 * s3 - 3 * s2 + 1) * ys[i][j] + (s3 - 2 * s2 + s) * h * tangents[i][j]
                    + (-2 * s3 + 3 * s2) * ys[i + 1][j] + (s3 - s2) * h * tangents[i + 1][j];
        }
    }

    @Override public void positionsAtFloat(double t, float[] pointf) {
        double[] p = new double[pointf.length];
        positionsAt(t, p);
        for (int j = 0; j < p.length; j++) pointf[j] = (float) p[j];
    }

    @Override public void slopesAt(double t, double[] point) {
        int n = xs.length;
        if (t <= xs[0] || t >= xs[n - 1]) {
            // Outside the knots the slope is the end tangent, matching the linear extrapolation in
            // positionsAt.
            System.arraycopy(tangents[t <= xs[0] ? 0 : n - 1], 0, point, 0, point.length);
            return;
        }
        int i = segment(t);
        double h = xs[i + 1] - xs[i], s = (t - xs[i]) / h, s2 = s * s;
        for (int j = 0; j < point.length; j++) {
            // This is the derivative of the same Hermite sum with respect to t: the value terms
            // are divided by h, while in the tangent terms h cancels.
            point[j] = ((6 * s2 - 6 * s) * ys[i][j] + (-6 * s2 + 6 * s) * ys[i + 1][j]) / h
                    + (3 * s2 - 4 * s + 1) * tangents[i][j] + (3 * s2 - 2 * s) * tangents[i + 1][j];
        }
    }

    @Override public double slopeAt(double t) {
        double[] p = new double[ys[0].length];
        slopesAt(t, p);
        return p[0];
    }
}
