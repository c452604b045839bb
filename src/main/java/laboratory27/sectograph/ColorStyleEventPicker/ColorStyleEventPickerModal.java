/*
 * Lets the user change how one calendar event looks: tapping a swatch picks its colour, and when a
 * widget id is given, radio buttons set its style to normal, hidden or crossed out. onCreate reads
 * the event and widget details from the launching intent, marks the swatches whose tag matches the
 * event's current colour index, and chooses which palette and panels to show. Each colour or style
 * choice ends in finishWithResult, which in mode 3 stores the picked index and otherwise flags the
 * parent screen for refresh or notifies the widget provider before closing. Before that, the
 * colour handler writes the new colour to preferences for ids starting with "O" and to the
 * calendar for all other ids.
 */
package laboratory27.sectograph.ColorStyleEventPicker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.widget.b2_2;
import androidx.emoji2.text.o;

import base.BaseActivity;

import widget.calendar.CalendarTask;

import java.util.ArrayList;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;
import laboratory27.sectograph.WidgetProvider;

import app.util.ActivityHelper;
import app.calendar.util.ColorUtils;

import app.ui.util.ViewUtils;


import app.theme2.ThemeHelper;

import listeners.ButtonClickListener;

import prox.lab.calclock.R;

public class ColorStyleEventPickerModal extends BaseActivity {
    public static final int defaultMode = 0;

    /* Mode 3: pick one color and store it as "selected_color" */

    public Context baseContext;
    /**
     * onCreate copies these fields from intent extras, so a missing string extra leaves null here
     * rather than the default.
     */
    public String eventId = "0";
    public long eventBegin = 0;
    public String eventStyle = "";
    public int eventColor = 0;
    public boolean eventIsLocal = false;
    public int widgetId = 0;
    public int mode = defaultMode;
    public String parentClass = "";

    /**
     * Holds the palette index of the last tapped swatch, taken from its view tag, and is written
     * out only in mode 3.
     */
    public int selectedColor = 0;

    public ArrayList pickerItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ThemeHelper.applyModalTheme(this);

        setContentView(R.layout.modal_widget_eventconfig);

        baseContext = getBaseContext();

        LinearLayout paleteBody = findViewById(R.id.body_color_picker);
        LinearLayout settingsBody = findViewById(R.id.event_display_settigs_block);
        FrameLayout modalBody = findViewById(R.id.body_event_config);

        RadioButton strike_rb = findViewById(R.id.radio_btn_cfg_strike);
        RadioButton hide_rb = findViewById(R.id.radio_btn_cfg_hide);
        RadioButton normal_rb = findViewById(R.id.radio_btn_cfg_normal);

        ImageButton cancel_btn = findViewById(R.id.cancel_btn);
        ImageButton shwDesc_btn = findViewById(R.id.show_description_btn);

        TableLayout palete_free = findViewById(R.id.palete_free);
        TableLayout palete_pro = findViewById(R.id.palete_pro);

        Button pro_info_btn = findViewById(R.id.pro_info_btn);

        // touch listener on the modal body
        modalBody.setOnTouchListener(new b2_2(3, this));

        // Get params
        Intent intent = getIntent();
        if(intent != null) {
            mode = intent.getIntExtra("MODE", 0);
            widgetId = intent.getIntExtra("WIDGET_ID", 0);
            eventId = intent.getStringExtra("event_id");
            eventBegin = intent.getLongExtra("event_begin_unix", 0);
            eventStyle = intent.getStringExtra("event_style");
            eventColor = intent.getIntExtra("event_color", 0);
            eventIsLocal = intent.getBooleanExtra("event_is_local", false);
            parentClass = intent.getStringExtra("parentClass");
        }
        else{
            finish();
            return;
        }

        // Set current color state in palete
        String color_index = String.valueOf(ViewUtils.colorToIndex(eventColor));
        // The current colour is turned into its palette index and matched against swatch tags as
        // text, so every swatch carrying that tag is marked.
        pickerItems = ViewUtils.findViewsByTag(paleteBody, color_index);

        if(!pickerItems.isEmpty()) {
            for ( Object itm : pickerItems) {
                // Swatches that already carry an icon keep it, and the others get the check mark.
                // This works because onSizeChanged reads the flag only when the swatch is laid
                // out, which happens after onCreate.
                if (itm instanceof ColorPickerItem && ((ColorPickerItem) itm).icon == null) {
                    ((ColorPickerItem) itm).showCheckIcon = true;
                }
            }
        }

        // Pro - check
        Boolean isPro = false;
        // Ids starting with "O" always get the pro palette, while local events get it only if the
        // pro check passes.
        if((eventId != null && eventId.startsWith("O")) || (eventIsLocal && ActivityHelper.isPro(baseContext))){
            isPro = true;
        }

        if(isPro){ // Show pro pallete
            palete_free.setVisibility(View.GONE);
            palete_pro.setVisibility(View.VISIBLE);
        }
        else{ // Show free pallete
            palete_free.setVisibility(View.VISIBLE);
            palete_pro.setVisibility(View.GONE);
        }

        // "Pro-feature" - Non pro version mesage - for local events
        if(!eventIsLocal || ActivityHelper.isPro(baseContext)){
            // The notice button is shown only for local events when the pro check fails.
            pro_info_btn.setVisibility(View.GONE);
        }
        else{
            pro_info_btn.setVisibility(View.VISIBLE);
        }

