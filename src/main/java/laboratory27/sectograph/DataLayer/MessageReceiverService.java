/*
 * Relays requests from a paired wearable to a sync dispatcher. Each incoming message is routed by
 * its path string, and only two paths lead to any action.
 */
package laboratory27.sectograph.DataLayer;

import android.util.Log;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import app.wear.WearSyncDispatcher;

public class MessageReceiverService extends WearableListenerService implements MessageClient.OnMessageReceivedListener {
    @Override
    public void onDataChanged(DataEventBuffer buffer) {
        super.onDataChanged(buffer);
    }

    @Override
    public void onMessageReceived(MessageEvent mevent) {
        super.onMessageReceived(mevent);
        Log.d("MessageReceiverService", "onMessageReceived");
        // Only these two paths act. Any other path is logged above and then dropped, so a new
        // request type needs its own case here.
        switch (mevent.getPath()) {
            case "/MessageService/message/giveEvents":
                // The events request passes 1 as the middle argument and the settings request
                // passes 2. Both pass 1 last, and both use the service's base context.
                WearSyncDispatcher.dispatchSync(getBaseContext(), 1, 1);
                break;
            case "/MessageService/message/giveSettings":
                WearSyncDispatcher.dispatchSync(getBaseContext(), 2, 1);
                break;
        }
    }
}
