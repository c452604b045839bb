package app.purchase;

import android.content.Context;

import java.util.HashMap;

import app.widget.WidgetUtils;

// Holds the Pro page's purchase session and the results reported for each request key.
public final class ActivityHolder {
    public Object session;
    public Object sender;
    public final HashMap results = new HashMap();

    public synchronized void notifyResult(Object key, boolean bought, Runnable notifier) {
        results.put(key, bought);
        WidgetUtils.setBooleanPref((Context) sender, "PREF_pro_buy_result", bought);
        if (notifier != null) notifier.run();
    }
}
