/*
 * Obtains the Wear SDK's RemoteInteractionsManager for the context, but only when WearApiVersion
 * reports version 4 or higher; on lower versions nothing is requested.
 */
package app.wear.remote;

import android.content.Context;

import androidx.wear.remote.interactions.WearApiVersion;
import com.google.wear.Sdk;
import com.google.wear.services.remoteinteractions.RemoteInteractionsManager;

public final class WearInitializer {
    public WearInitializer(Context context) {
        context.getClass();
        if (new WearApiVersion(context).getWearSdkVersion() >= 4) {
            RemoteInteractionsManager wearManager = (RemoteInteractionsManager) Sdk.getWearManager(context, RemoteInteractionsManager.class);
        }
    }
}
