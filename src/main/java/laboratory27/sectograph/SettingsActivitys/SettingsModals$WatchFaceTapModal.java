/*
 * Shows a modal where the user turns watch face tap gestures on or off and picks which center hour
 * modes respond, shown as six toggle buttons whose labels are numbers. Non-pro users see the
 * controls disabled and faded. Each toggle change rewrites the stored list from all checked
 * toggles, and any shared preference change while the modal is resumed triggers a sync to the
 * watch.
 */
package laboratory27.sectograph.SettingsActivitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import app.util.ActivityHelper;
import androidx.preference.PreferenceManager;
import app.ui.DispatchClickListener;
import app.ui.HomeButtonBaseActivity;
import app.settings.CheckedChangeHandler;
import app.theme2.ThemeHelper;
import app.watchface.WidgetPrefs;

import java.util.ArrayList;
import java.util.List;

import prox.lab.calclock.R;

public class SettingsModals$WatchFaceTapModal extends HomeButtonBaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * One entry per hour mode button, filled from the first six children of hourModesLayout; the
     * layout must have at least six ToggleButton children.
     */
    public final ToggleButton[] hourToggles = new ToggleButton[6];
    public static final int defaultMode = 0;
    public Context context;
    public CheckBox checkBox;
    public LinearLayout optionLayout;
    public LinearLayout hourModesLayout;
    public RelativeLayout cancelButton;
    /**
     * Hour modes stored before the modal opened; used only to set the initial checked state.
     */
    public List selectedHours;

    public SettingsModals$WatchFaceTapModal() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ThemeHelper(false, this);
        ThemeHelper.applyModalTheme(this);
        setContentView(R.layout.modal_preferences_watchfacetap);
        context = getBaseContext();

        checkBox = findViewById(R.id.watchfacetap_checkbox);
        optionLayout = findViewById(R.id.watchfacetap_option);
        cancelButton = findViewById(R.id.cancel_btn);
        hourModesLayout =  findViewById(R.id.hourModesGroup);

        selectedHours = WidgetPrefs.watchfaceTapCenterHourModes(context);

        boolean useOnTapGestures = WidgetPrefs.isWatchfaceTap(getBaseContext());
        boolean hasPro = ActivityHelper.isPro(getBaseContext());

        if(hasPro) {
            checkBox.setChecked(useOnTapGestures);
            // Toggling the checkbox is handled by CheckedChangeHandler; only pro users get a
            // listener at all.
            checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        } else {
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
            optionLayout.setAlpha(0.5F);
        }

        for(int i = 0; i < hourToggles.length; i++) {
            hourToggles[i] = (ToggleButton) hourModesLayout.getChildAt(i);
            // The listener is attached before setChecked, so each initial check already runs
            // onCheckedChanged and rewrites the stored list from the toggles checked so far.
            hourToggles[i].setOnCheckedChangeListener(this);
            
            try {
                // A toggle is checked when its label, parsed as an integer, is in the stored list;
                // a label that does not parse leaves it unchecked.
                if(selectedHours.contains(Integer.parseInt((String) hourToggles[i].getText()))) {
                    hourToggles[i].setChecked(true);
                }
            } catch (Exception ignored) {
            }

            if (!hasPro) {
                // Non-pro toggles cannot be clicked and are dimmed to 70% opacity, but they still
                // show the stored selection.
                hourToggles[i].setClickable(false);
                hourToggles[i].setAlpha(0.7f);
            }
        }

        cancelButton.setOnClickListener(new DispatchClickListener(5, this));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<Integer> selectedModes = new ArrayList<>();

        for(int i = 0; i < hourToggles.length; i++) {
            ToggleButton button = (ToggleButton) hourModesLayout.getChildAt(i);
            if (button.isChecked()) {
                try {
                    selectedModes.add(Integer.parseInt((String) button.getText()));
                } catch (Exception ignored) {
                }
            }
        }

        WidgetPrefs.watchfaceTapCenterHourModes(context, selectedModes);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Fires for any key in the default preferences, including the hour modes written above, so
        // each edit is pushed to the watch.
        ActivityHelper.syncToWear(getBaseContext(), 2, 1);
    }
}
