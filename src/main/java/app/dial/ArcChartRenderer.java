/*
 * Turns a list of SEvent objects, each with start and end angles, top and bottom levels and a
 * color, into ArcSegment gaps. Each gap runs from one event's end angle to a later event's start
 * angle, and the renderer then draws such segments as ring arcs with text along them.
 * computeSegments is the entry point: mode 0 routes to computeOverlapSegments, which gives each
 * gap a value of 520 or 800, and any other mode routes to computeNonOverlapSegments, which gives
 * it the midpoint of a level range. In forward order it runs once per event index and also appends
 * each collected segment to the shared segments list; when reversed it runs once from a synthetic
 * root event placed at arcWidth. computeSegments stores the reversed flag that drawLabeledArc
 * later reads, and drawLabeledArc changes the shared paints on every call.
 */
package app.dial;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.ArrayList;
import java.util.Iterator;

import laboratory27.commons.SEvent;

import color.ColorBlender;
import app.dial.ArcSpec;
import app.theme.ThemeColors;
import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;

/** Computes arc segments between events and draws them with their labels. */
public final class ArcChartRenderer {
    /**
     * Receives each segment collected in forward order by computeSegments; computeOverlapSegments
     * can also remove entries from it, and in reversed mode 0 it is the list that new gaps are
     * checked against. It must be non-null before computeSegments runs.
     */
    public ArrayList segments;
    /**
     * Cut-off angle for segment computation: events ending at or before it are skipped, and the
     * root event sits here. drawLabeledArc subtracts it from a segment's end angle before
     * formatting the primary text.
     */
    public float arcWidth;
    /**
     * Set by computeSegments; in drawLabeledArc it insets both arc ends by half of gapWidth and
     * hides the secondary text.
     */
    public boolean reversed;
    public boolean hasTopLabel;
    public boolean hasBottomLabel;
    public boolean drawLabels;
    /**
     * drawLabeledArc draws nothing when this is set unless both hasTopLabel and hasBottomLabel are
     * true; it also turns the gradient off unless forceGradient is set.
     */
    public boolean disabled;
    /**
     * 0 selects computeOverlapSegments; any other value selects computeNonOverlapSegments.
     */
    public int mode;
    public int labelMode;
    public int gapWidth;
    public boolean gradientEnabled;
    public boolean forceGradient;
    public boolean shaded;
    public CalendarWindow labelStyle;
    public ThemeColors settings;
    /**
     * drawLabeledArc resizes these text paints on each call, so their text size, alpha and shader
     * carry over to later draws.
     */
    public Paint primaryTextPaint;
    public Paint secondaryTextPaint;
    /**
     * Used only for the shadow pass drawn under the main text; their text sizes are copied from
     * the text paints just before drawing.
     */
    public Paint primaryPathPaint;
    public Paint secondaryPathPaint;
    public Paint arcPaint;
    public ArcSpec textSizes;

