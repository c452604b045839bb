/*
 * Receives Wearable data-layer events on the watch, decodes serialized event lists into the static
 * fields of EventData, and signals the rest of the app to redraw. onDataChanged filters items by
 * path and hands each non-empty map to storeEventLists. After the whole buffer is processed, it
 * sets PrefSyncState.changed, requests a tile update and sends a local broadcast. It does this
 * only when some item carried a callback command other than 33. Deleted or empty items leave the
 * stored lists as they were.
 */
package laboratory27.sectograph.DataLayer;

import androidx.wear.tiles.TileService;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import sync.PrefSyncState;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import events.EventData;

import laboratory27.sectograph.WatchTile;

public class EventReceiverService extends WearableListenerService {

    @SuppressWarnings("UnusedParameters")
    private static void handleUnknownUri(Uri uri) {
    }


    /**
     * Reads one Java-serialized object from the bytes and casts it to a raw ArrayList, so element
     * types are never checked. It throws IOException on a malformed stream and
     * ClassNotFoundException when the serialized class is not on the classpath.
     */
    public static ArrayList deserializeList(byte[] myByteArray) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(myByteArray);
        ObjectInputStream is = new ObjectInputStream(in);
        return (ArrayList) is.readObject();

    }


    /**
     * Each of the two keys is handled on its own. An absent key leaves its list untouched, and a
     * present key with null bytes resets the list to empty. A failed decode is logged and keeps
     * the previous list, so a bad payload does not clear data already held.
     */
    private void storeEventLists(DataMap dataMap)
    {
        if (!dataMap.keySet().isEmpty()) {

            if(dataMap.containsKey("DATA_LAYER_events_24")) {
                byte[] byteArray = dataMap.getByteArray("DATA_LAYER_events_24");
                if(byteArray != null) {
                    try {
                        EventData.events24 = deserializeList(byteArray);
                    } catch (Exception e) {
                        Log.e("EventReceiverService:", "Failed to read 24-hour events", e);
                    }
                } else {
                    EventData.events24 = new ArrayList<>();
                }
            }

            if(dataMap.containsKey("DATA_LAYER_events_72")) {
                byte[] byteArray = dataMap.getByteArray("DATA_LAYER_events_72");
                if(byteArray != null) {
                    try {

                        EventData.events72 = deserializeList(byteArray);
                    } catch (Exception e) {
                        Log.e("EventReceiverService:", "Failed to read 72-hour events", e);
                    }
                } else {
                    EventData.events72 = new ArrayList<>();
                }
            }


        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        Log.d("EventReceiverService:", "onDataChanged");

        // Collected across the whole buffer, so several matching items still trigger at most one
        // refresh.
        boolean notifyUpdate = false;
        try {
            for (DataEvent event : dataEvents) {
                DataItem dataItem = event.getDataItem();
                Uri uri = dataItem.getUri();
                String path = uri.getPath();

                // Prefix match, so any path at or below this one is accepted; items on other paths
                // are skipped entirely.
                if (path.startsWith("/EventSyncService/data/events")) {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                    DataMap dataMap = dataMapItem.getDataMap();
                    // Deleted items and empty maps go to handleUnknownUri, whose body is empty, so
                    // the stored lists stay as they are.
                    if (event.getType() == DataEvent.TYPE_DELETED) {
                        handleUnknownUri(uri);
                    } else {
                        if (dataMap.keySet().isEmpty()) {
                            handleUnknownUri(uri);
                        }
                        else {
                            // Lists are stored even when the callback key is absent; such an item
                            // alone never sets notifyUpdate.
                            storeEventLists(dataMap);
                            // For example, command 5 sets the flag, while 33 or a missing key
                            // leaves it as it was.
                            if(dataMap.containsKey("DATA_LAYER_request_for_callback")) {
                                int command = dataMap.getInt("DATA_LAYER_request_for_callback");
                                // Any command other than 33 triggers a refresh
                                if(command != 33) {
                                    notifyUpdate = true;
                                }
                            }
                        }
                    }
                }
            }
        } finally {

            // Placed in finally, so an exception part-way through the buffer still signals a
            // refresh for lists already stored, while the exception keeps propagating.
            if(notifyUpdate) {


                // The flag is set before the tile update and the broadcast, so anything reacting
                // to them already sees it true.
                PrefSyncState.changed = true;
                TileService.getUpdater(this).requestUpdate(WatchTile.class);

                Intent localIntent = new Intent("RECEIVER_INTENT");
                // setAction replaces the action given to the constructor, so receivers must match
                // "RECEIVER_ACTION".
                localIntent.setAction("RECEIVER_ACTION");
                LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

            }

        }

        // Reached only when no exception escaped the loop, since it comes after the try/finally.
        super.onDataChanged(dataEvents);
    }

}
