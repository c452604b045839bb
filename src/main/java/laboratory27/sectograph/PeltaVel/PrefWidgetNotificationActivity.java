/*
 * Shows the notification widget's settings as a modal of check boxes. onCreate first reads each
 * box's state from the default shared preferences and only then attaches one listener per box, so
 * loading the stored values never reaches a listener. The 24-hour box controls the full-day row:
 * with 24-hour mode off, that row is disabled and drawn at half opacity. The static on*Toggled
 * helpers build the same listener types on demand and pass a single event through, and
 * onWidgetPrefClick closes the activity.
 */
package laboratory27.sectograph.PeltaVel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.peltavel.NotificationHelper;
import app.peltavel.NotificationToggleListener;
import app.peltavel.SettingToggleListener;
import app.peltavel.TwentyFourHourToggleListener;
import app.ui.DispatchClickListener;
import app.util.ActivityHelper;
import app.watchface.WidgetPrefs;

import prox.lab.calclock.R;

public class PrefWidgetNotificationActivity extends AppCompatActivity {
    // Settings of the notification widget: the dial and next events in a notification
    public static final int REQUEST_CODE = 1;

    // The older listeners (app.notification) forward here
    public static void onCheckBoxToggled(PrefWidgetNotificationActivity a, Context c, CheckBox box, CompoundButton b, boolean on) { new NotificationToggleListener(a, c, box).onCheckedChanged(b, on); }

    /**
     * Index 0 is the index onCreate gives the collapsed box's listener. A fresh listener is built
     * on every call, so no listener instance outlives a single toggle.
     */
    public static void onCollapsedToggled(PrefWidgetNotificationActivity a, Context c, CompoundButton b, boolean on) { new SettingToggleListener(a, c, 0).onCheckedChanged(b, on); }

    /**
     * Index 2 matches the swipe box's listener in onCreate.
     */
    public static void onSwipeToggled(PrefWidgetNotificationActivity a, Context c, CompoundButton b, boolean on) { new SettingToggleListener(a, c, 2).onCheckedChanged(b, on); }

    /**
     * Looks up the full-day row and its box in a's layout on every call, so a must already be
     * showing its content view or both lookups find nothing.
     */
    public static void onMode24Toggled(PrefWidgetNotificationActivity a, Context c, CompoundButton b, boolean on) {
        new TwentyFourHourToggleListener(a, c, a.findViewById(R.id.modal_row), (CheckBox) a.findViewById(R.id.modal_check_3)).onCheckedChanged(b, on);
    }

    /**
     * Ignores the clicked view and only finishes a.
     */
    public static void onWidgetPrefClick(PrefWidgetNotificationActivity a, View v) { a.finish(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modal_pref_widget_notification);
        Context context = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        CheckBox enable = findViewById(R.id.modal_check);
        CheckBox mode24 = findViewById(R.id.modal_check_2);
        View fullDayRow = findViewById(R.id.modal_row);
        CheckBox fullDay = findViewById(R.id.modal_check_3);
        CheckBox collapsed = findViewById(R.id.modal_check_4);
        CheckBox swipe = findViewById(R.id.modal_check_5);
        // The enable box starts checked only when isPro is true and the stored flag is true. A
        // missing flag counts as false.
        enable.setChecked(ActivityHelper.isPro(context) && prefs.getBoolean("PREF_notification_is_enable", false));
        boolean is24 = prefs.getBoolean("PREF_notification_24mode", false);
        mode24.setChecked(is24);
        // The full-day row and its box follow the 24-hour flag. With is24 false, both are disabled
        // and the row is drawn at alpha 0.5.
        fullDayRow.setEnabled(is24);
        fullDayRow.setAlpha(is24 ? 1.0f : 0.5f);
        fullDay.setEnabled(is24);
        // The full-day value is read through WidgetPrefs rather than a direct key lookup. It is
        // set even while the box is disabled.
        fullDay.setChecked(WidgetPrefs.isNotificationFullDay(context));
        // When a key is absent, the defaults come from NotificationHelper's constants.
        collapsed.setChecked(prefs.getBoolean("PREF_notification_show_collapsed_widget", NotificationHelper.showCollapsedByDefault));
        swipe.setChecked(prefs.getBoolean("PREF_notification_swipe", NotificationHelper.swipeByDefault));
        // Listeners are attached only after every box holds its stored value. setChecked does not
        // call a listener that is not yet set.
        enable.setOnCheckedChangeListener(new NotificationToggleListener(this, context, enable));
        mode24.setOnCheckedChangeListener(new TwentyFourHourToggleListener(this, context, fullDayRow, fullDay));
        collapsed.setOnCheckedChangeListener(new SettingToggleListener(this, context, 0));
        // SettingToggleListener indexes are 0 collapsed, 1 full day and 2 swipe.
        fullDay.setOnCheckedChangeListener(new SettingToggleListener(this, context, 1));
        swipe.setOnCheckedChangeListener(new SettingToggleListener(this, context, 2));
        findViewById(R.id.modal_btn_1).setOnClickListener(new DispatchClickListener(2, this));
    }
}
