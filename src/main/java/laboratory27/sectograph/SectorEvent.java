/*
 * Snapshots one event's dial geometry and decides whether a polar touch hits it, and where. The
 * constructor derives the arc angles, the ring levels, whether each end lies inside the window,
 * and a kind. classify then returns 1 for a miss, 2 for the body, 3 for the start edge or 4 for
 * the end edge.
 */
package laboratory27.sectograph;

import app.watchface.CalendarWindow;
import laboratory27.commons.SEvent;

public final class SectorEvent {

    /*
     Holds a clone of the event; all fields are immutable.
     */

    public final SEvent event;
    public final double startAngle;
    public final double endAngle;
    public final int topLevel;
    public final int bottomLevel;
    public final boolean startsInRange;
    public final boolean endsInRange;
    public final int kind;

    public SectorEvent(CalendarWindow view, SEvent e) {
        event = SEvent.cloneObject(e);

        startAngle = e.startAngle;
        endAngle = e.endAngle;
        topLevel = e.getTopLevel();
        bottomLevel = e.getBottomLevel();

        // Edges count as in range inclusively; with no window both flags are false, which disables
        // edge hits.
        startsInRange = view != null
                && e.startMillis_origin >= view.dayStart
                && e.startMillis_origin <= view.dayEnd;

        endsInRange = view != null
                && e.endMillis_origin >= view.dayStart
                && e.endMillis_origin <= view.dayEnd;

        // Kind 5 is never hit (all-day events, or sector types 2 and 5); kinds 2 and 3 are
        // single-point start and end edges from types 3 and 4; kind 4 is a zero-length event; kind
        // 1 is an ordinary span.
        if (e.allDay) {
            kind = 5;
        } else {
            switch (e.sectorType) {
                case 2:
                case 5:
                    kind = 5;
                    break;
                case 3:
                    kind = 2;
                    break;
                case 4:
                    kind = 3;
                    break;
                default:
                    if (e.startMillis_origin == e.endMillis_origin)
                        kind = 4;
                    else
                        kind = 1;
            }
        }
    }

    // Returns 1 when the point misses the sector.
    public final int classify(PolarPoint point, double tolerance, boolean eligibility) {
        double angle = point.angle;
        double radius = point.radius;

        if (kind == 0 || kind == 5
                || !Double.isFinite(startAngle) || !Double.isFinite(endAngle)
                || !Double.isFinite(angle) || radius <= 0 || tolerance <= 0) {
            return 1;
        }

        // The pixel tolerance becomes an angle at this radius, clamped to 1.5–5 degrees; for
        // example 12 at radius 300 is 0.04 rad, about 2.29 degrees.
        double tol = Math.toDegrees(tolerance / radius);
        tol = Math.max(1.5, Math.min(5.0, tol));

        double start = startAngle;
        double end = endAngle;
        // A wrapped arc is unwrapped, so start 350 and end 10 give end 370, and a touch at 5 then
        // becomes 365.
        if (end < start)
            end += 360.0 * Math.ceil((start - end) / 360.0);

        // Touch angle shifted by whole turns to lie closest to the sector's middle
        double mid = (start + end) / 2.0;
        double touch = angle + 360.0 * Math.rint((mid - angle) / 360.0);

        boolean exStart = startsInRange;
        boolean exEnd = endsInRange;

        double span = end - start;

        if (kind != 2 && kind != 3 && kind != 4 && span > 0) {
            // Arcs no wider than two tolerances plus a degree are too short for edge zones and hit
            // only as body; with tol 2 that is 5 degrees.
            boolean cap = span <= tol * 2 + 1;

            if (touch >= start && touch <= end) {
                if (cap)
                    return 2;
                if (exStart && touch - start <= tol)
                    return 3;
                if (exEnd && end - touch <= tol)
                    return 4;
                return 2;
            }

            // Near misses count only in the lenient pass, and only within tol beyond an edge that
            // lies in the window.
            if (!eligibility)
                return 1;

            if (exStart && touch >= start - tol && touch < start)
                return cap ? 2 : 3;

            if (exEnd && touch > end && touch <= end + tol)
                return cap ? 2 : 4;

            return 1;
        }

        // Point-like cases are judged by distance from the start alone, and the edge kinds get one
        // extra degree, up to 6.
        double limit = kind == 1 ? tol : Math.min(6.0, tol + 1.0);

        if (Math.abs(touch - start) > limit)
            return 1;

        // Edge kinds report their edge only when it lies in the window; other point-like sectors
        // hit as body.
        if (kind == 2) {
            return exStart ? 3 : 1;
        } else if (kind == 3) {
            return exEnd ? 4 : 1;
        } else {
            return 2;
        }
    }
}
