/*
 * Receives a single int reply from a billing override service over Binder and completes a future
 * with it. Transaction code 1 must carry exactly one int. Codes above LAST_CALL_TRANSACTION go to
 * the base Binder, and any other code returns false.
 */
package app.sync;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import util.WidgetHelpersKt;

public final class BillingOverrideCallback extends Binder {
    public final CallbackToFutureAdapter.Completer callback;

    public BillingOverrideCallback(CallbackToFutureAdapter.Completer callback) {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
        this.callback = callback;
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xFFFFFF) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(getInterfaceDescriptor());
        if (code == 1) {
            int value = data.readInt();
            int avail = data.dataAvail();
            if (avail > 0) {
                // Leftover bytes mean more than the expected int was sent, so the future is not
                // completed.
                throw new BadParcelableException(WidgetHelpersKt.concatInt("Parcel data not fully consumed, unread size: ", avail));
            }
            this.callback.set(value);
            return true;
        }
        return false;
    }
}
