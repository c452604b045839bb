/*
 * Sends serialized calendar event lists to paired watches through the Wearable data layer. Each
 * EventSyncRequest owns a new SyncHandler holding the caller code and offset. requestSync posts
 * message 0, and handleMessage then loads events, writes them into a DataMap under keys chosen by
 * the caller code, and puts the item as urgent. EventCache.windowOffset carries the last window
 * offset from one request to the next.
 */
package app.wear;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cache.EventCache;

import app.calendar.events.CalendarEventHelper;
import app.calendar.util.CalendarUtils;
import app.prefs.EventQuery;

public abstract class  WearEventSync {

    public static class EventSyncRequest {
        private final SyncHandler handler;

        public EventSyncRequest(final Context cntx, int callByCode, long offsetMillis) {
            Log.d("EventTransmitterService:", "EventLayer constructor");
            // The handler is created on the calling thread, so that thread needs a Looper, and the
            // push later runs on it.
            handler = new SyncHandler(cntx, callByCode, offsetMillis);
        }

        public void requestSync() {
            synchronized (handler) {
                // Removing any queued message 0 before sending a new one keeps at most one pending
                // push on this handler.
                handler.removeMessages(0);
                handler.obtainMessage(0).sendToTarget();
            }
        }
    }

    private static class SyncHandler extends Handler {
        private final Map pendingRequests = new HashMap<>();
        private boolean syncInProgress;
        private final Context appContext;
        private int requestType;
        private int lastMessage;
        private long offsetMillis = 0;

        private static final Uri EVENTS_URI = new Uri.Builder().scheme("wear")
                .path("/EventSyncService/data/events").build();

        public SyncHandler(Context context, int callByCode, long offsetMillis)
        {
            this.requestType = 1;
            this.syncInProgress = false;
            this.lastMessage = -1;
            // The application context, not the caller's, is stored and used for the queries and
            // the data client.
            this.appContext = context.getApplicationContext();
            this.requestType = callByCode;
            this.offsetMillis = offsetMillis;
        }

        @Override
        public void handleMessage(Message message) {
            Log.d("EventTransmitterService:", "handleMessage: " + message.what);
            // Messages with what set to -1 are ignored; requestSync always sends 0.
            if (message.what != -1)
                pushEvents(message.what);
        }

        private void pushEvents(int messageSource) {
            // Without calendar permission nothing is put, so the watch keeps its previous data.
            if (!CalendarUtils.hasCalendarPermission(appContext))
                return;

            DataMap dataMap;
            PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/EventSyncService/data/events");
            dataMap = dataMapRequest.getDataMap();
            synchronized (this) {
                try {
                    // nanoTime makes each put differ from the previous one even when the events
                    // have not changed.
                    dataMap.putLong("timestamp", System.nanoTime());
                    long callWindowMillis = 0;

                    // A non-zero offset becomes the stored window offset used by the wider query
                    // below; zero keeps the previous EventCache.windowOffset.
                    if (offsetMillis != 0) {
                        callWindowMillis = offsetMillis;
                        EventCache.windowOffset = offsetMillis;
                    }

                    // Switch by Request source
                    if (requestType == 2) {
                        // Codes 2, 1, 3 and 34 send the same content: the list at offset 0 under
                        // two keys, plus the -1 list at the stored window offset.
                        byte[] events24 = serialize(queryEvents( appContext, 0, false));
                        byte[] events72 = serialize(queryEvents( appContext, EventCache.windowOffset, true));
                        dataMap.putByteArray("DATA_LAYER_events", events24);
                        dataMap.putByteArray("DATA_LAYER_events_24", events24);
                        dataMap.putByteArray("DATA_LAYER_events_72", events72);
                    } else if (requestType == 1 || requestType == 3 || requestType == 34 ) {
                        byte[] events24 = serialize(queryEvents( appContext, 0, false));
                        byte[] events72 = serialize(queryEvents( appContext, EventCache.windowOffset, true));
                        dataMap.putByteArray("DATA_LAYER_events", events24);
                        dataMap.putByteArray("DATA_LAYER_events_24", events24);
                        dataMap.putByteArray("DATA_LAYER_events_72", events72);
                    }
                    else if (requestType == 31 || requestType == 32) {
                        // Codes 31 and 32 send only the offset-0 list, under the same two keys.
                        byte[] events24 = serialize(queryEvents( appContext, 0, false));
                        dataMap.putByteArray("DATA_LAYER_events", events24);
                        dataMap.putByteArray("DATA_LAYER_events_24", events24);
                    } else if (requestType == 33) {
                        // Code 33 sends only the -1 list at this request's own offset, which is 0
                        // when none was given. It then stores that offset, so windowOffset is
                        // reset to 0 in that case.
                        dataMap.putByteArray("DATA_LAYER_events_72", serialize(queryEvents( appContext, callWindowMillis, true)));
                        EventCache.windowOffset = offsetMillis;
                    }

                    // Offset and caller code are written for every code, so an unknown code sends
                    // only these and the timestamp.
                    dataMap.putLong("DATA_LAYER_event_millis_offset", offsetMillis);
                    dataMap.putInt("DATA_LAYER_request_for_callback", requestType);
                } catch (IOException iOException) {
                    // On an IOException, such as a non-serializable event, the map keeps whatever
                    // was put before the failure and is still sent below.
                    iOException.printStackTrace();
                }
            }
            // setUrgent asks the data layer to deliver this item right away instead of batching
            // it.
            Wearable.getDataClient(this.appContext).putDataItem(dataMapRequest.asPutDataRequest().setUrgent());
        }
    }

    /**
     * Loads through CalendarEventHelper with caller code 400. ex72 selects -1 as the last
     * argument, the value EventLoader uses for its cached load, and otherwise 0.
     */
    public static ArrayList queryEvents(Context context, long offset, boolean ex72) {
        ArrayList arr;
        EventQuery query = new EventQuery( context, offset, 24);
        CalendarEventHelper eventHelper = new CalendarEventHelper();
        arr = eventHelper.loadEvents(context, query, 400, ex72 ? -1 : 0 );
        return arr;
    }



    /* serialize events list to bytes for data-layer */
    public static byte[] serialize(ArrayList arrayList) throws IOException {
        // Writes the whole list as one object with Java serialization, so every element must be
        // Serializable; otherwise writeObject throws NotSerializableException, which is an
        // IOException.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(arrayList);
        return byteArrayOutputStream.toByteArray();
    }

    public WearEventSync() {
    }


}
