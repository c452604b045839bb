/*
 * Pushes phone-side data to a paired watch through the Wearable Data Layer. putDataToDataLayer
 * records the context and sync type and stops unless wear sync is enabled. For type 1 it preloads
 * 12- and 24-hour event arrays, then connects a GoogleApiClient. The onConnected callback does the
 * actual write on a new thread, reading the fields set earlier, then disconnects. Type 1 writes
 * events and the next alarm under /wear_layer__events; type 2 writes the serialized preferences
 * under /wear_layer__pref. The call and the callback share type_sync, ctx and the event arrays
 * through this instance.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Arrays;

/**
 * Высылка на часы события в Google API
 */

public class DataLayer implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    GoogleApiClient googleClient;
    Context ctx;

    /**
     * 1 sends events and the next alarm, 2 sends preferences; any other value connects and
     * disconnects without writing.
     */
    public int type_sync = 1;

    /**
     * The first column of each row is treated as the title and escaped by getArrWithoutZap. The
     * field is null until a type 1 load succeeds and keeps its earlier value if a later load
     * throws.
     */
    String[][] My_SelectEvents = null;
    String[][] My_SelectEvents_24 = null;

    /**
     * Escapes titles for Arrays.deepToString, which joins with "[", "]" and ", ". Brackets become
     * parentheses and commas become ######, so "Team [A], B" becomes "Team (A)###### B". The input
     * array is edited in place and returned as the same reference; null input returns null, and
     * null or empty titles are left unchanged.
     */
    public static String[][] getArrWithoutZap(String[][] temp_load_data) {
        String[][] load_data = null;
        if (temp_load_data != null) {
            load_data = temp_load_data;
            for (int i = 0; i < temp_load_data.length; i++) {
                String title = "";
                try {
                    title = temp_load_data[i][0];
                    if (title != null && title.length() > 0) {
                        load_data[i][0] = title.replaceAll("\\[", "(").replaceAll("\\]", ")").replaceAll(",", "######");
                    } else {
                        load_data[i][0] = load_data[i][0];
                    }
                } catch (Exception e) {
                    load_data[i][0] = load_data[i][0];
                }
            }
        }
        return load_data;
    }

    //------------------------------------------------------------------------------------------------------
    public void googleApiConnect(Context context) {
        // Registers this object for both callbacks; all the work happens in onConnected, and a
        // failed connection sends nothing and is not retried.
        googleClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
        googleClient.connect();
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // putDataItem(...).await() blocks until the write finishes, so it runs on a new thread
        // instead of the callback thread.
        new Thread(new Runnable() {
            public void run() {
                if (type_sync == 1) {
                    // Start sync
                    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/wear_layer__events").setUrgent();
                    // Events
                    if (My_SelectEvents != null) {
                        // deepToString yields text like [[title, ...], [title, ...]], which the
                        // earlier escaping keeps parseable; a missing array is sent as the literal
                        // string NULL.
                        dataMapRequest.getDataMap().putString("DATA_LAYER_events", Arrays.deepToString(My_SelectEvents));
                    } else {
                        dataMapRequest.getDataMap().putString("DATA_LAYER_events", "NULL");
                    }//Events 24 часа
                    if (My_SelectEvents_24 != null) {
                        dataMapRequest.getDataMap().putString("DATA_LAYER_events_24", Arrays.deepToString(My_SelectEvents_24));
                    } else {
                        dataMapRequest.getDataMap().putString("DATA_LAYER_events_24", "NULL");
                    }
                    Log.d("DataLayer", "Events send to DataLayer!");

                    // alarm
                    if (Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("PREF_widget_alarm_show", true))) {
                        // The next alarm is sent as epoch milliseconds in string form; a value of
                        // zero or below, or the widget alarm preference being off, sends NULL
                        // instead.
                        Long alarm_time_milis = (Long) AndroidCalendar.getNextAlarm(ctx).get("milis");
                        if (alarm_time_milis > 0) {
                            dataMapRequest.getDataMap().putString("DATA_LAYER_next_alarm", String.valueOf(alarm_time_milis));
                        } else {
                            dataMapRequest.getDataMap().putString("DATA_LAYER_next_alarm", "NULL");
                        }
                    } else {
                        dataMapRequest.getDataMap().putString("DATA_LAYER_next_alarm", "NULL");
                    }
                    // Finish sync
                    PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest().setUrgent();
                    DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleClient, putDataRequest).await();
                    if (result.getStatus().isSuccess()) {
                        Log.d("DataLayer", "Data Updated in Layer! IN /wear_layer__events");
                    } else {
                        Log.e("DataLayer", "Error: Data NOT Updated in Layer! IN /wear_layer__events");
                    }
                }

                if (type_sync == 2) {
                    // Start sync
                    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/wear_layer__pref").setUrgent();
                    // Preferences
                    String pref_string = Utils.getSharedPreferences_AsString(PreferenceManager.getDefaultSharedPreferences(ctx));
                    // A null preference string leaves the key out, so this item then has no
                    // DATA_LAYER_phone_preference entry.
                    if (pref_string != null) {
                        dataMapRequest.getDataMap().putString("DATA_LAYER_phone_preference", pref_string);
                    }
                    Log.d("DataLayer", "Preferences send to DataLayer!");
                    // Finish sync
                    PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest().setUrgent();
                    DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleClient, putDataRequest).await();
                    if (result.getStatus().isSuccess()) {
                        Log.d("DataLayer", "Data Updated in Layer! IN /wear_layer__pref");
                    } else {
                        Log.e("DataLayer", "Error: Data NOT Updated in Layer! IN /wear_layer__pref");
                    }
                }

                // Disconnecting after each write means every sync opens a fresh connection through
                // googleApiConnect.
                if (googleClient != null)
                    if (googleClient.isConnected()) googleClient.disconnect();
            }
        }).start();
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    public void onConnectionSuspended(int i) {
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    //------------------------------------------------------------------------------------------------------
    public void putDataToDataLayer(Context ctx, int type_sync) {
        // Both fields must be set before googleApiConnect, because onConnected later reads them
        // from another thread.
        this.type_sync = type_sync;
        this.ctx = ctx;
        // When wear sync is off, nothing is loaded and no connection is made.
        if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("PREF_sync_wear_enable", false)) { //Все чтенеие настроик только из-за этой!
            //Load SR_config
            ConfigClass.set_simple_widget_params(ctx);
            // calendar: 12 часов и 24 часа
            if (this.type_sync == 1) {
                AndroidCalendar androidCalendar = new AndroidCalendar();
                try {
                    // The 12-hour window is 43,200,000 ms and the 24-hour one 86,400,000 ms, each
                    // minus ConfigClass.old_events, read after the ConfigClass call above. An
                    // exception leaves both arrays as they were.
                    My_SelectEvents = getArrWithoutZap(androidCalendar.getEvents(ctx, (12 * 60 * 60 * 1000) - ConfigClass.old_events, DateUtils.MINUTE_IN_MILLIS, 12, 0));
                    My_SelectEvents_24 = getArrWithoutZap(androidCalendar.getEvents(ctx, (24 * 60 * 60 * 1000) - ConfigClass.old_events, DateUtils.MINUTE_IN_MILLIS, 24, 0));
                } catch (Exception e) {
                }
            }
            // Type 2 needs no preload because onConnected reads the preferences directly.
            if (this.type_sync == 2) {
            }
            googleApiConnect(ctx);
        }
    }
}
