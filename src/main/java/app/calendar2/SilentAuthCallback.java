/*
 * Handles a silent token request for the calendar scope. On success it looks up the current
 * account when the request came from interactive sign-in, and always hands the access token to
 * onAccessToken. On failure it calls handleAuthFailure only for request code 1, and clears the
 * stored account when asked to.
 */
package app.calendar2;

import android.util.Log;

import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;

public final class SilentAuthCallback implements SilentAuthenticationCallback {
    public final AuthManager owner;
    public final boolean interactive;
    public final int requestCode;
    public final boolean clearAccount;

    public SilentAuthCallback(AuthManager owner, boolean interactive, int requestCode, boolean clearAccount) {
        this.owner = owner;
        this.interactive = interactive;
        this.requestCode = requestCode;
        this.clearAccount = clearAccount;
    }

    @Override
    public final void onError(MsalException exception) {
        Log.d(owner.tag, "Calendar scope authentication failed: " + exception);
        if (requestCode == 1) {
            owner.handleAuthFailure();
        }
        // Checked apart from requestCode, so a failed request under any code can still clear the
        // account.
        if (clearAccount) {
            AuthManager.clearAccount(owner.context);
        }
    }

    @Override
    public final void onSuccess(IAuthenticationResult authResult) {
        Log.d(owner.tag, "Calendar scope acquired silently");
        // The account lookup is asynchronous, so onAccessToken below may run before the username
        // is saved.
        if (interactive && owner.client != null) {
            owner.client.getCurrentAccountAsync(new AccountLoadedListener(owner));
        }
        owner.onAccessToken(authResult.getAccessToken());
    }

}
