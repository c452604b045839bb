/*
 * The host's part for the Wear data layer: a Robolectric shadow of the library's
 * com.google.android.gms.wearable.Wearable whose client getters return the stand-in's clients (Wearable in this
 * package) instead of clients that would bind to Play services. The start and the tests install it with
 * @Config(shadows = ShadowWearable.class); the app's code keeps calling the library's Wearable.
 */
package wearhost;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.google.android.gms.wearable.Wearable.class)
public class ShadowWearable {
    @Implementation
    protected static com.google.android.gms.wearable.DataClient getDataClient(Context context) {
        return new Wearable.DataClient(context.getApplicationContext());
    }

    @Implementation
    protected static com.google.android.gms.wearable.MessageClient getMessageClient(Context context) {
        return new Wearable.MessageClient(context.getApplicationContext());
    }

    @Implementation
    protected static com.google.android.gms.wearable.NodeClient getNodeClient(Context context) {
        return new Wearable.NodeClient(context.getApplicationContext());
    }

    @Implementation
    protected static com.google.android.gms.wearable.CapabilityClient getCapabilityClient(Context context) {
        return new Wearable.CapabilityClient(context.getApplicationContext());
    }
}
