/*
 * Stand-in for MSAL (com.microsoft.identity.client): a sign-in service that signs in one local account
 * and hands back a token (see PublicClientApplication); only the names and members the app calls.
 */
package com.microsoft.identity.client;

public interface IAccount {
    String getId();

    String getUsername();

    String getTenantId();

    String getAuthority();
}
