package app.prefs;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's smaller side in pixels, which the dial bitmaps are sized from. */
public final class DataLoader {
    public static int screenSize;

    public static void init(Context ctx) {
        DisplayMetrics m = ctx.getResources().getDisplayMetrics();
        screenSize = Math.min(m.widthPixels, m.heightPixels);
    }
}
