/*
 * Mirrors settings sent over the Wearable data layer into the watch's SharedPreferences.
 * onDataChanged chooses the preferences file and snapshots its current values once. It then passes
 * each settings-path event to removePref or applyDataItem, and both write into one shared editor,
 * checking against that snapshot. The editor is committed in finally. After that, every call sets
 * PrefSyncState.changed, requests a tile update and sends a local broadcast, even when no item
 * matched.
 */
package laboratory27.sectograph.DataLayer;

import androidx.wear.tiles.TileService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

import sync.PrefSyncState;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import laboratory27.sectograph.WatchTile;

public class PrefReceiverService extends WearableListenerService {

    /**
     * Null or empty selects the default shared preferences. It is read on each onDataChanged, so
     * it must be set before data arrives to affect that batch.
     */
    public static String prefsFileName;

    private static void removePref(
            Uri uri,
            SharedPreferences.Editor edit,
            Map existingPrefs) {
        // The preference key is the last path segment, e.g. "/PrefSyncService/data/settings/theme"
        // removes "theme".
        String prefKey = uri.getLastPathSegment();
        // With a null snapshot the key is removed unconditionally; otherwise it is removed only if
        // it is already stored.
        if(existingPrefs == null || existingPrefs.containsKey(prefKey))
            edit.remove(prefKey);
    }

    private static void applyDataItem(
            DataItem dataItem,
            SharedPreferences.Editor edit,
            Map existingPrefs) {

        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
        DataMap dataMap = dataMapItem.getDataMap();

        // An empty map is treated like a deletion of the key named by the item's uri.
        if (dataMap.keySet().isEmpty()) {
            removePref(dataItem.getUri(), edit, existingPrefs);
        } else {
            for (String key : dataMap.keySet()) {
                Object object = dataMap.get(key);
                // A null value removes the key, but only when the snapshot holds it.
                if(object == null) {
                    if(existingPrefs != null && existingPrefs.containsKey(key)) {
                        edit.remove(key);
                    }
                    continue;
                }

                // The comparison uses the snapshot taken before any edit in this batch, so
                // equality with a value written earlier in the same buffer is not seen.
                if(existingPrefs != null && object.equals(existingPrefs.get(key)))     //data not changed
                    continue;

                if(key.equals("timestamp"))       //timestamp not needed
                    continue;

                // Dispatch is by simple class name. Any type not listed, such as a nested DataMap
                // or a byte array, is skipped without a write.
                String valueType = object.getClass().getSimpleName();
                switch (valueType) {
                    case "String":
                        edit.putString(key, (String)object);
                        break;

                    case "Integer":
                        edit.putInt(key, (Integer)object);
                        break;

                    case "Long":
                        edit.putLong(key, (Long)object);
                        break;

                    case "Float":
                        edit.putFloat(key, (Float)object);
                        break;

                    case "Boolean":
                        edit.putBoolean(key, (Boolean)object);
                        break;

                    case "String[]":
                        HashSet<String> stringSet = new HashSet<>();
                        // Converting to a set drops duplicate strings and element order.
                        Collections.addAll(stringSet, (String[]) object);
                        edit.putStringSet(key, stringSet);
                        break;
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

        Log.d("PrefReceiverService:", "onDataChanged!");

        // Resolved on every call, so a change to prefsFileName takes effect with the next batch.
        SharedPreferences sharedPreferences = TextUtils.isEmpty(prefsFileName) ?
                PreferenceManager.getDefaultSharedPreferences(this) :
                getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Taken once before any edits, so it does not reflect changes queued in this same batch.
        Map existingPrefs = sharedPreferences.getAll();

        try {
            for (DataEvent event : dataEvents) {
                DataItem dataItem = event.getDataItem();
                Uri uri = dataItem.getUri();
                String path = uri.getPath();

                if (path.startsWith("/PrefSyncService/data/settings")) {
                    if (event.getType() == DataEvent.TYPE_DELETED) {
                        removePref(uri, edit, existingPrefs);
                    } else {
                        applyDataItem(dataItem, edit, existingPrefs);
                    }
                }
            }
        } finally {
            // commit writes synchronously, so listeners reacting to the broadcast below read the
            // new values. Being in finally, it also saves edits queued before an exception.
            edit.commit();


            PrefSyncState.changed = true;

            TileService.getUpdater(this).requestUpdate(WatchTile.class);

            Intent localIntent = new Intent("RECEIVER_INTENT");
            localIntent.setAction("RECEIVER_ACTION");
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        }

        // Reached only when no exception escaped the loop.
        super.onDataChanged(dataEvents);
    }
}
