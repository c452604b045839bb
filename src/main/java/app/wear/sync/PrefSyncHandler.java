/*
 * Sends pending preference values to Wear OS nodes as one urgent data item. prefsToSync holds the
 * pending key-value pairs. On message 0 the handler copies each pair into a DataMap by its runtime
 * type while holding its own monitor, empties the map, and puts the item through the Wearable Data
 * API. Message -1, any other code and an empty map send nothing.
 */
package app.wear.sync;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;


import java.util.HashMap;
import java.util.Set;

public final class PrefSyncHandler
	extends Handler {

	private static final Uri URI_MESSAGE_PREFS = new Uri.Builder()
		.scheme("wear")
		.path("/PrefSyncService" + "/data/settings")
		.build();

	/**
	 * Entries are copied and cleared while this handler's monitor is held.
	 */
	public final HashMap<String, Object> prefsToSync = new HashMap<String, Object>();
	public final Context context;

	public PrefSyncHandler(Context context) {

		this.context = context.getApplicationContext();
	}

	@Override
	public final void handleMessage(Message msg) {

		Log.d("PrefTransmitterService:", "handleMessage: " + msg.what + " size: " + prefsToSync.size());

		switch (msg.what) {

			case 0: {

				if (prefsToSync.isEmpty())
					return; // Skip this queue event if no preferences to sync

				// Otherwise, send them over now

				PutDataMapRequest eventToUpdate =
					prefsToSync.size() == 1
						?
						PutDataMapRequest.create(URI_MESSAGE_PREFS.getPath() + "/" + prefsToSync.keySet().iterator().next())
						:
						PutDataMapRequest.create(URI_MESSAGE_PREFS.getPath());

				// One pending key gets its own path, so key theme gives
				// /PrefSyncService/data/settings/theme; two or more keys share the base path.
				DataMap dataMapPrefs = eventToUpdate.getDataMap();
				Long timeStampMSG = System.nanoTime();
				dataMapPrefs.putLong("timestamp", timeStampMSG);

				synchronized (PrefSyncHandler.this) {

					// Add pending preferences to DataMap
					for (String pref : prefsToSync.keySet()) {

						Object val = prefsToSync.get(pref);
						// A null value leaves the key out of the item.
						if (val == null) {

							dataMapPrefs.remove(pref);
							continue; // pref was null
						}

						// Only these exact class names are sent; a Double or a LinkedHashSet, for
						// instance, is dropped silently.
						switch (val.getClass().getSimpleName()) {

							case "String": {
								dataMapPrefs.putString(pref, (String) val);
								break;
							}
							case "Integer": {
								dataMapPrefs.putInt(pref, (Integer) val);
								break;
							}
							case "Long": {
								dataMapPrefs.putLong(pref, (Long) val);
								break;
							}
							case "Float": {
								dataMapPrefs.putFloat(pref, (Float) val);
								break;
							}
							case "Boolean": {
								dataMapPrefs.putBoolean(pref, (Boolean) val);
								break;
							}
							case "HashSet": {

								try {
									@SuppressWarnings("unchecked")
									Set<String> aHashSet = (Set<String>) val;
									// A non-String element throws while being copied into
									// String[], and that preference is skipped.
									String stra[] = aHashSet.toArray(new String[0]);
									dataMapPrefs.putStringArray(pref, stra);
								} catch (Exception ignored) {
								}
								break;
							}
						}
					}

					// Clear pending preferences queue
					prefsToSync.clear();
				}

				Log.d("PrefTransmitterService:", "putDataItem");

				DataClient client = Wearable.getDataClient(context);
				PutDataRequest request = eventToUpdate.asPutDataRequest();
				// Urgent requests are delivered right away instead of being batched.
				request.setUrgent();

				// Put the data item through the Data API
				client.putDataItem(request);
				break;
			}
			case -1: {
				break;
			}
		}
	}
}
