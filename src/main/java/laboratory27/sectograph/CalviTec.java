/*
 * Lets the user edit the colours of a clock preview in three modes: home-screen widget (designMode
 * 1, render type 102), wear face (2, type 104) and notification (3, type 103). onCreate restores
 * the mode, draws the watch decorations once and calls refreshViews. refreshViews reloads the
 * ColorScheme for the current type, redraws the preview, sets which option rows show and binds
 * every colour row to a picker. A picked colour is written as a hex string under the row's key,
 * with a prefix chosen by mode, and then the scheme, the markers and the preview are rebuilt.
 * designMode and detailMode are static, so they outlive a single activity instance, including the
 * restart that confirmReset triggers.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.ModalsActivities.Modals;

import prox.lab.calclock.R;

import render.WidgetBitmapRenderer;
import app.calendar.util.LocaleHelper;
import app.notification.WidgetNotifier;
import app.prefs.AppPrefs;
import app.prefs.DataLoader;
import app.prefs.EventQuery;
import app.prefs.PrefsStore;
import app.prefs.ProStatus;
import app.prefs.WatchUtils;
import app.theme.ColorScheme;
import app.theme.ThemePresets;
import app.wear.WearSyncDispatcher;
import theme.ColorSchemeLoader;
import theme.ThemeHelper;

/**
 * The navigation callback always returns false, so implementing the listener never marks any
 * drawer item as selected.
 */
