package laboratory27.sectograph.DataLayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import widgets.WidgetUpdater;

import wear.WearDataSender;

/**
 * Any broadcast received here refreshes home-screen widgets and pushes event data (type 1) to the
 * watch.
 */
public class DataLayerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        WidgetUpdater.updateWidgets(context);
        WearDataSender.send(context, 1);
    }
}
