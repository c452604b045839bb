/*
 * Alarm receiver: when the import setting is on, it starts an import through the shared auth
 * manager, first creating the identity client if none exists yet. It then schedules the next
 * alarm.
 */
package laboratory27.sectograph.Microsoft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.microsoft.identity.client.PublicClientApplication;

import app.calendar2.AuthCallback;
import app.calendar2.AuthManager;

import laboratory27.sectograph.AlarmManagerClass;

import prox.lab.calclock.R;

// The Outlook refresh alarm: imports the calendar again without an activity, then sets the next alarm.
public class OutlookReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // With the setting off it returns before scheduling anything, so the alarm chain stops
        // here.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_outlook_enable", false)) return;
        AuthManager authManager = AuthManager.create(context.getApplicationContext(), 2);
        if (AuthManager.client == null) {
            PublicClientApplication.createSingleAccountPublicClientApplication(context, R.raw.microsoft_auth_config,
                    new AuthCallback(authManager, 2, null, 0));
        } else {
            authManager.handleResult(0, false, false);
        }
        // Scheduled whether or not the import succeeds, because client creation reports back later
        // through its callback.
        AlarmManagerClass.setupOUTLOOK_timerAlarm(context);
    }
}
