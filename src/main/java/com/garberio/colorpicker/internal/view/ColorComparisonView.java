/*
 * Shows two colors side by side in one rounded rectangle over a checkerboard, with a faded undo
 * icon centered on the left half. onDraw paints both halves into an offscreen layer and then
 * erases the corners outside the rounded outline. Touch handling accepts a gesture only if it
 * starts on the left half, and performClick runs the stored Runnable when the finger is lifted
 * still inside that half. leftColor and rightColor are public fields read on every draw.
 */
package com.garberio.colorpicker.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ActivityHelper;

import widget.calendar.CalendarTask;

import prox.lab.calclock.R;

import app.widget.WidgetUtils;

/**
 * Shows the original color on the left half and the current color on the right half. Tapping the left half runs the
 * original-color listener.
 */
public final class ColorComparisonView extends View {
    /**
     * Converted to pixels in onDraw by multiplying with density, e.g. density 2 gives a 32px
     * corner radius.
     */
    private static final float CORNER_DP = 16f;

    /**
     * One paint serves both halves; its color is set again before each drawRect.
     */
    public final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * DST_OUT removes layer pixels wherever this opaque paint draws, so a shape drawn with it cuts
     * a fully transparent hole.
     */
    public final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final CheckerboardRenderer checkerboard;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public final float density;
    /**
     * Mutated so the tint and alpha set in onDraw stay on this instance rather than on the
     * drawable's shared state.
     */
    public final Drawable undoIcon;

    /**
     * Original color, drawn on the left half.
     */
    public int leftColor;
    /**
     * Current color, drawn on the right half.
     */
    public int rightColor;
    public Runnable onOriginalColorClickListener;
    /**
     * True from an ACTION_DOWN on the left half until the following UP or CANCEL.
     */
    public boolean armed;

    public ColorComparisonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        int surface = WidgetUtils.getThemeColorOr(context, R.attr.colorSurface, 0xFFF7F2FA);
        // The checkerboard style is chosen from whether the theme surface color is light or dark.
        checkerboard = new CheckerboardRenderer(context, !WidgetUtils.isLightColor(surface));
        erasePaint.setColor(0xFFFFFFFF);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Drawable icon = ActivityHelper.getDrawable(context, R.drawable.l27_colorpicker_ic_undo);
        undoIcon = icon == null ? null : icon.mutate();
        setClickable(true);
        setFocusable(true);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = CORNER_DP * density;
        bounds.set(0f, 0f, getWidth(), getHeight());
        // The layer keeps the DST_OUT erase below confined to what this view drew; without it the
        // corners would be punched through the content underneath as well.
        int saveCount = canvas.saveLayer(bounds, null);
        checkerboard.draw(canvas, bounds);
        leftPaint.setColor(leftColor);
        canvas.drawRect(0f, 0f, getWidth() / 2f, getHeight(), leftPaint);
        leftPaint.setColor(rightColor);
        canvas.drawRect(getWidth() / 2f, 0f, getWidth(), getHeight(), leftPaint);
        // Erase everything outside the rounded rectangle.
        clipPath.reset();
        // With even-odd filling, the rectangle plus the rounded rectangle covers only the four
        // corner areas outside the rounded shape, which is the part erased.
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        clipPath.addRect(bounds, Path.Direction.CW);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.drawPath(clipPath, erasePaint);
        canvas.restoreToCount(saveCount);
        if (undoIcon == null) {
            return;
        }
        // A 20dp icon centered in the left half: width 400 and density 2 give iconSize 40 and
        // iconLeft 100 - 20 = 80.
        int iconSize = Math.round(20f * density);
        int iconLeft = getWidth() / 4 - iconSize / 2;
        int iconTop = getHeight() / 2 - iconSize / 2;
        undoIcon.setLayoutDirection(getLayoutDirection());
        undoIcon.setTint(0xFFFFFFFF);
        // 128 of 255, about half opacity.
        undoIcon.setAlpha(128);
        undoIcon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
        undoIcon.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press on the right half declines the gesture, so the later
                // events of that gesture are not delivered here.
                armed = event.getX() <= getWidth() / 2f;
                return armed;
            case MotionEvent.ACTION_MOVE:
                return armed;
            case MotionEvent.ACTION_UP:
                if (!armed) {
                    return false;
                }
                // The finger may have moved; the click fires only if the release point is still
                // inside the left half.
                boolean inside = event.getX() >= 0f && event.getX() <= getWidth() / 2f
                        && event.getY() >= 0f && event.getY() <= getHeight();
                armed = false;
                if (inside) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                armed = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Lets the base class send its click and accessibility events before the listener runs.
        super.performClick();
        if (onOriginalColorClickListener != null) {
            onOriginalColorClickListener.run();
        }
        return true;
    }

    public void setOnOriginalColorClickListener(Runnable listener) {
        onOriginalColorClickListener = listener;
    }
}
