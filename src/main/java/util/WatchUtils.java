package util;

import android.content.Context;
import android.content.Intent;

import app.prefs.AppPrefs;
import app.watchface.WidgetPrefs;

/** Watch-face settings and actions. */
public abstract class WatchUtils {

    public static boolean isTapEnabled(Context context) {
        return WidgetPrefs.isWatchfaceTap(context);
    }

    /** Minute hand type 1 is "none": then the face draws no running hand. */
    public static boolean isSecondHandEnabled(Context context) {
        return AppPrefs.getWearMinuteHandType(context) != 1;
    }

    /** A tap on the shown event opens the app, as the tile's tap does. */
    public static void onEventTapped(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
