package core;

import android.content.Context;
import android.util.TypedValue;

import java.util.List;

import app.watchface.WidgetPrefs;

public abstract class Tools {

    /** A centre tap on the watch face steps to the next of the hour modes chosen for it. */
    public static void onCenterTap(Context context) {
        List modes = WidgetPrefs.watchfaceTapCenterHourModes(context);
        int next = (modes.indexOf(Config.hourMode) + 1) % modes.size();
        Config.hourMode = (Integer) modes.get(next);
    }

    public static float dpToPx(int dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
