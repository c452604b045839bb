/*
 * Draws a clock-face sector for a widget onto a Canvas: an hour hand, a dashed line at the
 * elapsed-time angle, event arcs, a hand at the current minute, and a fading erase sweep. The
 * constructor copies its inputs from a SectorConfig, then derives the base angle and darkMode
 * flag, reads drawing styles from AppPrefs and builds the Paints. drawFrame, drawSecondHand and
 * drawSweep are separate entry points that share those Paints and settings, and each wraps its
 * rotations in canvas.save/restore so no transform leaks into the next call. The CenterLayer
 * chooses which events are drawn and draws each one.
 */
package app.widget.eventrender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import app.dial.ArcSpec;
import app.prefs.AppPrefs;
import app.prefs.ColorUtils;
import app.prefs.EventQuery;
import app.prefs.WatchUtils;
import app.theme.ColorScheme;

import java.util.ArrayList;
import java.util.Calendar;

class SectorPainter {


    private ColorScheme theme;
    private ArcSpec geometry;

    private EventQuery clockState;
    private int styleId;
    private float progress;
    private Context context;
    private CenterLayer eventLayer;

    SectorPainter(SectorConfig config, CenterLayer eventLayer) {
        theme = config.theme;
        geometry = config.geometry;
        clockState = config.clockState;
        styleId = config.styleId;
        progress = config.progress;
        context = config.context;
        this.eventLayer = eventLayer;

        // initAngles must run before loadStyles, because loadStyles branches on darkMode;
        // initPaints needs only theme and geometry.
        initAngles();
        loadStyles();
        initPaints();
    }

    /**
     * baseAngle is progress normalized by WatchUtils; it rotates the hour hand and is the
     * reference that the elapsed-time line and the sweep are rotated back from.
     */
    float baseAngle = 0;
    /**
     * Mode fields hold integer style choices read once at construction; values outside the handled
     * switch cases leave widths unscaled or, for hourHandMode, draw no hand at all.
     */
    int minuteWidthMode, hourHandMode, secondHandMode, tickMode, sweepOffset;
    boolean darkMode;
    Paint hourHandPaint, hourHandShadowPaint, dashPaint, secondHandPaint, sweepPaint;

