/*
 * Paints a repeating tile bitmap inside a rounded rectangle behind theme previews. The constructor
 * decodes the tile into a repeating shader. onBoundsChange rescales and moves that shader so eight
 * tiles span the height from the top-left corner, and draw fills the stored bounds with it.
 */
package app.widget.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import prox.lab.calclock.R;

/**
 * Tiled transparency pattern with rounded corners, drawn behind theme previews.
 */
public final class ThumbnailBackgroundDrawable extends Drawable
{
	public final BitmapShader shader;
	public final Paint paint;
	public final Matrix matrix = new Matrix();
	public final RectF bounds = new RectF();

	public final int tileHeight;
	public final float cornerRadius;

	/** Decodes the tile without density scaling. */
	public ThumbnailBackgroundDrawable(Resources resources)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Unscaled decoding keeps tileHeight in the resource's own pixels, which onBoundsChange
		// divides by.
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.photosh_bg_2x2, options);
		if (bitmap == null) {
			com.nimbusds.jose.a_2.s("Failed to load the thumbnail background");
			// If a_2.s returns, throw null raises NullPointerException, so no drawable exists
			// without a tile.
			throw null;
		}

		tileHeight = bitmap.getHeight();
		shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Unfiltered sampling keeps tile edges sharp when scaled.
		paint.setFilterBitmap(false);
		paint.setShader(shader);

		// 12dp in pixels: at density 2.0 this is 24.
		cornerRadius = 12 * resources.getDisplayMetrics().density;
	}

	@Override
	public final void draw(Canvas canvas)
	{
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
	}

	@Override
	public final int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
		// Empty bounds keep the previous shader matrix.
		if (bounds.isEmpty()) {
			return;
		}

		// scales the tile so that eight tiles fill the height
		final float scale = bounds.height() / 8f / (float) tileHeight;
		// Example: a 160 px tall bound with a 20 px tile gives 160 / 8 / 20 = 1.0.
		matrix.setScale(scale, scale);
		// Translating after scaling anchors the pattern to the bounds' corner, not the canvas
		// origin.
		matrix.postTranslate(bounds.left, bounds.top);
		shader.setLocalMatrix(matrix);
		invalidateSelf();
	}

	@Override
	public final void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter)
	{
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}
}
