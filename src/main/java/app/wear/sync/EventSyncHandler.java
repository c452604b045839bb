/*
 * Builds a data item of serialized calendar events on each handled message and puts it urgently
 * through the Wearable Data API. mode picks which event arrays go in, and offsetMillis feeds the
 * extended query through CollectionUtil.lastOffset. Both values are also written into the item.
 * Message -1 is ignored; any other code rebuilds and sends the whole item.
 */
package app.wear.sync;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import app.events.EventCache;
import app.sync.CollectionUtil;

import java.io.IOException;
import java.util.HashMap;

import androidx.core.content.ContextCompat;

public final class EventSyncHandler
	extends Handler {

	/**
	 * Only the path is used for requests, so the wear scheme never reaches the Data API.
	 */
	private static final Uri URI_MESSAGE_EVENTS = new Uri.Builder()
		.scheme("wear")
		.path("/EventSyncService" + "/data/events")
		.build();

	private final HashMap<String, Object> eventsToSync = new HashMap<String, Object>();
	public final Context context;
	/**
	 * Zero leaves CollectionUtil.lastOffset as it was, except in mode 33.
	 */
	public long offsetMillis = 0;
	public int mode = 1;

	public EventSyncHandler(int mode, long offsetMillis, Context context) {

		this.context = context.getApplicationContext();
		this.mode = mode;
		this.offsetMillis = offsetMillis;
	}

	@Override
	public final void handleMessage(Message msg) {

		Log.d("EventTransmitterService:", "handleMessage: " + msg.what);

		switch (msg.what) {

			case -1: {
				return;
			}
			default: {

				// Without calendar read permission nothing is built or sent.
				if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED)
					return;

				 /*
				  * Build a data item with the calendar events and put it via the Data API,
				  * so the watch gets updated promptly.
				  */

				PutDataMapRequest color_event_to_update = PutDataMapRequest.create(URI_MESSAGE_EVENTS.getPath());

				DataMap data_map_feed = color_event_to_update.getDataMap();
				synchronized (EventSyncHandler.this) {

					try {

						// A fresh nanoTime value makes every send differ, even when the events are
						// unchanged.
						data_map_feed.putLong("timestamp", System.nanoTime());
						// A later send with offset 0 reuses the offset stored by an earlier
						// nonzero send.
						if (offsetMillis != 0) CollectionUtil.lastOffset = offsetMillis;

						if (mode == 2) {

							byte[] arrMsg = EventCache.serialize(EventCache.queryEvents(context));
							byte[] arrMsgExtended = EventCache.serialize(EventCache.queryEventsWithOffset(context, CollectionUtil.lastOffset));
							data_map_feed.putByteArray("DATA_LAYER_events", arrMsg);
							// The 24 key carries the same bytes as the plain events key.
							data_map_feed.putByteArray("DATA_LAYER_events_24", arrMsg);
							data_map_feed.putByteArray("DATA_LAYER_events_72", arrMsgExtended);
						}
						else if (mode == 1 | mode == 3 | mode == 34) {

							byte[] arrMsg = EventCache.serialize(EventCache.queryEvents(context));
							byte[] arrMsgExtended = EventCache.serialize(EventCache.queryEventsWithOffset(context, CollectionUtil.lastOffset));
							data_map_feed.putByteArray("DATA_LAYER_events", arrMsg);
							data_map_feed.putByteArray("DATA_LAYER_events_24", arrMsg);
							data_map_feed.putByteArray("DATA_LAYER_events_72", arrMsgExtended);
						}
						else if (mode == 31 | mode == 32) {

							// Modes 31 and 32 skip the extended query, so the 72 array is absent
							// from the item.
							byte[] arrMsg = EventCache.serialize(EventCache.queryEvents(context));
							data_map_feed.putByteArray("DATA_LAYER_events", arrMsg);
							data_map_feed.putByteArray("DATA_LAYER_events_24", arrMsg);
						}
						else if (mode == 33) {

							// Mode 33 queries with offsetMillis itself, even when it is zero, and
							// then stores it as the last offset.
							byte[] arrMsgExtended = EventCache.serialize(EventCache.queryEventsWithOffset(context, offsetMillis));
							data_map_feed.putByteArray("DATA_LAYER_events_72", arrMsgExtended);
							CollectionUtil.lastOffset = offsetMillis;
						}

						// Any other mode sends only the timestamp, offset and mode.
						data_map_feed.putLong("DATA_LAYER_event_millis_offset", (Long) offsetMillis);
						data_map_feed.putInt("DATA_LAYER_request_for_callback", (Integer) mode);
					} catch (IOException e) {

						// A serialization failure is only printed; the partly filled item is still
						// sent.
						e.printStackTrace();
					}
				}

				// The put runs outside the lock and its result is not awaited.
				DataClient client = Wearable.getDataClient(context);
				PutDataRequest request = color_event_to_update.asPutDataRequest();
				request.setUrgent();

				// Put the data item through the Data API
				client.putDataItem(request);
			}
		}
	}
}
