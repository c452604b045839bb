package app.dial;

import app.watchface.WatchFaceUtils;

/** Dial geometry for one face type and bitmap size: radii, stroke widths and text sizes in pixels. */
public final class ArcSpec {
    public final int faceType;
    public final float size, diameter, radius, outerRadius, innerRadius, ringInset, thickness;
    public final float sectorOuterRadius, sectorInnerRadius, eventRingRadius, eventRingWidth, trackRatio;
    public final float outerStroke, innerStroke, centerStroke, handStroke, handWidth, tickStrokeWidth, dashLength;
    public final float textSize, smallTextSize, primaryTextSize, secondaryTextSize, timeTextSize, dateTextSize;
    /** Hand length factors for the hand-depth setting (0 shortest). */
    public final float[] handDepthScales = {0.55f, 0.7f, 0.85f, 1f};
    /** Widget composer names: disk and hour-ring radii (enlarged for short spans), crop margin, hand width, hour-hand tip y, track inset. */
    public float diskRadius, hourRadius, cropOffset, baseWidth, hourLength, dashAlt, trackOffset;

    public ArcSpec(int faceType, int size) {
        this.faceType = faceType;
        this.size = size;
        // watch faces fill the screen; phone, widget and notification dials keep a margin
        boolean wear = WatchFaceUtils.isClientErrorCode(faceType, true);
        diameter = size * (wear ? 1f : 0.96f);
        radius = diameter / 2f;
        outerRadius = radius * 0.98f;
        innerRadius = radius * 0.86f;
        ringInset = size * 0.02f;
        thickness = radius - innerRadius;
        eventRingWidth = size * (wear ? 0.05f : 0.04f);
        eventRingRadius = outerRadius - eventRingWidth / 2f;
        sectorOuterRadius = innerRadius * 0.97f;
        sectorInnerRadius = innerRadius * 0.28f;
        trackRatio = 0.08f;
        outerStroke = size * 0.012f;
        innerStroke = size * 0.006f;
        centerStroke = size * 0.02f;
        handStroke = size * 0.012f;
        handWidth = size * 0.018f;
        tickStrokeWidth = size * 0.004f;
        dashLength = size * 0.02f;
        textSize = size * 0.055f;
        smallTextSize = size * 0.035f;
        primaryTextSize = size * 0.04f;
        secondaryTextSize = size * 0.03f;
        timeTextSize = size * 0.09f;
        dateTextSize = size * 0.045f;
        diskRadius = radius;
        hourRadius = innerRadius;
        cropOffset = size * 0.04f / 1.08f;
        baseWidth = handWidth;
        hourLength = size / 2f - innerRadius * 0.6f;
        dashAlt = dashLength / 2f;
        trackOffset = radius - sectorOuterRadius;
    }
}
