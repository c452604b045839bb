/*
 * Handles the first interactive sign-in, always under request code 1. Success passes the result to
 * onTokenAcquired as interactive; a declined-scope error retries silently with the granted scopes,
 * and any other error reports handleResult with both flags true. Cancelling is only logged.
 */
package app.calendar2;

import android.util.Log;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalDeclinedScopeException;
import com.microsoft.identity.client.exception.MsalException;

public final class AuthSignInCallback implements AuthenticationCallback {
    public final AuthManager owner;

    public AuthSignInCallback(AuthManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        Log.d(owner.tag, "User cancelled login.");
    }

    @Override
    public final void onError(MsalException exception) {
        Log.d(owner.tag, "Initial Microsoft authentication failed: " + exception);
        if (!(exception instanceof MsalDeclinedScopeException)) {
            owner.handleResult(1, true, true);
            return;
        }
        // Only the scopes the user granted are requested, so sign-in can go on when some were
        // declined.
        owner.client.acquireTokenSilentAsync(((MsalDeclinedScopeException) exception).getSilentParametersForGrantedScopes());
    }

    @Override
    public final void onSuccess(IAuthenticationResult authResult) {
        Log.d(owner.tag, "Initial Microsoft authentication succeeded");
        owner.onTokenAcquired(authResult, 1, true);
    }
}
