/*
 * Stand-in for MSAL (com.microsoft.identity.client): a sign-in service that signs in one local account
 * (the system property msal.account, default user@example.com) without a browser and hands back a token
 * that the Graph replacement (stubs/graphstub) accepts. The account and token are kept in the prefs file
 * "msal_stand_in", as MSAL keeps its cache. Every scope asked for is granted. Callbacks come on the main thread.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the account and one token in a prefs file and reuses that token until signOut clears the
 * file, so unlike MSAL no token expires or is refreshed.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final SharedPreferences store;

    PublicClientApplication(Context context) {
        store = context.getApplicationContext().getSharedPreferences("msal_stand_in", 0);
    }

    /**
     * configFileResourceId is ignored, whereas MSAL reads its configuration from that resource and
     * reports a bad one through onError.
     */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId, IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        PublicClientApplication app = new PublicClientApplication(context);
        MAIN.post(() -> listener.onCreated(app));
    }

    private IAccount current() {
        String name = store.getString("account", null);
        return name == null ? null : new Account(name);
    }

    private IAuthenticationResult issue(IAccount account, List<String> scopes) {
        String token = store.getString("token", null);
        if (token == null) {
            token = "local-" + UUID.randomUUID();
            store.edit().putString("token", token).commit();
        }
        return new Result(token, account, scopes.toArray(new String[0]));
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        IAccount account = current();
        MAIN.post(() -> callback.onAccountLoaded(account));
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        if (current() != null) {
            MAIN.post(() -> callback.onError(new MsalClientException("invalid_parameter", "An account is already signed in.")));
            return;
        }
        // No browser opens and the activity is unused; the login hint, or else the property,
        // becomes the account with no credential check at all.
        String name = loginHint != null ? loginHint : System.getProperty("msal.account", "user@example.com");
        store.edit().putString("account", name).remove("token").commit();
        IAuthenticationResult result = issue(new Account(name), Arrays.asList(scopes));
        MAIN.post(() -> callback.onSuccess(result));
    }

    @Override
    public void signInAgain(Activity activity, String[] scopes, Prompt prompt, AuthenticationCallback callback) {
        IAccount account = current();
        if (account == null) {
            MAIN.post(() -> callback.onError(new MsalClientException("no_current_account", "There is no signed in account.")));
            return;
        }
        IAuthenticationResult result = issue(account, Arrays.asList(scopes));
        MAIN.post(() -> callback.onSuccess(result));
    }

    @Override
    public void signOut(SignOutCallback callback) {
        boolean had = current() != null;
        store.edit().clear().commit();
        MAIN.post(() -> {
            if (had) {
                callback.onSignOut();
            } else {
                callback.onError(new MsalClientException("no_current_account", "There is no signed in account."));
            }
        });
    }

    @Override
    public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) {
        IAccount account = current();
        SilentAuthenticationCallback callback = parameters.callback;
        if (account == null || (parameters.account != null && !account.getUsername().equals(parameters.account.getUsername()))) {
            MAIN.post(() -> callback.onError(new MsalUiRequiredException("no_account_found", "No account in the cache.")));
            return;
        }
        IAuthenticationResult result = issue(account, parameters.scopes);
        MAIN.post(() -> callback.onSuccess(result));
    }

    static final class Account implements IAccount {
        private final String username;

        Account(String username) {
            this.username = username;
        }

        public String getId() {
            return UUID.nameUUIDFromBytes(username.getBytes()).toString();
        }

        public String getUsername() {
            return username;
        }

        public String getTenantId() {
            // Tenant and authority are fixed for every account, whereas MSAL takes them from the
            // account's token.
            return "9188040d-6c67-4c5b-b112-36a304b66dad";
        }

        public String getAuthority() {
            return "https://login.microsoftonline.com/common";
        }
    }

    static final class Result implements IAuthenticationResult {
        private final String token;
        private final IAccount account;
        private final String[] scopes;

        Result(String token, IAccount account, String[] scopes) {
            this.token = token;
            this.account = account;
            this.scopes = scopes;
        }

        public String getAccessToken() {
            return token;
        }

        public String getAuthorizationHeader() {
            return "Bearer " + token;
        }

        public IAccount getAccount() {
            return account;
        }

        public String[] getScope() {
            return scopes;
        }
    }
}
