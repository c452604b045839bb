/*
 * Purchase wiring for settings screens. setupBuyPreference shows either a paid item or its buy
 * item depending on ProStatus, and attaches a PurchaseClickListener to the buy item. That
 * listener's clicks come back to handlePurchaseClick, which turns the buy key into a
 * PurchaseBottomSheet type or, for unlisted keys, opens ProLending.
 */
package laboratory27.sectograph.SettingsActivitys;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import laboratory27.sectograph.Pro.ProLending;

import app.util.ActivityHelper;
import pro.demo.DemoBottomSheet;

/**
 * Declared abstract with only static members, so it is used purely as a holder and never
 * instantiated.
 */
public abstract class PurchaseClickHelper {
    public static boolean handlePurchaseClick(String key, FragmentManager fragmentManager, Context context, Preference preference) {
        // The three known buy keys map to sheet types 2, 1 and 3, and all three sheets share one
        // tag.
        switch (key) {
            case "PREF_buy_color_arcs":
                DemoBottomSheet fragment = new DemoBottomSheet( 2);

                fragment.show(fragmentManager, "demoBottomSheetFragmentTag");

                break;
            case "PREF_buy_stepped_sectors":
                DemoBottomSheet fragment2 = new DemoBottomSheet( 1);

                fragment2.show(fragmentManager, "demoBottomSheetFragmentTag");

                break;
            case "PREF_buy_24_mode":
                DemoBottomSheet fragment3 = new DemoBottomSheet(3);
                fragment3.show(fragmentManager, "demoBottomSheetFragmentTag");
                break;
            default:
                // FLAG_ACTIVITY_NEW_TASK is required when the context used to start an activity is
                // not itself an Activity.
                context.startActivity(new Intent(context, ProLending.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                break;
        }
        // Every path reports the click as handled.
        return true;
    }

    // Without pro, hides the paid preference and makes the buy item clickable; with pro, hides the buy item
    public static void setupBuyPreference(PreferenceScreen prefScreen, String buyPreferenceString,
                                           String preferenceToRemoveString, Context context, FragmentManager fragmentManager) {
        if (prefScreen == null) return;
        Preference buyPreference = prefScreen.findPreference(buyPreferenceString);
        Preference preferenceToRemove = prefScreen.findPreference(preferenceToRemoveString);
        if (!ActivityHelper.isPro(context)) {
            prefScreen.removePreference(preferenceToRemove);
            // Only the color-arcs buy key hides a second item, PREF_color_arcs_time_as_sectors,
            // alongside its paid option.
            if (buyPreferenceString.equals("PREF_buy_color_arcs"))
                prefScreen.removePreference(prefScreen.findPreference("PREF_color_arcs_time_as_sectors"));
            buyPreference.setOnPreferenceClickListener(new PurchaseClickListener(buyPreferenceString, fragmentManager, context));
        } else {
            prefScreen.removePreference(buyPreference);
        }
    }
}
