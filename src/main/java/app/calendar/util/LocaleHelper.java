/*
 * Localization helpers. One maps placeholder event titles to string resources. The other sets a
 * Context's Resources configuration and the process-wide default Locale to the language stored in
 * AppPrefs.
 */
package app.calendar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.prefs.AppPrefs;

import java.util.Locale;

import prox.lab.calclock.R;

public abstract class LocaleHelper {

    /**
     * Titles that match one of the % keys resolve to their string resource in the Context's
     * current locale; any other title, including an unknown % key, is returned unchanged.
     */
    public static String getDemoEventTitle(String s, Context c) {
        switch (s) {
            case "%Meeting":
                return getStringRes(c, R.string.demo_event_4);
            case "%Collect":
                return getStringRes(c, R.string.demo_event_9);
            case "%Bday":
                return getStringRes(c, R.string.demo_event_7);
            case "%Wait":
                return getStringRes(c, R.string.demo_event_10);
            case "%Work":
                return getStringRes(c, R.string.demo_event_15);
            case "%Payday":
                return getStringRes(c, R.string.demo_event_6);
            case "%Newsletter":
                return getStringRes(c, R.string.demo_event_2);
            case "%Wakeup":
                return getStringRes(c, R.string.demo_event_14);
            case "%Lunch":
                return getStringRes(c, R.string.demo_event_5);
            case "%Taxi1":
                return getStringRes(c, R.string.demo_event_3);
            case "%Taxi2":
                return getStringRes(c, R.string.demo_event_11);
            case "%Swimming":
                return getStringRes(c, R.string.demo_event_12);
            case "%Gotobed":
                return getStringRes(c, R.string.demo_event_16);
            default:
                return s;
        }
    }

    public static String getStringRes(Context c, int id) {
        return c.getResources().getString(id);
    }

    /**
     * Any value other than "default" is passed to the Locale constructor as a language code.
     * "default" applies the system locale from Resources.getSystem(), regardless of any language
     * set by an earlier call. Locale.setDefault changes the default for the
     * whole process, not only for this Context.
     */
    public static void applyLocale(Context ctx) {
        String lang = AppPrefs.getLanguages(ctx);
        Locale locale = new Locale(lang);
        Resources res = ctx.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (lang.equals("default")) {
            conf.locale = Resources.getSystem().getConfiguration().locale;
            Locale.setDefault(conf.locale);
        } else {
            conf.locale = locale;
            Locale.setDefault(locale);
        }
        // Both branches set conf.locale first, so the update always carries the chosen locale into
        // this Resources object.
        res.updateConfiguration(conf, dm);
    }

}
