/*
 * Draws a wheel of 24 hue dots on each of five rings around a center disc, and turns touches on it
 * into hue and saturation changes. Each slot is 15 degrees of hue starting at the top and running
 * clockwise, and each ring's saturation is taken from RING_RADII. onSizeChanged must run before
 * drawing or touch handling, because it fills the pixel radii that both use. selectAt snaps a
 * touch to a ring and slot, writes the result into the ColorModel of the fragment reached by
 * casting the listener to ColorPickerCallbacks, and reports it with notifyColorChanged, committing
 * only on ACTION_UP. The hue, saturation, value and alpha fields are set from outside and read on
 * each draw.
 */
package com.garberio.colorpicker.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import widget.calendar.CalendarTask;

import colorpicker.ColorPickerCallbacks;

import colorpicker.ColorPickerDialogFragment;

import pickercore.ColorModel;

import display.WheelSelectionListener;

import prox.lab.calclock.R;

import app.widget.WidgetUtils;

public final class PaletteWheelView extends View {
    /**
     * Used as each ring's saturation, both for the dot colors and for the value written on
     * selection.
     */
    public static final float[] RING_RADII = {1f, 0.75f, 0.5f, 0.25f, 0.125f};
    /**
     * Fraction of wheelRadius at which each ring's dots are centered.
     */
    public static final float[] RING_DOT_SCALES = {0.88f, 0.69f, 0.51f, 0.34f, 0.22f};
    /**
     * Upper bound on each ring's dot radius, as a fraction of wheelRadius.
     */
    public static final float[] RING_DOT_INSETS = {0.085f, 0.065f, 0.047f, 0.03f, 0.018f};

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final CheckerboardRenderer checkerboard;
    public final Path clipPath = new Path();
    public final RectF indicatorBounds = new RectF();
    public final RectF clipBounds = new RectF();
    public final int surfaceColor;
    public final float density;

    /**
     * Pixel distance from the center to each ring, filled in onSizeChanged.
     */
    public final float[] ringRadii = new float[RING_RADII.length];
    public final float[] dotRadii = new float[RING_DOT_SCALES.length];
    public float centerX;
    public float centerY;
    public float wheelRadius;
    public float indicatorRadius;
    public float hue;
    public float saturation = 1f;
    public float value = 1f;
    public float alpha = 1f;
    public boolean dragging;
    public WheelSelectionListener selectionListener;

