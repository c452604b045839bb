/*
 * Draws square widget button icons: a filled circle on a transparent bitmap with a centered glyph
 * or number. createWidgetIcon picks the circle color, alpha, text size, font and glyph from the
 * widget type, the color scheme and preferences. It then calls drawCenteredText, which centers the
 * label using its measured bounds. drawCenteredText reuses the static clipRect, first for the
 * canvas bounds and then for the text bounds.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import java.util.Arrays;

import app.calendar.util.PrefsHelper;
import app.theme.ColorScheme;
import app.theme.helper.ColorSchemeLoader;

public abstract class IconBitmapFactory {
    public static Rect clipRect = new Rect();

    /**
     * Centers text within the canvas clip. clipRect first holds the canvas bounds and is then
     * overwritten by the text bounds, so the width and height are read before that. The baseline
     * is y = h/2 + textHeight/2 - bottom; for h 100 and text bounds 30 high with bottom 0, that
     * gives 65. x = w/2 - textWidth/2 - left. shiftDown lowers the baseline by a further y/2.
     */
    public static void drawCenteredText(Canvas c, Paint pt, String text, boolean shiftDown) {
        c.getClipBounds(clipRect);
        int height = clipRect.height();
        int width = clipRect.width();
        pt.setTextAlign(Paint.Align.LEFT);
        pt.getTextBounds(text, 0, text.length(), clipRect);
        float y = ((((float) height) / 2.0f) + (((float) clipRect.height()) / 2.0f)) - ((float) clipRect.bottom);
        c.drawText(text, ((((float) width) / 2.0f) - (((float) clipRect.width()) / 2.0f)) - ((float) clipRect.left), y + (shiftDown ? y / 2.0f : 0.0f), pt);
    }

    public static Bitmap createWidgetIcon(int iconSizeWidget, Context context, int widgetType, String text) {
        String str = text;
        // A size of zero or less falls back to 100 pixels. The default text size is 40% of the
        // size, so 40 for a size of 100.
        int iconSize = iconSizeWidget <= 0 ? 100 : iconSizeWidget;
        ColorScheme colorScheme = ColorSchemeLoader.load(context, 200);
        Bitmap bitMap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitMap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#58AFE2"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize((float) (((double) iconSize) * 0.4d));

        Paint colorPaint = new Paint();
        // Unparseable scheme colors fall back to a translucent black.
        try {
            colorPaint.setColor(Color.parseColor(colorScheme.backgroundColor));
        } catch(Exception e) {
            colorPaint.setColor(Color.parseColor("#50000000"));
        }
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setAntiAlias(true);
        if (widgetType != 0) {
            Typeface iconFont = FontCache.loadTypeface(context, "fonts/materialIcons-regular.ttf");

            // Types 2, 4 and 5 use the scheme's icon color at the alpha stored under
            // PREF_transparent_widget_conf_btn (default 60 of 255) and larger text. A CLEAR
            // transfer mode cuts the glyph out of the circle as a transparent hole.
            if ((widgetType == 2 || widgetType == 4) || widgetType == 5) {
                try {
                    colorPaint.setColor(Color.parseColor(colorScheme.iconColor));
                } catch(Exception e) {
                    colorPaint.setColor(Color.parseColor("#50000000"));
                }
                colorPaint.setAlpha(PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_transparent_widget_conf_btn", 60));
                textPaint.setTextSize((float) (((double) iconSize) * 0.6d));
                textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            // Type 3 keeps the background color at alpha 180 with the larger text, drawn normally.
            if (widgetType == 3) {
                try {
                    colorPaint.setColor(Color.parseColor(colorScheme.backgroundColor));
                } catch(Exception e) {
                    colorPaint.setColor(Color.parseColor("#50000000"));
                }
                colorPaint.setAlpha(180);
                textPaint.setTextSize((float) (((double) iconSize) * 0.6d));
            }
            // Labels that are one of these numbers keep the default font, and outside type 3 they
            // get 52% text size. Any other label is drawn in the icon font as a glyph.
            String[] numbers = new String[]{"1", "2", "4", "6", "12", "24"};

            if (!Arrays.asList(numbers).contains(text)) {
                textPaint.setTypeface(iconFont);
            } else if (widgetType != 3) {
                textPaint.setTextSize((float) (((double) iconSize) * 0.52d));
            }
        }
        // With click-areas mode on, type 4 becomes a green circle with a fixed glyph; other types
        // keep the settings made above.
        if (PrefsHelper.getBooleanPref(context, PrefKeys.clickAreasModeKey, PrefKeys.batterySaveChecked)) {
            if (widgetType == 4) {
                colorPaint.setColor(Color.parseColor("#00A94A"));
                str = "\ue876";
            }
        } else {
            // With the mode off, only types 4 and 5, and type 2 when its text passes the
            // comparison here, stay visible. Every other case sets both paints to zero alpha,
            // leaving the bitmap fully transparent.
            if ((widgetType == 4 || widgetType == 5) || (widgetType == 2 && !"\ue800".equals(text))) {
            } else {
                colorPaint.setAlpha(0);
                textPaint.setAlpha(0);
            }

            // This condition reduces to type 4 with PREF_icon_widget_conf_btn false, which blanks
            // the label. Type 5 always gets its own fixed glyph.
            if ((widgetType == 4 || widgetType == 5) && !(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_icon_widget_conf_btn", false) || widgetType != 4)) {
                str = "";
            }
            if (widgetType == 5) {
                str = "\ue5d4";
            }
        }
        // The circle fills the bitmap: a size of 100 gives center (50, 50) and radius 50. Integer
        // halving drops a pixel for odd sizes.
        int centerX = iconSize / 2;
        canvas.drawCircle((float) centerX, (float) centerX, (float) centerX, colorPaint);
        drawCenteredText(canvas, textPaint, str, false);
        return bitMap;
    }

}
