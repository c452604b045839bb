package app.wear.sync;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.emoji2.text.EventColors;

import app.model.ResultWrapper;
import app.model.WearClient;
import app.parcel.creators.ApiClient;
import app.parcel.creators.ClientOptions;
import app.pool.ObjectPool;
import app.wear.api.WearApi;
import app.wear.data.DataMap;
import app.wear.data.PutDataRequest;
import app.wear.util.WearTasks;

import java.util.HashMap;
import java.util.Set;

public final class PrefSyncHandler
	extends Handler {

	private static final Uri URI_MESSAGE_PREFS = new Uri.Builder()
		.scheme("wear")
		.path("/PrefSyncService" + "/data/settings")
		.build();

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

				EventColors eventToUpdate =
					prefsToSync.size() == 1
						?
						EventColors.forPath(URI_MESSAGE_PREFS.getPath() + "/" + prefsToSync.keySet().iterator().next())
						:
						EventColors.forPath(URI_MESSAGE_PREFS.getPath());

				DataMap dataMapPrefs = (DataMap) eventToUpdate.dataMap;
				Long timeStampMSG = System.nanoTime();
				dataMapPrefs.map.put("timestamp", timeStampMSG);

				synchronized (PrefSyncHandler.this) {

					// Add pending preferences to DataMap
					for (String pref : prefsToSync.keySet()) {

						Object val = prefsToSync.get(pref);
						if (val == null) {

							dataMapPrefs.map.remove(pref);
							continue; // pref was null
						}

						switch (val.getClass().getSimpleName()) {

							case "String": {
								dataMapPrefs.map.put(pref, (String) val);
								break;
							}
							case "Integer": {
								dataMapPrefs.map.put(pref, (Integer) val);
								break;
							}
							case "Long": {
								dataMapPrefs.map.put(pref, (Long) val);
								break;
							}
							case "Float": {
								dataMapPrefs.map.put(pref, (Float) val);
								break;
							}
							case "Boolean": {
								dataMapPrefs.map.put(pref, (Boolean) val);
								break;
							}
							case "HashSet": {

								try {
									@SuppressWarnings("unchecked")
									Set<String> aHashSet = (Set<String>) val;
									String stra[] = aHashSet.toArray(new String[0]);
									dataMapPrefs.map.put(pref, stra);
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

				ApiClient client = new WearClient(context, ClientOptions.DEFAULT, 1);
				PutDataRequest request = eventToUpdate.createRequest();
				request.deadline = 0L;

				// Put the data item through the Data API
				WearApi api = client.api;
				ResultWrapper result = new ResultWrapper(api, request);
				api.execute(result);
				WearTasks.attach(result, new ObjectPool(16));
				break;
			}
			case -1: {
				break;
			}
		}
	}
}
