/*
 * Receives the single-account client once it is created, stores it on AuthManager, and runs the
 * step chosen by action. Action 1 starts an interactive sign-in, 2 requests authorisation with no
 * activity, 4 does so with the given activity and is skipped when none was given, and 3 signs out.
 * A creation failure is logged and handed to handleAuthFailure.
 */
package app.calendar2;

import android.app.Activity;
import android.util.Log;

import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

public final class AuthCallback implements IPublicClientApplication.ISingleAccountApplicationCreatedListener {
    public final AuthManager owner;
    public final int action;
    public final Activity activity;
    public final int requestCode;

    public AuthCallback(AuthManager owner, int action, Activity activity, int requestCode) {
        this.owner = owner;
        this.action = action;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCreated(ISingleAccountPublicClientApplication client) {
        // Stored before any branch because requestAuth and the sign-out branch read owner.client.
        owner.client = client;
        if (action == 1) {
            // Falls back to the owner's context, which must then be an Activity or the cast
            // throws.
            Activity target = activity != null ? activity : (Activity) owner.context;
            AuthSignInCallback callback = new AuthSignInCallback(owner);
            client.signIn(target, (String) null, AuthManager.scopes, callback);
        }
        if (action == 2) {
            owner.requestAuth(requestCode, (Activity) null);
        }
        if (action == 4 && activity != null) {
            owner.requestAuth(requestCode, activity);
        }
        if (action == 3) {
            owner.client.signOut(new SignOutListener(owner));
        }
    }

    @Override
    public final void onError(MsalException exception) {
        Log.d(owner.tag, "InitClient failed: " + exception.toString());
        owner.handleAuthFailure();
    }
}
