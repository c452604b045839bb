/*
 * Handles the re-sign-in for optional colour consent under a caller-supplied request code. Success
 * passes the result to onTokenAcquired as non-interactive; cancel and any error other than a
 * declined scope report handleResult with both flags false, unlike AuthSignInCallback, which
 * passes true. A declined scope retries silently with only the granted scopes.
 */
package app.calendar2;

import android.util.Log;

import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalDeclinedScopeException;
import com.microsoft.identity.client.exception.MsalException;

public final class ConsentAuthCallback implements AuthenticationCallback {
    public final AuthManager owner;
    public final int requestCode;

    public ConsentAuthCallback(AuthManager owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCancel() {
        Log.d(owner.tag, "Optional Outlook color consent was cancelled");
        owner.handleResult(requestCode, false, false);
    }

    @Override
    public final void onError(MsalException exception) {
        Log.d(owner.tag, "Optional Outlook color consent failed: " + exception);
        if (!(exception instanceof MsalDeclinedScopeException)) {
            owner.handleResult(requestCode, false, false);
            return;
        }
        // Refusing the colour consent does not end access: the silent request keeps the scopes
        // already granted.
        AcquireTokenSilentParameters silentParams = ((MsalDeclinedScopeException) exception).getSilentParametersForGrantedScopes();

        owner.client.acquireTokenSilentAsync(silentParams);
    }

    @Override
    public final void onSuccess(IAuthenticationResult authResult) {
        Log.d(owner.tag, "Optional Outlook color consent succeeded");
        owner.onTokenAcquired(authResult, requestCode, false);
    }

}
