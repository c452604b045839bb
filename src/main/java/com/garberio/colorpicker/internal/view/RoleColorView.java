/*
 * Draws one color as a circular swatch over a checkerboard, inset 4dp from the view edges, with a
 * two-tone ring around it when selected is true. The swatch is painted into an offscreen layer and
 * everything outside the oval is erased with a DST_OUT paint. color and selected are public fields
 * read on each draw.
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
import android.view.View;

import widget.calendar.CalendarTask;

import prox.lab.calclock.R;

import app.widget.WidgetUtils;

public final class RoleColorView extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final CheckerboardRenderer checkerboard;
    public final Path clipPath = new Path();
    public final RectF innerBounds = new RectF();
    public final RectF outerBounds = new RectF();
    /**
     * Black on a light theme surface and white on a dark one, so the outer ring stands out against
     * the surface.
     */
    public final int contrastColor;
    public final int ringColor;
    public final float density;

    public int color;
    public boolean selected;

    public RoleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringColor = WidgetUtils.getThemeColorOr(context, R.attr.colorSurface, 0xFFF7F2FA);
        contrastColor = WidgetUtils.isLightColor(ringColor) ? 0xFF000000 : 0xFFFFFFFF;
        checkerboard = new CheckerboardRenderer(context, !WidgetUtils.isLightColor(ringColor));
        erasePaint.setStyle(Paint.Style.FILL);
        erasePaint.setColor(0xFFFFFFFF);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset leaves room outside the swatch for the selection ring's stroke.
        float inset = 4f * density;
        innerBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        outerBounds.set(0f, 0f, getWidth(), getHeight());
        // The layer keeps the DST_OUT erase confined to this view's own drawing.
        int saveCount = canvas.saveLayer(outerBounds, null);
        checkerboard.draw(canvas, innerBounds);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        canvas.drawRect(innerBounds, fillPaint);
        clipPath.reset();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        clipPath.addRect(outerBounds, Path.Direction.CW);
        // An oval, so a view that is not square gets an elliptical swatch.
        clipPath.addOval(innerBounds, Path.Direction.CW);
        canvas.drawPath(clipPath, erasePaint);
        canvas.restoreToCount(saveCount);
        if (selected) {
            // Both strokes are centered on the same oval: the 3dp contrast stroke spans 1.5dp on
            // each side and the 1.5dp surface stroke spans 0.75dp, leaving a 0.75dp contrast edge
            // inside and outside.
            drawSelectionRing(canvas, contrastColor, 3f * density);
            drawSelectionRing(canvas, ringColor, 1.5f * density);
        }
    }

    /**
     * Switches the shared fillPaint to stroke mode; onDraw sets FILL again before painting the
     * swatch, so both draws rely on that order.
     */
    private void drawSelectionRing(Canvas canvas, int ringColor, float strokeWidth) {
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(ringColor);
        fillPaint.setStrokeWidth(strokeWidth);
        canvas.drawOval(innerBounds, fillPaint);
    }
}
