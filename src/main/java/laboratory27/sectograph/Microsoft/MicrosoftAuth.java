/*
 * Signs in to a Microsoft account through MSAL, reads calendar events from the Microsoft Graph
 * calendarView endpoint and stores the raw JSON response in shared preferences. interactiveAuth
 * and silentAuth each build a fresh PublicClientApplication and ask for a token. On success the
 * callback stores the result in authResult and calls callGraphAPI, which builds the date window
 * from preferences and queues an authorized Volley GET. The response or error then resets static
 * MainActivity progress views and a flag, and a successful response triggers a refresh by clicking
 * the reset button. A shared instance comes from getObject, and one static Volley queue is reused
 * across instances.
 */
package laboratory27.sectograph.Microsoft;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.R;

import org.json.JSONObject;

public class MicrosoftAuth {
    /**
     * Written by both success callbacks just before callGraphAPI, which reads its token.
     */
    private IAuthenticationResult authResult;
    /**
     * interactiveAuth needs this to be an Activity, because getActivity casts it.
     */
    Context ownerContext = null;
    public PublicClientApplication sampleApp;
    private final String TAG = MicrosoftAuth.class.getSimpleName();
    boolean isset_accounts = false;
    /**
     * Created lazily on the application context and then reused by every instance.
     */
    private static RequestQueue requestQueue = null;

    final String[] SCOPES = {"https://graph.microsoft.com/Calendars.Read", "https://graph.microsoft.com/Calendars.Read.Shared"};

    /**
     * Leaves ownerContext null; getObject fills it in.
     */
    public MicrosoftAuth(){};
    public MicrosoftAuth(Context ownerContext) {
        this.ownerContext = ownerContext;
    }

    /**
     * Adds diapazon_day units of Calendar field dws to now and formats the date with Locale.US.
     * With DAY_OF_YEAR and -7 on the 3rd of a month it yields the 27th or so of the previous
     * month, since Calendar rolls across months and years.
     */
    private String getDateFromCalc(int dws, int diapazon_day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(dws, diapazon_day);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String reformattedStr = df.format(calendar.getTime());
        return reformattedStr;
    }