    /**
     * Draws one segment on a ring of 0.95 × radius around the canvas center: up to two arc pieces
     * with a gap left for the label, then primary and secondary text along a path that follows the
     * whole arc. Text sizes are fitted to the arc length at that radius.
     */
    public final void drawLabeledArc(float radius, ArcSegment segment, Canvas canvas) {
        CalendarWindow style = labelStyle;
        ThemeColors theme = settings;
        ArcSpec sizes = textSizes;
        // Returns early only when disabled and at least one of the two labels is missing.
        if (disabled && (!hasTopLabel || !hasBottomLabel)) {
            return;
        }
        // Half the width serves as both x and y of the center, so the ring is centered only on a
        // square canvas.
        float center = canvas.getWidth() / 2.0f;
        // Canvas.drawArc measures angles from the 3 o'clock position, so the segment's angles are
        // shifted back by 90 degrees; midAngle is the middle of the arc in those canvas degrees.
        float arcStart = segment.startAngle - 90.0f;
        float midAngle = WatchFaceUtils.normalizeAngle(segment.sweepAngle / 2.0f + arcStart);
        float value = segment.value;
        // Thresholds on the 0 to 1000 value scale: below 500 adds the shadow pass, from 833.33 the
        // text shrinks to 85% and 80%, and from 875 the secondary text is hidden.
        boolean lowValue = value < 500.0f;
        boolean highValue = value >= 833.3333f;
        boolean topValue = value >= 875.0f;
        // Canvas y grows downward, so mid angles between 0 and 180 lie on the lower half of the
        // dial; for example start 120 and sweep 60 give a mid angle of 60 before normalizing.
        boolean lowerHalf = midAngle > 0.0f && midAngle < 180.0f;
        boolean isReversed = reversed;
        // True only for a reversed, gradient and shaded segment; like a low value, it turns on the
        // shadow pass.
        boolean shadedGradient = isReversed && gradientEnabled && shaded;
        float gapOffset;
        // Reversed segments are inset by half gapWidth at each end; gapWidth 6 trims 3 degrees
        // from both ends.
        if (isReversed) {
            gapOffset = gapWidth / 2.0f;
        } else {
            gapOffset = 0.0f;
        }
        float arcRadius = 0.95f * radius;
        if (highValue) {
            primaryTextPaint.setTextSize(sizes.primaryTextSize * 0.85f);
            secondaryTextPaint.setTextSize(sizes.secondaryTextSize * 0.8f);
        } else {
            primaryTextPaint.setTextSize(sizes.primaryTextSize);
            secondaryTextPaint.setTextSize(sizes.secondaryTextSize);
        }
        // Alpha changes apply only with gradients on and when the theme's rendererId is none of
        // the three listed values; shaded text is made opaque and the arc partly transparent.
        if (gradientEnabled) {
            int themeId = theme.rendererId;
            if (themeId != 203 && themeId != 305 && themeId != 400) {
                if (shaded) {
                    primaryTextPaint.setAlpha(255);
                    secondaryTextPaint.setAlpha(255);
                }
                if (theme.useReducedAlpha()) {
                    arcPaint.setAlpha(70);
                } else {
                    arcPaint.setAlpha(90);
                }
            }
        }
        // Secondary text is built from the sweep and primary text from the end angle minus
        // arcWidth, both through WatchFaceUtils.formatHoursMinutes with the label style's arcStep.
        String secondaryText = WatchFaceUtils.formatHoursMinutes(segment.sweepAngle, style.arcStep);
        String primaryText = WatchFaceUtils.formatHoursMinutes(segment.startAngle + segment.sweepAngle - arcWidth, style.arcStep);
        String shownSecondaryText = "";
        // Label mode picks which of the two texts is shown where
        if (labelMode == 1) {
            // Mode 1 shows only the sweep text, in the primary slot; 2 keeps only the primary
            // text; 3 swaps the two; 4 keeps both; any other mode hides both.
            primaryText = secondaryText;
            secondaryText = "";
        } else if (labelMode == 2) {
            secondaryText = "";
        } else if (labelMode == 3) {
            String swap = secondaryText;
            secondaryText = primaryText;
            primaryText = swap;
        } else if (labelMode != 4) {
            primaryText = "";
            secondaryText = "";
        }
        // Reversed segments and values of 875 or more never show secondary text.
        if (isReversed || topValue) {
            secondaryText = "";
        }
        Rect measureText = WatchFaceUtils.measureText(primaryTextPaint, primaryText);
        Rect measureText2 = WatchFaceUtils.measureText(secondaryTextPaint, secondaryText);
        float width2 = measureText.width();
        float width3 = measureText2.width();
        // halfCircumference uses 3.14 for pi. labelGap turns the primary text width into degrees
        // of arc plus an 8 degree margin: radius 200 gives 628, and a 60 px text gives 60 × 180 /
        // 628 ≈ 17.2, so about 25.2 degrees.
        float halfCircumference = 3.14f * arcRadius;
        float labelGap = width2 * 180.0f / halfCircumference + 8.0f;
        float sweep = segment.sweepAngle;
        // Arc length in pixels; a 90 degree sweep at radius 200 gives 314.
        float arcLength = halfCircumference * sweep / 180.0f;
        float primaryMaxWidth = arcLength * 0.9f;
        float secondaryMaxWidth;
        if (highValue) {
            secondaryMaxWidth = 0.8f * arcLength;
        } else {
            secondaryMaxWidth = primaryMaxWidth;
        }
        // No gap is cut when the label would not fit in the sweep or the sweep is 15 degrees or
        // less.
        if (labelGap > sweep || sweep <= 15.0f) {
            labelGap = 0.0f;
        }
        boolean drawArc;
        // A full-circle segment gets neither arc nor text.
        if (sweep >= 360.0f) {
            drawArc = false;
            primaryText = "";
            secondaryText = "";
        } else {
            drawArc = true;
        }
        // Primary text at least as long as the arc is shrunk to 90% of the arc length: width 120
        // on a 100 px arc gives scale 0.75. It is remeasured so the baseline offset uses the new
        // height, and a scale under 0.55 drops the text.
        if (width2 >= arcLength) {
            float scale = primaryMaxWidth / width2;
            primaryTextPaint.setTextSize(sizes.primaryTextSize * scale);
            measureText = WatchFaceUtils.measureText(primaryTextPaint, primaryText);
            if (scale < 0.55f) {
                primaryText = "";
            }
        }
        // Secondary text is compared with 80% of the arc for high values and 90% otherwise, then
        // scaled to 90% of that limit; it is shown only if no scaling was needed or the scale is
        // at least 0.55.
        if (width3 >= secondaryMaxWidth) {
            float scale = secondaryMaxWidth * 0.9f / width3;
            secondaryTextPaint.setTextSize(sizes.secondaryTextSize * scale);
            if (!(scale < 0.55f)) {
                shownSecondaryText = secondaryText;
            }
        } else {
            shownSecondaryText = secondaryText;
        }
        // With no label gap, the arc pieces are dropped whenever primary text is still to be
        // drawn.
        if (labelGap == 0.0f && !primaryText.isEmpty()) {
            drawArc = false;
        }
        // The secondary line sits 1.2 primary text sizes from the path, using the size after any
        // shrinking.
        float secondaryOffset = primaryTextPaint.getTextSize() * 1.2f;
        Shader textShader = null;
        Shader arcShader;
        // The sweep gradient runs from startColor at position 0 to endColor at sweep/360 and is
        // rotated so position 0 lands on the segment start; a 90 degree sweep ends the color ramp
        // at 0.25.
        if (gradientEnabled && (!disabled || forceGradient)) {
            int[] gradientColors = {segment.startColor, segment.endColor};
            float[] positions = {0.0f, segment.sweepAngle / 360.0f};
            arcShader = new SweepGradient(center, center, gradientColors, positions);
            Matrix matrix = new Matrix();
            matrix.postRotate(WatchFaceUtils.normalizeAngle(segment.startAngle - 90.0f), center, center);
            arcShader.setLocalMatrix(matrix);
        } else {
            arcShader = null;
        }
        // Setting null when gradients are off clears any shader left from an earlier call.
        arcPaint.setShader(arcShader);
        if (shaded) {
            textShader = arcShader;
        }
        float left = center - arcRadius;
        float right = center + arcRadius;
        RectF oval = new RectF(left, left, right, right);
        if (drawArc) {
            // Two halves of the arc, leaving room for the label in the middle
            float firstStart = segment.startAngle - 90.0f + gapOffset;
            // The first piece runs forward from the start and the second backward from the end,
            // each covering half the sweep minus half the label gap. Start 0, sweep 120, gap 20:
            // canvas arcs -90 to -40 and 30 back to -20, leaving -40 to -20 for the label.
            float halfSweep = (segment.sweepAngle - gapOffset * 2.0f) / 2.0f;
            float halfGap = labelGap / 2.0f;
            canvas.drawArc(oval, firstStart, halfSweep - halfGap, false, arcPaint);
            float secondStart = segment.startAngle - 90.0f;
            float fullSweep = segment.sweepAngle;
            canvas.drawArc(oval, secondStart + fullSweep - gapOffset, -halfSweep + halfGap, false, arcPaint);
        }
        Path path = new Path();
        float startAngle = segment.startAngle;
        float sweepAngle = segment.sweepAngle;
        // The text path follows the whole arc rather than the two drawn pieces.
        if (!lowerHalf) {
            path.addArc(oval, startAngle - 90.0f, sweepAngle);
        } else {
            // Reverse the path so the text stays upright on the lower half
            path.addArc(oval, startAngle - 90.0f + sweepAngle, -sweepAngle);
            // On the reversed path the secondary offset becomes -0.6 primary text sizes (1.2 ×
            // -0.5).
            secondaryOffset = (float) (secondaryOffset * -0.5);
        }
        // Shadow pass: the path paints take the current text sizes and draw first, so the main
        // text lands on top. A textShadowColor that fails to parse falls back to -1, whose alpha
        // of 255 passes the over-150 check.
        if (lowValue || shadedGradient) {
            Paint localPaint = new Paint();
            int que = -1;
            try {
                que = Color.parseColor(theme.textShadowColor);
            } catch (Exception localException) {
            }
            localPaint.setColor(que);
            if (localPaint.getAlpha() > 150) {
                primaryPathPaint.setTextSize(primaryTextPaint.getTextSize());
                secondaryPathPaint.setTextSize(secondaryTextPaint.getTextSize());
                canvas.drawTextOnPath(primaryText, path, 0.0f, measureText.height() / 2.0f, primaryPathPaint);
                canvas.drawTextOnPath(shownSecondaryText, path, 0.0f, secondaryOffset, secondaryPathPaint);
            }
        }
        // The text shader is reset on every call: it is the arc shader only when shaded, otherwise
        // null.
        primaryTextPaint.setShader(textShader);
        canvas.drawTextOnPath(primaryText, path, 0.0f, measureText.height() / 2.0f, primaryTextPaint);
        secondaryTextPaint.setShader(textShader);
        canvas.drawTextOnPath(shownSecondaryText, path, 0.0f, secondaryOffset, secondaryTextPaint);
    }

