package app.purchase;

import java.util.HashMap;

// Holds the Pro page's purchase session and the results reported for each request key.
public final class ActivityHolder {
    public Object session;
    public Object sender;
    public final HashMap results = new HashMap();

    public synchronized void notifyResult(Object key, boolean bought, Runnable notifier) {
        results.put(key, bought);
        if (notifier != null) notifier.run();
    }
}