    private void initPaints() {
        hourHandPaint = new Paint();
        hourHandPaint.setColor(Color.parseColor(theme.handsLine));
        hourHandPaint.setAntiAlias(true);

        hourHandShadowPaint = new Paint();
        hourHandShadowPaint.setColor(Color.parseColor(theme.handsLine));
        // Same colour as the hand but at alpha 60 of 255, so the dashed part drawn in hour mode 2
        // reads as a faint trace.
        hourHandShadowPaint.setAlpha(60);
        hourHandShadowPaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setColor(Color.parseColor(theme.timeLineColor));
        dashPaint.setStrokeWidth(1);
        dashPaint.setAntiAlias(true);
        // Equal on and off lengths of geometry.dashLength give an even dash along the elapsed-time
        // line.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{geometry.dashLength, geometry.dashLength}, 0));

        secondHandPaint = new Paint();
        secondHandPaint.setColor(Color.parseColor(theme.minLine));
        secondHandPaint.setAntiAlias(true);

        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        // With DST_OUT, whatever drawSweep paints removes already-drawn pixels in proportion to
        // the shader's alpha instead of adding colour.
        sweepPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    private void initAngles() {

        baseAngle = WatchUtils.normalizeAngle(progress);
        darkMode = WatchUtils.isClientErrorCode(styleId, true);
    }

    private void loadStyles() {
        // When darkMode is set the wear-prefixed preferences are read and hourHandMode is fixed at
        // 2; sweepOffset is read the same way in both cases.
        minuteWidthMode = darkMode ? AppPrefs.getWearHourHandDepth(context) : AppPrefs.getHourHandDepth(context);
        hourHandMode = darkMode ? 2 : AppPrefs.getHourHand(context);
        secondHandMode = darkMode ? AppPrefs.getWearMinuteHandType(context) : AppPrefs.getMinHand(context);
        tickMode = darkMode ? AppPrefs.getWearMinHandDepth(context) : AppPrefs.getMinHandDepth(context);
        sweepOffset = AppPrefs.getTransparentOldPartSector(context);
    }

    public void drawFrame(ArrayList events, Canvas canvas) {

        float centerX = canvas.getWidth() / 2.0f;
        float centerY = canvas.getHeight() / 2.0f;

        // sectorHours times 60 serves below as degrees of rotation per elapsed hour.
        float hoursProcecced = clockState.sectorHours * 60;


        float strokeMultiplier = geometry.baseWidth;
        // Depth mode scales the hour-hand stroke: with baseWidth 10, mode 0 gives 7 and mode 2
        // gives 15, while any other value keeps 10.
        switch (minuteWidthMode) {
            case 0:
                strokeMultiplier *= 0.7f;
                break;
            case 1:
                strokeMultiplier *= 1.1f;
                break;
            case 2:
                strokeMultiplier *= 1.5f;
                break;
            case 3:
                strokeMultiplier *= 1.9f;
                break;
        }
        hourHandPaint.setStrokeWidth(strokeMultiplier);
        hourHandShadowPaint.setStrokeWidth(strokeMultiplier);

        // HOURS
        canvas.save();
        canvas.rotate(baseAngle, centerX, centerY);
        // Mode 1 draws from the inset (outerRadius minus radius) down to the centre, mode 3 from
        // the centre to hourLength, and mode 2 draws both, with the outer part dashed in the
        // shadow paint.
        switch (hourHandMode) {
            case 1:
                canvas.drawLine(centerX, geometry.outerRadius - geometry.radius, centerX, centerY, hourHandPaint);
                break;
            case 2:
                canvas.drawLine(centerX, centerY, centerX, geometry.hourLength, hourHandPaint);
                hourHandShadowPaint.setPathEffect(new DashPathEffect(new float[]{geometry.dashAlt, geometry.dashAlt}, 0));
                canvas.drawLine(centerX, geometry.outerRadius - geometry.radius, centerX, centerY, hourHandShadowPaint);
                break;
            case 3:
                canvas.drawLine(centerX, centerY, centerX, geometry.hourLength, hourHandPaint);
                break;
        }
        canvas.restore();

        // Dashed line at the position reached by the elapsed time
        canvas.save();
        float passedMillis = (float) clockState.timeMillis;

        // Elapsed time is turned back from baseAngle: timeMillis 1,800,000 is 0.5 h, so with
        // hoursProcecced 30 the line sits 15 degrees behind baseAngle.
        float dashAngle = (passedMillis / 3600000f) * hoursProcecced;
        float dashAlpha = baseAngle - dashAngle;

        canvas.rotate(dashAlpha, centerX, centerY);
        canvas.drawLine(centerX, geometry.outerRadius - geometry.radius, centerX, centerY, dashPaint);
        canvas.restore();

        // EVENTS
        for (CenterLayer.EventItem eventItem : (ArrayList<CenterLayer.EventItem>) eventLayer.selectEvents(events, true)) {

            // Event depth runs 0–1000 from the outer track inward: with radius 200 and trackOffset
            // 20 the inner value is 180, depth 500 takes 90 px off it, and the track radius is 180
            // − 90 + 20 = 110.
            float innerRadiusEventCenter = geometry.radius - geometry.trackOffset;
            float eventPx = innerRadiusEventCenter / 1000f * eventItem.depth;
            float eventTrackRadius = innerRadiusEventCenter - eventPx + geometry.trackOffset;

            eventLayer.drawEvent(eventTrackRadius, eventItem, canvas);
        }

    }


    public void drawSecondHand(Canvas canvas) {

        float centerX = canvas.getWidth() / 2.0f;
        float centerY = canvas.getHeight() / 2.0f;

        // Mode 1 hides this hand, and the return comes before any paint is changed.
        if (secondHandMode == 1) return;

        // Six degrees per minute, read from the current calendar rather than clockState, so minute
        // 15 points at 90 degrees.
        int angle = WatchUtils.getCalendarField(Calendar.MINUTE) * 6;

        float handWidth = geometry.baseWidth / 2.5f;

        // With baseWidth 10 the base width is 4, tickMode 1 makes it 6.8, and values outside 0–3
        // keep 4.
        switch (tickMode) {
            case 0:
                handWidth *= 1.2f;
                break;
            case 1:
                handWidth *= 1.7f;
                break;
            case 2:
                handWidth *= 2.2f;
                break;
            case 3:
                handWidth *= 2.7f;
                break;
        }
        secondHandPaint.setStrokeWidth(handWidth);
        if (secondHandMode == 3)
            secondHandPaint.setPathEffect(new DashPathEffect(new float[]{geometry.dashLength, geometry.dashLength}, 0));

        float ratio = secondHandMode == 4 ? 5.5f : 1f;

        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        canvas.drawLine(centerX, ratio * (geometry.outerRadius - geometry.radius), centerX, centerY, secondHandPaint);
        canvas.restore();

    }

    public void drawSweep(Canvas canvas) {
        float centerX = canvas.getWidth() / 2.0f;
        float _centerY = canvas.getHeight() / 2.0f;
        canvas.save();


        float hoursProcecced = clockState.sectorHours * 60;
        float passedMillis = (float) clockState.timeMillis;

        // hourValue is elapsed hours as a float, e.g. 5,400,000 ms gives 1.5.
        float hourValue = (passedMillis / 1000f) / 60 / 60;

        // Uses the same angle as the dashed line in drawFrame, so the sweep starts from the same
        // elapsed-time position.
        float dashAlpha = baseAngle - hourValue * hoursProcecced;
        int MinColor = Color.parseColor("#ff" + "455656");

        float MinStart = 17;


        float CLoff = 3 * MinStart;

        float _S;

        // In non-24 mode an elapsed time of exactly 1, 2 or 3 hours gives 200, 100 or 80 plus
        // sweepOffset, and anything else gives 200; in 24 mode exactly 1 hour gives 220 plus
        // sweepOffset, and anything else 170 plus sweepOffset.
        if (clockState.hourMode != 24) {
            _S = hourValue == 1 ? 200 + sweepOffset : 200;
            _S = hourValue == 2 ? 100 + sweepOffset : _S;
            _S = hourValue == 3 ? 80 + sweepOffset : _S;

        } else {
            _S = hourValue == 1 ? 220 + sweepOffset : 170 + sweepOffset;
        }

        // The colour is transparent at both ends, so the erase is strongest at the middle stop and
        // fades out on either side; CLoff is 51, giving stops at 0, 0.085 and 51/_S, e.g. 0.255
        // when _S is 200.
        int[] colors = {0x00000000, MinColor, 0x00000000};
        float[] positions = {0f, CLoff / 600f, CLoff / _S};
        Shader shader = new SweepGradient(centerX, _centerY, colors, positions);
        sweepPaint.setShader(shader);


        // The arc below starts at angle 0 in this rotated frame, 120 degrees behind dashAlpha, and
        // the gradient turns with it.
        canvas.rotate(dashAlpha - 120, centerX, _centerY);


        // The oval is 0.2% larger than geometry.radius and centred on the canvas.
        float radiusW = (float) (geometry.radius * 1.002);
        RectF rectF = new RectF(centerX - radiusW, _centerY - radiusW, centerX + radiusW, _centerY + radiusW);

        float PastAngle = (passedMillis / 3600000f) * hoursProcecced;

        float offset = 30;
        // Arc length is the elapsed angle plus 30, capped at 90: PastAngle 45 gives 75 and 70
        // gives 90, while in non-24 mode exactly 3 elapsed hours overrides it to 120.
        float SweepAngle = PastAngle + offset;

        if (SweepAngle > 90)
            SweepAngle = 90;

        if (clockState.hourMode != 24) {
            if (hourValue == 3) SweepAngle = 120;
        }

        // useCenter true draws a pie wedge, so the erase covers everything from the centre to the
        // rim.
        canvas.drawArc(rectF, 0, SweepAngle, true, sweepPaint);
        canvas.restore();
    }
}
