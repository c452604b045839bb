/*
 * After a silent token request made during interactive sign-in, reads the signed-in account,
 * stores its username in the account preference, sets the main screen's flag and shows a
 * confirmation toast. Account changes are ignored, and a lookup failure goes to handleAuthFailure.
 */
package app.calendar2;

import android.util.Log;
import android.widget.Toast;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import laboratory27.sectograph.MainActivity;

import prox.lab.calclock.R;

import app.ui.util.ViewUtils;

public final class AccountLoadedListener implements ISingleAccountPublicClientApplication.CurrentAccountCallback {
    public final AuthManager owner;

    public AccountLoadedListener(AuthManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccountChanged(IAccount priorAccount, IAccount currentAccount) { }

    @Override
    public final void onAccountLoaded(IAccount account) {
        if (account != null) {
            // commit writes synchronously, so the username is saved before the flag and toast
            // below; a null account stores nothing.
            ViewUtils.getPrefs(owner.context).edit().putString("PREF_outlook_account", account.getUsername()).commit();
            try {
                MainActivity.accountAdded = true;
                // Toast duration 1 is LENGTH_LONG; errors from the flag or toast are ignored,
                // leaving the saved username in place.
                Toast.makeText(owner.context, owner.context.getResources().getString(R.string.microsoft_auth_toast_account_add_ok), 1).show();
            } catch (Exception ignored) { }
        }
    }

    @Override
    public final void onError(MsalException exception) {
        Log.d(owner.tag, "GetCurrentAccountAsync failed: " + exception.toString());
        owner.handleAuthFailure();
    }
}
