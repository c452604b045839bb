/*
 * Records the app chosen in the installed-apps dialog for a widget button. The checked radio
 * button's position in the group indexes the package list, so buttons and list entries must share
 * the same order. The app's label is shown in the first row of the modal's custom action list. The
 * package name and label are saved to default shared preferences under keys built from the
 * loader's label, and then the dialog is cancelled.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;


import prox.lab.calclock.R;

public final class AppPickerCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final InstalledAppsLoader pickerState;
    /**
     * ApplicationInfo entries, one per radio button in child order.
     */
    public final ArrayList packages;
    public final PackageManager packageManager;

    public AppPickerCheckedListener(InstalledAppsLoader pickerState, ArrayList packages,
                                    PackageManager packageManager) {
        this.pickerState = pickerState;
        this.packages = packages;
        this.packageManager = packageManager;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        ArrayList packages = this.packages;
        InstalledAppsLoader pickerState = this.pickerState;
        String str = pickerState.label;
        Context context = pickerState.appContext;
        Modals.Modal_widget_button_config modal = pickerState.widgetConfigModal;
        // Scans for the child whose id equals checkedId, so indexOfChild below gives the same
        // value as i.
        for (int i = 0, count = radioGroup.getChildCount(); i < count; i++) {
            RadioButton child = (RadioButton) radioGroup.getChildAt(i);
            if (child.getId() == checkedId) {
                try {
                    int index = radioGroup.indexOfChild(child);
                    String packageName = ((ApplicationInfo) packages.get(index)).packageName;
                    CharSequence appLabel = ((ApplicationInfo) packages.get(index)).loadLabel(packageManager);
                    String label = appLabel.toString();
                    ListView abs =
                            (ListView) modal.findViewById(R.id.custom_action_list);
                    TextView txtViewValue = (TextView) abs.getChildAt(0);
                    txtViewValue.setText(label);
                    SharedPreferences sharedPref =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // A label "BTN" gives the keys "BTN_OTHER_PKG" and "BTN_OTHER_TEXT".
                    editor.putString(str + "_OTHER_PKG",
                            packageName);
                    editor.commit();
                    editor.putString(str + "_OTHER_TEXT", label);
                    editor.commit();
                } catch (Exception ex) {
                    try {
                        String string = modal.getString(R.string.no_g_calendar_title);
                        Toast.makeText(context, "\ud83d\ude22 " + string + " \ud83d\ude22", Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                }

                // The dialog closes whether or not the choice was saved.
                pickerState.dialog.cancel();

            }
        }
    }
}
