/*
 * Logs the outcome of the sign-out started by AuthCallback for action 3; neither success nor
 * failure changes stored state or calls back into AuthManager.
 */
package app.calendar2;

import android.util.Log;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

public final class SignOutListener implements ISingleAccountPublicClientApplication.SignOutCallback {
    public final AuthManager owner;

    public SignOutListener(AuthManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(MsalException exception) {
        Log.d(owner.tag, "onSignOut: " + exception.toString());
    }

    @Override
    public final void onSignOut() {
        Log.d(owner.tag, "onSignOut: success");
    }
}
