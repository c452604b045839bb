/*
 * Groups small prompt and info activities that share a base with two helpers for wiring buttons by
 * id. Each subclass sets its layout in onCreate, then hands its buttons to listeners that mostly
 * take a kind number, or simply closes. Some screens fill their controls from preferences or
 * intent extras and write changes straight back. The rating screens store a prompt stage and open
 * one another, and the donation screen keeps itself in a static field while it is open.
 */
package laboratory27.sectograph.ModalsActivities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.billing.BillingManager;
import app.calendar2.AuthManager;
import app.ui.AddAccountClickListener;
import app.ui.AndroidOnClickListener;
import app.ui.AppListItemClickListener;
import app.ui.BatterySaverDialogClickListener;
import app.ui.BuyExtensionClickListener;
import app.ui.BuyPaletteClickListener;
import app.ui.CalendarPermissionClickListener;
import app.ui.CalendarSetCheckListener;
import app.ui.CalendarSetClickListener;
import app.ui.DemoModeClickListener;
import app.ui.DonateClickListener;
import app.ui.GoogleSyncInfoClickListener;
import app.ui.HtmlImageGetter;
import app.ui.IconWidgetCheckListener;
import app.ui.LocalCalendarClickListener;
import app.ui.MainWidgetClickListener;
import app.ui.ProAlertClickListener;
import app.ui.RateAlertClickListener;
import app.ui.RateBadClickListener;
import app.ui.RateGoodClickListener;
import app.ui.ToggleCheckedListener;
import app.ui.TranslationInfoClickListener;
import app.ui.WidgetConfigClickListener;
import app.ui.WidgetOpacitySeekBarListener;
import app.util.ActivityHelper;
import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;
import widget.calendar.CalendarTask;

import laboratory27.sectograph.WidgetDataRefresher;

import prox.lab.calclock.R;

/**
 * Both helpers look views up in the current layout, so subclasses call them only after
 * setContentView. An id missing from that layout gives a null view and a NullPointerException.
 */
public abstract class Modals extends AppCompatActivity {
    // Small dialog-like activities: prompts, info and widget menus

    public final void bind(int id, View.OnClickListener listener) {
        // Replaces any click listener the view already had.
        findViewById(id).setOnClickListener(listener);
    }

    public final void closeOn(int id) {
        // Only finishes this screen; no result is set.
        findViewById(id).setOnClickListener(view -> finish());
    }

