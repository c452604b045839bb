/*
 * Click handler whose mode picks one toolbar action. Mode 0 shows a toast, sends events to the
 * wearable and schedules a data layer update. Mode 1 shows the import progress, flags a requested
 * Outlook sync and starts sign-in through AuthManager. Mode 2 requests a calendar sync at most
 * once in ten seconds, redraws the clock and posts two delayed tasks after showing the sync
 * spinner. It then opens the sync info modal unless that was turned off. Any other mode opens a
 * share chooser with fixed text.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.microsoft.identity.client.PublicClientApplication;

import app.widget.WidgetUtils;
import app.billing.BillingManager;
import app.util.ActivityHelper;
import app.calendar2.AuthCallback;
import app.calendar2.AuthManager;
import calendar.sync.CalendarCreator;
import app.ui.util.ViewUtils;

import laboratory27.sectograph.ModalsActivities.Modals.Modal_about_google_sync_info;

import prox.lab.calclock.R;

public final class ToolbarActionListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public ToolbarActionListener(MainActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity a = activity;
        switch (mode) {
            case 0:
                Toast.makeText(a.getBaseContext(),
                        a.getBaseContext().getResources().getString(R.string.activity_send_event_to_wear_for_now),
                        Toast.LENGTH_SHORT).show();
                ActivityHelper.syncToWear(a.getBaseContext(), 1, 1);
                WidgetUtils.scheduleDataLayerUpdate(a.getBaseContext());
                return;
            case 1:
                MainActivity.outlookImportProgress.setVisibility(View.VISIBLE);
                MainActivity.outlookImportIcon.setVisibility(View.GONE);
                MainActivity.toolbar.refreshDrawableState();
                // The flag is set before sign-in starts, so the auth flow that finishes later can
                // see that a sync was asked for.
                MainActivity.outlookSyncRequested = true;
                AuthManager authManager = AuthManager.create(a.getBaseContext(), 0);
                // Without a client, one is created from the raw config resource and AuthCallback
                // carries on once it is ready; otherwise auth is requested at once.
                if (authManager.client == null) {
                    PublicClientApplication.createSingleAccountPublicClientApplication(authManager.appContext,
                            R.raw.microsoft_auth_config, new AuthCallback(authManager, 4,
                                    a, 1));
                    return;
                } else {
                    authManager.requestAuth(1, a);
                    return;
                }
            case 2:
                boolean z = MainActivity.isResumed;
                // The timestamp is in seconds. For example, a last refresh at 1000 and a click at
                // 1008 give a difference of 8, so no new sync is requested.
                long l = System.currentTimeMillis() / 1000;
                long timediff = l - a.lastRefreshMillis;
                boolean phoneReadyForSync = true;
                if (timediff > 10) {
                    a.lastRefreshMillis = l;
                    try {
                        a.getBaseContext();
                        CalendarCreator.requestSync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    a.updateClockImage(MainActivity.timeOffsetMillis);
                    a.requestRefresh();
                    phoneReadyForSync = false;
                }
                a.googleSyncIcon.setVisibility(View.GONE);
                a.googleSyncProgress.setVisibility(View.VISIBLE);
                try {
                    Handler h = new Handler();
                    // The delay is 1000 ms when no sync was requested on this click and 2000 ms
                    // when one was. The second task runs 250 ms after the first, so the two always
                    // run in that order.
                    int p = ((phoneReadyForSync ? 1 : 2) * 1000);
                    h.postDelayed(new DelayedStart(a, 2), p);
                    h = new Handler();
                    h.postDelayed(new DelayedStart(a, 3), p + 250);
                } catch (Exception e) {
                }
                Context ct2 = a.context;
                int j = Modal_about_google_sync_info.modalId;
                // The info modal opens on every click until the named preference is set to true.
                if (!ViewUtils.getBoolPref(ct2, "no_show_google_sync_info_pref", false)) {
                    a.startActivity(new Intent(a, Modal_about_google_sync_info.class));
                }
                return;
            default:
                BillingManager.isGooglePlayAvailable(a.getApplicationContext());
                a.getApplicationContext();
                a.getApplicationContext();
                // Goes through Intent.createChooser, so the user picks the receiving app each
                // time.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String s = "Sectograph";
                String s2 = "Sectograph planner \nGoogle Play: https://play.google" +
                        ".com/store/apps/details?id=prox.lab.calclock";
                i.putExtra(Intent.EXTRA_SUBJECT, s);
                i.putExtra(Intent.EXTRA_TEXT, s2);
                a.startActivity(Intent.createChooser(i, a.getResources().getString(R.string.intent_share)));
                return;
        }
    }
}
