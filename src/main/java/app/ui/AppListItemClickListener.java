/*
 * Reacts to taps in a list on the widget button config modal, and only the first item in mode 0
 * does anything. It shows an indeterminate progress bar and builds a dialog holding a radio group.
 * It then starts a thread running InstalledAppsLoader, passing a Handler made on the tapping
 * thread so the loader can post results back. ProgressBarShowListener hides the bar once the
 * dialog appears.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import prox.lab.calclock.R;

public final class AppListItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    /**
     * Typed as Object so one class can serve several modes; mode 0 casts owner to the config modal
     * and extra to the String label.
     */
    public final Object owner;
    public final View progressBar;
    public final Object extra;

    public AppListItemClickListener(Object owner, View progressBar, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.progressBar = progressBar;
        this.extra = extra;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                ProgressBar bar = (ProgressBar) progressBar;
                if (position == 0) {
                    bar.setVisibility(View.VISIBLE);
                    bar.setIndeterminate(true);
                    Modals.Modal_widget_button_config configModal = (Modals.Modal_widget_button_config) owner;
                    Context context = configModal.getBaseContext();
                    ProgressBar progressBar = (ProgressBar) this.progressBar;
                    String label = (String) extra;
                    Modals.Modal_widget_button_config modal = configModal;
                    Dialog dialog = new Dialog(configModal);
                    // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_installedapplications);
                    RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
                    dialog.setOnShowListener(new ProgressBarShowListener(progressBar));
                    // Created inside the click callback, so the Handler is bound to the UI
                    // thread's looper.
                    Handler handler = new Handler();
                    new Thread(new InstalledAppsLoader(configModal, modal, radioGroup,
                            context, label, dialog, handler, progressBar)).start();
                }
                break;
        }
    }
}
