/*
 * Paints a repeating checker tile into a given rectangle, so translucent colors drawn over it show
 * their transparency; the light or dark tile is picked once in the constructor and reused by every
 * draw.
 */
package com.garberio.colorpicker.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.garberio.colorpicker.R;

/** Draws a tiled checkerboard behind translucent colors. */
public final class CheckerboardRenderer {

    /**
     * Carries only the bitmap shader set in the constructor, so whatever draw fills comes from the
     * tile pattern.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckerboardRenderer(Context context, boolean darkMode) {
        // The checker tile bitmap is repeated in both directions by the shader.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                darkMode ? R.drawable.l27_colorpicker_checker_dark
                        : R.drawable.l27_colorpicker_checker_light);
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void draw(Canvas canvas, RectF rect) {
        // The shader tiles from the canvas origin rather than from rect, so separate rectangles
        // share one aligned pattern.
        canvas.drawRect(rect, paint);
    }
}
