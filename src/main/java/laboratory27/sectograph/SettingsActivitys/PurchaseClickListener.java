/*
 * Preference click listener that holds a purchase key, a fragment manager and a context. It hands
 * every click to PurchaseClickHelper.handlePurchaseClick and returns that result.
 */
package laboratory27.sectograph.SettingsActivitys;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

public final class PurchaseClickListener implements Preference.OnPreferenceClickListener {
    public final String key;
    public final FragmentManager fragmentManager;
    public final Context context;

    public PurchaseClickListener(String key, FragmentManager fm, Context context) { this.key = key; this.fragmentManager = fm; this.context = context; }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        return PurchaseClickHelper.handlePurchaseClick(key, fragmentManager, context, p); }
}
