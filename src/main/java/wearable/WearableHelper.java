package wearable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.billing.BillingManager;
import app.wear.WearAppChecker;

public class WearableHelper {

    // Wear needs Google Play services on the phone
    public static boolean isWearableAvailable(Context context) {
        return BillingManager.isGooglePlayAvailable(context);
    }

    // Back from the watch-app install flow: recheck the watch app
    public static void handleActivityResult(Activity activity, int requestCode, Intent data) {
        if (!isWearableAvailable(activity)) return;
        WearAppChecker checker = WearAppChecker.getInstance(activity.getApplicationContext());
        checker.attachActivity(activity);
        checker.refresh();
    }
}