public class CalviTec extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * 1 shows the full clock preview and 2 the single-event detail preview. It is never stored in
     * preferences, so it keeps its value across confirmReset's restart and returns to 1 only when
     * the process starts again.
     */
    private static int detailMode = 1;
    /**
     * Maps through widgetMode to a render type. onCreate overwrites it from the
     * DEVISE_OR_WEAR_DESIGN_MODE preference, so the static value only matters between that read
     * and the next click.
     */
    private static int designMode = 1;
    /**
     * Upper bound of the background cycle driven by btn_change_bg: with a stored value of 3 the
     * next click wraps to 1.
     */
    private final int maxBgMode = 3;
    /**
     * Loaded by ColorSchemeLoader for the current widgetMode. applyColorMarkers reads it, so it
     * must be reloaded after any mode change or colour pick before the markers are rebound.
     */
    private ColorScheme colorScheme;
    // preview type: 102 widget, 104 wear, 103 notification
    private int widgetType = 102;
    /**
     * Assigned in onCreate before refreshViews. updateDetailVisibility dereferences both lists, so
     * nothing may call it before that point.
     */
    private LinearLayout baseWidgetOptions;
    private LinearLayout oneEventOptions;
    /**
     * Holds the seek bar's latest progress. It is written to preferences only when the drag ends.
     */
    int transparency;

    /**
     * Fraction of DataLoader.screenSize used for the preview bitmap. For example, a size of 1000
     * gives a 700 px clock and 840 px watch decorations, because those use a further factor of
     * 1.2.
     */
    private float previewScale = 0.7f;

    /**
     * Fallback toast text, replaced in onCreate by the localized save label.
     */
    private String doneText = "Done";

    //region Одно событие
    private void showDemoEvent() {

        // Refreshes widgetType so the event is drawn in the style of the current mode.
        widgetType = widgetMode();

        // Builds a one-hour event centred on now: start is now minus 1,800,000 ms and end is now
        // plus 1,800,000 ms, so the current time falls at its midpoint.
        long curTime = System.currentTimeMillis();
        long startTime = curTime - 30 * 60 * 1000;
        long endTime = curTime + 30 * 60 * 1000;

        // The query serves only as the reference that WatchUtils.getAngleForTime uses to turn the
        // two timestamps into angles.
        EventQuery q = new EventQuery(getBaseContext(), 0L, 12);
        SEvent e = SEvent.newInstance();
        // The id is derived from the start time, so each call produces a distinct id at
        // millisecond resolution.
        e.id = String.valueOf(startTime);
        e.title = getBaseContext().getResources().getString(R.string.demo_event_15);
        e.allDay = false;
        e.startMillis_origin = startTime;
        e.startMillis = startTime;
        e.endMillis_origin = endTime;
        e.endMillis = endTime;
        // Both the original and the displayed start/end fields are set to the same values because
        // the demo event is never moved or clipped.
        e.startAngle = WatchUtils.getAngleForTime(startTime, q);
        e.endAngle = WatchUtils.getAngleForTime(endTime, q);

        ((ImageView) findViewById(R.id.widget_designed_img)).setImageBitmap(

                WidgetBitmapRenderer.renderEventBitmap(getBaseContext(), e, widgetType,
                        DataLoader.screenSize));
    }
    //endregion

    private int widgetMode() {
        // Any designMode other than 2 or 3, including an unexpected stored value, falls back to
        // the widget type 102.
        int mode = 102;
        switch (designMode) {
            case 2:
                mode = 104;
                break;
            case 3:
                mode = 103;
                break;
        }
        return mode;
    }


    /**
     * The order matters. The scheme is loaded first because applyColorMarkers reads it.
     * applyDeviceMode then sets the background, title and buttons. The visibility pass runs last
     * so it has the final say over which rows show.
     */
    private void refreshViews() {
        colorScheme = ColorSchemeLoader.load(getBaseContext(), widgetMode());
        refreshPreview();
        applyDeviceMode(designMode);
        setupTransparencySeekBar();
        updateDetailButton();
        updateDetailVisibility();
        applyColorMarkers();
        // Only designMode 2 takes the hideWearOptions branch. Widget and notification modes share
        // updateOptionVisibility, which adjusts rows further for mode 3.
        if (designMode != 1 && designMode != 3)
            hideWearOptions();
        else
            updateOptionVisibility();
    }

    /**
     * The prefix selects which key family is cleared: an empty prefix for the widget, WEAR_COLOR_
     * for wear, and WIDGET_NOTIFICATION_COLOR_ for notification. These match the prefixes
     * bindColorRow adds when a colour is saved.
     */
    private void confirmReset(final String prefix) {
        // True only for the wear prefix, which makes the reset write a preset wear theme back
        // instead of leaving the keys absent.
        final boolean wear = (prefix == "WEAR_COLOR_");
        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(CalviTec.this);
        adb.setTitle(getBaseContext().getResources().getString(R.string.reset_design_confirm))
                .setNegativeButton(
                        getBaseContext().getResources().getString(R.string.colorpicker_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling closes the dialog without touching any preference.
                                dialog.cancel();
                            }
                        }).setPositiveButton(
                getBaseContext().getResources().getString(R.string.colorpicker_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Toast.makeText(getBaseContext(),
                                doneText, Toast.LENGTH_SHORT).show();
                        Context c = getBaseContext();


                        // The key list must match the keys used by applyColorMarkers and
                        // saveWearColors, including the spellings sectrors and teatles. A key
                        // missing here would survive a reset.
                        PrefsStore.remove(c, prefix + "sectrors");
                        PrefsStore.remove(c, prefix + "sectrors_header");
                        PrefsStore.remove(c, prefix + "teatles");
                        PrefsStore.remove(c, prefix + "times");
                        PrefsStore.remove(c, prefix + "bg_1");
                        PrefsStore.remove(c, prefix + "bg_2");
                        PrefsStore.remove(c, prefix + "bg_3");
                        PrefsStore.remove(c, prefix + "hands_lin");
                        PrefsStore.remove(c, prefix + "min_lin");
                        PrefsStore.remove(c, prefix + "time_line_color");
                        PrefsStore.remove(c, prefix + "scale_hour");
                        PrefsStore.remove(c, prefix + "center_bg");
                        PrefsStore.remove(c, prefix + "center_bg_2");
                        PrefsStore.remove(c, prefix + "center_circle_charge");
                        PrefsStore.remove(c, prefix + "center_circle_discharge");
                        PrefsStore.remove(c, prefix + "center_text_color");
                        PrefsStore.remove(c, prefix + "oval_delay");
                        PrefsStore.remove(c, prefix + "oval_delay_fontColor");
                        PrefsStore.remove(c, prefix + "event_delay_color");

                        PrefsStore.remove(c, prefix + "scale_hour_numb_outside_color");
                        PrefsStore.remove(c, prefix + "scale_hour_numb_inside_color");
                        PrefsStore.remove(c, prefix + "scale_outside_color");
                        PrefsStore.remove(c, prefix + "scale_min_color");

                        // Outside-button colour, reset together with the clock colours.
                        PrefsStore.remove(c, prefix + "widget_outside_btns");

                        // Single-event detail colours, cleared under the same prefix as the clock
                        // colours.
                        PrefsStore.remove(c, prefix + "detail_bg_1");
                        PrefsStore.remove(c, prefix + "detail_bg_2");
                        PrefsStore.remove(c, prefix + "detail_arc_1");
                        PrefsStore.remove(c, prefix + "detail_arc_2");
                        PrefsStore.remove(c, prefix + "detail_title");
                        PrefsStore.remove(c, prefix + "detail_time");
                        PrefsStore.remove(c, prefix + "detail_button_bg");
                        PrefsStore.remove(c, prefix + "detail_button_icon");

                        // For wear, the cleared keys are refilled from ThemePresets.wearTheme, and
                        // a sync is dispatched with the same arguments the save button uses in
                        // wear mode.
                        if (wear) {
                            ColorScheme cs = ThemePresets.wearTheme(c);
                            saveWearColors(c, cs);

                            WearSyncDispatcher.dispatchSync(getBaseContext(), 2, 1);
                        }

                        // Restarting with the same intent rebuilds every view from the cleared
                        // preferences. designMode is read again from its preference, and
                        // detailMode keeps its static value.
                        Intent i = getIntent();
                        finish();
                        startActivity(i);
                    }
                }).show();


    }


    //region Setup Detail
    private void updateDetailButton() {
        // The detail toggle is hidden in notification mode, which updateDetailVisibility always
        // shows as the base list. The icon reflects the current detailMode.
        RelativeLayout button = (RelativeLayout) findViewById(R.id.btn_change_detail);
        ImageView img = (ImageView) findViewById(R.id.btn_change_detail_icon);

        if (designMode == 3)
            button.setVisibility(View.GONE);
        else
            button.setVisibility(View.VISIBLE);

        if (detailMode == 1)
            img.setImageResource(R.drawable.ic_group_work_white_24dp);
        else
            img.setImageResource(R.drawable.ic_timelapse_white_24dp);
    }
    //endregion

    private void setupTransparencySeekBar() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Both branches yield all_transparent, so every mode reads and writes one shared
        // transparency value.
        String key = "all_transparent";
        if (designMode != 1)
            key = "all_transparent";

        // Defaults to 255 when nothing has been stored yet.
        int val = PrefsStore.getInt(getBaseContext(), key, (int) 255);
        SeekBar seekBar = findViewById(R.id.transparent_widget_option);
        seekBar.setProgress(val);
        transparency = val;

        // A new listener replaces any earlier one each time refreshViews runs, so only one ever
        // writes the preference.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the value. Saving on every tick would re-render the preview
                // continuously during a drag.
                transparency = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Persists the value and re-renders once per drag, when the finger lifts.
                PrefsStore.putInt(getBaseContext(), "all_transparent", transparency);
                refreshPreview();
            }
        });
    }

    /**
     * Writes every ColorScheme field under its WEAR_COLOR_ key, the same key set confirmReset
     * clears. This is how a wear reset ends with a complete preset rather than missing keys.
     */
    private void saveWearColors(Context c, ColorScheme colorScheme) {
        PrefsStore.putString(c,"WEAR_COLOR_sectrors", colorScheme.sectors);
        PrefsStore.putString(c,"WEAR_COLOR_sectrors_header", colorScheme.sectorsHeader);
        PrefsStore.putString(c,"WEAR_COLOR_teatles", colorScheme.titles);
        PrefsStore.putString(c,"WEAR_COLOR_times", colorScheme.times);
        PrefsStore.putString(c,"WEAR_COLOR_bg_1", colorScheme.bg1);
        PrefsStore.putString(c,"WEAR_COLOR_bg_2", colorScheme.bg2);

        PrefsStore.putString(c,"WEAR_COLOR_bg_3", colorScheme.bg3);
        PrefsStore.putString(c,"WEAR_COLOR_hands_lin", colorScheme.handsLine);
        PrefsStore.putString(c,"WEAR_COLOR_min_lin", colorScheme.minLine);

        PrefsStore.putString(c,"WEAR_COLOR_time_line_color", colorScheme.timeLineColor);
        PrefsStore.putString(c,"WEAR_COLOR_scale_hour", colorScheme.scaleHour);

        PrefsStore.putString(c,"WEAR_COLOR_center_bg", colorScheme.centerBg);
        PrefsStore.putString(c,"WEAR_COLOR_center_bg_2", colorScheme.centerBg2);
        PrefsStore.putString(c,"WEAR_COLOR_center_circle_charge", colorScheme.centerCircleCharge);
        PrefsStore.putString(c,"WEAR_COLOR_center_circle_discharge", colorScheme.centerCircleDischarge);
        PrefsStore.putString(c,"WEAR_COLOR_center_text_color", colorScheme.centerTextColor);
        PrefsStore.putString(c,"WEAR_COLOR_oval_delay", colorScheme.ovalDelay);
        PrefsStore.putString(c,"WEAR_COLOR_oval_delay_fontColor", colorScheme.ovalDelayFontColor);
        PrefsStore.putString(c,"WEAR_COLOR_event_delay_color", colorScheme.eventDelayColor);

        PrefsStore.putString(c,"WEAR_COLOR_scale_hour_numb_outside_color", colorScheme.scaleHourNumbOutsideColor);
        PrefsStore.putString(c,"WEAR_COLOR_scale_hour_numb_inside_color", colorScheme.scaleHourNumbInsideColor);
        PrefsStore.putString(c,"WEAR_COLOR_scale_outside_color", colorScheme.scaleOutsideColor);
        PrefsStore.putString(c,"WEAR_COLOR_scale_min_color", colorScheme.scaleMinColor);
        PrefsStore.putString(c,"WEAR_COLOR_widget_outside_btns", colorScheme.widgetOutsideBtns);

        PrefsStore.putString(c,"WEAR_COLOR_detail_bg_1", colorScheme.detailBg1);
        PrefsStore.putString(c,"WEAR_COLOR_detail_bg_2", colorScheme.detailBg2);
        PrefsStore.putString(c,"WEAR_COLOR_detail_arc_1", colorScheme.detailArc1);
        PrefsStore.putString(c,"WEAR_COLOR_detail_arc_2", colorScheme.detailArc2);
        PrefsStore.putString(c,"WEAR_COLOR_detail_title", colorScheme.detailTitle);
        PrefsStore.putString(c,"WEAR_COLOR_detail_time", colorScheme.detailTime);
        PrefsStore.putString(c,"WEAR_COLOR_detail_button_bg", colorScheme.detailButtonBg);
        PrefsStore.putString(c,"WEAR_COLOR_detail_button_icon", colorScheme.detailButtonIcon);
    }


    //region More
    public void tintView(int view_id, String colorString) {
        // If Color.parseColor rejects the string, the exception is swallowed and the marker keeps
        // whatever tint it had before.
        ImageView view = (ImageView) findViewById(view_id);
        try {
            view.setColorFilter(Color.parseColor(colorString));
        } catch (Exception ignored) {
        }
    }

    //endregion

    public boolean saveDesign(boolean asked) {

        // Without the pro unlock this opens the purchase screen and returns false. onCreate calls
        // saveDesign(false), so a locked user is sent to that screen as soon as the activity
        // opens.
        if (!ProStatus.isProUnlocked(getBaseContext())) {
            openPaletteBuy();
            return false;
        }

        // With asked false the method only performs the unlock check above.
        if (asked) {
            if (designMode == 1) {
                // Each mode runs its own step before the shared data update: widget mode calls
                // AppPrefs.getWidgetColorId with 4, wear mode calls AppPrefs.getSchemeId with 5,
                // and notification mode refreshes through WidgetNotifier.
                AppPrefs.getWidgetColorId(getBaseContext(), 4);
                Toast.makeText(getBaseContext(),
                        doneText, Toast.LENGTH_SHORT).show();
            }

            if (designMode == 2) {
                AppPrefs.getSchemeId(getBaseContext(), 5);
                Toast.makeText(getBaseContext(),
                        doneText, Toast.LENGTH_SHORT).show();
            }
            if (designMode == 3) {
                Toast.makeText(getBaseContext(),
                        doneText, Toast.LENGTH_SHORT).show();
                WidgetNotifier.refreshWidget(getBaseContext());
            }

            // Every mode ends with WidgetUpdater.updateData(0L, true) after the mode-specific
            // step.
            WidgetUpdater w_instance = WidgetUpdater.getInstance(getBaseContext());
            w_instance.updateData(0L, true);
        }
        return true;
    }

    /**
     * Runs once from onCreate. Later mode switches only change the visibility of watch_style_bg
     * through applyDeviceMode, without redrawing these bitmaps.
     */
    public void setupWatchImages() {
        ImageView photoshBg = findViewById(R.id.watch_bg_img);
        ImageView sbg = findViewById(R.id.watch_bg_black_img);
        ImageView sbgStrap = findViewById(R.id.watch_strap_bg_img);

        // With screenSize 1000 this gives diameter 840, radius 420 and a side of 840 px, so the
        // circle exactly fills its square bitmap.
        float diameter = (float) (DataLoader.screenSize * this.previewScale * 1.2d);
        float radius = (float) (0.5d * diameter);
        int side = (int) diameter;
        // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent over
        // the background.
        Bitmap b = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.TRANSPARENT);
        Paint p = new Paint();
        // One Paint is reused for all three shapes, so its style and colour are set again before
        // each one.
        p.setColor(Color.parseColor("#58AFE2"));
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        // Centre coordinates come from integer division of the bitmap size. For an odd side this
        // shifts the centre by half a pixel.
        c.drawCircle(c.getWidth() / 2, c.getHeight() / 2, radius, p);
        photoshBg.setImageBitmap(b);

        Bitmap blackBg = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blackBg);
        canvas.drawColor(Color.TRANSPARENT);
        // A STROKE paint with a wide stroke makes the vertical line a band. At 0.44 of the
        // diameter that is about 370 px for an 840 px diameter, drawn from top to bottom through
        // the centre.
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#469dc7"));
        p.setStrokeWidth((float) (diameter * 0.44d));
        float y = 0;
        canvas.drawLine(
                canvas.getWidth() / 2,
                y,
                canvas.getWidth() / 2,
                canvas.getHeight(),
                p
        );

        sbgStrap.setImageBitmap(blackBg);


        // A fresh bitmap is required here, because the strap bitmap has already been handed to its
        // ImageView.
        blackBg = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(blackBg);
        canvas.drawColor(Color.TRANSPARENT);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#000000"));
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, p);

        sbg.setImageBitmap(blackBg);

    }


    /**
     * In every mode this first renders the full clock at screenSize times previewScale.
     */
    public void refreshPreview() {

        widgetType = widgetMode();
        ((ImageView) findViewById(R.id.widget_designed_img)).setImageBitmap(
                WidgetBitmapRenderer.renderWidgetBitmap(getBaseContext(), 0L, 1, widgetType,
                        (int) (DataLoader.screenSize * this.previewScale), false)
        );

        // In widget or wear mode with detailMode 2, the demo event replaces the clock on the same
        // ImageView. Notification mode never shows the event preview.
        if ((designMode == 1 || designMode == 2) && detailMode == 2) {
            showDemoEvent();
        }

        ((ImageView) findViewById(R.id.func_widget_button)).setImageBitmap(
                IconBitmapFactory.createWidgetIcon(300, getBaseContext(), 4, ""));
    }

    /**
     * Called for widget and notification modes. It re-shows the rows that hideWearOptions hid for
     * wear. Rows hidden by the preference checks below are not made visible again here, and the
     * numbering switch only turns rows on, leaving the rows of other styles as they were.
     */
    public void updateOptionVisibility() {
        Context c = getBaseContext();

        boolean show = true;
        if (designMode == 3) {
            show = false;
        }

        findViewById(R.id.other_category).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.other_category_line).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.widget_outside_btns).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.seekbar_transparent).setVisibility(show ? View.VISIBLE : View.GONE);

        // The second centre background and the charge/discharge rows are hidden outside wear mode.
        // hideWearOptions shows the latter in wear mode.
        findViewById(R.id.center_bg_2).setVisibility(View.GONE);
        findViewById(R.id.center_bg_2__line).setVisibility(View.GONE);
        findViewById(R.id.center_circle_charge).setVisibility(View.GONE);
        findViewById(R.id.center_circle_charge__line).setVisibility(View.GONE);
        findViewById(R.id.center_circle_discharge).setVisibility(View.GONE);
        findViewById(R.id.center_circle_discharge__line).setVisibility(View.GONE);
        // Defaults to "4". Only "1" hides the whole centre-area group.
        String hidedCenter = PrefsStore.getString(c, "PREF_time_area", (String) "4");
        if (hidedCenter.equals("1")) {

            findViewById(R.id.category_center_area).setVisibility(View.GONE);
            findViewById(R.id.category_center_area__line).setVisibility(View.GONE);
            findViewById(R.id.center_bg).setVisibility(View.GONE);
            findViewById(R.id.center_bg__line).setVisibility(View.GONE);
            findViewById(R.id.center_text_color).setVisibility(View.GONE);
        }

        // Defaults to "3". Only "1" hides the minute-hand colour row.
        String hidedHand = PrefsStore.getString(c, "PREF_min_hand", (String) "3");
        if (hidedHand.equals("1")) {
            findViewById(R.id.min_lin).setVisibility(View.GONE);
            findViewById(R.id.min_lin__line).setVisibility(View.GONE);
        }

        // Values "2" and "4" hide the minute scale colour row. Its divider line is not touched.
        String minutes = PrefsStore.getString(c , "PREF_min_dashes", (String) "1");
        if (minutes.equals("2") || minutes.equals("4")) {
            findViewById(R.id.scale_min_color).setVisibility(View.GONE);
        }


        //        numbering
        String numbering = PrefsStore.getString(c, "PREF_numbering_hours", (String) "2");
        // Each numbering style reveals only its own colour rows. Any other value leaves the
        // numbering rows unchanged.
        switch (numbering) {
            case "4":
                findViewById(R.id.scale_outside_color).setVisibility(View.VISIBLE);
                findViewById(R.id.scale_outside_color__line).setVisibility(View.VISIBLE);
                break;
            case "3":
                findViewById(R.id.scale_hour_numb_outside_color).setVisibility(View.VISIBLE);
                findViewById(R.id.scale_hour_numb_outside_color__line).setVisibility(View.VISIBLE);
                break;
            case "2":
                findViewById(R.id.scale_hour_numb_inside_through).setVisibility(View.VISIBLE);
                findViewById(R.id.scale_hour_numb_inside_color).setVisibility(View.VISIBLE);
                findViewById(R.id.scale_hour_numb_inside_color__line).setVisibility(View.VISIBLE);
                break;
        }

        // A 24-hour setting overrides the switch above: inside numbering rows are shown and both
        // outside variants are hidden. This check must therefore stay after the switch.
        if (AppPrefs.getScreenWidgetHourMode(c) == 24) {
            findViewById(R.id.scale_hour_numb_inside_through).setVisibility(View.VISIBLE);
            findViewById(R.id.scale_hour_numb_inside_color).setVisibility(View.VISIBLE);
            findViewById(R.id.scale_hour_numb_inside_color__line).setVisibility(View.VISIBLE);

            findViewById(R.id.scale_hour_numb_outside_color).setVisibility(View.GONE);
            findViewById(R.id.scale_hour_numb_outside_color__line).setVisibility(View.GONE);
            findViewById(R.id.scale_outside_color).setVisibility(View.GONE);
            findViewById(R.id.scale_outside_color__line).setVisibility(View.GONE);
        }


        // Defaults to true. While checked in widget mode, the inside colour row is dimmed to 0.4
        // alpha and stops reacting to clicks.
        boolean through_hour_numb = PrefsStore.getBoolean(c, "PREF_scale_hour_numb_inside_through", true);
        CheckBox cb = (CheckBox) findViewById(R.id.scale_hour_numb_inside_through);
        cb.setChecked(through_hour_numb);
        LinearLayout color = (LinearLayout) findViewById(R.id.scale_hour_numb_inside_color);
        if (through_hour_numb && designMode == 1) {
            color.setClickable(false);
            color.setAlpha(0.4f);
        }
        // The checkbox is hidden in notification mode, and the dimming above applies only to
        // designMode 1.
        if (designMode == 3) {
            cb.setVisibility(View.GONE);
        }
        // The listener stores the new state and re-renders at once. Unlike the transparency
        // slider, there is no separate commit step.
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LinearLayout color = (LinearLayout) findViewById(R.id.scale_hour_numb_inside_color);
                if (isChecked) {
                    color.setClickable(false);
                    color.setAlpha(0.4f);
                    PrefsStore.putBoolean(getBaseContext(), "PREF_scale_hour_numb_inside_through", true);
                } else {
                    color.setClickable(true);
                    color.setAlpha(1.0f);
                    PrefsStore.putBoolean(getBaseContext(), "PREF_scale_hour_numb_inside_through", false);
                }
                refreshPreview();
            }
        });
    }

    /**
     * In wear mode the inside numbering colour is always editable, so its alpha is reset to 1.0 in
     * case widget mode dimmed it. The through checkbox, outside numbering, other category, outside
     * buttons and transparency slider are hidden.
     */
    public void hideWearOptions() {
        findViewById(R.id.scale_hour_numb_inside_color).setVisibility(View.VISIBLE);
        findViewById(R.id.scale_hour_numb_inside_color).setAlpha(1.0f);
        findViewById(R.id.scale_hour_numb_inside_color__line).setVisibility(View.VISIBLE);
        findViewById(R.id.center_circle_charge).setVisibility(View.VISIBLE);
        findViewById(R.id.center_circle_charge__line).setVisibility(View.VISIBLE);
        findViewById(R.id.center_circle_discharge).setVisibility(View.VISIBLE);
        findViewById(R.id.center_circle_discharge__line).setVisibility(View.VISIBLE);

        findViewById(R.id.center_bg_2).setVisibility(View.GONE);
        findViewById(R.id.center_bg_2__line).setVisibility(View.GONE);

        findViewById(R.id.scale_hour_numb_inside_through).setVisibility(View.GONE);
        findViewById(R.id.scale_hour_numb_outside_color).setVisibility(View.GONE);
        findViewById(R.id.scale_hour_numb_outside_color__line).setVisibility(View.GONE);
        findViewById(R.id.scale_outside_color).setVisibility(View.GONE);
        findViewById(R.id.scale_outside_color__line).setVisibility(View.GONE);

        findViewById(R.id.other_category).setVisibility(View.GONE);
        findViewById(R.id.other_category_line).setVisibility(View.GONE);

        findViewById(R.id.widget_outside_btns).setVisibility(View.GONE);

        findViewById(R.id.seekbar_transparent).setVisibility(View.GONE);
    }

    /**
     * Binds each row id to its scheme field and to an unprefixed key. The mode prefix is added
     * only when the row is clicked. The single-event rows use detail_ keys, which are the same
     * keys confirmReset and saveWearColors handle.
     */
    public void applyColorMarkers() {
        bindColorRow(R.id.sectrors, colorScheme.sectors, "sectrors");
        bindColorRow(R.id.sectrors_header, colorScheme.sectorsHeader, "sectrors_header");
        bindColorRow(R.id.teatles, colorScheme.titles, "teatles");
        bindColorRow(R.id.times, colorScheme.times, "times");
        bindColorRow(R.id.bg_1, colorScheme.bg1, "bg_1");
        bindColorRow(R.id.bg_2, colorScheme.bg2, "bg_2");

        bindColorRow(R.id.bg_3, colorScheme.bg3, "bg_3");
        bindColorRow(R.id.hands_lin, colorScheme.handsLine, "hands_lin");
        bindColorRow(R.id.min_lin, colorScheme.minLine, "min_lin");

        bindColorRow(R.id.time_line_color, colorScheme.timeLineColor, "time_line_color");
        bindColorRow(R.id.scale_hour, colorScheme.scaleHour, "scale_hour");

        bindColorRow(R.id.center_bg, colorScheme.centerBg, "center_bg");
        bindColorRow(R.id.center_bg_2, colorScheme.centerBg2, "center_bg_2");
        bindColorRow(R.id.center_circle_charge, colorScheme.centerCircleCharge, "center_circle_charge");
        bindColorRow(R.id.center_circle_discharge, colorScheme.centerCircleDischarge, "center_circle_discharge");
        bindColorRow(R.id.center_text_color, colorScheme.centerTextColor, "center_text_color");
        bindColorRow(R.id.oval_delay, colorScheme.ovalDelay, "oval_delay");
        bindColorRow(R.id.oval_delay_fontColor, colorScheme.ovalDelayFontColor, "oval_delay_fontColor");
        bindColorRow(R.id.event_delay_color, colorScheme.eventDelayColor, "event_delay_color");

        bindColorRow(R.id.scale_hour_numb_outside_color, colorScheme.scaleHourNumbOutsideColor, "scale_hour_numb_outside_color");
        bindColorRow(R.id.scale_hour_numb_inside_color, colorScheme.scaleHourNumbInsideColor, "scale_hour_numb_inside_color");
        bindColorRow(R.id.scale_outside_color, colorScheme.scaleOutsideColor, "scale_outside_color");
        bindColorRow(R.id.scale_min_color, colorScheme.scaleMinColor, "scale_min_color");

        bindColorRow(R.id.widget_outside_btns, colorScheme.widgetOutsideBtns, "widget_outside_btns");

        bindColorRow(R.id.oneEventWidgetRingBg, colorScheme.detailBg1, "detail_bg_1");
        bindColorRow(R.id.oneEventWidgetMain, colorScheme.detailBg2, "detail_bg_2");
        bindColorRow(R.id.oneEventWidgetSuccessSector, colorScheme.detailArc1, "detail_arc_1");
        bindColorRow(R.id.oneEventWidgetEmptySector, colorScheme.detailArc2, "detail_arc_2");
        bindColorRow(R.id.oneEventWidgetText, colorScheme.detailTitle, "detail_title");
        bindColorRow(R.id.oneEventWidgetDatetime, colorScheme.detailTime, "detail_time");
        bindColorRow(R.id.oneEventWidgetButtonBg, colorScheme.detailButtonBg, "detail_button_bg");
        bindColorRow(R.id.oneEventWidgetButtonIcon, colorScheme.detailButtonIcon, "detail_button_icon");
    }

    /**
     * Each row must contain an ImageView tagged colorMarker. The colour captured here is the one
     * the picker opens on, which is why applyColorMarkers runs again after every pick.
     */
    public void bindColorRow(int rowId, final String color, final String key) {
        LinearLayout row = (LinearLayout) findViewById(rowId);
        final ImageView marker = (ImageView) row.findViewWithTag("colorMarker");
        int markerId = marker.getId();
        tintView(markerId, color);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix is chosen from widgetType at click time, so a mode switch after
                // binding still writes to the correct key family.
                String prefix = "";
                if (widgetType == 104)
                    prefix = "WEAR_COLOR_";
                if (widgetType == 103)
                    prefix = "WIDGET_NOTIFICATION_COLOR_";

                // If pickColor throws, for example because the stored colour cannot be parsed, the
                // retry passes false. This makes the picker open on opaque white instead.
                try {
                    pickColor(marker.getId(), color, prefix + key, true);
                } catch (Exception e) {

                    pickColor(marker.getId(), color, prefix + key, false);
                }
            }
        });
    }

    public void openPaletteBuy() {
        startActivity(new Intent(this, Modals.Modal_buy_extension_palette.class));
    }


    /**
     * existsKey false replaces the initial colour with opaque white, so parseColor below always
     * receives a valid string on the retry path.
     */
    public void pickColor(final int viewId, String color, final String prefsKey, boolean existsKey) {

        if (!existsKey) color = "#FFFFFFFF";

        // Shows the hex entry field only if the user enabled it from the options menu.
        boolean showHex = PrefsStore.getBoolean(getBaseContext(), "PREF_menu_design_widget_hex", false);

        // The lightness slider is shown unless one of the arc settings below applies.
        boolean lightness = true;
        boolean arcsAsSectors = AppPrefs.isColorArcsAsSectors(this.getBaseContext());
        boolean arcsTimeAsSectors = AppPrefs.isColorArcsTimeAsSectors(this.getBaseContext());
        // endsWith matches the key under any prefix. oval_delay_fontColor does not end with
        // oval_delay, so each check affects only its own row.
        if (arcsAsSectors && prefsKey.endsWith("oval_delay"))
            lightness = false;
        // The same rule as above, controlled by the arcs-time setting instead.
        if (arcsTimeAsSectors && prefsKey.endsWith("oval_delay_fontColor"))
            lightness = false;


        // The hex setting is read once per dialog, so toggling it in the menu affects only pickers
        // opened afterwards.
        ColorPickerDialogBuilder
                .with(this, R.style.ColorPickerAlertDialog)
                .showColorEdit(showHex)
                .showLightnessSlider(lightness)
                .setTitle(getResources().getString(R.string.colorpicker_choise_color))
                .initialColor(Color.parseColor(color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            // Live selection does nothing. The preview and preferences change only when the
            // positive button is pressed.
            @Override
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton(getResources().getString(R.string.colorpicker_ok), new ColorPickerClickListener() {
            // Receives the final colour as an ARGB int when the user confirms.
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                // White is the fallback if formatting fails, so a valid colour string is always
                // stored.
                String newHexColor = "#FFFFFFFF";
                try {
                    // %08X prints all 32 ARGB bits. For example, opaque red 0xFFFF0000 becomes
                    // #FFFF0000, a form parseColor accepts back.
                    newHexColor = String.format("#%08X", selectedColor);
                } catch (Exception e) {
                }

                // The order is: store the value, tint the marker, reload the scheme, rebind all
                // rows so their listeners capture the new colour, then render the preview.
                PrefsStore.putString(getBaseContext(), prefsKey, newHexColor);

                tintView(viewId, newHexColor);
                colorScheme = ColorSchemeLoader.load(getBaseContext(), widgetMode());
                applyColorMarkers();
                if (designMode == 1 && PrefsStore.getBoolean(getBaseContext(), "PREF_scale_hour_numb_inside_through", true))
                    findViewById(R.id.scale_hour_numb_inside_color).setClickable(false);

                refreshPreview();
            }
        }).setNegativeButton(getResources().getString(R.string.colorpicker_cancel), new DialogInterface.OnClickListener() {
            // Cancel leaves the stored colour and the preview unchanged.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .build().show();
    }


    /**
     * 3 uses the triangle drawable, 2 the dark tile, and any other value, including 1 or an
     * out-of-range stored number, the light tile.
     */
    public void applyBackground(int bgMode) {
        ImageView bgButtonIcon = (ImageView) findViewById(R.id.btn_change_bg_icon);
        RelativeLayout bg1 = (RelativeLayout) findViewById(R.id.photosh_bg);

        switch (bgMode) {
            case 3:
                bgButtonIcon.setImageResource(R.drawable.ic_image_wall_24dp);

                bg1.setBackground(
                        ContextCompat.getDrawable(CalviTec.this,
                                R.drawable.ic_bg_triangles)
                );
                break;
            case 2:
                loadBackgroundTile(2);
                bgButtonIcon.setImageResource(R.drawable.ic_brightness_half_bw_24);
                break;
            default:
                loadBackgroundTile(1);
                bgButtonIcon.setImageResource(R.drawable.ic_brightness_full_bw_24);
        }
    }

    /**
     * Notification and wear modes always use the light background, whatever design_widget_bg
     * holds. Only widget mode reads the stored choice. The function button is visible only in
     * widget mode with detailMode 1.
     */
    public void applyDeviceMode(int deviseOrWear) {
        ImageView deviseModeIcon = (ImageView) findViewById(R.id.btn_change_device_icon);
        ImageView btnFunc = (ImageView) findViewById(R.id.func_widget_button);
        RelativeLayout watchStyle = (RelativeLayout) findViewById(R.id.watch_style_bg);
        TextView title = (TextView) findViewById(R.id.title_page);
        //region Уиджет
        String title_widgetpaletter = getResources().getString(R.string.activity_palette_widget_title);
        String title_wearpaletter = getResources().getString(R.string.activity_palette_wear_title);
        String title_notification = getResources().getString(R.string.settings_pref_widget_notification_title);
        switch (deviseOrWear) {
            case 3:
                applyBackground(1);

                deviseModeIcon.setImageResource(R.drawable.ic_view_agenda_white_bw_24);
                watchStyle.setVisibility(View.INVISIBLE);
                btnFunc.setVisibility(View.INVISIBLE);
                title.setText(title_notification);
                break;
            case 2:
                applyBackground(1);
                deviseModeIcon.setImageResource(R.drawable.ic_watch_black_bw_24);
                watchStyle.setVisibility(View.VISIBLE);
                btnFunc.setVisibility(View.INVISIBLE);
                title.setText(title_wearpaletter);
                break;
            default:
                int bgMode = PrefsStore.getInt(getBaseContext(), "design_widget_bg", (int) 1);
                applyBackground(bgMode);

                deviseModeIcon.setImageResource(R.drawable.ic_smartphone_black_24dp);
                watchStyle.setVisibility(View.INVISIBLE);
                if (detailMode == 1)
                    btnFunc.setVisibility(View.VISIBLE);
                else
                    btnFunc.setVisibility(View.INVISIBLE);

                title.setText(title_widgetpaletter);
                break;
        }
        //endregion
    }

    /**
     * Notification mode always shows the base list, even when detailMode is 2. This matches its
     * hidden detail button and its clock-only preview.
     */
    public void updateDetailVisibility() {
        if (detailMode == 1 || designMode == 3){
            baseWidgetOptions.setVisibility(View.VISIBLE);
            oneEventOptions.setVisibility(View.GONE);
        }else{
            baseWidgetOptions.setVisibility(View.GONE);
            oneEventOptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * inScaled false decodes the tile at its native pixel size. The repeating tile mode then fills
     * the whole preview area with it.
     */
    public void loadBackgroundTile(int which) {
        RelativeLayout bg1 = (RelativeLayout) findViewById(R.id.photosh_bg);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        try {
            options.inDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
        } catch (Exception e) {
        }
        Bitmap bitmap;
        Drawable drawable;

        int img_res = R.drawable.photosh_bg_2x2;
        // Any value other than 2 keeps the light tile set as the default above.
        if (which == 1) img_res = R.drawable.photosh_bg_2x2;
        if (which == 2) img_res = R.drawable.photosh_bg_2x2_dark;

        bitmap = BitmapFactory.decodeResource(getResources(),
                img_res,
                options);
        drawable = new BitmapDrawable(getResources(), bitmap);
        ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        bg1.setBackground(drawable);
    }

    /**
     * Only calls super. confirmReset and the home branch depend on it ending the activity.
     */
    public void finish() {
        super.finish();
    }

    /**
     * The theme is applied before setContentView so that the layout inflates with it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_main_widgetpalette);

        //region Setup Toolbar
        DataLoader.init(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Replaces the fallback toast text before any save or reset can show it.
        this.doneText = LocaleHelper.getStringRes(getBaseContext(), R.string.save_label);

        // Both lists must be found before refreshViews, which calls updateDetailVisibility.
        oneEventOptions = (LinearLayout) findViewById(R.id.one_event_options_list);
        baseWidgetOptions = (LinearLayout) findViewById(R.id.base_widget_options_list);
        // Restores the last chosen mode, defaulting to the widget.
        designMode = PrefsStore.getInt(getBaseContext(), "DEVISE_OR_WEAR_DESIGN_MODE", (int) 1);
        setupWatchImages();
        refreshViews();
        // With asked false this is only the unlock check. A locked user is sent to the purchase
        // screen on entry.
        saveDesign(false);

        //region Смена фона

        RelativeLayout bgButton = (RelativeLayout) findViewById(R.id.btn_change_bg);
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles 1, 2, 3, 1. A stored value at or above maxBgMode wraps to 1.
                int bgMode = PrefsStore.getInt(getBaseContext(), "design_widget_bg", (int) 1);

                if (bgMode < maxBgMode) {
                    PrefsStore.putInt(getBaseContext(), "design_widget_bg", bgMode + 1);
                    applyBackground(bgMode + 1);
                } else {
                    PrefsStore.putInt(getBaseContext(), "design_widget_bg", 1);
                    applyBackground(1);
                }

            }
        });


        //endregion

        //region Смена стиля (уиджет / циферблат)

        RelativeLayout deviseModeButton = (RelativeLayout) findViewById(R.id.btn_change_device);
        deviseModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles widget, wear, notification, widget. The mode is persisted before
                // refreshViews rebuilds the whole screen.
                if (designMode == 1)
                    designMode = 2;
                else if (designMode == 2)
                    designMode = 3;
                else
                    designMode = 1;

                PrefsStore.putInt(getBaseContext(), "DEVISE_OR_WEAR_DESIGN_MODE", designMode);
                refreshViews();
            }
        });

        //endregion

        //region Детализация

        RelativeLayout detailButton = (RelativeLayout) findViewById(R.id.btn_change_detail);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between 1 and 2 without persisting. Only the views that depend on
                // detailMode are refreshed, because the colours themselves have not changed.
                if (detailMode == 1)
                    detailMode = 2;
                else
                    detailMode = 1;

                applyDeviceMode(designMode);
                updateDetailButton();
                updateDetailVisibility();
                refreshPreview();
            }
        });

        //endregion

        //region Сохранение

        ImageView btn_widget_design_save = (ImageView) findViewById(R.id.icon_design_widget_save);
        btn_widget_design_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wear mode also pushes the saved colours through WearSyncDispatcher after saving.
                saveDesign(true);
                if (designMode == 2) {
                    WearSyncDispatcher.dispatchSync(getBaseContext(), 2, 1);
                }
            }
        });

        //endregion

    }

    /**
     * The hex item's check mark mirrors the stored flag. The info item's title is taken from entry
     * 2 of faq_post_names, so that array needs at least three entries.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.design_widget_main, menu);

        boolean hex = PrefsStore.getBoolean(getBaseContext(), "PREF_menu_design_widget_hex", false);
        MenuItem item_hex = (MenuItem) menu.findItem(R.id.menu_design_widget_hex);
        item_hex.setChecked(hex);


        String[] faq_post_names = getResources().getStringArray(R.array.faq_post_names);
        String title_info_widget = faq_post_names[2];
        MenuItem itemInfo = menu.findItem(R.id.menu_design_widget_info_widget);
        itemInfo.setTitle(title_info_widget);


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Always returns false.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // This branch dispatches a key event, calls popBackStack on the fragment manager, finishes the
        // activity and consumes the item.
        if (16908332 == item.getItemId()) {
            dispatchKeyEvent(new KeyEvent(0, 4));
            getSupportFragmentManager().popBackStack();
            finish();
            return true;
        }
        // Save and reset do not return. After them the method falls through to the superclass
        // handler.
        if (item.getItemId() == R.id.menu_design_widget_save) {
            saveDesign(true);
        }
        if (item.getItemId() == R.id.menu_design_widget_reset) {
            // Resets only the key family of the current mode, using the same prefixes bindColorRow
            // writes.
            if (designMode == 1)
                confirmReset("");
            if (designMode == 2)
                confirmReset("WEAR_COLOR_");
            if (designMode == 3)
                confirmReset("WIDGET_NOTIFICATION_COLOR_");
        }

        // The checked state of the item is flipped by hand, because a checkable menu item does not
        // toggle itself. The stored flag is read by the next pickColor call.
        if (item.getItemId() == R.id.menu_design_widget_hex) {
            item.setChecked(!item.isChecked());

            PrefsStore.putBoolean(getBaseContext(),
                    "PREF_menu_design_widget_hex", item.isChecked());

            return true;
        }

        //region FAQ
        if (item.getItemId() == R.id.menu_design_widget_info_widget) {

            // Passes key 3 and the same title the menu shows to Faq.openFaqText.
            String[] faq_post_names = getResources().getStringArray(R.array.faq_post_names);
            String title_info_widget = faq_post_names[2];

            Bundle b = new Bundle();
            b.putInt("key", 3);
            b.putString("title", title_info_widget);
            Faq.openFaqText(b, this);
            return true;
        }

        //endregion

        return super.onOptionsItemSelected(item);
    }
}