    /**
     * Requests the calendar events of the configured date range from Microsoft Graph and stores the response
     */
    private void callGraphAPI() {
        Log.d(TAG, "Starting volley request to graph");

        SharedPreferences mainSettings = PreferenceManager.getDefaultSharedPreferences(ownerContext);
        // Both options are stored as strings counting weeks; a non-numeric value makes parseInt
        // throw.
        int diapazon_back = Integer.parseInt(mainSettings.getString("PREF_outlook_get_diapazon_back_option", "1"));
        int diapazon_forward = Integer.parseInt(mainSettings.getString("PREF_outlook_get_diapazon_forward_option", "1"));
        // With back=2 and forward=1 the window runs from midnight 14 days ago to 23:59:59 seven
        // days ahead.
        String minDate = getDateFromCalc(Calendar.DAY_OF_YEAR, -7*diapazon_back) + "T" + "00:00:00.0000000";
        String maxDate = getDateFromCalc(Calendar.DAY_OF_YEAR, +7*diapazon_forward) + "T" + "23:59:59.0000000";

        // select trims each event to the listed fields, orderby sorts by start and $top caps the
        // page at 1000 events.
        String my_calendar_URL = "https://graph.microsoft.com/v1.0/me/calendar/calendarView?startDateTime=" + minDate + "&endDateTime=" + maxDate + "&select=subject,bodyPreview,start,end,isAllDay,isCancelled&$orderby=start/dateTime&$top=1000";

        String main_URL = my_calendar_URL;

        // With a null token nothing is queued, so neither the save nor the error handler runs.
        if (authResult.getAccessToken() != null) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ownerContext.getApplicationContext());
            }
            RequestQueue queue = requestQueue;

            JSONObject parameters = new JSONObject();

            try {
                parameters.put("key", "value");
            } catch (Exception e) {
                Log.d(TAG, "Failed to put parameters: " + e.toString());
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, main_URL, parameters,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            saveJSONtoPreferences(response, ownerContext);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "Error: " + error.toString());
                            onErrorConnect();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + authResult.getAccessToken());

                    return headers;
                }
            };
            Log.d(TAG, "Adding HTTP GET to Queue, Request: " + request.toString());

            // 3-second timeout, with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    3000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);
        }
    }

    public Activity getActivity() {
        // Throws ClassCastException when ownerContext is not an Activity.
        return (Activity) ownerContext;
    }

    /**
     * Interactively authenticates
     */
    public void interactiveAuth() {
        Toast.makeText(ownerContext, ownerContext.getResources().getString(R.string.microsoft_auth_toast_loading), Toast.LENGTH_LONG).show();

        sampleApp = null;
        if (sampleApp == null) {
            // Each call builds a new client from the raw configuration resource.
            sampleApp = new PublicClientApplication(ownerContext, R.raw.microsoft_auth_config);
        }
        // Opens the sign-in UI; the outcome arrives in the interactive callback.
        sampleApp.acquireToken(getActivity(), SCOPES, getAuthInteractiveCallback());
    }

    /**
     * Removes all signed-in accounts
     */
    public void onSignOutClicked() {

        try{
            // Removes every cached account one by one; only successful removals are logged, and
            // any exception thrown here is printed and ignored.
            sampleApp.getAccounts(new PublicClientApplication.AccountsLoadedCallback() {
                @Override
                public void onAccountsLoaded(final List<IAccount> accounts) {
                    if (!accounts.isEmpty()) {
                        /* Remove from token cache */
                        for( IAccount account : accounts ) {
                            sampleApp.removeAccount(account, new PublicClientApplication.AccountsRemovedCallback() {

                                @Override
                                public void onAccountsRemoved(Boolean isSuccess) {
                                    if (isSuccess) {
                                        System.out.println("onSignOutClicked Success");
                                    }
                                }
                            });
                        }
                    }

                }
            });
        }
        catch (Exception e){
            System.out.println("onSignOutClicked crashed!");
        }

    }
    public void silentAuth() {

        sampleApp = null;
        if (sampleApp == null) {
            sampleApp = new PublicClientApplication(ownerContext, R.raw.microsoft_auth_config);
        }

        try {
            sampleApp.getAccounts(new PublicClientApplication.AccountsLoadedCallback() {
                @Override
                public void onAccountsLoaded(final List<IAccount> accounts) {
                    // With no cached account no token is requested and no callback runs, so the
                    // progress views are left untouched.
                    if (!accounts.isEmpty()) {
                        // Always uses the first cached account; the token comes back without UI
                        // through the silent callback.
                        sampleApp.acquireTokenSilentAsync(SCOPES, accounts.get(0), getAuthSilentCallback());
                        Log.d(TAG, "ACCOUNT: " + accounts.get(0).getUsername());
                    }
                }
            });

        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "Account at this position does not exist: " + e.toString());
        }
    }

    // Save json to Preferences
    private void saveJSONtoPreferences(JSONObject connect_json, Context ownerContext) {

        // Save JSON to Preference
        SharedPreferences sPref = ownerContext.getSharedPreferences(
                "ojtemp", Context.MODE_PRIVATE);
        // Overwrites the whole previous response under key "oj" in the "ojtemp" file; commit is
        // synchronous, so the refresh below reads the new data.
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString("oj", connect_json.toString());
        editor.commit();
        System.out.println("SAVE JSON to PREF OK!!!!!!!");

        try // auto refresh data
        {
            // The UI is touched only when the flag is set, which happens after an interactive
            // sign-in. Any exception here, such as a static view being null, is swallowed, and the
            // saved JSON stays.
            if(MainActivity.need_update_outlook_data_in_activity){
                MainActivity.progressBar_outlook_import.setVisibility(View.GONE);
                MainActivity.icon_outlook_import.setVisibility(View.VISIBLE);
                // Cleared so later responses leave the UI alone until the flag is set again.
                MainActivity.need_update_outlook_data_in_activity = false;
                // Sound is turned off around the programmatic click so the refresh makes no click
                // sound.
                MainActivity.resetButton.setSoundEffectsEnabled(false);
                MainActivity.resetButton.performClick();
                MainActivity.resetButton.setSoundEffectsEnabled(true);}
        }
        catch (Exception e){

        }
    }

    /**
     * Resets the same progress views as a successful save and shows an error toast, but clicks
     * nothing and leaves stored data unchanged.
     */
    private void onErrorConnect() {

        try // auto refresh data
        {
            if(MainActivity.need_update_outlook_data_in_activity){
                MainActivity.progressBar_outlook_import.setVisibility(View.GONE);
                MainActivity.icon_outlook_import.setVisibility(View.VISIBLE);
                Toast.makeText(ownerContext, ownerContext.getResources().getString(R.string.microsoft_auth_toast_request_error), Toast.LENGTH_SHORT).show();

                MainActivity.need_update_outlook_data_in_activity = false;
            }
        }
        catch (Exception e){}
    }

    /**
     * Callback used in for cases of acquiring an access token interchangeably
     *
     * @return AuthenticationCallback
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, use it to call a protected resource - MSGraph */
                Log.d(TAG, "Successfully authenticated");
                Log.d(TAG, "ID Token received");

                /* Update account */
                try {
                    // Runs asynchronously, so the account name and flag are written independently
                    // of the Graph call started below; if the response is handled before the flag
                    // is set, the save skips the UI refresh.
                    sampleApp.getAccounts(new PublicClientApplication.AccountsLoadedCallback() {
                        @Override
                        public void onAccountsLoaded(final List<IAccount> accounts) {
                            if (!accounts.isEmpty()) {
                                // ADD ACCOUNT IN SETTINGS

                                SharedPreferences mainSettings = PreferenceManager.getDefaultSharedPreferences(ownerContext);
                                SharedPreferences.Editor prefsEditor = mainSettings.edit();
                                // Stores the first account's username under PREF_outlook_account.
                                prefsEditor.putString("PREF_outlook_account", accounts.get(0).getUsername());
                                prefsEditor.commit();
                                MainActivity.need_update_outlook_data_in_activity = true;
                                Toast.makeText(ownerContext, ownerContext.getResources().getString(R.string.microsoft_auth_toast_account_add_ok), Toast.LENGTH_LONG).show();

                            }
                        }
                    });}
                catch (Exception e){

                }

                authResult = authenticationResult;

                /* call graph */
                callGraphAPI();
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());

                // Shown for every error type; the subclass branches below do nothing.
                Toast.makeText(ownerContext, ownerContext.getResources().getString(R.string.microsoft_auth_toast_connection_error), Toast.LENGTH_SHORT).show();

                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the service */
                }
            }

            @Override
            public void onCancel() {
                /* User cancelled the authentication */
                Log.d(TAG, "User cancelled login.");
            }
        };
    }

    private AuthenticationCallback getAuthSilentCallback() {
        // Succeeds the same way as the interactive callback but shows no toast; every error ends
        // in onErrorConnect.
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, use it to call a protected resource - MSGraph */
                Log.d(TAG, "Successfully authenticated");

                authResult = authenticationResult;

                /* call graph */
                callGraphAPI();
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());

                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the service */
                } else if (exception instanceof MsalUiRequiredException) {
                    /* Interactive sign-in required */
                }
                // Runs for all exception types, so the progress views are reset whatever the
                // cause.
                onErrorConnect();
            }

            @Override
            public void onCancel() {
                /* User cancelled the authentication */
                Log.d(TAG, "User cancelled login.");
            }
        };
    }


    /**
     * Shared instance handed out by getObject.
     */
    static MicrosoftAuth data = null;
    /**
     * The first call creates the instance with the given context. Later calls keep the old context
     * unless checking_update is 1, so getObject(b, 0) after getObject(a, 0) still uses a.
     */
    public static MicrosoftAuth getObject(Context ownerContext, int checking_update) {
        if (data == null) {
            data = new MicrosoftAuth();
            data.ownerContext = ownerContext;
        }

        if(checking_update==1){
            data.ownerContext = ownerContext;
        }
        return data;
    }
}
