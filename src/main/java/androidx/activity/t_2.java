/*
 * Static helpers for the platform back API: k registers a callback on a dispatcher at priority
 * 1000000, and c casts an object to OnBackInvokedCallback.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class t_2 {
    public static void k(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static OnBackInvokedCallback c(Object obj) {
        return (OnBackInvokedCallback) obj;
    }
}
