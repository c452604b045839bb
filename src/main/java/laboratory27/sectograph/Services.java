/*
 * Keeps the widgets current by running as a foreground service and refreshing through
 * WidgetDataRefresher on every ACTION_TIME_TICK broadcast and on every start command. onCreate
 * posts the required foreground notification, creating its minimum-importance channel first on API
 * 26 and later, and then registers the tick receiver, which onDestroy unregisters.
 */
package laboratory27.sectograph;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import prox.lab.calclock.R;

// Update method 2: a foreground service that refreshes the widgets on every minute tick.
public class Services extends Service {
    /**
     * Registered at runtime in onCreate because ACTION_TIME_TICK cannot be received by a receiver
     * declared in the manifest.
     */
    private final BroadcastReceiver tick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WidgetDataRefresher.getInstance(context).updateWidgets(false);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        // Notification channels exist from API 26. Older versions use the builder without a
        // channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("Sectograph_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, "Sectograph_service");
        } else {
            builder = new Notification.Builder(this);
        }
        // The notification is posted before the receiver is registered. The id passed to
        // startForeground must be non-zero.
        startForeground(999993, builder.setSmallIcon(R.mipmap.ic_stat_logo_icon_white).setContentTitle(getString(R.string.app_name)).build());
        registerReceiver(tick, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WidgetDataRefresher.getInstance(this).updateWidgets(false);
        // START_STICKY asks the system to recreate the service after killing it. The restart may
        // pass a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
