/*
 * Stand-in for MSAL (com.microsoft.identity.client): a sign-in service that signs in one local account
 * and hands back a token (see PublicClientApplication); only the names and members the app calls.
 */
package com.microsoft.identity.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scopes, account, authority and callback that its Builder gathers for a silent token
 * request. withScopes copies the given list, and build checks none of the values.
 */
public final class AcquireTokenSilentParameters {
    final List<String> scopes;
    final IAccount account;
    final String authority;
    final SilentAuthenticationCallback callback;

    AcquireTokenSilentParameters(Builder b) {
        scopes = b.scopes;
        account = b.account;
        authority = b.authority;
        callback = b.callback;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public IAccount getAccount() {
        return account;
    }

    public SilentAuthenticationCallback getCallback() {
        return callback;
    }

    public static final class Builder {
        List<String> scopes = new ArrayList<>();
        IAccount account;
        String authority;
        SilentAuthenticationCallback callback;

        public Builder withScopes(List<String> scopes) {
            this.scopes = new ArrayList<>(scopes);
            return this;
        }

        public Builder forAccount(IAccount account) {
            this.account = account;
            return this;
        }

        public Builder fromAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder withCallback(SilentAuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public AcquireTokenSilentParameters build() {
            return new AcquireTokenSilentParameters(this);
        }
    }
}
