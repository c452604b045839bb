/*
 * Draws one round palette swatch: a filled circle at the top centre of the view, an optional white
 * icon centred in it, and, when colour names are enabled, a name under the circle looked up by its
 * numeric index string. onMeasure fixes the diameter and radius, onSizeChanged builds the paints,
 * circle path and icon bounds from those fields, and onDraw draws from them, so drawing relies on
 * measurement and a size change having run first. showCheckIcon and color are read only in
 * onSizeChanged, so a change to either takes effect at the next size change.
 */
package laboratory27.sectograph.ColorStyleEventPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.watchface.WidgetPrefs;
import app.watchface.WatchFaceUtils;

import app.theme2.ThemeHelper;

import laboratory27.sectograph.AttrIds;

import app.ui.util.ViewUtils;

import prox.lab.calclock.R;

public class ColorPickerItem extends View {

    public final Context context;

    public Drawable icon;
    public int color;
    public int width, height;
    public Path circlePath;
    public float radius;
    public float diameter, scaledDiameter;
    public Paint fillPaint;
    public Paint textPaint;
    public boolean showCheckIcon;

    public boolean enabled = false;
    /**
     * This is the share of the measured diameter used for the circle. It stays 0.48 only when a
     * name is drawn underneath, which leaves room for the text.
     */
    public float scale = 0.48f;
    public String nameIndex;

    public ColorPickerItem(Context context) {
        super(context);
        this.context = context;
        // Without attributes there is no colour name, so the circle takes the full size
        scale = 1.0f;
    }

    public ColorPickerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        enabled = WidgetPrefs.isShowColorName(context);

        // Indices 0 to 3 below are positions in AttrIds.ATTR_IDS, read as the name index, the
        // check flag, the colour and the icon.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.ATTR_IDS, 0, 0);
        icon = a.getDrawable(3);
        color = a.getColor(2, Color.GRAY);
        showCheckIcon = a.getBoolean(1, false);
        nameIndex = a.getString(0);
        // Without color names (or for index "0") the circle takes the full size
        if (!enabled || nameIndex.equals("0"))
            scale = 1.0f;
        a.recycle();
    }

    public final void setIconBounds(Drawable icon) {
        // The local factor shadows the field, and the icon is shrunk by both. A 48 px icon at
        // scale 0.48 gets a half-extent of 24 × 0.8 × 0.48 ≈ 9.2, so its bounds run from −9 to 9,
        // centred on the origin.
        float scale = 0.8f;

        float cX = icon.getIntrinsicWidth() / 2f * scale * this.scale;
        float cY = icon.getIntrinsicHeight() / 2f * scale * this.scale;

        icon.setBounds((int) -cX, (int) -cY, (int) cX, (int) cY);
        icon.setTint(Color.WHITE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(circlePath, fillPaint);

        if (icon != null) {
            canvas.save();
            // Moves the origin to the circle centre, which matches the origin-centred bounds set
            // by setIconBounds.
            canvas.translate(width / 2f, radius);
            icon.draw(canvas);
            canvas.restore();
        }

        // Color name text (if enabled)
        if (scale < 1.0f && !nameIndex.isEmpty()) {
            int position = Integer.parseInt(nameIndex);
            ViewUtils.loadColorNames(context);
            String name = ViewUtils.colorNames[position];
            if (position == 0) name = "";
            Rect nameBounds = WatchFaceUtils.measureText(textPaint, name);
            // Cuts the name in proportion to the overflow. A 12-character name 150 px wide in a
            // 100 px view keeps floor(12 × 100 / 150) = 8 characters.
            if (nameBounds.width() > width){
                name = name.substring(0, (int)Math.floor(name.length()*((float)width/(float)nameBounds.width())));
            }
            // The baseline sits below the circle. With a height of 120 and a scaled diameter of 48
            // it falls at (120 − 48) / 1.25 + 48 = 105.6 px.
            canvas.drawText(name, width / 2f, (height - scaledDiameter) / 1.25f + scaledDiameter, textPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The circle fits the smaller side. A 100 × 120 view gives diameter 100, scaled diameter
        // 48 and radius 24 at the default scale.
        diameter = Math.min(width, height);

        scaledDiameter = diameter * scale;
        radius = scaledDiameter / 2f;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Alloc backgroundCircle paint
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);

        // Alloc text paint
        textPaint = new Paint();
        textPaint.setColor(ThemeHelper.textColor);
        // Text size follows the unscaled diameter, so a 100 px diameter gives 40 px text.
        textPaint.setTextSize(diameter * 0.4f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (showCheckIcon) textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Create the backgroundCircle path
        circlePath = new Path();
        circlePath.addCircle(width / 2f, radius, radius, Path.Direction.CW) ;


        Drawable iconRef = icon;

        if (iconRef != null) {
            setIconBounds(iconRef);
            this.icon = iconRef;
        } else {
            if (showCheckIcon) {
                iconRef = context.getDrawable(R.drawable.ic_check_black_24dp);
                setIconBounds(iconRef);
                this.icon = iconRef;
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
    }
}
