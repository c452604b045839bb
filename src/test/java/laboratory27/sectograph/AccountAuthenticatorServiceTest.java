/*
 * Binds AccountAuthenticatorService directly and calls its authenticator through the binder
 * interface the account manager would use. It then reads the Bundle the authenticator hands to the
 * response callback. The test checks that an unrelated bind action gets no binder, and that adding
 * an account answers with an intent that opens MainActivity.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorServiceTest {

    /** The account manager binds the service and its add-account call answers with the intent to MainActivity. */
    @Test
    public void addAccountPointsToMainActivity() throws Exception {
        // The app is granted the account-manager permission before the service is built and
        // called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        AccountAuthenticatorService service = Robolectric.buildService(AccountAuthenticatorService.class).create().get();
        // A bind intent whose action isn't the authenticator action must return no binder.
        assertNull(service.onBind(new Intent("other.action")));
        IAccountAuthenticator auth = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // A one-element array lets the anonymous callback store the result. Java lets inner
        // classes capture only effectively final locals, and the test reads the result once
        // addAccount returns.
        Bundle[] result = new Bundle[1];
        auth.addAccount(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) { result[0] = value; }
            public void onRequestContinued() {}
            public void onError(int code, String message) {}
        }, "prox.lab.calclock.account", null, null, new Bundle());
        // KEY_INTENT holds the intent that should be launched to finish adding the account.
        Intent next = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
