/*
 * Drives the Outlook calendar import. requestAuth first offers a colour consent dialog unless
 * consent was already given or declined. handleResult then asks MSAL silently for a Calendars.Read
 * token, and onAccessToken sends the Graph request for the configured weeks back and forward. With
 * colour consent, the events and master categories go out as one batch; without it, a single
 * calendar view request is sent. The static client must be set before handleResult. Both failure
 * paths end in showError, which resets the main screen's import indicator only when a sync was
 * requested.
 */
package app.calendar2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import laboratory27.sectograph.MainActivity;
import prox.lab.calclock.R;

// Outlook sign-in (MSAL, single account) and the Graph request for the calendar, with the optional colour consent.
public final class AuthManager {
    /**
     * scopes[1] is the mailbox settings scope; its presence in a granted token is what records
     * colour consent.
     */
    public static final String[] scopes = {"Calendars.Read", "MailboxSettings.Read"};
    public static final String[] calendarScopes = {"Calendars.Read"};
    public static ISingleAccountPublicClientApplication client;
    public final Context context;
    public final Context appContext;
    public final int source;
    public final String tag = "OutlookAuth";
    /**
     * One Volley queue is shared across the process and created on first use from the application
     * context.
     */
    private static RequestQueue requestQueue;

    public AuthManager(Context context, int source) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.source = source;
    }

    public static AuthManager create(Context context, int source) {
        return new AuthManager(context, source);
    }

    // The Graph base URL is a setting (default Microsoft Graph); it can point at the local replacement in stubs/graphstub.
    public static String graphUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_outlook_graph_url", "https://graph.microsoft.com/v1.0");
    }

    public static void clearAccount(Context context) {
        // commit writes synchronously, so the account key is gone before this returns; the KEY
        // entry in OutlookEvents.FILE is removed as well.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("PREF_outlook_account").commit();
        context.getSharedPreferences(app.outlook.OutlookEvents.FILE, 0).edit().remove(app.outlook.OutlookEvents.KEY).commit();
    }

    // Delete account (Outlook settings): sign the client out and forget the stored account
    public static void resetDesign(Context context) {
        AuthManager manager = create(context, 0);
        // The client is created asynchronously and handed to AuthCallback later; clearAccount
        // below runs at once without waiting for it.
        com.microsoft.identity.client.PublicClientApplication.createSingleAccountPublicClientApplication(manager.appContext,
                R.raw.microsoft_auth_config, new AuthCallback(manager, 3, null, 0));
        clearAccount(context);
    }

    public final void requestAuth(int requestCode, Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Without an activity, or once consent was given or declined, the dialog is skipped and
        // the token request goes straight on.
        if (activity == null || prefs.getBoolean("PREF_outlook_color_consent", false) || prefs.getBoolean("PREF_outlook_color_consent_declined", false)) {
            handleResult(requestCode, false, false);
            return;
        }
        // Each dialog outcome has its own listener, and each listener carries the request code.
        new AlertDialog.Builder(activity).setTitle(R.string.outlook_color_consent_title).setMessage(R.string.outlook_color_consent_text)
                .setPositiveButton(android.R.string.ok, new ReSignInListener(this, activity, requestCode))
                .setNegativeButton(android.R.string.cancel, new ConsentDeclinedListener(this, requestCode))
                .setOnCancelListener(new CancelListener(this, requestCode)).show();
    }

    public final void onTokenAcquired(IAuthenticationResult result, int requestCode, boolean interactive) {
        // Consent is recorded only when the granted token includes MailboxSettings.Read, and
        // nothing here ever clears it.
        if (Arrays.asList(result.getScope()).contains(scopes[1])) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_outlook_color_consent", true).apply();
        }
        handleResult(requestCode, interactive, false);
    }

    // Asks silently for the calendar token; SilentAuthCallback passes it to onAccessToken.
    public final void handleResult(int requestCode, boolean interactive, boolean clearAccount) {
        // With no client created yet, the request is reported as a sign-in failure.
        if (client == null) {
            handleAuthFailure();
            return;
        }
        // The silent request asks only for Calendars.Read against the common authority.
        client.acquireTokenSilentAsync(new AcquireTokenSilentParameters.Builder().withScopes(Arrays.asList(calendarScopes))
                .fromAuthority("https://login.microsoftonline.com/common").withCallback(new SilentAuthCallback(this, interactive, requestCode, clearAccount)).build());
    }

    public final void onAccessToken(String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Week counts are stored as strings; the defaults give one week on each side.
        int back = Integer.parseInt(prefs.getString("PREF_outlook_get_diapazon_back_option", "1"));
        int forward = Integer.parseInt(prefs.getString("PREF_outlook_get_diapazon_forward_option", "1"));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar from = Calendar.getInstance();
        // The window covers whole days: with back 1 and forward 2, it runs from 00:00 seven days
        // ago to 23:59:59 fourteen days ahead.
        from.add(Calendar.DAY_OF_YEAR, -7 * back);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DAY_OF_YEAR, 7 * forward);
        // Asks for at most 1000 instances ordered by start, with only the listed fields selected.
        String view = "/me/calendar/calendarView?startDateTime=" + df.format(from.getTime()) + "T00:00:00.0000000&endDateTime=" + df.format(to.getTime())
                + "T23:59:59.0000000&select=subject,bodyPreview,start,end,isAllDay,isCancelled,categories,webLink&$orderby=start/dateTime&$top=1000";
        // Colours need consent that is given and not declined.
        boolean colors = prefs.getBoolean("PREF_outlook_color_consent", false) && !prefs.getBoolean("PREF_outlook_color_consent_declined", false);
        try {
            if (colors) {
                // A Graph JSON batch; the ids events and categories let the two responses be told
                // apart.
                JSONObject payload = new JSONObject().put("requests", new JSONArray()
                        .put(new JSONObject().put("id", "events").put("method", "GET").put("url", view))
                        .put(new JSONObject().put("id", "categories").put("method", "GET").put("url", "/me/outlook/masterCategories")));
                // The batch uses PendingRequest codes 0 and 1, while the plain request uses 2 and
                // 3.
                queue(appContext).add(new GraphBatchRequest(this, payload, new PendingRequest(this, 0), new PendingRequest(this, 1), token));
            } else {
                // Only the plain request prefixes graphUrl; the view path begins with a slash, so
                // the stored base should not end with one.
                queue(appContext).add(new BearerRequest(this, graphUrl(context) + view, new PendingRequest(this, 2), new PendingRequest(this, 3), token));
            }
        } catch (Exception e) {
            // A JSON build error or a failure to queue the request is reported as a request
            // failure.
            handleFailure();
        }
    }

    // Sign-in failed: the import icon comes back and the user is told.
    public final void handleAuthFailure() {
        showError(R.string.microsoft_auth_toast_connection_error);
    }

    // The Graph request failed.
    public final void handleFailure() {
        showError(R.string.microsoft_auth_toast_request_error);
    }

    /**
     * Synchronized so that two first calls cannot create two queues.
     */
    private static synchronized RequestQueue queue(Context appContext) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    private void showError(int message) {
        // The reset runs inside a try, so an unset main screen view throws nothing out of here.
        try {
            // Only a sync started from the main screen resets its icons and shows the toast;
            // clearing the flag means one failed sync is shown once.
            if (MainActivity.outlookSyncRequested) {
                MainActivity.outlookSyncRequested = false;
                MainActivity.outlookImportProgress.setVisibility(View.GONE);
                MainActivity.outlookImportIcon.setVisibility(View.VISIBLE);
                Toast.makeText(appContext, appContext.getResources().getString(message), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }
}
