/*
 * Static wrappers over AndroidX compat helpers for checking and requesting runtime permissions.
 */
package widget.calendar;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Runtime permission check and request (ContextCompat / ActivityCompat). */
public abstract class PermissionRequester {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED as an int.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * The outcome arrives later in the activity's onRequestPermissionsResult with this
     * requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
