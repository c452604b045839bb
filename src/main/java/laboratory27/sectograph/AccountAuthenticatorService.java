/*
 * Exposes an account authenticator to the system account manager through a bound service. onBind
 * hands out the authenticator's binder only for the authenticator action. The authenticator is
 * built once and kept in a static field. Adding an account creates nothing here and instead
 * returns an intent to MainActivity for the caller to launch.
 */
package laboratory27.sectograph;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service
{
    /**
     * Shared by every instance of the service, so it is created with the first instance's context
     * and reused after that.
     */
    private static DefaultAccountAuthenticator authenticator;

    private DefaultAccountAuthenticator getAuthenticator()
    {
        if(authenticator == null)
        {
            authenticator = new DefaultAccountAuthenticator(this);
        }
        return authenticator;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        IBinder ret = null;
        // A bind with any other action gets null, so no interface is offered to it.
        if(intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT))
        {
            ret = getAuthenticator().getIBinder();
        }
        return ret;
    }

    private static class DefaultAccountAuthenticator extends AbstractAccountAuthenticator
    {
        private Context context;

        public DefaultAccountAuthenticator(Context context)
        {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
        {
            // AccountManager.KEY_INTENT tells the caller to start this activity to carry on the
            // add-account flow.
            Bundle reply = new Bundle();
            Intent intent = new Intent(context, MainActivity.class);
            reply.putParcelable(AccountManager.KEY_INTENT, intent);
            return reply;
        }

        /**
         * This operation and the ones below do no work and return null.
         */
        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
        {
            return null;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
        {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType)
        {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
        {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
        {
            return null;
        }
    }
}
