package app.widget.eventrender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.dial.ArcSpec;
import app.prefs.EventLayoutHelper;
import app.prefs.EventQuery;
import app.prefs.WatchUtils;
import app.theme.ColorScheme;

import java.util.ArrayList;

import laboratory27.commons.SEvent;

/** Chooses the events drawn as arcs inside the dial, gives each its angles and depth, and draws one arc with its title. */
class CenterLayer {
    /** An event's arc: angles in degrees from 12 o'clock, depth 0 (outer track) to 1000 (centre). */
    static class EventItem {
        SEvent event;
        float startAngle, sweepAngle, depth;
    }

    private final ColorScheme theme;
    private final ArcSpec geometry;
    private final EventQuery clockState;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG), titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CenterLayer(SectorConfig config) {
        theme = config.theme;
        geometry = config.geometry;
        clockState = config.clockState;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(geometry.eventRingWidth);
        titlePaint.setColor(Color.parseColor(theme.titles));
        titlePaint.setTextSize(geometry.smallTextSize);
    }

    /**
     * With inWindow only the events that reach into the dial's window are kept, cut to it. Events with levels
     * set use the middle of their band; the others share the depth by overlap lanes.
     */
    ArrayList<EventItem> selectEvents(ArrayList events, boolean inWindow) {
        ArrayList<EventItem> items = new ArrayList<>();
        ArrayList<Integer> lanes = new ArrayList<>();
        int laneCount = 1;
        for (Object o : events) {
            SEvent e = (SEvent) o;
            if (inWindow && !EventLayoutHelper.isInRange(clockState, e)) continue;
            long start = inWindow ? Math.max(e.startMillis, clockState.startMillis) : e.startMillis;
            long end = inWindow ? Math.min(e.endMillis, clockState.endMillis) : e.endMillis;
            EventItem item = new EventItem();
            item.event = e;
            item.startAngle = WatchUtils.normalizeAngle(WatchUtils.getAngleForTime(start, clockState));
            item.sweepAngle = (end - start) / 60000f * clockState.degreesPerMinute;
            int lane = 0;
            for (int i = 0; i < items.size(); i++)
                if (lanes.get(i) == lane && items.get(i).event.isOverlap(e)) { lane++; i = -1; }
            laneCount = Math.max(laneCount, lane + 1);
            lanes.add(lane);
            items.add(item);
        }
        for (int i = 0; i < items.size(); i++) {
            SEvent e = items.get(i).event;
            items.get(i).depth = e.getBottomLevel() > e.getTopLevel() ? (e.getTopLevel() + e.getBottomLevel()) / 2f : (lanes.get(i) + 0.5f) * 1000f / laneCount;
        }
        return items;
    }

    void drawEvent(float radius, EventItem item, Canvas canvas) {
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setColor(item.event.color != 0 ? item.event.color : Color.parseColor(theme.sectors));
        arcPaint.setAlpha(theme.sectorTransparent);
        canvas.drawArc(oval, item.startAngle - 90, item.sweepAngle, false, arcPaint);
        Path path = new Path();
        path.addArc(oval, item.startAngle - 90, item.sweepAngle);
        canvas.drawTextOnPath(item.event.title, path, geometry.eventRingWidth / 4f, titlePaint.getTextSize() / 3f, titlePaint);
    }
}
