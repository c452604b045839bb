/*
 * Sends a plain-text intent with the app name as the subject. The text is the name plus a store
 * link built from the package name. It opens through a chooser titled with intent_share.
 */
package share;

import android.app.Activity;
import android.content.Intent;

import prox.lab.calclock.R;

// Shares the app's store link through the system chooser.
public abstract class ShareHelper {
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + "\nGoogle Play: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser makes the user pick a target each time instead of using a default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.intent_share)));
    }
}
