package app.sync;

import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.android.gms.internal.play_billing.c4_2;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.g_2;

import util.WidgetHelpersKt;

public final class BillingOverrideCallback extends f_2 {
    public final c4_2 callback;

    public BillingOverrideCallback(c4_2 callback) {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback", 0);
        this.callback = callback;
    }

    @Override
    public final boolean q(Parcel data, int code) {
        if (code == 1) {
            int value = data.readInt();
            int ignored = g_2.a;
            int avail = data.dataAvail();
            if (avail > 0) {
                throw new BadParcelableException(WidgetHelpersKt.concatInt("Parcel data not fully consumed, unread size: ", avail));
            }
            this.callback.a(value);
            return true;
        }
        return false;
    }
}
