/*
 * Wraps a binder by handing it, the wearable service's interface descriptor and 1, to the
 * superclass constructor.
 */
package app.model;

import android.os.IBinder;

public final class WearableServiceProxy extends com.google.android.gms.internal.play_billing.e_2 {

    public WearableServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IWearableService", 1);
    }
}
