/*
 * Draws the fixed parts of the dial from the shared SectorConfig, always centred on the canvas
 * middle. The tick and text paints get their scheme colours once in the constructor, while the one
 * fill paint is recoloured before each circle. drawBackground lays two disks, drawDial adds the
 * hour ticks and numbers, and drawOverlay adds the small centre disk, so what covers what depends
 * on the order the caller uses.
 */
package app.widget.eventrender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.dial.ArcSpec;
import app.prefs.EventQuery;
import app.theme.ColorScheme;

/** The widget dial under the events: disks, hour scale with numbers, and the centre disk drawn over the hands. */
class BackgroundLayer {
    private final ColorScheme theme;
    private final ArcSpec geometry;
    private final EventQuery clockState;
    /**
     * fillPaint is shared by drawBackground and drawOverlay and gets its colour set right before
     * each circle.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG), tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG), textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BackgroundLayer(SectorConfig config) {
        theme = config.theme;
        geometry = config.geometry;
        clockState = config.clockState;
        tickPaint.setColor(Color.parseColor(theme.scaleHour));
        tickPaint.setStrokeWidth(geometry.tickStrokeWidth);
        textPaint.setColor(Color.parseColor(theme.scaleHourNumbInsideColor));
        textPaint.setTextSize(geometry.smallTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    void drawBackground(Canvas canvas) {
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        fillPaint.setColor(Color.parseColor(theme.bg1));
        canvas.drawCircle(cx, cy, geometry.diskRadius, fillPaint);
        // The hour disk is drawn after the outer disk, so bg2 covers bg1 wherever the two overlap.
        fillPaint.setColor(Color.parseColor(theme.bg2));
        canvas.drawCircle(cx, cy, geometry.hourRadius, fillPaint);
    }

    /** One tick per hour of the span on the hour ring; 12- and 24-hour dials also get their hour numbers. */
    void drawDial(Canvas canvas) {
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        int hours = clockState.hours;
        // Example: a 12-hour span gives a 30-degree step. The numbers sit halfway between the hour
        // ring and the disk edge.
        float step = 360f / hours, textRadius = (geometry.hourRadius + geometry.diskRadius) / 2f;
        // For spans of 24 hours or more the scale turns back by halfTurnOffset times 180 degrees,
        // so an offset of 1 puts hour 0 at the bottom.
        float shift = hours >= 24 ? clockState.halfTurnOffset * 180 : 0;
        for (int i = 0; i < hours; i++) {
            // Angles run clockwise from 12 o'clock because x uses sin and y uses minus cos.
            double a = Math.toRadians(i * step - shift);
            // Each tick runs from a third of the thickness inside the hour ring out to the ring.
            float sin = (float) Math.sin(a), cos = (float) Math.cos(a), inner = geometry.hourRadius - geometry.thickness / 3f;
            canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + geometry.hourRadius * sin, cy - geometry.hourRadius * cos, tickPaint);
            // On a 12-hour dial index 0 is labelled 12; a 24-hour dial shows 0 to 23. Moving the
            // baseline down by a third of the text size roughly centres the digits on the point.
            if (hours == 12 || hours == 24)
                canvas.drawText(String.valueOf(hours == 12 && i == 0 ? 12 : i), cx + textRadius * sin, cy - textRadius * cos + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    void drawOverlay(Canvas canvas) {
        fillPaint.setColor(Color.parseColor(theme.centerBg));
        // The radius is half of sectorInnerRadius.
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, geometry.sectorInnerRadius / 2f, fillPaint);
    }
}
