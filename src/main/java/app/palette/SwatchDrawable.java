/*
 * Draws a color sample as an oval. A tiled checkerboard bitmap and a second paint fill the bounds
 * inside an offscreen layer. Everything outside an oval inset by strokeWidth is then erased,
 * leaving transparent corners. Alpha and the color filter go to layerPaint, so they apply to the
 * whole composited layer at once.
 */
package app.palette;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import prox.lab.calclock.R;

/** Образец цвета: овал поверх шахматного фона, углы вне овала вырезаются */
public final class SwatchDrawable extends Drawable {
	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // шахматный фон
	public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // слой поверх шахматного фона
	public final Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // вырезает углы вне овала
	public final Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // слой
	public final Path path = new Path(); // технический путь для кругов
	public final RectF bounds = new RectF(); // границы
	public final RectF innerBounds = new RectF(); // границы овала
	public final float strokeWidth; // отступ овала от границ
	
	public SwatchDrawable(Resources resources) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoding without density scaling keeps the bitmap at its pixel size, and the shader
		// matrix does the scaling instead.
		opts.inScaled = false;
		Bitmap atlas = BitmapFactory.decodeResource(resources, R.drawable.photosh_bg_2x2, opts);
		if (atlas == null) {
			com.nimbusds.jose.a_2.s("Failed to load the color swatch background");
			throw null;
		}
		BitmapShader shader = new BitmapShader(atlas, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		float density = resources.getDisplayMetrics().density;
		float cellPx = 4 * density;
		Matrix ML = new Matrix();
		// Half the bitmap is taken as one checker cell and scaled to 4 dp. For example, a 16 px
		// wide bitmap at density 2 gives 8 / 8 = 1, so each cell spans 8 px.
		ML.setScale(cellPx / (atlas.getWidth() / 2f), cellPx / (atlas.getHeight() / 2f));
		shader.setLocalMatrix(ML);
		fillPaint.setShader(shader);
		// The oval's inset from the bounds is 0.5 dp, which at density 2 is 1 px per side.
		strokeWidth = 0.5f * density;
		cutPaint.setStyle(Paint.Style.FILL);
		cutPaint.setColor(Color.WHITE);
		cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); // стираем содержимое слоя под собой
	}
	
	@Override public void draw(Canvas c) {
		Rect b = getBounds();
		if (b.isEmpty()) return;
		bounds.set(b);
		float inset = strokeWidth;
		innerBounds.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
		// Without a separate layer, DST_OUT would also erase whatever was drawn beneath this
		// drawable on the canvas.
		int layerId = c.saveLayer(bounds, layerPaint); // изолируем слой для прозрачности
		c.drawRect(bounds, fillPaint);
		c.drawRect(bounds, strokePaint);
		path.reset();
		path.setFillType(Path.FillType.EVEN_ODD); // область между прямоугольником и овалом
		path.addRect(bounds, Path.Direction.CW);
		path.addOval(innerBounds, Path.Direction.CW);
		c.drawPath(path, cutPaint); // вырезаем углы вне овала
		c.restoreToCount(layerId);
	}
	
	@Override public void setAlpha(int alpha) {
		// Alpha is clamped to 0..255, and an unchanged value causes no redraw.
		int a = Math.max(0, Math.min(255, alpha));
		if (layerPaint.getAlpha() == a) return;
		layerPaint.setAlpha(a);
		invalidateSelf();
	}
	
	@Override public void setColorFilter(ColorFilter colorFilter) {
		layerPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}
	
	@Override public int getOpacity() {
		// Reported as translucent because the erased corners are transparent whatever the paints
		// hold.
		return PixelFormat.TRANSLUCENT;
	}
}
