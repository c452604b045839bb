/*
 * Responds to any received broadcast by requesting a widget update two seconds later, through a
 * Handler on the current thread's Looper.
 */
package laboratory27.sectograph;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import update.WidgetUpdater;

public class WearReceivers extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Handler handler = new Handler();
        long delay = 2000; // wait a little before forcing a widget update

        handler.postDelayed(() -> WidgetUpdater.requestUpdate(context,34,0), delay);
    }
}
