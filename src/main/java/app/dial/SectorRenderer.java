/*
 * Draws the calendar dial of a watch face onto an Android Canvas. drawSectors takes list 0 of its
 * input and paints one ring band per sector, with start and end times, titles or hand-shaped
 * markers, remaining-time text and a tick arc, and then passes stacked segments to
 * ArcChartRenderer. drawEvents takes list 1 and paints up to twelve fixed 30-degree slots around
 * an outer ring. The constructor reads theme colors and preferences once and builds every Paint.
 * The draw methods then recolor and resize those shared Paints for each item, so Paint state
 * carries over from one item to the next. drawWedge builds rounded band outlines in a reused
 * scratchPath, which drawEvents later uses as a clip, and addPoint collects the screen positions
 * of the selected event's markers in points.
 */
package app.dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;

import laboratory27.commons.SEvent;

import app.theme.ThemeColors;
import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;
import color.ColorBlender;
import app.widget.WidgetUtils;
import app.widget.theme.ArcTextUtils;
import app.dial.ArcSpec;

/**
 * Watch-face arc renderer for sectors, events and selection markers.
 */
public final class SectorRenderer {

    // ═════════════════════════════════════════════════════════════════════════
    // Fields
    // ═════════════════════════════════════════════════════════════════════════

    // Theme
    public final ThemeColors     theme;
    /**
     * Theme colors are hex strings that are parsed with Color.parseColor wherever they are used.
     * dimens supplies the radii, stroke widths and text sizes that every drawing step scales from.
     */
    public final ArcSpec         dimens;

    // Time model
    public final CalendarWindow        timeModel;

    // Config-derived state
    public static boolean  use24Hour;
    /**
     * A sector or event takes the theme sector color only when useThemeColor is true and
     * monochrome is false. Otherwise it keeps the color blended from the event color.
     */
    public final boolean             useThemeColor;
    public final boolean             showProgress;
    public final boolean             monochrome;
    /**
     * Holds the rounding preference clamped to 0..8 and multiplied by 0.005, so it ranges from 0
     * to 0.04. The default of 3 gives 0.015. A value of 0 turns off every rounded wedge and hand
     * corner.
     */
    public final float               cornerRounding;
    /**
     * Applied only in mode 0, only to sectors whose overlay is 1, and only when it is lower than
     * allSectorsAlpha.
     */
    public final int                 overlayAlpha;
    public final int                 allSectorsAlpha;
    /**
     * The overlap method from WidgetPrefs. Mode 0 dims overlapping sectors and narrows the labels
     * of those with odd overlap numbers. Mode 1 enables titles drawn along the arc. Any nonzero
     * mode draws the outlined time text.
     */
    public final int                 mode;

    // Selected-event marker points
    public final ArrayList                 points;
    /**
     * Despite its name, this holds the color passed with the most recent addPoint call, which is
     * the sector color in drawSectors.
     */
    public int                 lastPointType;
    /**
     * Compared against SEvent ids in drawSectors. When it is null, points is also null and no
     * markers are collected.
     */
    public final String                selectedEventId;

    // Delegates
    public final ArcChartRenderer      overlayRenderer;
    /**
     * Time zone used to turn epoch milliseconds into the start and end times printed on sectors.
     */
    public final ZoneId                zone;
    public final Context               context;

    // Scratch objects reused by drawWedge
    public final Path  scratchPath = new Path();
    /**
     * These are shared by every drawWedge call on this instance, so scratchPath holds only the
     * most recently built wedge.
     */
    public final RectF outerOval   = new RectF();
    public final RectF innerOval   = new RectF();
    public final Paint fillPaint   = new Paint();

    // ═════════════════════════════════════════════════════════════════════════
    // Construction
    // ═════════════════════════════════════════════════════════════════════════

    public SectorRenderer(RenderConfig config,
                   ArcChartRenderer overlayRenderer,
                   String selectedEventId) {

        // Everything the draw methods need is resolved here once. Each color falls back to -1,
        // which is opaque white as an ARGB int, when Color.parseColor throws on a bad hex string.
        this.theme              = config.theme;
        this.dimens             = config.dimensions;
        this.timeModel          = config.timeState;
        int deviceType         = config.deviceType;

        Bundle extras               = config.extras;

        this.context                = config.context;
        this.overlayRenderer        = overlayRenderer;
        this.zone                   = timeModel.zone;
        this.selectedEventId        = selectedEventId;
        // A capacity of two fits the usual start and end markers. A null list doubles as the flag
        // that no event is selected.
        this.points                 = (selectedEventId == null) ? null : new ArrayList<PointF>(2);

        // use24Hour is static, so every instance reads the value written by the most recently
        // constructed renderer.
        use24Hour     = WatchFaceUtils.is24HourMode(context);
        useThemeColor = WatchFaceUtils.isMovedPermanently(deviceType, theme);

        // Pre-compute preference-derived values
        this.mode             = WidgetPrefs.sectorOverlapMethod(context, extras);
        // Each preference lookup passes its default first: 150 for the overlap alpha and 255,
        // fully opaque, for all sectors.
        this.overlayAlpha     = WidgetUtils.getIntPref(150, context, "PREF_transparent_dooble_sectors");
        this.allSectorsAlpha  = WidgetUtils.getIntPref(255, context, "PREF_transparent_all_sectors");
        // Worked example: a stored 12 is clamped to 8 and gives 0.04. A stored -2 is clamped to 0,
        // which disables rounding.
        this.cornerRounding   = Math.max(0,
                Math.min(8, WidgetUtils.getIntPref(3, context, "PREF_sector_corner_rounding")))
                * 0.005f;
        this.showProgress     = WidgetUtils.getBoolPref(context, "PREF_show_allday_progress", true);
        this.monochrome       = WidgetUtils.getBoolPref(context, "PREF_WEAR_monochrome_sector_colors", false);

        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        int alpha = theme.sectorAlpha;
        String ringColorHex = theme.ringColor;
        String hourNumberColorHex = theme.hourNumberColor;
        // This alpha is overwritten with allSectorsAlpha or overlayAlpha for every sector in
        // drawSectors.
        this.strokePaint.setAlpha(alpha);


        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(WatchFaceUtils.scaleSectorTextSize(this.dimens.size, this.context));

        int textColor = -1;
        try {
            textColor = Color.parseColor(hourNumberColorHex);
        } catch (Exception e) {}
        this.textPaint.setColor(textColor);

        // The text stroke width is derived from the tick width. textStrokePaint and
        // crossedStrokePaint copy it below, so it sets the thickness of strike-through lines.
        this.textPaint.setStrokeWidth(this.dimens.tickStrokeWidth / 1.8f);
        this.textPaint.setTypeface(Typeface.DEFAULT);

        this.borderPaint = new Paint();
        String primaryColorHex = theme.primaryColor;
        int primaryColor = -1;
        try {
            primaryColor = Color.parseColor(primaryColorHex);
        } catch (Exception e) {}
        this.borderPaint.setColor(primaryColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);

        this.labelPaint = new Paint();
        String uiTextHex = theme.uiTextColor;
        int uiTextColor = -1;
        try {
            uiTextColor = Color.parseColor(uiTextHex);
        } catch (Exception e) {}
        this.labelPaint.setColor(uiTextColor);
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);


        this.timePaint = new Paint();
        this.timePaint.setAntiAlias(true);

        this.timePaint.setTextSize(this.dimens.smallTextSize);

