/*
 * Handles taps in the add-calendar-account modal, where the action code fixed at construction
 * picks one of seven behaviours. Codes 0 to 5 close the modal with an OK result, switch to the
 * local-calendar modal, open the system add-account screen, toggle the list of current Google
 * accounts, open a help page, or open sync settings. Any other code starts a Microsoft sign-in
 * through the modal's AuthManager. That branch first creates the MSAL client if there is none, or
 * signs in with the existing one. The modal makes one listener per control, each with its own
 * action value.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.calendar2.AuthCallback;
import app.calendar2.AuthManager;
import app.calendar2.AuthSignInCallback;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;

import java.util.Locale;


import prox.lab.calclock.R;

public final class AddAccountClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 to 5 have their own cases, and every other value falls
     * through to the Microsoft sign-in.
     */
    public final int action;
    public final Modals.Modal_add_cal_account addAccountModal;

    public AddAccountClickListener(Modals.Modal_add_cal_account addAccountModal, int action) {
        this.action = action;
        this.addAccountModal = addAccountModal;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // An OK result with an empty intent tells the caller the modal closed normally and
                // carries no payload.
                addAccountModal.setResult(Activity.RESULT_OK, new Intent());
                addAccountModal.finish();
                break;
            case 1:
                Intent intent = new Intent(addAccountModal, Modals.Modal_add_local_cal.class);
                // The modal is finished before the next one starts, and the zero animations on the
                // following lines make the swap look like an in-place change of screen.
                addAccountModal.finish();
                addAccountModal.startActivity(intent);
                addAccountModal.overridePendingTransition(0, 0);
                break;
            case 2:
                try {
                    // NEW_TASK is required here because the intent is started from the base
                    // context rather than from the activity.
                    Intent calendarIntent = new Intent(Settings.ACTION_ADD_ACCOUNT).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The "account_types" extra limits the system add-account screen to Google
                    // accounts.
                    calendarIntent.putExtra("account_types", new String[]{"com.google"});
                    addAccountModal.getBaseContext().startActivity(calendarIntent);

                    addAccountModal.finish();
                } catch (Exception e) {
                    Toast.makeText(
                            addAccountModal.getBaseContext(),
                            addAccountModal.getResources().getString(
                                    R.string.google_toast_account_account_wizard_error),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                LinearLayout accountsBlock = (LinearLayout) addAccountModal.findViewById(
                        R.id.id_add_account_google_current__list);
                // GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE.
                if (accountsBlock.getVisibility() == View.GONE) {
                    accountsBlock.setVisibility(View.VISIBLE);
                } else {
                    accountsBlock.setVisibility(View.GONE);
                }
                break;
            case 4:
                // If reading the locale throws, hl stays empty and the page is requested without a
                // language parameter; a German locale gives "hl=de".
                String hl = "";
                try {
                    Locale l = Locale.getDefault();
                    hl = "hl=" + l.getLanguage();
                } catch (Exception ignored) {
                }
                try {
                    Uri uri = Uri.parse("https://support.google.com/calendar/answer/37095?" + hl);
                    Intent calendarIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    addAccountModal.startActivity(calendarIntent);
                } catch (ActivityNotFoundException e) {
                    Toast toast =
                            Toast.makeText(addAccountModal.getBaseContext(),
                                    addAccountModal.getString(
                                            R.string.google_toast_calendar_instructions_browser_error),
                                    Toast.LENGTH_LONG);
                    toast.show();
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    Intent calendarIntent = new Intent(Settings.ACTION_SYNC_SETTINGS).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);

                    calendarIntent.putExtra("account_types", new String[]{"com.google"});
                    addAccountModal.getBaseContext().startActivity(calendarIntent);
                } catch (Exception e) {
                    Toast.makeText(
                            addAccountModal.getBaseContext(),
                            addAccountModal.getResources().getString(
                                    R.string.google_toast_account_account_wizard_error),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                AuthManager authManager = addAccountModal.authManager;
                // With no client yet, MSAL builds one asynchronously from the raw config resource
                // and hands it to AuthCallback. The cast requires the manager's context to be an
                // Activity.
                if (authManager.client == null) {
                    PublicClientApplication.createSingleAccountPublicClientApplication(
                            authManager.context, R.raw.microsoft_auth_config,
                            new AuthCallback(authManager, 1, (Activity) authManager.context, 1));
                } else {
                    ISingleAccountPublicClientApplication app = authManager.client;
                    Activity activity = (Activity) authManager.context;
                    AuthSignInCallback callback = new AuthSignInCallback(authManager);
                    // A null login hint lets the user choose the account, and AuthManager.scopes
                    // lists the permissions requested.
                    app.signIn(activity, null, AuthManager.scopes, callback);
                }
                break;
        }

    }
}
