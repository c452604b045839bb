/*
 * Wraps a binder by handing it and the wearable service's interface descriptor to the
 * superclass constructor.
 */
package app.model;

import android.os.IBinder;

public final class WearableServiceProxy extends com.google.android.gms.internal.wearable.zza {

    public WearableServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IWearableService");
    }
}
