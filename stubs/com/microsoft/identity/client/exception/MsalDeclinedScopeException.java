/*
 * Stand-in for MSAL (com.microsoft.identity.client): a sign-in service that signs in one local account
 * and hands back a token (see PublicClientApplication); only the names and members the app calls.
 */
package com.microsoft.identity.client.exception;

import com.microsoft.identity.client.AcquireTokenSilentParameters;

import java.util.List;

public class MsalDeclinedScopeException extends MsalException {
    private final List<String> grantedScopes;
    private final List<String> declinedScopes;
    private final AcquireTokenSilentParameters silentParameters;

    public MsalDeclinedScopeException(List<String> grantedScopes, List<String> declinedScopes, AcquireTokenSilentParameters silentParameters) {
        super("declined_scope_error", "Some or all requested scopes have been declined by the Server");
        this.grantedScopes = grantedScopes;
        this.declinedScopes = declinedScopes;
        this.silentParameters = silentParameters;
    }

    public List<String> getGrantedScopes() {
        return grantedScopes;
    }

    public List<String> getDeclinedScopes() {
        return declinedScopes;
    }

    public AcquireTokenSilentParameters getSilentParametersForGrantedScopes() {
        return silentParameters;
    }
}
