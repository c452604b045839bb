/*
 * Bundles a request mode, its result holder and a key naming the Pro page instance; create also
 * binds that page to the holder.
 */
package app.purchase;

import laboratory27.sectograph.Pro.ProLending;

// One purchase or restore check started on the Pro page; mode 2 is a restore check.
public final class PurchaseRequest {
    public final int mode;
    public final ActivityHolder holder;
    public final Object key;

    public PurchaseRequest(int mode, ActivityHolder holder, Object key) {
        this.mode = mode;
        this.holder = holder;
        this.key = key;
    }

    public static PurchaseRequest create(ProLending activity, int mode, ActivityHolder holder, ActivityState state) {
        // Locks the holder, the same lock that notifyResult takes, so a result cannot arrive while
        // session and sender are half set.
        synchronized (holder) {
            holder.session = new app.scheduling.PurchaseSession(activity, state, holder);
            holder.sender = activity;
        }
        return new PurchaseRequest(mode, holder, activity.getLocalClassName() + "#" + System.identityHashCode(activity));
    }
}