        int timeColor = -1;
        try {
            timeColor = Color.parseColor(ringColorHex);
        } catch (Exception e) {}
        this.timePaint.setColor(timeColor);
        this.timePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Copies size, color and bold typeface from timePaint before the stroke settings are
        // changed. It is created only after timePaint is complete, so the copy matches it.
        this.timeStrokePaint = new Paint(this.timePaint);
        this.timeStrokePaint.setStyle(Paint.Style.STROKE);
        this.timeStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.timeStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        // The outline width is 20% of the small text size, for example 4 for a size of 20. The
        // transparent color is replaced with the sector color for each sector in drawSectors.
        this.timeStrokePaint.setStrokeWidth(this.dimens.smallTextSize * 0.2f);
        this.timeStrokePaint.setColor(Color.TRANSPARENT);
        // When sectors are translucent, the SRC transfer mode makes the outline replace the pixels
        // beneath it instead of blending over them.
        if (this.allSectorsAlpha < 255) {
            this.timeStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }


        this.tickPaint = new Paint();
        this.tickPaint.setAntiAlias(true);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setStrokeWidth(this.dimens.tickStrokeWidth);
        int tickColor = -1;
        try {
            tickColor = Color.parseColor(ringColorHex);
        } catch (Exception e) {}
        this.tickPaint.setColor(tickColor);

        // textStrokePaint is derived from textPaint (copy-then-override)
        this.textStrokePaint = new Paint(this.textPaint);
        this.textStrokePaint.setStyle(Paint.Style.STROKE);

        this.handPaint = new Paint();
        this.handPaint.setAntiAlias(true);
        this.handPaint.setAlpha(this.theme.sectorAlpha);
        this.handPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The initial letter drawn on hand markers is white and 1.15 times the small text size,
        // for example 23 for a size of 20.
        this.initialPaint        = new Paint(this.textPaint);
        this.initialPaint.setColor(Color.WHITE);
        this.initialPaint.setTextSize(this.dimens.smallTextSize * 1.15f);


        final String sectorColorHex = theme.sectorColor;
        this.sectorPaint = new Paint();
        int sectorColor = -1;
        try {
            sectorColor = Color.parseColor(sectorColorHex);
        } catch (Exception e) {}
        this.sectorPaint.setColor(sectorColor);
        this.sectorPaint.setStyle(Paint.Style.STROKE);
        this.sectorPaint.setAntiAlias(true);
        // A stroked arc with this width on a circle of radius r covers r ± width/2. drawEvents
        // relies on this to match the rounded wedge path to the plain arc.
        this.sectorPaint.setStrokeWidth(this.dimens.eventRingWidth);

        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(Color.BLACK);
        // 0x55 is about one third opacity, used to darken the elapsed part of an event slot.
        this.shadowPaint.setAlpha(0x55);
        this.shadowPaint.setStyle(Paint.Style.STROKE);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setStrokeWidth(this.dimens.eventRingWidth);

        this.eventTextPaint = new Paint();
        int eventTextColor = -1;
        try {
            eventTextColor = Color.parseColor(hourNumberColorHex);
        } catch (Exception e) {}
        this.eventTextPaint.setColor(eventTextColor);
        this.eventTextPaint.setAntiAlias(true);
        this.eventTextPaint.setTextAlign(Paint.Align.CENTER);
        this.eventTextPaint.setTextSize(this.dimens.smallTextSize);

