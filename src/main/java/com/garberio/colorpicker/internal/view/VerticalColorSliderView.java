/*
 * Draws a vertical slider whose progress in [0, 1] runs from the top to the bottom of a track
 * centered in the view. onSizeChanged fixes trackBounds, which updateGradient, onDraw and the
 * touch math all read. Touch drags, D-pad keys, accessibility scroll actions and setValue all end
 * in a clamped progress and an invalidate. All of these except setValue also report the new value
 * to the optional ValueListener, with a flag that is false only for touch down and move events.
 * The mode, hue, saturation and value fields feed updateGradient, which must run again after any
 * of them change, because onDraw only reuses the cached gradient.
 */
package com.garberio.colorpicker.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.WidgetUtils;

import display.AdjustmentType;
import display.ValueListener;

import prox.lab.calclock.R;

import widget.calendar.CalendarTask;

/**
 * Vertical slider used for brightness or alpha.
 * <p>
 * In alpha mode a background pattern is drawn behind the track. The track shows a
 * linear gradient whose end colors depend on the adjustment type. The value lies in
 * {@code [0.0f, 1.0f]} and can be changed by dragging vertically, with the D-pad or
 * through accessibility scroll actions.
 */
public final class VerticalColorSliderView extends View {

    /**
     * Fill of the outer thumb rectangle. It comes from the theme's colorSurface, or a fixed
     * fallback when the theme does not resolve it.
     */
    @ColorInt
    public final int thumbColor;

    /**
     * Color of the percentage label under the track, taken from colorOnSurface when the theme
     * resolves it.
     */
    @ColorInt
    public final int labelColor;
    /**
     * Shared by the track and both thumb rectangles, so onDraw resets its shader and alpha after
     * the track before reusing it.
     */
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF trackBounds = new RectF();
    public final Path clipPath = new Path();
    public final RectF thumbBounds = new RectF();
    public final RectF thumbInnerBounds = new RectF();
    /**
     * Its target is cast to Paint in onDraw and fills the track area in alpha mode only.
     */
    public final CalendarTask background;
    public final float density;
    /**
     * Built only by updateGradient, and stays null until the view has a track of positive height.
     */
    @Nullable
    public LinearGradient trackGradient;
    @NonNull
    public AdjustmentType mode = AdjustmentType.BRIGHTNESS;
    /**
     * 0 puts the thumb at the track top and 1 at the track bottom; it starts at the bottom.
     */
    public float progress = 1.0f;
    @Nullable
    public ValueListener valueListener;
    /**
     * Color inputs for both the thumb's inner fill and the track gradient; after changing them,
     * call updateGradient and invalidate so both redraw.
     */
    public float hue;
    public float saturation = 1.0f;
    public float value = 1.0f;
    /**
     * Set on ACTION_DOWN so that move and up events are only handled for a gesture that began on
     * this view.
     */
    public boolean tracking;

    public VerticalColorSliderView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        this.thumbColor = WidgetUtils.getThemeColorOr(context, R.attr.colorSurface, 0xfff7f2fa);
        final Integer onSurfaceColor = WidgetUtils.resolveThemeColor(context, R.attr.colorOnSurface);
        this.labelColor = onSurfaceColor != null ? onSurfaceColor : 0xff1d1b20;

        // The flag passed is true when the thumb color is not light, judged by
        // WidgetUtils.isLightColor.
        background = new CalendarTask(!WidgetUtils.isLightColor(thumbColor), context);

        this.density = getResources().getDisplayMetrics().density;

