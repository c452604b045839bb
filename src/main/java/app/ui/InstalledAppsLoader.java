/*
 * Runnable that fills a radio group with one button per installed app that has a launch intent.
 * Each button carries the app's label, and the list is sorted by display name. The filtered
 * ApplicationInfo list and the package manager go to an AppPickerCheckedListener, so a checked
 * button can be matched to its app. With no package manager, or when any step throws, a toast
 * built from the no_g_calendar_title string is shown instead. Every path ends by posting a
 * TaskRunnable built with 9 and this loader to the handler.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dispatch.TaskRunnable;

import prox.lab.calclock.R;

public final class InstalledAppsLoader implements Runnable {

    public final Modals.Modal_widget_button_config widgetConfigModal;
    public final Context context;
    public final RadioGroup radioGroup;
    public final Context appContext;
    public final String label;
    public final Dialog dialog;
    /**
     * Runs the closing task; it is posted here rather than run directly.
     */
    public final Handler handler;
    public final ProgressBar progressBar;

    public InstalledAppsLoader(Modals.Modal_widget_button_config widgetConfigModal, Context context, RadioGroup radioGroup, Context appContext, String label, Dialog dialog, Handler handler, ProgressBar progressBar) {
        this.widgetConfigModal = widgetConfigModal;
        this.context = context;
        this.radioGroup = radioGroup;
        this.appContext = appContext;
        this.label = label;
        this.dialog = dialog;
        this.handler = handler;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        try {
            final android.content.pm.PackageManager pm = widgetConfigModal.getPackageManager();
            if (pm != null) {
                List<ApplicationInfo> packages = pm
                        .getInstalledApplications(PackageManager.GET_META_DATA);

                final ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
                for (ApplicationInfo appInfo : packages) {
                    // Packages with no launch intent are left out of the picker.
                    if (pm.getLaunchIntentForPackage(appInfo.packageName) != null) {
                        launchableApps.add(appInfo);
                    }
                }

                try {
                    // A sorting failure is ignored, which leaves the installed order in place.
                    Collections.sort(launchableApps, new ApplicationInfo.DisplayNameComparator(pm));
                } catch (Exception e) {
                }

                // Buttons are appended in the same order as launchableApps, the list given to the
                // checked listener below.
                for (ApplicationInfo applicationInfo : launchableApps) {
                    String packageName = applicationInfo.loadLabel(pm).toString();

                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setText(packageName);
                    radioGroup.addView(radioButton);
                }

                radioGroup.setOnCheckedChangeListener(
                        new AppPickerCheckedListener(this, launchableApps, pm));
            } else {
                try {
                    Toast.makeText(
                            appContext,
                            "\uD83D\uDE22 " + widgetConfigModal.getString(R.string.no_g_calendar_title) + " \uD83D\uDE22",
                            Toast.LENGTH_SHORT
                    ).show();
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            try {
                Toast.makeText(
                        appContext,
                        "\uD83D\uDE22 " + widgetConfigModal.getString(R.string.no_g_calendar_title) + " \uD83D\uDE22",
                        Toast.LENGTH_SHORT
                ).show();
            } catch (Exception ex) {
            }
        }

        // Reached after success and after a caught failure alike, so the closing task is posted on
        // every path.
        handler.post(
                new TaskRunnable(9, this)
        );
    }
}
