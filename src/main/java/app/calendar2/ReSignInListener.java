/*
 * Starts a new sign-in for the AuthManager's scopes when the dialog button is pressed, prompting
 * only when required. The result goes to a ConsentAuthCallback with the same request code, so
 * every outcome ends in handleResult or onTokenAcquired for that code.
 */
package app.calendar2;

import android.app.Activity;
import android.content.DialogInterface;

import com.microsoft.identity.client.Prompt;

public final class ReSignInListener implements DialogInterface.OnClickListener {
    public final AuthManager owner;
    public final Activity activity;
    public final int requestCode;

    public ReSignInListener(AuthManager owner, Activity activity, int requestCode) {
        this.owner = owner;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConsentAuthCallback reSignInCallback = new ConsentAuthCallback(owner, requestCode);
        // owner.client must already be set, as AuthCallback.onCreated does.
        owner.client.signInAgain(activity, AuthManager.scopes, Prompt.WHEN_REQUIRED, reSignInCallback);
    }
}
