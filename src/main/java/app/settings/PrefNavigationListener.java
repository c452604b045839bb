/*
 * Preference click listener that SettingsFragment creates once per navigation entry, with kinds 0
 * to 9 selecting the child settings screen to open. Every branch starts the activity through the
 * fragment and builds intents from its appContext, so the fragment must have run onCreate first.
 * Kind 1 instead leaves for the launcher home screen and posts a delayed task.
 */
package app.settings;

import laboratory27.sectograph.SettingsActivitys.SettingsActivityChildrens;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.preference.Preference;



import prox.lab.calclock.R;

import app.dispatch.TaskRunnable;

public final class PrefNavigationListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public PrefNavigationListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment f = fragment;
        switch (kind) {
            case 0:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_24config.class));
                break;
            case 1:
                // Go to the home screen; show a hint if that fails
                try {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    // NEW_TASK puts the home screen in its own task rather than on this app's back
                    // stack.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    f.startActivity(home);
                    // Handler() binds to the calling thread's looper, here the UI thread, so
                    // TaskRunnable 15 runs on it 400 ms after the home screen is requested, with
                    // this listener passed along.
                    new Handler().postDelayed(
                            new TaskRunnable(15, this), 400);
                } catch (Exception e) {
                    Toast.makeText(f.appContext, R.string.settings_widget_button_config_open_widget_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_wear.class));
                break;
            case 3:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_events.class));
                break;
            case 4:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_editor_and_calendar.class));
                break;
            case 5:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_eventlist.class));
                break;
            case 6:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_arcconfig.class));
                break;
            case 7:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_hands.class));
                break;
            case 8:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_sectors.class));
                break;
            // Kind 9, the home-screen widget entry, and any unlisted kind open the widget config
            // screen.
            default:
                f.startActivity(new Intent(f.appContext, SettingsActivityChildrens.SettingsActivity_hswidgetconfig.class));
                break;
        }
        return true;
    }
}