        // Taken after textStrokePaint is set to STROKE. Later setColor calls on textStrokePaint in
        // drawSectors do not reach this separate copy.
        this.crossedStrokePaint = new Paint(this.textStrokePaint);
    }

       // ═════════════════════════════════════════════════════════════════════════
    // drawEvents  (small decorative arcs above the ring)
    // ═════════════════════════════════════════════════════════════════════════

    public final void drawEvents(final ArrayList arrays, final Canvas canvas) {

        // The ring is centred on the canvas. gap is 4.5% beyond eventRingRadius, so the slots sit
        // just outside that radius.
        final float w      = canvas.getWidth();
        final float h      = canvas.getHeight();
        final float rx     = w / 2f;
        final float ry     = h / 2f;
        final float radius = this.dimens.eventRingRadius;

        // Index 1 of arrays holds the events; drawSectors reads the sectors from index 0.
        final ArrayList eventList = (ArrayList) arrays.get(1);
        int i = 0;

        // Each slot spans 30 degrees, and twelve slots fill the full circle.
        final float gap       = radius * 1.045f;
        final float distance  = 30f;

        RectF rectF = new RectF(rx - gap, ry - gap, rx + gap, ry + gap);

        for (SEvent event : (ArrayList<SEvent>) eventList) {

            // Events after the twelfth have no slot and are skipped.
            if (i >= 12) break;

            String title       = event.title;
            // Canvas angles start at 3 o'clock and run clockwise, so slot 0 starts at -90, the 12
            // o'clock position. Slot 3 starts at 0, and slot 11 starts at 240.
            final float arc    = distance * i - 90;
            // True for slots 3 through 8, whose start angle lies in the lower half of the circle,
            // where the title path is reversed.
            final boolean bl   = arc >= 0 && arc < 180;
            final int initLen  = 11;

            // Titles are cut to 11 characters so they fit a 30-degree slot.
            if (title.length() > initLen) title = event.title.substring(0, initLen);

            // baseTime is added to the wall clock, so all progress is measured against the time
            // model's clock. The value is read anew for each event.
            final long    currentTime = System.currentTimeMillis() + this.timeModel.baseTime;
            final long    startTime   = event.startMillis;
            final long    endTime     = event.endMillis;
            // sectorDur is one percent of the event's length, so nowUsed is the elapsed
            // percentage. An event from 10:00 to 11:00 checked at 10:30 gives nowUsed 50.
            final float   sectorDur   = (float) (endTime - startTime) / 100.0F;
            final long    nowElapsed  = currentTime - startTime;
            final float   nowUsed     = (float) nowElapsed / sectorDur;

            float sectorPct = 0;

            // The first check fills the whole 30 degrees once the event has started. The second
            // check replaces that with percent × 0.3 while the event is running, so 50% gives 15
            // degrees. Before the start, the value stays 0.
            if (currentTime >= startTime) sectorPct = distance;
            if (currentTime > startTime && currentTime < endTime) sectorPct = nowUsed * 0.3F;

            int sectorColor = event.color;
            final String sectorColorHex = theme.sectorColor;
            int color = -1;
            try {
                color = Color.parseColor(sectorColorHex);
            } catch (Exception e) {}
            // Blends the event color with the theme sector color. The theme color then wins
            // outright when theme coloring is on and monochrome is off.
            sectorColor = ColorBlender.resolveColor(sectorColor, color);
            final boolean colored = useThemeColor && !monochrome;

            if (colored) sectorColor = Color.parseColor(theme.sectorColor);

            sectorPaint.setColor(sectorColor);

            final boolean rounded = cornerRounding > 0f;

            if (rounded) {

                final float half = this.dimens.eventRingWidth / 2f;
                final float endCap = this.dimens.eventRingWidth * 0.35f;
                final float startCap = this.dimens.eventRingWidth * 0.35f;

                // arcMidR is set to gap plus half the ring width and the band is the full ring
                // width. The wedge therefore covers the same radii as the plain stroked arc on
                // rectF, while its ends are cut by 35% of the ring width.
                drawWedge(canvas, rx, ry, half + gap, this.dimens.eventRingWidth,
                        arc, distance, startCap, endCap, true, sectorPaint);
            }
            else {

                canvas.drawArc(rectF, arc, distance, false, sectorPaint);
            }

            // The clip is pushed only when a wedge was built. Because drawWedge has just left this
            // slot's outline in scratchPath, the progress shading cannot spill past the rounded
            // ends. restoreToCount below drops the clip before the text is drawn.
            int sc = rounded ? canvas.save() : -1;
            if (rounded) canvas.clipPath(scratchPath);

            if (showProgress) {

                // Shades the elapsed part of the slot: 0, the partial sweep from above, or the
                // full 30 degrees.
                canvas.drawArc(rectF, arc, sectorPct, false, shadowPaint);
            }
            else {

                // Without progress shading, two 0.25-degree ticks in the primary color mark the
                // slot edges, at arc and at arc + 29.75. The sector color is set again for the
                // next event.
                float len = 0.25f;
                final String primaryColorHex = theme.primaryColor;
                int primaryColor = -1;
                try {
                    primaryColor = Color.parseColor(primaryColorHex);
                } catch (Exception e) {}
                sectorPaint.setColor(primaryColor);

                canvas.drawArc(rectF, arc, len, false, sectorPaint);
                canvas.drawArc(rectF, arc + 29.75f, len, false, sectorPaint);
            }

            if (rounded) canvas.restoreToCount(sc);

            // 3.14 × gap is half the circumference, so textWidth × 180 / perimeter turns a pixel
            // width into degrees. A 40-pixel title on a gap of 100 takes about 22.9 degrees.
            float perimeter = 3.14f * gap;
            float arcLength = 180f;
            float textWidth = WatchFaceUtils.measureText(eventTextPaint, title).width();
            float textAngle = textWidth * arcLength / perimeter;

            // On the lower half the arc is added in reverse so the text stays upright.
            Path textPath = new Path();
            if (!bl) {
                // (distance - textAngle) / 2 centres the text in its slot. In the example above,
                // the title starts 3.55 degrees into the slot.
                textPath.addArc(rectF, (distance - textAngle) / 2f + arc, textAngle);
            } else {
                textPath.addArc(rectF, (distance - textAngle) / 2f + arc + textAngle, -textAngle);
            }

            // The positive vertical offset of 30% of the small text size moves the glyphs off the
            // arc line by a fixed share of the text height.
            canvas.drawTextOnPath(title, textPath, 0, this.dimens.smallTextSize * 0.3f, this.eventTextPaint);

            // Strike through crossed-out events
            if (event.eventStyle.equals("crossed")) {

                // Stroking the same path the title follows draws the strike line along the text,
                // with the width of the text measured above.
                canvas.drawPath(textPath, this.crossedStrokePaint);
            }

            i++;
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // drawSectors
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Builds an annular wedge into scratchPath and fills it. The insets cut the
     * corners at each end and are joined with quadratic curves; the inner-edge
     * insets only apply when drawFill is set.
     */
    public final void drawWedge(Canvas canvas, float cx, float cy, float arcMidR,
                               float bandWidth,
                               float startAngleDeg, float sweepDeg,
                               float startInset, float endInset,
                               boolean drawFill, Paint paint) {

        // Shape of the outline: the outer arc is shortened at both ends, a quadratic curve runs
        // around each corner onto a radial edge, and the inner arc runs backwards. With drawFill
        // false the inner insets are 0, so the inner corners stay square.
        final float outerR   = arcMidR;
        final float innerR   = arcMidR - bandWidth;

        // Insets of the inner edge
        final float startCap = drawFill ? startInset : 0f;
        final float endCap   = drawFill ? endInset   : 0f;

        // Convert arc-length inset → angle inset at each radius
        float capStartAngleAtOuter = (float) Math.toDegrees(startInset / outerR);
        // An inset given as a length is turned into degrees at each radius. An inset of 3 at
        // radius 100 is 0.03 radians, about 1.72 degrees, and the same inset at radius 50 is about
        // 3.44 degrees.
        float capEndAngleAtOuter   = (float) Math.toDegrees(endInset   / outerR);
        float capStartAngleAtInner = (float) Math.toDegrees(startCap / innerR);
        float capEndAngleAtInner   = (float) Math.toDegrees(endCap   / innerR);

        // Endpoint coordinates (start / end)
        float endDeg = startAngleDeg + sweepDeg;
        double startRad = Math.toRadians(startAngleDeg);
        double endRad   = Math.toRadians(endDeg);
        float startCosO = (float) Math.cos(startRad);
        float startSinO = (float) Math.sin(startRad);
        float endCosO   = (float) Math.cos(endRad);
        float endSinO   = (float) Math.sin(endRad);

        outerOval.set(cx - outerR, cy - outerR, cx + outerR, cy + outerR);
        innerOval.set(cx - innerR, cy - innerR, cx + innerR, cy + innerR);

        scratchPath.reset();
        // forceMoveTo is true because reset has emptied the path, so the outline starts at the
        // outer arc's trimmed start point.
        scratchPath.arcTo(outerOval,
                startAngleDeg + capStartAngleAtOuter,
                sweepDeg - capStartAngleAtOuter - capEndAngleAtOuter,
                true);
        // The control point is the square outer corner and the curve ends endInset inward along
        // the end radius, which rounds that corner.
        if (endInset > 0) {
            float joinR  = outerR - endInset;
            float joinX  = cx + joinR * endCosO;
            float joinY  = cy + joinR * endSinO;
            float cornerX = cx + outerR * endCosO;
            float cornerY = cy + outerR * endSinO;
            scratchPath.quadTo(cornerX, cornerY, joinX, joinY);
        }
        float innerEndJoinR = innerR + endCap;
        // This runs down the end radius to endCap short of the inner arc, so the inner corner can
        // be rounded in the same way.
        scratchPath.lineTo(cx + innerEndJoinR * endCosO, cy + innerEndJoinR * endSinO);
        if (endCap > 0) {
            float inEndJoinAng   = endDeg - capEndAngleAtInner;
            float inEndCornerX   = cx + innerR * endCosO;
            float inEndCornerY   = cy + innerR * endSinO;
            float inEndJoinX     = cx + innerR * (float) Math.cos(Math.toRadians(inEndJoinAng));
            float inEndJoinY     = cy + innerR * (float) Math.sin(Math.toRadians(inEndJoinAng));
            scratchPath.quadTo(inEndCornerX, inEndCornerY, inEndJoinX, inEndJoinY);
        }
        // The inner arc runs from end to start with a negative sweep, so the outline goes round in
        // one direction and fills as a single band.
        scratchPath.arcTo(innerOval,
                endDeg - capEndAngleAtInner,
                -(sweepDeg - capStartAngleAtInner - capEndAngleAtInner),
                false);
        if (startCap > 0) {
            float inStartCornerX = cx + innerR * startCosO;
            float inStartCornerY = cy + innerR * startSinO;
            float inStartJoinR   = innerR + startCap;
            float inStartJoinX   = cx + inStartJoinR * startCosO;
            float inStartJoinY   = cy + inStartJoinR * startSinO;
            scratchPath.quadTo(inStartCornerX, inStartCornerY, inStartJoinX, inStartJoinY);
        }
        // This climbs the start radius to startInset below the outer arc, and the last curve meets
        // the point where the outer arc began.
        float outerJoinR = outerR - startInset;
        scratchPath.lineTo(cx + outerJoinR * startCosO, cy + outerJoinR * startSinO);
        if (startInset > 0) {
            float outStartCornerX = cx + outerR * startCosO;
            float outStartCornerY = cy + outerR * startSinO;
            float outStartJoinX   = cx + outerR * (float) Math.cos(Math.toRadians(startAngleDeg + capStartAngleAtOuter));
            float outStartJoinY   = cy + outerR * (float) Math.sin(Math.toRadians(startAngleDeg + capStartAngleAtOuter));
            scratchPath.quadTo(outStartCornerX, outStartCornerY, outStartJoinX, outStartJoinY);
        }
        scratchPath.close();

        // The caller's paint is copied into fillPaint and forced to FILL, so stroke paints such as
        // strokePaint keep their own style.
        fillPaint.set(paint);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(scratchPath, fillPaint);
    }

    /**
     * Runs in three passes: first it classifies how each sector overlaps the others, then it draws
     * every sector, and finally it hands the stacked segments to overlayRenderer.
     */
    public final void drawSectors(final ArrayList arrays, final Canvas canvas) {

        final ArrayList sectors = (ArrayList) arrays.get(0);

        // The nested iterator walks the same list while the outer loop is running. Only fields on
        // the SEvent objects change and the list itself is never modified, so both loops run to
        // completion.
        for (SEvent event : (ArrayList<SEvent>) sectors) {

            // Check all sectors and determine the sector overlapping types
            Iterator iterator = sectors.iterator();

            // The first qualifying other sector decides the overlap, and later sectors are not
            // checked. Only sectors of type 1, 3 or 4 with a different id count. If none matches,
            // overlay and overlayType are cleared.
            while (true) {

                if (!iterator.hasNext()) {

                    event.overlay = 0;
                    event.overlayType = 0;

                    break;
                }

                SEvent nowEvent = (SEvent) iterator.next();

                boolean type = nowEvent.sectorType == 1
                        || nowEvent.sectorType == 3
                        || nowEvent.sectorType == 4;

                if (type && !event.id.equals(nowEvent.id)) {

                    if (event.startMillis == nowEvent.startMillis && event.endMillis == nowEvent.endMillis) {

                        // Same start and end as another sector

                        event.overlay = 1;
                        event.overlayType = 3;

                        // overlayNumber is only assigned while it is still 0 and then becomes the
                        // other sector's number plus one. For two identical sectors A then B, A
                        // gets 1 (B's 0 + 1) and B gets 2 (A's 1 + 1). In mode 0, odd numbers
                        // narrow the label.
                        if (event.overlayNumber == 0) {

                            int num = nowEvent.overlayNumber + 1;

                            event.overlayNumber = num + event.overlayNumber;
                        }

                        break;

                        // Sub events extending
                    }
                    else if (event.startMillis >= nowEvent.startMillis
                            && event.startMillis < nowEvent.endMillis
                            && event.endMillis >= nowEvent.endMillis) {

                        event.overlay = 1;
                        event.overlayType = 1;

                        if (event.overlayNumber == 0) {

                            int num = nowEvent.overlayNumber + 1;

                            event.overlayNumber = num + event.overlayNumber;
                        }

                        break;

                        // Sub events contained
                    }
                    else if (event.startMillis >= nowEvent.startMillis
                            && event.startMillis < nowEvent.endMillis
                            && event.endMillis < nowEvent.endMillis) {

                        event.overlay = 1;
                        event.overlayType = 2;

                        if (event.overlayNumber == 0) {

                            int num = nowEvent.overlayNumber + 1;

                            event.overlayNumber = num + event.overlayNumber;
                        }

                        break;

                        // Events crossing each other
                    }
                    else if ((event.endMillis > nowEvent.startMillis && event.endMillis < nowEvent.endMillis)
                            || (event.startMillis < nowEvent.startMillis && event.endMillis > nowEvent.endMillis)) {

                        event.overlay = 2;
                        event.overlayType = 0;
                        event.overlayNumber = 0;

                        break;
                    }
                }
            }
        }

        float textSize = WatchFaceUtils.scaleSectorTextSize(this.dimens.size, this.context);

        final long currentMillis   = System.currentTimeMillis() + this.timeModel.baseTime;
        // Angles from computeHandAngle are measured from 12 o'clock. Every drawArc below subtracts
        // 90 to convert them to Canvas angles.
        final float nowAngle       = WatchFaceUtils.computeHandAngle(currentMillis, this.timeModel);
        final float dayBaseAngle   = WatchFaceUtils.computeHandAngle(this.timeModel.dayStart, this.timeModel);
        final float w              = canvas.getWidth();
        final float h              = canvas.getHeight();
        final float centerX        = w / 2.0F;
        final float centerY        = h / 2.0F;

        final float baseRadius   = this.dimens.sectorOuterRadius;
        // The usable band runs from 1.16 × sectorInnerRadius out to sectorOuterRadius. Levels from
        // 0 to 1000 map onto maxLength.
        final float distance     = this.dimens.sectorInnerRadius * 1.160F;
        final float maxLength    = baseRadius - distance;

        for (int i = 0; i < sectors.size(); ++i) {

            SEvent sectorItem = (SEvent) sectors.get(i);
            boolean inPoints  = false;

            // inPoints is only set when points exists, so every later addPoint call is guarded
            // against a null list.
            if (this.points != null && this.selectedEventId.equals(sectorItem.id)) {

                inPoints = true;
            }

            String label = sectorItem.title;

            // Color the sector according to Event color

            int sectionColor = sectorItem.color;
            final String sectionColorHex = theme.sectorColor;
            final String labelColorHex = theme.hourNumberColor;
            int bgColor = -1;
            try {
                bgColor = Color.parseColor(sectionColorHex);
            } catch (Exception ex) {}
            sectionColor = ColorBlender.resolveColor(sectionColor, bgColor);
            final boolean useTheme = useThemeColor && !monochrome;

            if (useTheme) sectionColor = Color.parseColor(theme.sectorColor);

            this.strokePaint.setColor(sectionColor);
            this.timeStrokePaint.setColor(sectionColor);
            this.textPaint.setTextSize(textSize);
            this.strokePaint.setAlpha(this.allSectorsAlpha);
            this.timeStrokePaint.setAlpha(this.allSectorsAlpha);

            // Only sectors classified as overlay 1 are dimmed, and only in mode 0. overlay 2 keeps
            // full alpha.
            if (mode == 0 && sectorItem.overlay == 1 && this.overlayAlpha < this.allSectorsAlpha) {

                this.strokePaint.setAlpha(this.overlayAlpha);
                this.timeStrokePaint.setAlpha(this.overlayAlpha);
            }

            // A sector that crosses the day start is clipped to begin there. spansStart is kept so
            // that this cut end stays square. The clipped angles are written back onto the SEvent.
            final boolean spansStart = sectorItem.startAngle < dayBaseAngle
                    && sectorItem.endAngle >= dayBaseAngle;

            if (spansStart) {

                float a1 = dayBaseAngle;
                sectorItem.startAngle = a1;
            }

            float baseEndAngle = dayBaseAngle + 360F;

            // The same clipping applies one full turn later, at the end of the day window.
            final boolean spansEnd = sectorItem.startAngle <= baseEndAngle && sectorItem.endAngle > baseEndAngle;

            if (spansEnd) {

                float a2 = baseEndAngle;
                sectorItem.endAngle = a2;
            }

            float arcAngle    = sectorItem.endAngle - sectorItem.startAngle;
            final long arcDurationMs = sectorItem.endMillis - sectorItem.startMillis;

            // A sector of zero or negative length gets a sweep of 0. It is then drawn as a line
            // marker and does not get a ring band.
            if (!(arcDurationMs > 0)) {

                arcAngle = 0.0F;
            }

            float start       = sectorItem.startAngle;
            float halfArc     = arcAngle / 2.0F;
            float angleCenter = start + halfArc;
            final float endAngleNorm   = WatchFaceUtils.normalizeAngle(start + arcAngle);
            // Despite its name, startNormDeg is the sector's middle angle. A value in (0, 180)
            // lies on the right half of the dial, and a value in (90, 270) lies on the lower half,
            // where the arc text paths are reversed.
            final float startNormDeg   = WatchFaceUtils.normalizeAngle(sectorItem.startAngle + halfArc);
            final boolean endIsRight   = endAngleNorm > 0.0F && endAngleNorm < 180.0F;
            final boolean startIsRight = startNormDeg > 0.0F && startNormDeg < 180.0F;
            final boolean startIsLeft  = startNormDeg > 90.0F && startNormDeg < 270.0F;

            // Paths below step in equal x and y amounts, which points at 45 degrees on the Canvas.
            // Rotating by angleCenter + 225 turns that diagonal to angleCenter - 90 on the Canvas,
            // which is the sector's middle on the dial.
            final float labelAngle = angleCenter + 45.0F + 180.0F;

            // Levels are divided by 1001. innerR is the distance from the outer edge of the band.
            // With maxLength 100, a top level of 500 and a bottom level of 1000, innerR is about
            // 49.95, outerR is baseRadius - 49.95, and the thickness is about 50.05, so the sector
            // reaches down to distance.
            final float innerFrac    = sectorItem.getTopLevel() / 1001.0F;
            final float innerR       = innerFrac * maxLength;
            final float outerFrac    = (sectorItem.getBottomLevel() + 1.0F) / 1001.0F;
            final float outerR       = distance + maxLength - innerR;
            final float barThickness = outerFrac * maxLength - innerR;
            final float trackRadius  = outerR - barThickness / 2.0F;
            final float trackRaw     = arcAngle > 0.0F ? this.dimens.trackRatio * baseRadius : 0.0F;
            // Thin bars get a thinner time track. At a thickness ratio of 0.25, the inset is 0.475
            // of trackRaw. At 0.5 it is 0.95, and above 0.5 it is the full trackRaw.
            final float trackInset   = barThickness / maxLength <= 0.50F
                    ? trackRaw * (barThickness / maxLength * 1.9F)
                    : trackRaw;
            // The time label's text size comes from the track inset. An inset of 10 gives 8.
            final float fontFactor   = (float) (trackInset / 1.25D);

            boolean isNarrow  = arcAngle >= 9.0F;
            // In mode 0, sectors with odd overlap numbers use 0.82, which enlarges labelInset
            // below by about 22%.
            final float finalRadiusScale = mode == 0 && sectorItem.overlayNumber % 2 != 0
                    ? 0.82F : 1.00F;
            Rect rc = WatchFaceUtils.measureText(this.textPaint, label);
            final float labelSpace = barThickness - trackInset;
            final boolean insideNarrow = labelSpace < maxLength - trackInset;
            // Arced titles are used only in mode 1. A bar thinner than the full band needs a sweep
            // of at least 20 degrees. A full-depth bar needs at least 70 degrees and a title wider
            // than the label space.
            final boolean useArced2 = (mode == 1)
                    && ((insideNarrow && arcAngle >= 20.0F)
                        || (!insideNarrow && arcAngle >= 70.0F && rc.width() > labelSpace));
            boolean morePad = barThickness <= maxLength / 2.9f;

            final boolean maxH      = sectorItem.isMaxHeightSector();
            // These steps are the equal x and y amounts used along the rotated 45-degree diagonal.
            // pathHeight reaches the inner edge of the time track, and availThick spans the label
            // space.
            final float pathHeight  = ArcTextUtils.squareSideFromDiagonal(outerR - trackInset);
            final float availThick  = ArcTextUtils.squareSideFromDiagonal(labelSpace);
            final long s             = sectorItem.startMillis;
            final long e             = sectorItem.endMillis;

            int en;

            // Below 11 degrees no time is shown. From 11 up to 45 degrees only the start time is
            // shown. From 45 degrees on, the label reads "start - end".
            if (arcAngle < 11.0F) {

                en = 0;
            }
            else {

                en = 1;
                if (arcAngle >= 45.0F) en = 2;
            }

            String duration = "";

            if (en != 0) {

                final ZonedDateTime ds = Instant.ofEpochMilli(s).atZone(this.zone);
                final ZonedDateTime de = Instant.ofEpochMilli(e).atZone(this.zone);
                final String ts = WidgetUtils.formatTime(ds, use24Hour);
                final String ee = WidgetUtils.formatTime(de, use24Hour);
                StringBuilder sb = new StringBuilder(ts);
                if (en == 2) sb.append(" - ").append(ee);
                duration = sb.toString();
            }

            // Center the time text track between the inset radius and the actual sector outer edge
            float middleRadius    = outerR - trackInset / 2.0F;
            float labelInset      = 1.35f * trackInset / finalRadiusScale;
            float labelRadius     = outerR - labelInset;
            float labelThickness  = barThickness - labelInset;
            float labelOffset     = labelThickness / 2.0F + labelInset;
            float labelArcLength  = middleRadius * 3.14f * arcAngle / 180.0F;

            // tf is the circle at the middle of the bar, so a stroke of width barThickness covers
            // outerR - barThickness to outerR. df at labelRadius carries the tick arc.
            RectF tf    = new RectF(centerX - trackRadius, centerY - trackRadius, centerX + trackRadius, centerY + trackRadius);
            RectF bf    = new RectF(centerX - outerR + labelOffset, centerY - outerR + labelOffset, centerX + outerR - labelOffset, centerY + outerR - labelOffset);
            RectF cf    = new RectF(centerX - outerR + trackInset / 2.0F, centerY - outerR + trackInset / 2.0F, centerX + outerR - trackInset / 2.0F, centerY + outerR - trackInset / 2.0F);
            RectF df    = new RectF(centerX - labelRadius, centerY - labelRadius, centerX + labelRadius, centerY + labelRadius);

            // Despite its name, this is the sweep for the text paths, capped at 359 degrees so a
            // full-circle sector still gets an open arc with a start point.
            float arcOuterRadius = arcAngle;
            if (arcAngle >= 360.0F) arcOuterRadius = 359.0F;


            // Build a path for the start/end time text
            final Path timePath = new Path();
            // The path is centred on the sector's middle. On the lower half it runs backwards, so
            // the times read upright.
            if (!startIsLeft) timePath.addArc(cf, angleCenter - 90.0f - (arcOuterRadius / 2.0f), arcOuterRadius);
            else timePath.addArc(cf, angleCenter - 90.0f - (arcOuterRadius / 2.0f) + arcOuterRadius, -arcOuterRadius);

            this.strokePaint.setStrokeWidth(barThickness);
            this.borderPaint.setStrokeWidth(trackInset);
            this.labelPaint.setTextSize(fontFactor);

            Rect rt = new Rect();
            this.labelPaint.getTextBounds(duration, 0, duration.length(), rt);
            // The time text is shrunk when it is 20% wider than the track. A width of 200 gives
            // 240, and against an arc length of 157 the size is scaled by about 0.654.
            float rw = rt.width() * 1.20f;
            if (rw > labelArcLength) this.labelPaint.setTextSize(labelArcLength / rw * fontFactor);

            float cornerCap = cornerRounding;

            if (arcAngle > 0.0F) {

                float ae;

                // Sweeps of exactly 90, 180 or 270 degrees are nudged slightly
                if (Math.abs(arcAngle - 90.0F) < 0.0001F
                        || Math.abs(arcAngle - 180.0F) < 0.0001F
                        || Math.abs(arcAngle - 270.0F) < 0.0001F) {

                    // Sweeps within 0.0001 of 90, 180 or 270 get 0.001 added. The result is used
                    // only by the plain drawArc calls below.
                    ae = 0.001f + arcAngle;
                }
                else {

                    ae = arcAngle;
                }

                // Rounded ends are drawn only for type 1 sectors shorter than a full turn, and
                // only when the track inset is positive and no thicker than the bar.
                boolean shouldRound = cornerCap > 0.0F
                        && sectorItem.sectorType == 1
                        && arcAngle < 360.0F
                        && outerR > barThickness
                        && trackInset > 0.0F
                        && trackInset <= barThickness;

                float roundCapS = 0.0F;
                float roundCapE = 0.0F;

                if (shouldRound) {

                    // The cap is the smallest of three values: the dial size times the rounding
                    // factor, 95% of the thinner band, and 45% of the inner arc length for the
                    // shorter way round. For example, size 400 × 0.015 gives 6, min(50, 10) × 0.95
                    // gives 9.5, and 150 × 0.524 × 0.45 gives 35.3, so the cap is 6.
                    float useChainCap = Math.min(
                            Math.min(this.dimens.size * cornerCap, Math.min(barThickness, trackInset) * 0.95F),
                            (outerR - barThickness) * (float) Math.toRadians(Math.min(arcAngle, 360.0F - arcAngle)) * 0.45f);

                    // Ends cut off at the day boundary stay square
                    roundCapS = spansStart ? 0.0F : useChainCap;
                    roundCapE = spansEnd ? 0.0F : useChainCap;

                    // When both ends are cut at the day boundary, or the caps add up to less than
                    // half a pixel, the plain arc is used instead.
                    shouldRound = roundCapS + roundCapE >= 0.5f;
                }

                final float startAngleDeg = sectorItem.startAngle;

                if (shouldRound) {

                    // The % 360 keeps the sign of the result in Java, so a negative start angle
                    // stays negative, which arcTo accepts.
                    drawWedge(canvas, centerX, centerY, outerR, barThickness,
                            (startAngleDeg - 90f) % 360f, arcAngle,
                            roundCapS, roundCapE, true, this.strokePaint);
                }
                else {

                    canvas.drawArc(tf, startAngleDeg - 90f, ae, false, this.strokePaint);
                }

                if (inPoints && sectorItem.sectorType == 1) {

                    final boolean startInRange = isInRange(sectorItem.startMillis_origin);
                    final boolean endInRange   = isInRange(sectorItem.endMillis_origin);

                    // Start and end markers that lie too close together are merged into one
                    if (startInRange && endInRange
                            && Math.abs(Math.sin(Math.toRadians((sectorItem.endAngle - sectorItem.startAngle) / 2.0f)))
                            * (middleRadius * 2.0f) < this.dimens.size * 0.023f * 2.0f) {

                        final float newX = (sectorItem.startAngle + sectorItem.endAngle) / 2.0f;

                        this.addPoint(newX, middleRadius, centerX, centerY, sectionColor);
                    }
                    else {

                        if (startInRange) this.addPoint(sectorItem.startAngle, middleRadius, centerX, centerY, sectionColor);
                        if (endInRange) this.addPoint(sectorItem.endAngle, middleRadius, centerX, centerY, sectionColor);
                    }
                }

                final float startAngleDeg2 = sectorItem.startAngle;

                if (shouldRound) {

                    // The border track reuses the same end caps. With drawFill false its inner
                    // corners stay square and only the outer corners round.
                    drawWedge(canvas, centerX, centerY, outerR, trackInset,
                            (startAngleDeg2 - 90f) % 360f, arcAngle,
                            roundCapS, roundCapE, false, this.borderPaint);
                }
                else {

                    canvas.drawArc(cf, startAngleDeg2 - 90f, ae, false, this.borderPaint);
                }

                Rect rt2 = new Rect();
                this.labelPaint.getTextBounds(duration, 0, duration.length(), rt2);
                canvas.drawTextOnPath(duration, timePath, 0f, rt2.height() / 2f, this.labelPaint);

                // Sectors with a sweep use the theme hour-number color for titles and strike
                // lines. Zero-length sectors take the sector color in the else branch.
                int textColor = -1;
                try {
                    textColor = Color.parseColor(labelColorHex);
                } catch (Exception ex) {}

                this.textPaint.setColor(textColor);

                int strokeColor = -1;
                try {
                    strokeColor = Color.parseColor(labelColorHex);
                } catch (Exception ex) {}

                this.textStrokePaint.setColor(strokeColor);
            }
            else {

                this.textPaint.setColor(sectionColor);
                this.textStrokePaint.setColor(sectionColor);
            }

            // Types 3 and 4 are drawn as hand markers. Every other type gets its title, either
            // along the arc or along a radius.
            final boolean isVisible = sectorItem.sectorType == 3 || sectorItem.sectorType == 4;

            if (!isVisible) {

                if (useArced2) {

                    final Path arcPath = new Path();
                    float textHeight = rc.height();

                    // Shrink the title to fit the label band
                    if (textHeight > labelThickness) {

                        // The text is scaled so the title fits the label band, and its height is
                        // measured again to compute the vertical offset.
                        this.textPaint.setTextSize(labelThickness / textHeight * textSize);

                        textHeight = WatchFaceUtils.measureText(this.textPaint, label).height();
                    }

                    float offset    = textHeight / 3.0F;

                    if (!startIsLeft) arcPath.addArc(bf, angleCenter - 90.0F - (arcOuterRadius / 2), arcOuterRadius);
                    else arcPath.addArc(bf, angleCenter - 90.0F - (arcOuterRadius / 2) + arcOuterRadius, -arcOuterRadius);

                    // The string returned here is what gets drawn, so the strike line below is
                    // measured from that string and not from the full title.
                    String simplifiedTitle = ArcTextUtils.ellipsizeToPath(arcPath, label, rc, true);
                    canvas.drawTextOnPath(simplifiedTitle, arcPath, 0.0F, offset, this.textPaint);

                    if (sectorItem.eventStyle.equals("crossed")) {

                        // The cross should follow the shorter drawn text, not the full title
                        Rect shadowRect = new Rect();
                        this.textPaint.getTextBounds(simplifiedTitle, 0, simplifiedTitle.length(), shadowRect);

                        final float textW     = shadowRect.width();
                        // The text width is turned into degrees at the radius of bf, outerR -
                        // labelOffset, and the strike arc is centred on angleCenter just as the
                        // text is.
                        final float shadowAngle = textW * 180F / ((outerR - labelOffset) * 3.14F);
                        final Path shadowArcPath = new Path();

                        shadowArcPath.addArc(bf,
                                angleCenter - 90.0F - (shadowAngle / 2),
                                shadowAngle);
                        canvas.drawPath(shadowArcPath, this.textStrokePaint);
                    }
                }
                else {

                    final Path pathLine = new Path();

                    pathLine.moveTo(centerX, centerX);

                    // The path spans the label space along the diagonal. Its direction depends on
                    // which half of the dial the sector is on, so the text is not drawn upside
                    // down.
                    if (!startIsRight) {

                        pathLine.rMoveTo(pathHeight, pathHeight);
                        pathLine.rLineTo(-availThick, -availThick);
                    }
                    else {

                        pathLine.rMoveTo(pathHeight - availThick, pathHeight - availThick);
                        pathLine.rLineTo(availThick, availThick);
                    }

                    String visible = ArcTextUtils.ellipsizeToPath(pathLine, label, rc, true);

                    // The rotation lines the diagonal up with the sector's middle. It is undone by
                    // the restore below, after the strike lines are drawn.
                    canvas.save();

                    canvas.rotate(labelAngle, centerX, centerY);

                    float newHeight = rc.height() / 2.7f;
                    canvas.drawTextOnPath(visible, pathLine, 0.0F, newHeight, this.textPaint);

                    // draw the crossed line
                    final String str2 = visible.length() > 0 ? visible.concat("0") : "";

                    final Rect textBounds = new Rect();
                    this.textPaint.getTextBounds(str2, 0, str2.length(), textBounds);

                    final float spaceW = ArcTextUtils.squareSideFromDiagonal((labelSpace - textBounds.width()) / 2.0F);

                    // A zero-length sector draws two short strokes, one from each end of the label
                    // space toward the text, leaving a gap of the text's width. Its marker sits at
                    // outerR.
                    if (arcAngle == 0.0F) {

                        Path strikePath = new Path();

                        strikePath.moveTo(centerX, centerX);
                        strikePath.rMoveTo(pathHeight, pathHeight);
                        strikePath.rLineTo(-spaceW, -spaceW);
                        canvas.drawPath(strikePath, this.textStrokePaint);

                        strikePath.reset();

                        strikePath.moveTo(centerX, centerX);
                        strikePath.rMoveTo(pathHeight, pathHeight);
                        strikePath.rMoveTo(-availThick, -availThick);
                        strikePath.rLineTo(spaceW, spaceW);

                        canvas.drawPath(strikePath, this.textStrokePaint);

                        if (inPoints && this.isInRange(sectorItem.startMillis_origin)) {

                            this.addPoint(sectorItem.startAngle, outerR, centerX, centerY, sectionColor);
                        }
                    }

                    if (sectorItem.eventStyle.equals("crossed")) {

                        pathLine.reset();

                        pathLine.moveTo(centerX, centerX);
                        pathLine.rMoveTo(pathHeight, pathHeight);
                        pathLine.rMoveTo(-spaceW, -spaceW);
                        // crossLength is negative and moves inward by availThick - 2 × spaceW, so
                        // the strike line covers the span left for the text.
                        final float crossLength = spaceW * 2.0F + -availThick;
                        pathLine.rLineTo(crossLength, crossLength);

                        canvas.drawPath(pathLine, this.textStrokePaint);
                    }

                    canvas.restore();
                }
            }
            else {

                final boolean typeEnd = sectorItem.sectorType == 3;

                // Draw hand sectors
                Paint hand_shadowPaint = this.handPaint;
                hand_shadowPaint.setColor(sectionColor);
                hand_shadowPaint.setStrokeWidth(0.007F * w);
                hand_shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                hand_shadowPaint.setAlpha(this.allSectorsAlpha);

                canvas.save();

                canvas.rotate(labelAngle, centerX, centerY);

                // Hand sizes are fractions of the canvas width: 5.5% and 6.5%.
                float handOuter = 0.055f * w;
                float handMiddle = 0.065F * w;

                // Shrink the hand to the available thickness
                if (availThick < handOuter) {
                    // This leaves handOuter at 80% of availThick. With availThick 15 and handOuter
                    // 22, the result is 12.
                    handOuter *= (availThick / handOuter) * 0.80f;
                }

                // Reverse hand's direction on the end side
                final float handSide = typeEnd ? (handOuter * -1.0f) : handOuter;

                final Path handPath = new Path();

                handPath.moveTo(centerX, centerX);
                // The hand starts handMiddle in from the track edge for a max-height sector, or at
                // the middle of the label space otherwise.
                handPath.rMoveTo(pathHeight, pathHeight);

                if (maxH) {

                    handPath.rMoveTo(-handMiddle, -handMiddle);
                }
                else {

                    handPath.rMoveTo(-availThick / 2, -availThick / 2);
                }

                // Copy path for the cross line
                Path crossPath = new Path(handPath);

                float tail = -handSide;

                // Stepping back by half and then forward by the full length leaves a segment
                // centred on the start point. That segment is copied as the baseline for the
                // initial letter before the head is added.
                handPath.rLineTo(tail / 2, tail / 2);
                handPath.rLineTo(handSide, handSide);

                // Copy path for text drawing
                final Path clearHandPath = new Path(handPath);
                clearHandPath.close();

                final float legWidth = handSide * 0.30f;
                float leg = (tail * 1.3f);

                // Two segments that leave the diagonal and a close turn the line into the filled
                // shape of the hand.
                handPath.rLineTo(legWidth, leg);
                handPath.rLineTo(leg, legWidth);

                handPath.close();

                if (cornerRounding > 0f) {

                    final float floorCA = Math.min(0.0045F * w, handOuter * 0.10f);

                    // The corner radius is the smaller of 0.45% of the width and 10% of handOuter.
                    // The effect is cleared right after drawing, so it does not stay on handPaint.
                    hand_shadowPaint.setPathEffect(new CornerPathEffect(floorCA));
                }

                canvas.drawPath(handPath, hand_shadowPaint);

                hand_shadowPaint.setPathEffect(null);

                String prepareTitle;

                if (label.isEmpty()) {

                    prepareTitle = "";
                }
                else {

                    final int length     = label.length();
                    final char charFirst = label.charAt(0);

                    // Two chars are taken when the title starts with a surrogate pair, so a
                    // character outside the Basic Multilingual Plane is not split.
                    prepareTitle = length > 1 && Character.isSurrogatePair(charFirst, label.charAt(1))
                            ? label.substring(0, 2)
                            : label.substring(0, 1);
                }

                // Draw the first letter of the section title
                float textAdjust = 0.2F * -handOuter;

                canvas.drawTextOnPath(prepareTitle, clearHandPath, 0f, textAdjust, this.initialPaint);

                // Draw the sector hand with event color
                hand_shadowPaint.setStyle(Paint.Style.STROKE);

                handPath.reset();
                handPath.moveTo(centerX, centerX);
                // A stroked line runs along the band from the inner edge of the label space. It
                // reaches the outer end, or stops handMiddle short of it for a max-height sector.
                handPath.rMoveTo(pathHeight - availThick, pathHeight - availThick);

                if (maxH) {

                    handPath.rLineTo(availThick - handMiddle, availThick - handMiddle);
                }
                else {

                    handPath.rLineTo(availThick, availThick);
                }

                handPath.close();

                canvas.drawPath(handPath, hand_shadowPaint);

                if (sectorItem.eventStyle.equals("crossed")) {

                    crossPath.rMoveTo(legWidth, legWidth);
                    crossPath.rMoveTo(legWidth, (tail * 0.30f));
                    crossPath.rLineTo((tail * 0.60f), (tail * 0.60f));
                    crossPath.close();

                    canvas.drawPath(crossPath, this.crossedStrokePaint);
                }

                canvas.restore();

                if (inPoints && isInRange(typeEnd ? sectorItem.startMillis_origin : sectorItem.endMillis_origin)) {

                    // The diagonal step is multiplied by √2 to turn it back into a radius. The
                    // marker is placed at the sector's start angle for both hand types.
                    float radius = (handOuter / 2 + (pathHeight - (maxH ? handMiddle : availThick / 2))) * (float) Math.sqrt(2.0);

                    this.addPoint(sectorItem.startAngle, radius, centerX, centerY, sectionColor);
                }
            }

            if (isNarrow) {

                // Duration text and the remaining-time tick arc
                canvas.save();

                int rotateOffset;
                int tickTrim;

                // Sectors placed deep in the band, at top level 500 or more, use a larger tick
                // trim. By the rotation reasoning above, rotateOffset 36 puts the time path 9
                // degrees before endAngle, and 40 puts it 5 degrees before.
                if (sectorItem.getTopLevel() >= 500) {

                    rotateOffset = 36;
                    tickTrim = 16;
                }
                else {

                    tickTrim = 9;
                    rotateOffset = 40;
                }

                float textSize1 = this.dimens.smallTextSize;

                if (morePad) {

                    this.timePaint.setTextSize(textSize1 * 0.8F);
                    this.timeStrokePaint.setTextSize(this.dimens.smallTextSize * 0.8F);
                }
                else {

                    this.timePaint.setTextSize(textSize1);
                    this.timeStrokePaint.setTextSize(this.dimens.smallTextSize);
                }

                float padHornPadding = ArcTextUtils.squareSideFromDiagonal(maxLength / 3.0F);
                // The text moves along its path by the label inset less the track and tick widths.
                // The offset is negated for right alignment.
                float textOffset = labelInset - trackInset - this.tickPaint.getStrokeWidth();

                canvas.rotate(sectorItem.endAngle + rotateOffset - 180.0F, centerX, centerY);

                final Path trianglePath = new Path();
                trianglePath.moveTo(centerX, centerX);

                // On the left half the path runs inward with left alignment. On the right half it
                // runs outward with right alignment. Both put the text against the outer end of
                // the path.
                if (!endIsRight) {

                    trianglePath.rMoveTo(pathHeight, pathHeight);
                    trianglePath.rLineTo(-padHornPadding, -padHornPadding);

                    Paint.Align al = Paint.Align.LEFT;

                    this.timePaint.setTextAlign(al);
                    this.timeStrokePaint.setTextAlign(al);
                }
                else {

                    trianglePath.rMoveTo(pathHeight - padHornPadding, pathHeight - padHornPadding);
                    trianglePath.rLineTo(padHornPadding, padHornPadding);

                    Paint.Align al = Paint.Align.RIGHT;

                    this.timePaint.setTextAlign(al);
                    this.timeStrokePaint.setTextAlign(al);
                    textOffset *= -1.0F;
                }

                String timeLine = "";
                final boolean selectedTask = inPoints && sectorItem.sectorType == 1;
                // Ended type 1 sectors on an all-day dial, together with the selected task, show
                // their full duration. Otherwise a running sector shows the time left, a future
                // one shows its full length, and a past one shows nothing. For a sector from 10:00
                // to 11:00 at 10:20, 40 minutes are formatted.
                final boolean stuck = timeModel.allDay && !inPoints && sectorItem.sectorType == 1
                        && currentMillis >= sectorItem.endMillis;

                if (!selectedTask && !stuck) {

                    final float startAngle1 = sectorItem.startAngle;

                    if (nowAngle >= startAngle1 && nowAngle < startAngle1 + arcAngle) {

                        timeLine = WatchFaceUtils.formatDurationMinutes(sectorItem.endMillis - currentMillis);
                    }
                    else if (nowAngle < startAngle1) {

                        timeLine = WatchFaceUtils.formatDurationMinutes(sectorItem.endMillis - sectorItem.startMillis);
                    }
                }
                else {

                    timeLine = WatchFaceUtils.formatDurationMinutes(sectorItem.endMillis - sectorItem.startMillis);
                }

                // In any nonzero mode, the outline in the sector color is drawn under the text
                // first.
                if (mode != 0) {

                    Rect rs = new Rect();
                    this.timeStrokePaint.getTextBounds(timeLine, 0, timeLine.length(), rs);
                    canvas.drawTextOnPath(timeLine, trianglePath, textOffset, rs.height() / 2.0F, this.timeStrokePaint);
                }

                final Rect rs2 = new Rect();
                this.timePaint.getTextBounds(timeLine, 0, timeLine.length(), rs2);

                // Draw text
                canvas.drawTextOnPath(timeLine, trianglePath, textOffset, rs2.height() / 2.0F, this.timePaint);

                canvas.restore();

                // The tick arc is the sweep less the trim. A sector starting at 30 degrees with a
                // 60-degree sweep and a trim of 9 gives 51 degrees. At a current angle of 50, the
                // tick runs from 50 for 31 degrees and ends at 81. After the sector it draws
                // nothing.
                float tickSweep = arcAngle - tickTrim;

                if (selectedTask) {

                    if (tickSweep > 0.0F) {

                        canvas.drawArc(df, sectorItem.startAngle - 90.0F, tickSweep, false, this.tickPaint);
                    }
                }
                else {

                    final float startAngle1 = sectorItem.startAngle;

                    if (nowAngle >= startAngle1 && nowAngle < startAngle1 + tickSweep) {

                        canvas.drawArc(df, nowAngle - 90.0F, tickSweep - (nowAngle - startAngle1), false, this.tickPaint);
                    }
                    else if (nowAngle < startAngle1 && tickSweep > 0.0F) {

                        canvas.drawArc(df, startAngle1 - 90.0F, tickSweep, false, this.tickPaint);
                    }
                }
            }
        }

        for (ArcSegment nowEvent : (ArrayList<ArcSegment>) this.overlayRenderer.computeSegments(sectors, false)) {

            // The segment value is on the 0..1000 level scale and becomes a radius: 0 gives
            // baseRadius and 1000 gives distance.
            final float l = maxLength / 1000.0F * nowEvent.value;
            final float e = maxLength - l + distance;

            this.overlayRenderer.drawLabeledArc(e, nowEvent, canvas);
        }
    }

    /**
     * Both ends of the day window are included.
     */
    public final boolean isInRange(long millis) {

        return millis >= this.timeModel.dayStart && millis <= this.timeModel.dayEnd;
    }

    /**
     * Angles are measured clockwise from 12 o'clock, so x uses sin and y subtracts cos. At 90
     * degrees the point is (cx + radius, cy). Callers must have checked that points is not null.
     */
    public final void addPoint(float angle, float radius, float cx, float cy, int pointType) {

        double toRadians = Math.toRadians(angle);

        float x1 = cx + (float) (Math.sin(toRadians) * radius);
        float y1 = cy - (float) (Math.cos(toRadians) * radius);

        this.points.add(new PointF(x1, y1));
        this.lastPointType = pointType;
    }


    /**
     * These Paints are shared by all items. drawSectors changes their color, alpha, size, stroke
     * width and alignment for each sector, so every value has to be set before it is used.
     */
    public final Paint strokePaint;
    public final Paint textPaint;
    public final Paint textStrokePaint;
    public final Paint borderPaint;
    public final Paint labelPaint;
    public final Paint timePaint;
    public final Paint timeStrokePaint;
    public final Paint tickPaint;
    public final Paint handPaint;
    public final Paint initialPaint;
    public final Paint sectorPaint;
    public final Paint shadowPaint;
    public final Paint eventTextPaint;
    public final Paint crossedStrokePaint;

}