    public PaletteWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        surfaceColor = WidgetUtils.getThemeColorOr(context, R.attr.colorSurface, 0xFFF7F2FA);
        checkerboard = new CheckerboardRenderer(context, !WidgetUtils.isLightColor(surfaceColor));
        erasePaint.setColor(0xFFFFFFFF);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setFocusable(true);
        setClickable(true);
        setContentDescription(context.getString(R.string.l27_colorpicker_wheel_description));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 260dp and then takes the smaller resolved side, so the view is always square.
        int desired = Math.round(260f * density);
        int width = resolveSize(desired, widthMeasureSpec);
        int height = resolveSize(desired, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        centerX = width / 2f;
        centerY = height / 2f;
        // Leaves a 7dp margin; the clamp to zero makes onDraw draw nothing in a view too small for
        // that margin.
        wheelRadius = Math.max(0f, Math.min(width, height) / 2f - 7f * density);
        indicatorRadius = wheelRadius * 0.12f;
        float stroke = 2f * density;
        for (int ring = 0; ring < ringRadii.length; ring++) {
            ringRadii[ring] = wheelRadius * RING_DOT_SCALES[ring];
            // Half of a 15-degree slot, in radians.
            double halfSector = 0.1308996938995747;
            // Half the chord between neighbouring dots on the same ring is ringRadius times
            // sin(halfSector), so this limit keeps adjacent dots from touching, less half a 2dp
            // stroke.
            float nearerRing = ringRadii[ring] * (float) Math.sin(halfSector) - stroke / 2f;
            // Room left between the ring and the wheel edge.
            float nextOuterRing = wheelRadius - ringRadii[ring] - stroke / 2f;
            // Worked case with density 1 and wheelRadius 100, ring 0: ringRadius 88, nearerRing
            // about 11.49 - 1 = 10.49, nextOuterRing 100 - 88 - 1 = 11, cap 8.5, so the dot radius
            // is 8.5; it never drops below 1dp.
            dotRadii[ring] = Math.max(density, Math.min(wheelRadius * RING_DOT_INSETS[ring],
                    Math.min(nearerRing, nextOuterRing)));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout has run or when the view is too small.
        if (wheelRadius <= 0f) {
            return;
        }
        for (int ring = 0; ring < ringRadii.length; ring++) {
            for (int slot = 0; slot < 24; slot++) {
                float sectorHue = slot * 15f;
                // Subtracting 90 degrees puts hue 0 at the top, and because canvas y grows
                // downward, hue increases clockwise.
                float theta = (float) Math.toRadians(sectorHue - 90f);
                float x = centerX + (float) Math.cos(theta) * ringRadii[ring];
                float y = centerY + (float) Math.sin(theta) * ringRadii[ring];
                ringPaint.setColor(WidgetUtils.hsvToArgb(1f, sectorHue, RING_RADII[ring], value));
                ringPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, dotRadii[ring], ringPaint);
            }
        }
        // The center disc uses saturation 0, so it shows the gray of the current value.
        ringPaint.setColor(WidgetUtils.hsvToArgb(1f, hue, 0f, value));
        canvas.drawCircle(centerX, centerY, indicatorRadius, ringPaint);
        // Saturations below half the innermost ring's saturation (0.0625) place the marker on the
        // center disc.
        if (saturation < RING_RADII[RING_RADII.length - 1] / 2f) {
            drawIndicator(canvas, centerX, centerY);
            return;
        }
        int nearestRing = 0;
        int nearestSlot = 0;
        float nearestDistance = Float.MAX_VALUE;
        for (int ring = 0; ring < RING_RADII.length; ring++) {
            for (int slot = 0; slot < 24; slot++) {
                float slotHue = slot * 15f;
                // Pick the dot whose hue and saturation are closest to the current color.
                float rawHueDistance = Math.abs(slotHue - hue);
                // Hue distance wraps around the circle and is scaled to 0..1: slot 345 against hue
                // 5 gives raw 340, min(340, 20) = 20, then 20/180 ≈ 0.11.
                float hueDistance = Math.min(rawHueDistance, 360f - rawHueDistance) / 180f;
                float percentageDistance = RING_RADII[ring] - saturation;
                // Squared distances are compared directly; the strict < keeps the first ring and
                // slot found on a tie.
                float distance = hueDistance * hueDistance + percentageDistance * percentageDistance;
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestRing = ring;
                    nearestSlot = slot;
                }
            }
        }
        float theta = (float) Math.toRadians(nearestSlot * 15f - 90f);
        float x = centerX + (float) Math.cos(theta) * ringRadii[nearestRing];
        float y = centerY + (float) Math.sin(theta) * ringRadii[nearestRing];
        drawIndicator(canvas, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the wheel makes selectAt return false, so the gesture is
                // declined.
                dragging = selectAt(event.getX(), event.getY(), false);
                if (dragging) {
                    // Stops ancestors such as scroll containers from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    selectAt(event.getX(), event.getY(), false);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
                // Only the final position on release is sent with commit set to true.
                selectAt(event.getX(), event.getY(), true);
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setOnSelectionListener(WheelSelectionListener listener) {
        selectionListener = listener;
    }

    public boolean selectAt(float x, float y, boolean commit) {
        float dx = x - centerX;
        float dy = y - centerY;
        float radius = (float) Math.hypot(dx, dy);
        // The center disc selects the current hue with zero saturation.
        if (radius <= Math.max(indicatorRadius, ringRadii[ringRadii.length - 1] / 2f)) {
            if (selectionListener != null) {
                // The listener must be a ColorPickerCallbacks, or this cast throws
                // ClassCastException.
                ColorPickerDialogFragment fragment = ((ColorPickerCallbacks) selectionListener).fragment;
                fragment.commitHexIfChanged();
                ColorModel model = fragment.state;
                model.hue = WidgetUtils.normalizeDegrees(hue);
                if ((model.saturation = util.ColorMath.clamp(0f)) > 0.0001f) {
                    model.lastHue = model.hue;
                }
                model.recompute();
                model.swatchArm = null;
                // Passes 1 as the first argument, where SpectrumView passes 2.
                fragment.notifyColorChanged(1, commit);
                return true;
            }
            // A touch on the center is still consumed when no listener is set.
            return true;
        }
        if (radius > wheelRadius) {
            return false;
        }
        int nearestRing = 0;
        float nearestDistance = Float.MAX_VALUE;
        // Snaps to the ring whose radius is closest to the touch distance from the center.
        for (int ring = 0; ring < RING_RADII.length; ring++) {
            float distance = Math.abs(radius - ringRadii[ring]);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestRing = ring;
            }
        }
        // Adding 90 degrees undoes the offset used when drawing: a touch straight right of the
        // center gives atan2 = 0, then 90 degrees, which is slot 6.
        float selectedHue = WidgetUtils.normalizeDegrees((float) Math.toDegrees(
                Math.atan2(dy, dx)) + 90f);
        // The modulo wraps rounding at the top: 355 / 15 ≈ 23.67 rounds to 24, which becomes slot
        // 0.
        int roundedHue = Math.round(selectedHue / 15f) % 24;
        if (selectionListener != null) {
            ColorPickerDialogFragment fragment = ((ColorPickerCallbacks) selectionListener).fragment;
            fragment.commitHexIfChanged();
            ColorModel model = fragment.state;
            model.hue = WidgetUtils.normalizeDegrees(roundedHue * 15f);
            // The saturation is assigned and tested in one step; lastHue changes only when the new
            // saturation exceeds 0.0001.
            if ((model.saturation = util.ColorMath.clamp(RING_RADII[nearestRing])) > 0.0001f) {
                model.lastHue = model.hue;
            }
            model.recompute();
            model.swatchArm = null;
            fragment.notifyColorChanged(1, commit);
        }
        return true;
    }

    /**
     * Draws the selection marker: the current color over a checkerboard, ringed by the surface color.
     */
    public void drawIndicator(Canvas canvas, float x, float y) {
        // The marker is 1.25 times the outermost ring's dot radius, and the surface ring around it
        // adds 5dp.
        float marker = dotRadii[0] * 1.25f;
        float surface = marker + 5f * density;
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(surfaceColor);
        canvas.drawCircle(x, y, surface, ringPaint);
        indicatorBounds.set(x - marker, y - marker, x + marker, y + marker);
        clipBounds.set(x - surface, y - surface, x + surface, y + surface);
        // The surface disc is drawn before the layer, so the erase below clears only the marker's
        // own square inside the layer.
        int saveCount = canvas.saveLayer(clipBounds, null);
        checkerboard.draw(canvas, indicatorBounds);
        // Includes alpha, so a translucent color lets the checkerboard show through.
        ringPaint.setColor(WidgetUtils.hsvToArgb(alpha, hue, saturation, value));
        canvas.drawRect(indicatorBounds, ringPaint);
        clipPath.reset();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        clipPath.addRect(clipBounds, Path.Direction.CW);
        // Even-odd filling of the square plus the circle erases the square's corners, leaving a
        // round marker.
        clipPath.addCircle(x, y, marker, Path.Direction.CW);
        canvas.drawPath(clipPath, erasePaint);
        canvas.restoreToCount(saveCount);
    }
}
