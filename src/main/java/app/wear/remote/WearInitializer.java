/*
 * Obtains the Wear SDK's RemoteInteractionsManager for the context, but only when SdkVersionReader
 * reports version 4 or higher; on lower versions nothing is requested.
 */
package app.wear.remote;

import android.content.Context;

import com.google.wear.Sdk;
import com.google.wear.services.remoteinteractions.RemoteInteractionsManager;

public final class WearInitializer {
    public WearInitializer(Context context) {
        context.getClass();
        if (new SdkVersionReader(context).getVersion() >= 4) {
            RemoteInteractionsManager wearManager = (RemoteInteractionsManager) Sdk.getWearManager(context, RemoteInteractionsManager.class);
        }
    }
}