        textPaint.setTextAlign(Paint.Align.CENTER);
        // Label size is 12 scaled pixels, so it follows the user's font scale.
        textPaint.setTextSize(12.0f * getResources().getDisplayMetrics().scaledDensity);
        setFocusable(true);
        setClickable(true);
    }

    public void setMode(@NonNull final AdjustmentType adjustmentType) {
        mode = adjustmentType;
        // The content description follows the mode so that accessibility services announce
        // brightness or alpha.
        setContentDescription(
                getContext()
                        .getString(
                                mode == AdjustmentType.BRIGHTNESS
                                        ? R.string.l27_colorpicker_brightness
                                        : R.string.l27_colorpicker_alpha));
        // The gradient's end colors depend on the mode, so the cached shader must be rebuilt here.
        updateGradient();
        invalidate();
    }

    public void setOnValueChangeListener(@Nullable final ValueListener onValueChangeListener) {
        valueListener = onValueChangeListener;
    }

    @Override
    public boolean performClick() {
        // Always reports the click as handled, whatever the superclass returns.
        super.performClick();
        return true;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Asks for 56 by 250 dp, and resolveSize lets an exact or smaller parent constraint win.
        final int pX = Math.round(56.0f * density);
        final int pY = Math.round(250.0f * density);

        setMeasuredDimension(
                resolveSize(pX, widthMeasureSpec), resolveSize(pY, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        final float centerX = w / 2f;
        final float trackWidth = 14f * density;
        final float left = centerX - trackWidth / 2f;
        // Starting the track 7 dp down leaves room for the top half of the 14 dp tall thumb when
        // progress is 0.
        final float top = 7f * density;
        final float right = centerX + trackWidth / 2f;
        // Leave room below the track for the percentage label.
        final float bottom = h - 24f * density;

        trackBounds.set(left, top, right, bottom);
        // The gradient spans trackBounds top to bottom, so it has to be rebuilt whenever the size
        // changes.
        updateGradient();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Clips the pattern to the same rounded shape as the track, so that translucent gradient
        // colors show it only inside the track.
        if (mode == AdjustmentType.ALPHA) {
            clipPath.reset();
            clipPath.addRoundRect(trackBounds, 7f * density, 7f * density, Path.Direction.CW);

            final int save = canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawRect(trackBounds, (Paint) background.target);
            canvas.restoreToCount(save);
        }

        trackPaint.setShader(trackGradient);
        // A disabled slider draws its track at about a third of full opacity.
        trackPaint.setAlpha(isEnabled() ? 255 : 90);
        canvas.drawRoundRect(trackBounds, 7f * density, 7f * density, trackPaint);
        trackPaint.setShader(null);
        trackPaint.setAlpha(255);

        // Example: with density 1 and a height of 250, the track runs from 7 to 226, so progress
        // 0.5 puts the thumb center at 116.5.
        final float y = trackBounds.top + trackBounds.height() * progress;
        final float thumbCenterX = getWidth() / 2f;
        thumbBounds.set(
                thumbCenterX - 20f * density,
                y - 7f * density,
                thumbCenterX + 20f * density,
                y + 7f * density);

        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(thumbColor);
        canvas.drawRoundRect(thumbBounds, 7f * density, 7f * density, trackPaint);

        thumbInnerBounds.set(thumbBounds);
        thumbInnerBounds.inset(3f * density, 3f * density);
        // The inner fill shows the current color at full strength, whatever the mode.
        trackPaint.setColor(WidgetUtils.hsvToArgb(1f, hue, saturation, value));
        canvas.drawRoundRect(thumbInnerBounds, 4f * density, 4f * density, trackPaint);

        textPaint.setColor(labelColor);

        textPaint.setAlpha(isEnabled() ? 255 : 110);
        // The label is the rounded percentage, drawn 4 dp above the view bottom, inside the space
        // onSizeChanged reserved.
        canvas.drawText(Math.round(progress * 100f) + "%", getWidth() / 2f, getHeight() - 4f * density, textPaint);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reporting a SeekBar class name and a float range of 0 to 1 lets accessibility services
        // present this view as an adjustable slider.
        info.setClassName("android.widget.SeekBar");
        info.setRangeInfo(
                AccessibilityNodeInfo.RangeInfo.obtain(
                        AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT,
                        0f,
                        1f,
                        progress));
        if (isEnabled()) {
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(final int action, final Bundle arguments) {
        if (isEnabled() && action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            // Scroll actions move by 5 percent per step and notify the listener as a final value.
            adjustProgress(0.05f);
            return true;
        }
        if (isEnabled() && action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            adjustProgress(-0.05f);
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        // Up and left lower progress, which moves the thumb toward the top of the track; down and
        // right raise it by 1 percent.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            adjustProgress(-0.01f);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            adjustProgress(0.01f);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            adjustProgress(-0.01f);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            adjustProgress(0.01f);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // Stops a scrolling parent from taking over the drag while the thumb is tracked.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Maps the touch y onto the track. A touch at 116.5 on a track from 7 to 226 gives
                // 0.5, and points above or below the track clamp to 0 or 1.
                progress = WidgetUtils.clamp01((event.getY() - trackBounds.top) / trackBounds.height());
                invalidate();
                if (valueListener != null) {
                    valueListener.onValueChanged(progress, false);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    progress = WidgetUtils.clamp01((event.getY() - trackBounds.top) / trackBounds.height());
                    invalidate();

                    if (valueListener != null) {
                        valueListener.onValueChanged(progress, false);
                    }
                }
                return tracking;

            case MotionEvent.ACTION_UP:
                if (tracking) {
                    progress = WidgetUtils.clamp01((event.getY() - trackBounds.top) / trackBounds.height());
                    invalidate();
                    if (valueListener != null) {
                        // Only the release reports true, so listeners can tell a finished drag
                        // from intermediate updates.
                        valueListener.onValueChanged(progress, true);
                    }
                    tracking = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    performClick();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the last progress and sends no final callback.
                tracking = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Unlike the input paths, this setter does not call the listener. It also leaves the gradient
     * as it is.
     */
    public void setValue(final float value) {
        progress = WidgetUtils.clamp01(value);
        invalidate();
    }

    public final void adjustProgress(final float delta) {
        progress = WidgetUtils.clamp01(progress + delta);
        invalidate();
        if (valueListener != null) {
            valueListener.onValueChanged(progress, true);
        }
    }

    public final void updateGradient() {
        // Before layout the track has no height, so no gradient is built yet; onSizeChanged calls
        // this again later.
        if (trackBounds.height() <= 0f) {
            return;
        }
        // In alpha mode the two ends differ only in the first argument. In brightness mode they
        // differ only in the last one, which goes from 0 at the top to 1 at the bottom.
        final int startColor =
                mode == AdjustmentType.ALPHA
                        ? WidgetUtils.hsvToArgb(0f, hue, saturation, value)
                        : WidgetUtils.hsvToArgb(1f, hue, saturation, 0f);
        final int endColor = WidgetUtils.hsvToArgb(1f, hue, saturation, mode == AdjustmentType.ALPHA ? value : 1f);
        trackGradient =
                new LinearGradient(
                        0f,
                        trackBounds.top,
                        0f,
                        trackBounds.bottom,
                        startColor,
                        endColor,
                        Shader.TileMode.CLAMP);
    }

}