        // Hide/show widget settings - by widget id
        if (widgetId == 0) {
            // Without a widget id the style settings are hidden, so only the colour can be
            // changed.
            settingsBody.setVisibility(View.GONE);
        } else {
            settingsBody.setVisibility(View.VISIBLE);

            // Mark eventStyle radiobutton
            switch (eventStyle) {
                // Any style value other than these three leaves every radio button unchecked.
                case "": normal_rb.setChecked(true);
                    break;
                case "hidden": hide_rb.setChecked(true);
                    break;
                case "crossed": strike_rb.setChecked(true);
                    break;
                default:
            }
        }

        // Button click listeners
        cancel_btn.setOnClickListener(new ButtonClickListener(this, 0));
        shwDesc_btn.setOnClickListener(new ButtonClickListener(this, 1));
        pro_info_btn.setOnClickListener(new ButtonClickListener(this, 2));

    }

    public final void finishWithResult() {
        // Mode 3 commits synchronously, so the stored index is saved before the activity closes,
        // and no event or widget is touched.
        if(mode == 3){
            String str = String.valueOf(selectedColor);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(baseContext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("selected_color", str);
            editor.commit();

            finish();
            return;
        }

        if(widgetId == 0) {
            // With no widget, the parent screen is told by its class name to reload, and any other
            // name sets neither flag.
            if(parentClass.equals("ClMainActivity")){ClMainActivity.pendingRefresh = true;}
            if(parentClass.equals("SearchActivity")){SearchActivity.pendingRefresh = true;}
            finish();
            return;
        }


        // The broadcast is explicit, addressed to WidgetProvider in this package, and carries the
        // widget id with the exit action.
        Intent returnIntent = new Intent(baseContext, WidgetProvider.class);
        returnIntent.putExtra("WIDGET_ID", widgetId);
        returnIntent.setAction("action_one_event_exit");
        returnIntent.setPackage(baseContext.getPackageName());
        baseContext.sendBroadcast(returnIntent);

        finish();
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (checked){
            // Only the button that became checked acts. It stores the style for this event id and
            // start time, then closes the dialog.
            int id = view.getId();
            if (id == R.id.radio_btn_cfg_strike) {
                ActivityHelper.setEventStyle(eventId, eventBegin, "crossed", baseContext);
                finishWithResult();
            } else if (id == R.id.radio_btn_cfg_hide) {
                ActivityHelper.setEventStyle(eventId, eventBegin, "hidden", baseContext);
                finishWithResult();
            } else if (id == R.id.radio_btn_cfg_normal) {
                ActivityHelper.setEventStyle(eventId, eventBegin,"", baseContext);
                finishWithResult();
            }
        }
    }

    public void onClickColorButton(View view){
        if(view instanceof ColorPickerItem){
            // The view tag holds the color index
            String color_index_str = view.getTag().toString();
            int color_index =  Integer.parseInt(color_index_str);
            selectedColor = color_index;

            if(mode == 3) {
                finishWithResult();
                // finish() does not stop this method, so the sync still runs after
                // finishWithResult.
                ActivityHelper.syncToWear(baseContext, 1,1);
                return;
            }

            String originId = eventId;
            boolean local = eventIsLocal;

            ColorUtils.ColorChoice colorOption = ColorUtils.getColorInfo(color_index);

            // Without an event id nothing is saved, and the dialog just closes.
            if (originId == null || originId.equals("")) {
                finishWithResult();
                ActivityHelper.syncToWear(baseContext, 1,1);
                return;
            }

            // For ids starting with "O", the colour is kept in default shared preferences under a
            // fixed prefix plus the id, and a colour value of 0 removes the key instead of storing
            // it.
            if(originId.startsWith("O")) {
                int eventColor = colorOption.color;

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                int defValue = Color.parseColor("#54A9F1");

                if (!originId.isEmpty()) {
                    SharedPreferences.Editor editor = prefs.edit();

                    if (eventColor == 0) {
                        String prefName = "OUTLOOK_EV_COLOR_" + originId;
                        editor.remove(prefName);
                    } else {
                        editor.putInt("OUTLOOK_EV_COLOR_" + originId, eventColor);
                    }
                    editor.apply();
                }
            }
            else{
                try{
                    // A colour of 0 is passed to the calendar update as null. If the update
                    // throws, a toast asks the user to change the colour in their calendar.
                    colorOption.color = colorOption.color == 0 ? null : colorOption.color;
                    CalendarTask.updateEventValue(this, this, Long.parseLong(originId), "eventColor", colorOption.color);
                }
                catch (Exception e){
                    Toast.makeText(this, "Error: Cannot change event color.\nPlease change the color in your calendar.", Toast.LENGTH_LONG).show();
                }
                // For non-local events the palette index is written too, again as null for 0, and
                // any failure there is ignored.
                if(!local) {
                    try {
                        colorOption.index = colorOption.index == 0 ? null : colorOption.index;
                        CalendarTask.updateEventValue(this, this, Long.parseLong(originId), "eventColor_index", colorOption.index);
                    } catch (Exception e) {
                    }
                }
            }

            // This is reached after either storage path, even when the calendar update failed.
            finishWithResult();
            ActivityHelper.syncToWear(baseContext, 1,1);
        }

    }
}