    /**
     * Collects overlap-mode gaps after event i, or after a synthetic root at endAngle when i is -1
     * or less. Each gap runs from the current event's end angle to a later event's start angle,
     * gets value 800 or 520, and has both colors blended with theme.blendColor. At most two gaps
     * are returned, and the scan stops right after a gap to an event whose overlay is 0.
     */
    public final ArrayList computeOverlapSegments(ArrayList arrayList, int i, float endAngle, ArrayList existingArr) {
        ThemeColors theme = settings;
        int size = arrayList.size();
        boolean isRoot = i <= -1;
        ArrayList result = new ArrayList();
        // When i is the last index or beyond there is nothing to compare, and an empty list comes
        // back.
        if (i + 1 < size) {
            SEvent current;
            // The root spans zero degrees at endAngle with the theme's base color, so its gaps
            // start exactly at the cut-off.
            if (isRoot) {
                current = SEvent.newInstance();
                current.endAngle = endAngle;
                current.startAngle = endAngle;
                current.color = Color.parseColor(theme.baseColor);
                i = -1;
            } else {
                current = (SEvent) arrayList.get(i);
                // A current event ending at or before the cut-off produces no gaps.
                if (current.endAngle <= endAngle) {
                    return result;
                }
            }
            boolean hasOne520 = false;
            boolean hasOne800 = false;
            int overlapSets = 0;
            SEvent last = null;
            int j = i + 1;
            while (j < size) {
                SEvent next = (SEvent) arrayList.get(j);
                float nextEnd = next.endAngle;
                // A later event ending at the same angle as a non-root current discards everything
                // collected so far and returns an empty list.
                if (nextEnd == current.endAngle && !isRoot) {
                    return new ArrayList();
                }
                if (overlapSets == 2 || (hasOne520 && hasOne800)) {
                    return result;
                }
                // For the root, events ending at or before the cut-off are passed over.
                if (!isRoot || !(nextEnd <= endAngle)) {
                    ArcSegment arcSegment = new ArcSegment();
                    // Only candidates that overlap the last tracked event, as judged by
                    // SEvent.isOverlap, are considered; last moves to a candidate that does not
                    // overlap current, even when that candidate is then skipped for starting too
                    // early.
                    if (last == null || next.isOverlap(last)) {
                        if (!current.isOverlap(next)) {
                            last = next;
                        }
                        float nextStart = next.startAngle;
                        float currentEnd = current.endAngle;
                        // Events starting at or before current's end leave no gap.
                        if (nextStart <= currentEnd) {
                            j++;
                            continue;
                        }
                        if (arcSegment.value == 0.0f) {
                            // The first gap gets 800 only when current.overlay is 2 and 520
                            // otherwise; the second gap always gets the other value, so overlay 1
                            // gives 520 and then 800.
                            if (!(current.overlayNumber == 0 || overlapSets == 0) || hasOne520) {
                                if (hasOne800) {
                                    arcSegment.value = 520.0f;
                                    hasOne520 = true;
                                } else {
                                    arcSegment.value = 800.0f;
                                    hasOne800 = true;
                                }
                            } else {
                                if (current.overlay != 2 || hasOne800) {
                                    arcSegment.value = 520.0f;
                                    hasOne520 = true;
                                } else {
                                    arcSegment.value = 800.0f;
                                    hasOne800 = true;
                                }
                            }
                        }
                        arcSegment.startAngle = currentEnd;
                        arcSegment.sweepAngle = nextStart - currentEnd;
                        if (existingArr != null && !existingArr.isEmpty()) {
                            int k = 0;
                            boolean overlapping = false;
                            while (k < existingArr.size()) {
                                ArcSegment existing = (ArcSegment) existingArr.get(k);
                                // Same-value gaps clash when their angle ranges strictly
                                // intersect: 10..40 clashes with 30..50 but not with 40..60. The
                                // root drops its new gap; a non-root caller instead removes the
                                // older gap from existingArr and from segments, stepping k back so
                                // the next entry is not skipped.
                                if (arcSegment.value == existing.value &&
                                        arcSegment.startAngle < existing.startAngle + existing.sweepAngle &&
                                        arcSegment.startAngle + arcSegment.sweepAngle > existing.startAngle) {
                                    if (isRoot) {
                                        overlapping = true;
                                        break;
                                    } else {
                                        try {
                                            existingArr.remove(k);
                                            k--;
                                            segments.remove(existing);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                k++;
                            }
                            if (overlapping) {
                                j++;
                                continue;
                            }
                        }
                        int color = current.color;
                        int sc = -1;
                        try {
                            sc = Color.parseColor(theme.blendColor);
                        } catch (Exception ignored) {
                        }
                        arcSegment.startColor = ColorBlender.blend(color, sc);
                        current.getTopLevel();
                        current.getBottomLevel();
                        int pc = next.color;
                        int ec = -1;
                        try {
                            ec = Color.parseColor(theme.blendColor);
                        } catch (Exception ignored) {
                        }
                        arcSegment.endColor = ColorBlender.blend(pc, ec);
                        arcSegment.topLevel = next.getTopLevel();
                        arcSegment.bottomLevel = next.getBottomLevel();
                        try {
                            result.add(arcSegment);
                        } catch (Exception ignored) {
                        }
                        overlapSets++;
                        if (next.overlay == 0) {
                            return result;
                        }
                    }
                }
                j++;
            }
        }
        return result;
    }

    /**
     * Level-based variant: levels run 0 to 1000 and the root covers that full range. A gap is kept
     * only when one event's level range contains the other's, and its value is the middle of the
     * inner range; the scan stops at a gap to an event covering 0 to 1000.
     */
    public final ArrayList computeNonOverlapSegments(ArrayList arrayList, int i, float endAngle) {
        ThemeColors theme = settings;
        int size = arrayList.size();
        boolean isRoot = i <= -1;
        ArrayList result = new ArrayList();
        if (i + 1 < size) {
            SEvent current;
            if (isRoot) {
                current = SEvent.newInstance();
                current.setTopLevel(0);
                current.setBottomLevel(1000);
                current.endAngle = endAngle;
                current.startAngle = endAngle;
                current.color = Color.parseColor(theme.baseColor);
                i = -1;
            } else {
                current = (SEvent) arrayList.get(i);
                if (current.endAngle <= endAngle) {
                    return result;
                }
            }
            SEvent last = null;
            for (int j = i + 1; j < size; j++) {
                SEvent next = (SEvent) arrayList.get(j);
                if (!isRoot || !(next.endAngle <= endAngle)) {
                    // nextInside means next's levels lie within current's, and currentInside the
                    // reverse; equal ranges make both true.
                    boolean nextInside = current.getTopLevel() <= next.getTopLevel() && current.getBottomLevel() >= next.getBottomLevel();
                    boolean currentInside = current.getTopLevel() >= next.getTopLevel() && current.getBottomLevel() <= next.getBottomLevel();
                    // Partly overlapping or disjoint ranges add nothing, and for a non-root
                    // current they end the scan when current's mid-level equals next's top or
                    // bottom: current 0..400 has mid 200, so a next spanning 200..600 stops it.
                    if (!nextInside && !currentInside) {
                        float top = current.getTopLevel();
                        float middle = (current.getBottomLevel() - current.getTopLevel()) / 2.0f + top;
                        if ((middle == next.getTopLevel() || middle == next.getBottomLevel()) && !isRoot) {
                            return result;
                        }
                    } else if (last == null || next.isOverlap(last)) {
                        addSegment: {
                            // Events starting at or before current's end leave no gap.
                            if (!(next.startAngle <= current.endAngle)) {
                                // Skip levels already covered by a collected segment
                                if (result.size() > 0) {
                                    for (Object item : result) {
                                        ArcSegment existing = (ArcSegment) item;
                                        // Ranges clash when they strictly intersect: a next at
                                        // 300..500 is skipped if a gap for 400..700 is already
                                        // collected.
                                        if (next.getTopLevel() < existing.bottomLevel && next.getBottomLevel() > existing.topLevel) {
                                            break addSegment;
                                        }
                                    }
                                }
                                ArcSegment arcSegment = new ArcSegment();
                                // The value is the midpoint of the contained range: next 250..750
                                // inside the root's 0..1000 gives 500.
                                if (nextInside) {
                                    float top = next.getTopLevel();
                                    arcSegment.value = (next.getBottomLevel() - next.getTopLevel()) / 2.0f + top;
                                } else {
                                    if (!currentInside) {
                                        break addSegment;
                                    }
                                    float top = current.getTopLevel();
                                    arcSegment.value = (current.getBottomLevel() - current.getTopLevel()) / 2.0f + top;
                                }
                                float start = arcSegment.startAngle = current.endAngle;
                                arcSegment.sweepAngle = next.startAngle - start;
                                int color = current.color;
                                int sc = -1;
                                try {
                                    sc = Color.parseColor(theme.blendColor);
                                } catch (Exception ignored) {
                                }
                                arcSegment.startColor = ColorBlender.blend(color, sc);
                                current.getTopLevel();
                                current.getBottomLevel();
                                int pc = next.color;
                                int ec = -1;
                                try {
                                    ec = Color.parseColor(theme.blendColor);
                                } catch (Exception ignored) {
                                }
                                arcSegment.endColor = ColorBlender.blend(pc, ec);
                                // The gap records next's level range, which later candidates are
                                // checked against.
                                arcSegment.topLevel = next.getTopLevel();
                                arcSegment.bottomLevel = next.getBottomLevel();
                                try {
                                    result.add(arcSegment);
                                } catch (Exception ignored) {
                                }
                                if (next.getTopLevel() == 0 && next.getBottomLevel() == 1000) {
                                    return result;
                                }
                            }
                        }
                        // last advances for every candidate in a containing relation that passed
                        // the overlap check, whether or not it produced a gap.
                        last = next;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores the reversed flag, then either walks every event index forward or runs once from the
     * root at arcWidth. In forward mode 0 the running result is the list checked for clashes, so a
     * later event can remove an earlier event's clashing gap from both result and segments. In
     * reversed mode the result is returned without being added to segments, and mode 0 checks
     * clashes against segments instead.
     */
    public final ArrayList computeSegments(ArrayList arrayList, boolean reversed) {
        ArrayList segs = this.segments;
        float endAngle = this.arcWidth;
        this.reversed = reversed;
        ArrayList result = new ArrayList();
        if (!reversed) {
            for (int i = 0; i < arrayList.size(); i++) {
                ArrayList arrayList2 = new ArrayList();
                if (mode == 0) {
                    arrayList2 = computeOverlapSegments(arrayList, i, endAngle, result);
                } else {
                    arrayList2 = computeNonOverlapSegments(arrayList, i, endAngle);
                }
                if (!arrayList2.isEmpty()) {
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        ArcSegment arcSegment = (ArcSegment) it.next();
                        result.add(arcSegment);
                        segs.add(arcSegment);
                    }
                }
            }
        } else if (mode == 0) {
            result = computeOverlapSegments(arrayList, -1, endAngle, segs);
        } else {
            result = computeNonOverlapSegments(arrayList, -1, endAngle);
        }
        return result;
    }

}