    public static class Modal_rate_alert extends Modals {
        public static final int REQUEST_CODE = 0;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_rate_alert);
            // The three buttons share one listener class, with kinds 0, 1 and 3; there is no kind
            // 2 here.
            bind(R.id.modal_btn_1, new RateAlertClickListener(this, 0));
            bind(R.id.modal_btn_2, new RateAlertClickListener(this, 1));
            bind(R.id.modal_btn_3, new RateAlertClickListener(this, 3));
        }

        // Not happy: ask for feedback instead of a rating
        public final void p() {
            // Stage 3 is stored before the feedback screen opens; the store path in the good
            // screen stores the same stage.
            WidgetPrefs.ratePromptStage(this, 3);
            startActivity(new Intent(this, Modal_rate_alert_bad.class));
            // Each outcome finishes this screen, so only the follow-up screen stays on the stack.
            finish();
        }

        // Happy: ask for a rating in the store
        public final void o() {
            startActivity(new Intent(this, Modal_rate_alert_good.class));
            finish();
        }
    }

    public static class Modal_rate_alert_good extends Modals {
        public static final int REQUEST_CODE = 0;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_rate_alert_good);
            bind(R.id.modal_btn_1, new RateGoodClickListener(this, 0));
            findViewById(R.id.modal_btn_2).setOnClickListener(view -> {
                // "Later" sets stage 2 and the next prompt time 259200000 ms (72 hours) from now,
                // then closes.
                WidgetPrefs.ratePromptStage(this, 2);
                WidgetPrefs.nextGoodRatePrompt(this, System.currentTimeMillis() + 259200000L);
                finish();
            });
        }

        // Opens the store page and never asks again
        public final void o() {
            WidgetUtils.getOrSetBoolPref(this, "rated_boolean", false, new Boolean[]{Boolean.TRUE});
            // The flag and the stage are both written before the store opens and this screen
            // finishes.
            WidgetPrefs.ratePromptStage(this, 3);
            ActivityHelper.openStorePage(this);
            finish();
        }
    }

    public static class Modal_rate_alert_bad extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_rate_alert_bad);
            // Kinds 0 and 2 of the feedback listener.
            bind(R.id.modal_btn_1, new RateBadClickListener(this, 0));
            bind(R.id.modal_btn_2, new RateBadClickListener(this, 2));
        }
    }

    public static class Modal_pro_alert_ask extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_pro_alert_ask);
            bind(R.id.modal_btn_1, new ProAlertClickListener(this, 1));
            bind(R.id.modal_btn_2, new ProAlertClickListener(this, 2));
        }
    }

    public static class Modal_support_donate extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_support_donate);
            // Four buttons, listener kinds 0 to 3 in layout order.
            bind(R.id.modal_btn_1, new DonateClickListener(this, 0));
            bind(R.id.modal_btn_2, new DonateClickListener(this, 1));
            bind(R.id.modal_btn_3, new DonateClickListener(this, 2));
            bind(R.id.modal_btn_4, new DonateClickListener(this, 3));
        }
    }

    public static class Modal_donate_ask extends Modals {
        // The open donation screen, for the billing result to close
        public static Activity current;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_donate_ask);
            // Set before any button is wired, so a purchase started here can find this screen
            // while it is open.
            current = this;
            closeOn(R.id.modal_btn_1);
            // Each amount starts the purchase of its product; BillingManager closes this screen for the thanks screen
            String[] products = {"donate_5_billing_ind", "donate_10_billing_ind", "donate_50_billing_ind", "donate_100_billing_ind"};
            int[] buttons = {R.id.modal_btn_2, R.id.modal_btn_3, R.id.modal_btn_4, R.id.modal_btn_5};
            // The two arrays are index-aligned: button i buys products[i], so they must keep the
            // same order and length.
            for (int i = 0; i < buttons.length; i++) {
                // A local for each pass, so each click lambda captures its own product.
                List<String> product = Collections.singletonList(products[i]);
                findViewById(buttons[i]).setOnClickListener(view -> BillingManager.getInstance(this).queryProductDetails(product, (result, details) -> {
                    // The purchase launches only for response code 0 with at least one product
                    // detail, using the first detail; any other result does nothing visible.
                    if (result.getResponseCode() == 0 && details != null && !details.isEmpty())
                        BillingManager.getInstance(this).launchPurchaseFlow(this, details.get(0), null);
                }));
            }
        }

        @Override
        protected void onDestroy() {
            // Cleared only if the field still points here, so a newer donation screen opened
            // before this one is destroyed stays reachable.
            if (current == this) current = null;
            super.onDestroy();
        }
    }

    public static class Modal_donate_thanks extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_donate_thanks);
            closeOn(R.id.modal_btn_1);
        }
    }

    public static class Modal_buy_extension_24_mode extends Modals {
        // 1: the picture side of the card is shown, 2: the details side
        public int visibleSide = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_buy_extension_24_mode);
            bind(R.id.modal_btn_1, new BuyExtensionClickListener(this, 0));
            bind(R.id.modal_btn_2, new BuyExtensionClickListener(this, 1));
            LinearLayout card = findViewById(R.id.modal_card);
            // The card listener gets the card, its details panel and the image, so a tap can
            // switch between the two sides that visibleSide tracks.
            card.setOnClickListener(new AndroidOnClickListener(this, card,
                    (RelativeLayout) findViewById(R.id.modal_card_details), (ImageView) findViewById(R.id.modal_image)));
        }
    }

    public static class Modal_buy_extension_palette extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_buy_extension_palette);
            bind(R.id.modal_btn_1, new BuyPaletteClickListener(this, 0));
            bind(R.id.modal_btn_2, new BuyPaletteClickListener(this, 1));
        }
    }

    public static class Modal_calendar_denied_or_not_found extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_calendar_denied_or_not_found);
            bind(R.id.modal_btn_1, new CalendarPermissionClickListener(this, 0));
            bind(R.id.modal_btn_2, new CalendarPermissionClickListener(this, 1));
            bind(R.id.modal_btn_3, new CalendarPermissionClickListener(this, 2));
        }
    }

    public static class Modal_goole_calendar_not_found extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_goole_calendar_not_found);
            closeOn(R.id.modal_btn_1);
            findViewById(R.id.modal_btn_2).setOnClickListener(view -> {
                // The add-account screen opens and this one finishes, so back skips this prompt.
                startActivity(new Intent(this, Modal_add_cal_account.class));
                finish();
            });
        }
    }

    public static class Modal_external_pkg_problem extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_external_pkg_problem);
            // The widget puts the missing app's name in the action
            String label = getIntent().getAction();
            // With no action, the layout's own title stays.
            if (label != null) ((TextView) findViewById(R.id.modal_title)).setText(label);
            closeOn(R.id.modal_btn_1);
        }
    }

    public static class Modal_ask_deactivate_battery_save_mode extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_ask_deactivate_battery_save_mode);
            // Kinds 1 and 2 of the battery-saver listener.
            bind(R.id.modal_btn_1, new BatterySaverDialogClickListener(this, 1));
            bind(R.id.modal_btn_2, new BatterySaverDialogClickListener(this, 2));
        }
    }

    public static class Modal_translation_info extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_translation_info);
            // Kinds 0 and 1 of the translation listener.
            bind(R.id.modal_btn_1, new TranslationInfoClickListener(this, 0));
            bind(R.id.modal_btn_2, new TranslationInfoClickListener(this, 1));
        }
    }

    public static class Modal_about_secret extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_about_secret);
            closeOn(R.id.modal_btn_1);
        }
    }

    public static class Modal_demo_mode extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_demo_mode);
            // A single button, kind 0.
            bind(R.id.modal_btn_1, new DemoModeClickListener(this, 0));
        }
    }

    public static class Modal_about_google_sync_info extends Modals {
        public static int modalId;
        public boolean dontShowAgain;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_about_google_sync_info);
            ((TextView) findViewById(R.id.modal_text)).setText(Html.fromHtml(
                    getString(R.string.info_modal_google_sync), new HtmlImageGetter(this), null));
            ((CheckBox) findViewById(R.id.modal_check)).setOnCheckedChangeListener(new ToggleCheckedListener(0, this));
            bind(R.id.modal_btn_1, new GoogleSyncInfoClickListener(this, 0));
            bind(R.id.modal_btn_2, new GoogleSyncInfoClickListener(this, 1));
        }
    }

    public static class Modal_add_cal_account extends Modals {
        public AuthManager authManager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_add_cal_account);
            // Created as kind 0 before the buttons are wired, and kept in a public field on this
            // screen.
            authManager = AuthManager.create(this, 0);
            int[] buttons = {R.id.modal_btn_1, R.id.modal_btn_2, R.id.modal_btn_3, R.id.modal_btn_4,
                    R.id.modal_btn_5, R.id.modal_btn_6, R.id.modal_btn_7};
            // Seven buttons, each listener given its index from 0 to 6 in layout order.
            for (int i = 0; i < buttons.length; i++) bind(buttons[i], new AddAccountClickListener(this, i));
        }
    }

    public static class Modal_add_local_cal extends Modals {
        // 0 creates a new calendar, else the id of the calendar to edit
        public long calendarId;
        public Modal_add_local_cal owner;
        public int colorIndex;
        public int accessLevel = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_add_local_cal);
            // Points back to this instance.
            owner = this;
            Intent intent = getIntent();
            // Read as an int extra and widened to long. A missing extra gives 0, which is the
            // new-calendar case.
            calendarId = intent.getIntExtra("CALENDAR_ID", 0);
            // Holds the chosen color value: the extra if present, else the resolved modal_color_1.
            colorIndex = intent.getIntExtra("CALENDAR_COLOR", getResources().getColor(R.color.modal_color_1));
            // Defaults to 1, so the visible box starts checked unless the extra says otherwise.
            accessLevel = intent.getIntExtra("CALENDAR_VISIBLE", 1);
            EditText name = findViewById(R.id.modal_edit);
            if (intent.hasExtra("CALENDAR_NAME")) name.setText(intent.getStringExtra("CALENDAR_NAME"));
            CheckBox visible = findViewById(R.id.modal_check);
            visible.setChecked(accessLevel == 1);
            visible.setOnCheckedChangeListener(new ToggleCheckedListener(1, this));
            int[] colors = {R.id.modal_color_1, R.id.modal_color_2, R.id.modal_color_3, R.id.modal_color_4};
            int[] values = {R.color.modal_color_1, R.color.modal_color_2, R.color.modal_color_3, R.color.modal_color_4};
            // Each swatch click stores its resolved color. A separate local on each pass lets
            // every lambda keep its own value.
            for (int i = 0; i < colors.length; i++) {
                int color = getResources().getColor(values[i]);
                findViewById(colors[i]).setOnClickListener(view -> colorIndex = color);
            }
            // Save, delete and the third button all share the name field, with kinds 0, 2 and 3.
            bind(R.id.modal_btn_1, new LocalCalendarClickListener(this, name, 0));
            View delete = findViewById(R.id.modal_btn_2);
            // Delete shows only for an existing calendar, that is, an id above 0.
            delete.setVisibility(calendarId > 0 ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new LocalCalendarClickListener(this, name, 2));
            bind(R.id.modal_btn_3, new LocalCalendarClickListener(this, name, 3));
        }
    }

    public static class Modal_widget_button_area_info extends Modals {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_widget_button_area_info);
            findViewById(R.id.modal_btn_1).setOnClickListener(view -> {
                // Shows the tap areas on the widget until the user leaves this mode
                app.ui.util.ViewUtils.putPrefBoolean(getBaseContext(), "pref_click_areas_mode", true);
                WidgetDataRefresher.getInstance(getBaseContext()).updateWidgets(false);
                finish();
            });
        }
    }

    public static class Modal_widget_button_config extends Modals {
        // Widget button actions, in list order; position 0 picks another app
        public static final String[] ACTIONS = {"other_action", "none", "main_activity", "add_event",
                "google_sync", "12_24_mode", "time_plus", "time_minus", "smartwatch_upd"};

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_widget_button_config);
            // The intent's action is the preference key for the button being set up. Both the
            // chosen action and the other-app label are stored under it.
            String key = getIntent().getAction();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String[] names = getResources().getStringArray(R.array.modal_widget_button_actions);
            // A stored label for the other-app choice replaces the first row's name; without one,
            // the resource string stays. The rows must match ACTIONS in order and length, because
            // a row's position indexes ACTIONS.
            names[0] = prefs.getString(key + "_OTHER_TEXT", names[0]);
            ListView list = findViewById(R.id.custom_action_list);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
            String current = prefs.getString(key, "none");
            // At most one row is checked. With nothing stored, "none" checks row 1; a stored value
            // missing from ACTIONS leaves no row checked.
            for (int i = 0; i < ACTIONS.length; i++) if (ACTIONS[i].equals(current)) list.setItemChecked(i, true);
            AppListItemClickListener picker = new AppListItemClickListener(this, findViewById(R.id.modal_progress), key, 0);
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The action is committed synchronously before the picker listener receives the
                // same click; row 0 stores "other_action".
                prefs.edit().putString(key, ACTIONS[position]).commit();
                picker.onItemClick(parent, view, position, id);
            });
            bind(R.id.modal_btn_1, new WidgetConfigClickListener(this, 0));
            bind(R.id.modal_btn_2, new WidgetConfigClickListener(this, 1));
        }
    }

    public static class Modal_home_button_config extends Modals {
        public int transparency;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_home_button_config);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults are 100 for the slider and the icon shown.
            transparency = prefs.getInt("PREF_transparent_widget_conf_btn", 100);
            CompoundButton icon = findViewById(R.id.modal_check);
            icon.setChecked(prefs.getBoolean("PREF_icon_widget_conf_btn", true));
            icon.setOnCheckedChangeListener(new IconWidgetCheckListener(this, prefs));
            SeekBar seekBar = findViewById(R.id.modal_seekbar);
            seekBar.setProgress(transparency);
            // Both listeners get this screen and the same preferences.
            seekBar.setOnSeekBarChangeListener(new WidgetOpacitySeekBarListener(this, prefs));
            closeOn(R.id.modal_btn_1);
        }
    }

    public static class Modal_main_widget extends Modals {
        public static int state;
        public int widgetId;
        public CompoundButton fullDaySwitch;
        public TextView hoursText;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_main_widget);
            // A missing extra gives widget 0.
            widgetId = getIntent().getIntExtra("WIDGET_ID", 0);
            fullDaySwitch = findViewById(R.id.modal_check);
            fullDaySwitch.setChecked(WidgetPrefs.isWidgetFullDay(this, widgetId));
            hoursText = findViewById(R.id.modal_text);
            int hours = WidgetPrefs.widgetHourMode(this, widgetId);
            // The stored span fills the text and sets the Pro mark together.
            hoursText.setText(String.valueOf(hours));
            showHourMode(hours);
            int[] buttons = {R.id.modal_btn_1, R.id.modal_btn_2, R.id.modal_btn_3, R.id.modal_btn_4,
                    R.id.modal_btn_5, R.id.modal_btn_6, R.id.modal_btn_7, R.id.modal_btn_8, R.id.modal_btn_9};
            // Nine buttons, each listener given its index from 0 to 8.
            for (int i = 0; i < buttons.length; i++) bind(buttons[i], new MainWidgetClickListener(this, i));
        }

        // Spans other than 12 and 24 hours are Pro
        public final void showHourMode(int hours) {
            // For example, 24 hides the mark and 18 shows it. The text is not touched here, so
            // callers update hoursText themselves.
            findViewById(R.id.modal_pro_mark).setVisibility(hours == 12 || hours == 24 ? View.GONE : View.VISIBLE);
        }
    }

    public static class Modal_main_widget__calendar_set extends Modals {
        public String selectedCalendarsKey;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_main_widget__calendar_set);
            int widgetId = getIntent().getIntExtra("WIDGET_ID", 0);
            // Two keys per widget: prefKey holds the switch that enables the list, and
            // selectedCalendarsKey holds the set of chosen calendar ids.
            String prefKey = "PREF_HOME_WIDGET_OWN_CALENDARS_" + widgetId;
            selectedCalendarsKey = "PREF_HOME_WIDGET_CALENDARS_SET_" + widgetId;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            String[][] calendars = CalendarTask.getCalendarList(this);
            String[] names = new String[calendars.length];
            // Column 0 of each calendar row is its label; column 2 is the id stored in the set.
            for (int i = 0; i < calendars.length; i++) names[i] = calendars[i][0];
            ListView list = findViewById(R.id.custom_action_list);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            Set<String> selected = prefs.getStringSet(selectedCalendarsKey, new HashSet<>());
            // Rows are checked by id, so a saved choice still matches when calendars come back in
            // a different order.
            for (int i = 0; i < calendars.length; i++) list.setItemChecked(i, selected.contains(calendars[i][2]));
            list.setOnItemClickListener((parent, view, position, id) -> {
                // Re-read on every click and copied before editing, because a set returned by
                // getStringSet must not be changed in place.
                Set<String> ids = new HashSet<>(prefs.getStringSet(selectedCalendarsKey, new HashSet<>()));
                // The list has already toggled the row when this runs, so isItemChecked gives the
                // new state.
                if (list.isItemChecked(position)) ids.add(calendars[position][2]); else ids.remove(calendars[position][2]);
                editor.putStringSet(selectedCalendarsKey, ids).commit();
            });
            // Off by default: the list stays disabled and dimmed to 70% until the switch is on.
            boolean own = prefs.getBoolean(prefKey, false);
            list.setEnabled(own);
            list.setAlpha(own ? 1f : 0.7f);
            CompoundButton toggle = findViewById(R.id.modal_check);
            toggle.setChecked(own);
            // Only Pro users can flip the switch. For everyone else it is disabled and button 2 is
            // wired to kind 1 instead.
            if (ActivityHelper.isPro(this)) {
                toggle.setOnCheckedChangeListener(new CalendarSetCheckListener(this, list, prefs, editor, prefKey));
            } else {
                toggle.setEnabled(false);
                bind(R.id.modal_btn_2, new CalendarSetClickListener(this, 1));
            }
            // Button 1 is wired for every user, Pro or not.
            bind(R.id.modal_btn_1, new CalendarSetClickListener(this, 0));
        }
    }
}
