/*
 * Shows a hue and saturation field: x maps hue 0 to 360 from left to right, and y maps saturation
 * 0 at the top to 1 at the bottom. Two gradients are drawn in the same rounded rectangle: a
 * horizontal hue sweep, then a vertical fade from gray at the current value down to transparent.
 * The gradients are built from hue and value at the moment updateGradients runs, so they keep
 * those values until it runs again. Every touch is clamped into the field, written into the
 * fragment's ColorModel and reported with notifyColorChanged, committing only on ACTION_UP.
 */
package com.garberio.colorpicker.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import colorpicker.ColorPickerCallbacks;

import colorpicker.ColorPickerDialogFragment;

import pickercore.ColorModel;

import display.SpectrumSelectionListener;

import prox.lab.calclock.R;

import app.widget.WidgetUtils;

public final class SpectrumView extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final int surfaceColor;
    public final int contrastColor;
    public final float density;

    /**
     * Seven stops at 0, 60, …, 360 degrees, spread evenly across the width.
     */
    public final int[] hueColors = new int[7];
    public float hue;
    public float saturation = 1f;
    public float value = 1f;
    public LinearGradient hueGradient;
    public LinearGradient saturationGradient;
    public boolean dragging;
    public SpectrumSelectionListener listener;

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        surfaceColor = WidgetUtils.getThemeColorOr(context, R.attr.colorSurface, 0xFFF7F2FA);
        contrastColor = WidgetUtils.isLightColor(surfaceColor) ? 0xFF000000 : 0xFFFFFFFF;
        setFocusable(true);
        setClickable(true);
        setContentDescription(context.getString(R.string.l27_colorpicker_spectrum_description));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(260f * density), widthMeasureSpec);
        int height = resolveSize(Math.round(260f * density), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // 12dp equals the 9dp marker radius plus half its 6dp stroke, so the marker stays inside
        // the view at the field edges.
        float inset = 12f * density;
        bounds.set(inset, inset, width - inset, height - inset);
        updateGradients();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setShader(hueGradient);
        float corner = 8f * density;
        canvas.drawRoundRect(bounds, corner, corner, fillPaint);
        // The gray-to-transparent pass is drawn over the hue sweep, making the top gray and the
        // bottom fully saturated.
        fillPaint.setShader(saturationGradient);
        canvas.drawRoundRect(bounds, corner, corner, fillPaint);
        fillPaint.setShader(null);

        // Hue 180 puts the marker at the horizontal middle of the field, and saturation 1 puts it
        // on the bottom edge.
        float x = bounds.left + bounds.width() * (hue / 360f);
        float y = bounds.top + bounds.height() * saturation;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(contrastColor);
        strokePaint.setStrokeWidth(6f * density);
        // The wide contrast ring is drawn first and the narrower surface ring over it, giving a
        // two-tone outline.
        canvas.drawCircle(x, y, 9f * density, strokePaint);
        strokePaint.setColor(surfaceColor);
        strokePaint.setStrokeWidth(3f * density);
        canvas.drawCircle(x, y, 9f * density, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Unlike the wheel, a press anywhere in the view starts a drag.
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                selectAt(event.getX(), event.getY(), false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    selectAt(event.getX(), event.getY(), false);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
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

    public void setOnSelectionListener(SpectrumSelectionListener listener) {
        this.listener = listener;
    }

    public void updateGradients() {
        // With zero or negative size the gradients stay as they were, which is null before the
        // first layout.
        if (bounds.width() <= 0f || bounds.height() <= 0f) {
            return;
        }
        for (int slot = 0; slot < hueColors.length; slot++) {
            hueColors[slot] = WidgetUtils.hsvToArgb(1f, slot * 60f, 1f, value);
        }
        hueGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top, hueColors, null,
                Shader.TileMode.CLAMP);
        int transparent = Color.TRANSPARENT;
        // The top color is the current hue at saturation 0, so it is the gray for the current
        // value.
        saturationGradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
                WidgetUtils.hsvToArgb(1f, hue, 0f, value), transparent, Shader.TileMode.CLAMP);
    }

    public void selectAt(float x, float y, boolean commit) {
        float clampedX = Math.max(bounds.left, Math.min(bounds.right, x));
        float clampedY = Math.max(bounds.top, Math.min(bounds.bottom, y));
        // Capped just below 360: a 200px-wide field touched at its right edge gives 360, which
        // becomes 359.999.
        float selectedHue = Math.min(359.999f, ((clampedX - bounds.left) / bounds.width()) * 360f);
        // 0 at the top edge and 1 at the bottom edge, matching the marker position in onDraw.
        float selectedSaturation = (clampedY - bounds.top) / bounds.height();
        if (listener != null) {
            ColorPickerDialogFragment fragment = ((ColorPickerCallbacks) listener).fragment;
            fragment.commitHexIfChanged();
            ColorModel model = fragment.state;
            model.hue = WidgetUtils.normalizeDegrees(selectedHue);
            // lastHue changes only when the clamped saturation exceeds 0.0001, so a touch on the
            // top edge leaves it as it was.
            if ((model.saturation = util.ColorMath.clamp(selectedSaturation)) > 0.0001f) {
                model.lastHue = model.hue;
            }
            model.recompute();
            model.swatchArm = null;
            // Passes 2 as the first argument, where PaletteWheelView passes 1.
            fragment.notifyColorChanged(2, commit);
        }
    }
}
