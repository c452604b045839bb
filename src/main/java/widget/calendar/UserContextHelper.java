package widget.calendar;

import android.content.Context;

/** The package name the system attributes this app's operations to. */
public final class UserContextHelper {

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
