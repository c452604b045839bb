/*
 * Draws the event shapes between the dial and the centre disk. List 0 goes through
 * CenterLayer.selectEvents with window clipping, and each result becomes a filled ring sector plus
 * a header band on its outer edge; list 1 becomes rim marks. An event's own colour is used when it
 * is non-zero, otherwise the scheme's sector colour. lists must hold at least two entries, since
 * both indexes are read.
 */
package app.widget.eventrender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.dial.ArcSpec;
import app.theme.ColorScheme;

import java.util.ArrayList;

import laboratory27.commons.SEvent;

/** Timed events (list 0) as sectors with a header band; all-day events (list 1) as up to 12 marks of 30 degrees on the rim. */
class EventArcLayer {
    private final ColorScheme theme;
    private final ArcSpec geometry;
    private final CenterLayer centerLayer;
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG), headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG), markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    EventArcLayer(SectorConfig config, CenterLayer centerLayer) {
        theme = config.theme;
        geometry = config.geometry;
        this.centerLayer = centerLayer;
        headerPaint.setColor(Color.parseColor(theme.sectorsHeader));
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(geometry.eventRingWidth / 3f);
    }

    void drawEventArcs(ArrayList<ArrayList<SEvent>> lists, Canvas canvas) {
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // The header band's inner edge lies half an event ring width inside the sector's outer
        // radius.
        float header = geometry.sectorOuterRadius - geometry.eventRingWidth / 2f;
        for (CenterLayer.EventItem item : centerLayer.selectEvents(lists.get(0), true)) {
            sectorPaint.setColor(color(item.event));
            // setColor also sets alpha, so the theme transparency must be applied after it.
            sectorPaint.setAlpha(theme.sectorTransparent);
            canvas.drawPath(band(cx, cy, geometry.sectorInnerRadius, geometry.sectorOuterRadius, item), sectorPaint);
            // The header paint keeps the alpha of its parsed colour; sectorTransparent does not
            // apply to it.
            canvas.drawPath(band(cx, cy, header, geometry.sectorOuterRadius, item), headerPaint);
        }
    }

    void drawEventMarkers(ArrayList<ArrayList<SEvent>> lists, Canvas canvas) {
        // Moving the radius in by half the stroke makes the stroke's outer edge meet outerRadius.
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f, r = geometry.outerRadius - markPaint.getStrokeWidth() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        ArrayList<SEvent> allDay = lists.get(1);
        // Only the first 12 all-day events get a mark, one per 30-degree slot.
        for (int i = 0; i < allDay.size() && i < 12; i++) {
            markPaint.setColor(color(allDay.get(i)));
            // The minus 90 moves Android's 3 o'clock zero to 12 o'clock; the plus 1 and the
            // 28-degree sweep leave a 2-degree gap. Example: i = 2 spans 61 to 89 degrees from 12
            // o'clock.
            canvas.drawArc(oval, i * 30 - 90 + 1, 28, false, markPaint);
        }
    }

    private int color(SEvent e) {
        return e.color != 0 ? e.color : Color.parseColor(theme.sectors);
    }

    private static Path band(float cx, float cy, float inner, float outer, CenterLayer.EventItem item) {
        Path path = new Path();
        // Outer arc traced forward from the start angle.
        path.arcTo(new RectF(cx - outer, cy - outer, cx + outer, cy + outer), item.startAngle - 90, item.sweepAngle);
        // The inner arc runs backward from the end angle, so close() joins its end to the outer
        // arc's start and the outline does not cross itself.
        path.arcTo(new RectF(cx - inner, cy - inner, cx + inner, cy + inner), item.startAngle - 90 + item.sweepAngle, -item.sweepAngle);
        path.close();
        return path;
    }
}
