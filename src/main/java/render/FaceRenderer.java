/*
 * Renders a bitmap for the whole face or for a single event, writing the wear theme into the
 * shared Config.theme before either draws. renderFace copies the received 24-hour events and
 * splits them. As a side effect, it stores the first two split lists in EventCache.nowEvents and
 * allDayEvents. It then composes the face from the copied events, the query and the same bundle.
 * In ambient mode either method returns a desaturated copy instead of the drawn bitmap.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;

import java.util.ArrayList;

import app.prefs.EventLayoutHelper;
import app.prefs.EventQuery;
import app.theme.ThemePresets;
import app.widget.eventrender.EventClockRenderer;
import app.widget.eventrender.EventWidgetComposer;
import core.Config;
import data.EventCache;
import events.EventData;
import laboratory27.commons.SEvent;

/** Draws the watch face (or the tile) from the events received from the phone, in the wear theme. */
public abstract class FaceRenderer {
    public static final int watchFaceMode = 1;
    public static final int tileMode = 2;

    /** hourMode 0 takes the watch's current mode; ambient draws in grey. */
    public static Bitmap renderFace(Context context, long offsetMillis, int hourMode, int wid, int mode, int size, boolean ambient) {
        // For example, hourMode 12 is used as given, while 0 falls back to Config.hourMode.
        int hours = hourMode > 0 ? hourMode : Config.hourMode;
        Config.theme = ThemePresets.wearTheme(context);
        // Works on a copy, so changes made to the list while splitting don't reach
        // EventData.events24.
        ArrayList<SEvent> events = new ArrayList<SEvent>(EventData.events24);
        EventQuery query = new EventQuery(context, offsetMillis, hours);
        // The same bundle is handed to both the splitter and the composer.
        Bundle pref = new Bundle();
        ArrayList<ArrayList<SEvent>> lists = EventLayoutHelper.splitEventLists(events, wid, hours, query, pref, context);
        EventCache.nowEvents = lists.get(0);
        EventCache.allDayEvents = lists.get(1);
        Bitmap face = EventWidgetComposer.composeWidgetBitmap(context, hours, wid, events, query, Config.theme, size, pref);
        return ambient ? grey(face) : face;
    }

    public static Bitmap renderEvent(Context context, SEvent event, int wid, int size, boolean ambient) {
        Config.theme = ThemePresets.wearTheme(context);
        Bitmap face = EventClockRenderer.renderEventWidget(context, event, wid, Config.theme, size);
        return ambient ? grey(face) : face;
    }

    private static Bitmap grey(Bitmap face) {
        // Draws into a new ARGB_8888 bitmap through a saturation-0 colour matrix, so alpha is kept
        // and the source bitmap is left as it was.
        Bitmap out = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(face, 0, 0, paint);
        return out;
    }
}
