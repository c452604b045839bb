/*
 * Shows a bottom sheet that previews one clock-face feature, chosen by mode, as a rendered sample
 * widget with a matching title and description. onCreate caches the context and initialises
 * ContextHelper, and onCreateView inflates the layout into the view fields. onViewCreated then
 * builds fixed demo events for the mode, fills a settings Bundle and calls drawSectograph, which
 * renders through WidgetUtils into demoWidget. Rendering needs both earlier callbacks to have run.
 * Each demo event is a list whose slots hold start, end or time, title, flag and color, all timed
 * from today's local midnight.
 */
package pro.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.sync.ContextHelper;
import app.theme.ThemeColors;
import app.theme2.ThemeHelper;
import app.ui.util.ViewUtils;
import app.watchface.CalendarWindow;
import app.lists.EventFields;
import app.events.EventFieldHelper;
import app.widget.WidgetUtils;
import app.color.ColorBlender;
import laboratory27.sectograph.Pro.ProLending;
import prox.lab.calclock.R;

public class DemoBottomSheet extends BottomSheetDialogFragment {

    /**
     * Picks the demo that onViewCreated builds. The switch handles 1 to 4. Any other value hides
     * the modes panel and draws nothing, so the image, title and description stay as the layout
     * inflates them.
     */
    public int mode;
    /**
     * Set in onCreate. Every render and string lookup goes through it, so it is null until that
     * callback has run.
     */
    public Context context;
    public View rootView;
    public ImageView demoWidget;
    public TextView titleText;
    public TextView descriptionText;
    public ImageButton cancelButton;
    public MaterialButton orderButton;
    public HorizontalScrollView modesPanel;
    public Button hourMode1Button, hourMode2Button, hourMode4Button, hourMode6Button, hourMode12Button, hourMode24Button, hourModeGestureButton;
    public RelativeLayout gestureZoomContainer;
    /**
     * Raw list of the views tagged "btn_hour_mode" inside modesPanel. It is filled in onCreateView
     * and walked by resetHourButtons.
     */
    public ArrayList hourModeButtons;
    /**
     * Simple class name of the host activity, recorded in onCreate. onViewCreated compares it with
     * "ProLending" to decide how the order button is wired.
     */
    public String activityName = "";
    public int selectedMode = 0;

    /**
     * Without an argument the sheet falls back to mode 1. A sheet that the framework recreates
     * through this constructor takes its mode back from the arguments in onCreate.
     */
    public DemoBottomSheet() {
        this.mode = 1;
    }
    public DemoBottomSheet(final int mode) {
        super();
        this.mode = mode;
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        setArguments(arguments);
    }
    /**
     * The tag argument is ignored, so every instance is added under the same fixed tag whatever
     * the caller passes.
     */
    @Override
    public final void show(final FragmentManager manager, final String tag) {
        super.show(manager, "demoBottomSheetFragmentTag");
    }

    /**
     * Works in whole hours and ignores the minutes of the current time. At 09:40 with targetHour
     * 14 the offset is 5, giving 18000000. At 16:10 it is -2, giving -7200000. During hour 14
     * itself the result is 0. Multiplying by a long literal keeps the product in long arithmetic.
     */
    public static long hourOffsetMillis(final int targetHour) {
        // Milliseconds from the current hour to targetHour (negative when targetHour has passed).
        final int currentHour = ViewUtils.currentHour();
        if (currentHour < targetHour) {
            final int offset = targetHour - currentHour;
            return offset * 3600000L;
        } else if (currentHour > targetHour) {
            final int offset = -1 * (currentHour - targetHour);
            return offset * 3600000L;
        }
        return 0L;
    }

    /**
     * Converts HTML string to plain text, removing all HTML tags and formatting.
     *
     * @param html the HTML string to convert to plain text
     * @return plain text string without HTML tags or entities
     */
    public static String htmlToText(final String html) {
        // toString on the Spanned result drops the styling spans, so links and emphasis survive
        // only as their text.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /**
     * Renders the demo clock into demoWidget. Mode, events, settings and hourOffsetMillis pass
     * straight to WidgetUtils.renderWidget. Every caller here passes the same offset it used to
     * build the CalendarWindow for those events. Requires onCreate to have run, for context and
     * ContextHelper.init, and onCreateView, for demoWidget.
     */
    public final void drawSectograph(final int mode,
                                         ArrayList events,
                                         final Bundle widgetSettings,
                                         @Nullable ThemeColors colorObjectFromPicker,
                                         final long hourOffsetMillis) {
        // A null theme is replaced by ContextHelper's suitable theme at opacity 100. Mode 4 passes
        // an explicit theme and skips this step.
        if (colorObjectFromPicker == null) {
            final int opacity = 100;
            colorObjectFromPicker = ContextHelper.getSuitableColorTheme(context, opacity);
        }

        final int opacity = 100;
        final int offset = 0;
        final float s = ContextHelper.widthPx * 0.8f;
        // The size limit is 80 percent of ContextHelper.widthPx, truncated toward zero. A width of
        // 1081 px gives 864.8, stored as 864.
        final int limitInPixels = (int) s;

        final Bitmap image = WidgetUtils.renderWidget(context, hourOffsetMillis, offset, opacity, limitInPixels, mode, colorObjectFromPicker, events, widgetSettings);
        demoWidget.setImageBitmap(image);
        // The background from ColorBlender is set after the bitmap and replaces whatever
        // background the layout gave the view.
        demoWidget.setBackground(ColorBlender.createBackground(context));
    }//:_drawSectograph

    /**
     * Applies the style resolved from 'R.attr.style_BottomSheetDialogStyle'.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) mode = getArguments().getInt("mode", mode);
        // The context is captured before any view exists, because drawSectograph and every demo
        // event builder read it.
        context = getContext();
        // ContextHelper is initialised with the host activity here, before onViewCreated reads
        // ContextHelper.widthPx and its theme getters.
        ContextHelper.init(getActivity());

        int style_id = ThemeHelper.resolveThemeColor(context, R.attr.style_BottomSheetDialogStyle);
        setStyle(STYLE_NORMAL, style_id);

        // requireActivity throws if the fragment is not attached. The stored name later decides
        // whether the host can be cast to ProLending.
        activityName = requireActivity().getClass().getSimpleName();
    }//:onCreate

    /**
     * Inflates the layout and finds its views
     *
     * @param inflater layout inflater
     * @param container root view container
     * @param savedInstanceState saved Instance State
     * @return inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If inflation throws, the sheet dismisses itself and returns at once, so none of the
        // lookups below run against a null rootView.
        try {

            int layoutId = R.layout.bottomsheet_pro_demonstration;
            rootView = inflater.inflate(layoutId, container, false);

        } catch (Exception ex) {
            dismiss();
            return container;
        }

        // widgets
        ConstraintLayout layout = rootView.findViewById(R.id.containerBottomSheet);
        // Each view is looked up once here, and onViewCreated and the touch listeners use these
        // references. findViewById returns null for an id that is absent from the layout.
        demoWidget = rootView.findViewById(R.id.demo_widget_view);
        titleText = rootView.findViewById(R.id.demo_bottom_sheet_title);
        descriptionText = rootView.findViewById(R.id.demo_bottom_sheet_description);
        cancelButton = rootView.findViewById(R.id.cancel_bottom_sheet_demo);
        orderButton = rootView.findViewById(R.id.btnBottomSheetOrder);
        modesPanel = rootView.findViewById(R.id.modes_panel);
        hourMode1Button = rootView.findViewById(R.id.btn_hour_mode_1);
        hourMode2Button = rootView.findViewById(R.id.btn_hour_mode_2);
        hourMode4Button = rootView.findViewById(R.id.btn_hour_mode_4);
        hourMode6Button = rootView.findViewById(R.id.btn_hour_mode_6);
        hourMode12Button = rootView.findViewById(R.id.btn_hour_mode_12);
        hourMode24Button = rootView.findViewById(R.id.btn_hour_mode_24);
        hourModeGestureButton = rootView.findViewById(R.id.btn_hour_mode_gesture);
        gestureZoomContainer = rootView.findViewById(R.id.gestureZoomContainer);

        // store modes buttons as arrayList
        hourModeButtons = ViewUtils.findViewsByTag(modesPanel, "btn_hour_mode");

        //set listener for bottomSheetDialog
        getDialog().setOnShowListener(new BottomSheetShowListener());

        return rootView;

    }//:onCreateView

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Color placed in slot 4 of demo events that get no explicit color. It is boxed as an
        // Integer so it fills the list like the other slots.
        Integer defaultColor = 0;
        super.onViewCreated(view, savedInstanceState);
            //OnClick for cancel button
            cancelButton.setOnClickListener(new ProClickListener(this, 0));

            // Inside ProLending the activity itself binds the order button as its purchase button,
            // shown without an icon. From any other host the button gets its own label and icon
            // and DemoSheetClickListener action 1. The cancel button always uses action 0.
            if (activityName.equals("ProLending"))
            {
                orderButton.setText(R.string.pro_landing_btn_unlock);
                orderButton.setIcon(null);
                ((ProLending) requireActivity()).bindPurchaseButton(orderButton);
            } else {
                orderButton.setText(R.string.pro_modal_btn_all_functions);
                orderButton.setIconResource(R.drawable.ic_baseline_insights_24);
                orderButton.setOnClickListener(new ProClickListener(this, 1));
            }

            // One Bundle of widget settings is filled by the chosen case and handed to
            // drawSectograph. In mode 3 the same instance is also passed to every
            // HourModeTouchListener.
            final Bundle bundle = new Bundle();
            // Hour offset for the demo. Each case sets it with hourOffsetMillis and passes it both
            // to its CalendarWindow and to drawSectograph.
            long eventUTC = 0;

            // Show or hide hour modes buttons
            if(mode == 3) {
                // The hour mode buttons are only reachable in mode 3, the one case that installs
                // listeners on them.
                modesPanel.setVisibility(View.VISIBLE);
            } else {
                modesPanel.setVisibility(View.GONE);
            }

            switch (mode) {
                // Stepped sectors: a 12-hour window offset to 14:00 with eight events, several of
                // which overlap. It is drawn with overlap method 1 and with neither arcs nor their
                // times drawn as sectors.
                case 1: { // Stepped Sectors
                    eventUTC = hourOffsetMillis(14);
                    CalendarWindow calendarWindow = new CalendarWindow(12, eventUTC, context);
                    // Truncates today in the default time zone to midnight. Every demo time below
                    // is dayStart plus a millisecond offset.
                    Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                    instance.set(Calendar.HOUR_OF_DAY, 0);
                    instance.set(Calendar.MINUTE, 0);
                    instance.set(Calendar.SECOND, 0);
                    instance.set(Calendar.MILLISECOND, 0);
                    long dayStart = instance.getTimeInMillis();
                    new ArrayList<>();
                    ArrayList events = new ArrayList<>();
                    ArrayList event1 = new ArrayList<>();
                    // Slot indexes are passed explicitly: 0 takes the start from putTime, 1 the
                    // value from putTimeWithContext or putEnd, 2 the title, 3 the boolean flag and
                    // 4 the color. This first event starts at midnight.
                    Long start1 = (Long) EventFields.putTime(dayStart, event1, 0, 0);
                    // putTimeWithContext fills slot 1 from the same start and returns an object
                    // whose getString supplies the title, so slots 1 and 2 are set in one
                    // expression.
                    event1.add(2, EventFields.putTimeWithContext(start1, event1, 1, start1, context).getString(R.string.demo_event_16));
                    Boolean flag = Boolean.FALSE;
                    EventFieldHelper.putFlagAndColor(event1, 3, flag, -2350809, 4);
                    // appendAndCreate is given events and the finished event, and its result is
                    // the list filled as the next event. Events created with new ArrayList are
                    // added with events.add instead.
                    ArrayList event2 = EventFieldHelper.appendAndCreate(events, event1);
                    // 18000000 ms after midnight is 05:00.
                    Long start2 = (Long) EventFields.putTime(dayStart + 18000000L, event2, 0, 0);
                    event2.add(2, EventFields.putTimeWithContext(start2, event2, 1, start2, context).getString(R.string.demo_event_14));
                    EventFieldHelper.putFlagAndColor(event2, 3, flag, -2350809, 4);
                    ArrayList event3 = EventFieldHelper.appendAndCreate(events, event2);
                    // Starts at 16:00 (57600000 ms) with a duration of 7200000 ms, two hours,
                    // passed to putEnd. event4 starts an hour later with the same duration, so the
                    // two overlap.
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 57600000L, event3, 0, 0), 7200000L, event3, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_9, event3, 2);
                    EventFieldHelper.putFlagAndColor(event3, 3, flag, -2350809, 4);
                    ArrayList event4 = EventFieldHelper.appendAndCreate(events, event3);
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 61200000L, event4, 0, 0), 7200000L, event4, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_10, event4, 2);
                    // event4 keeps the default color 0 and is added directly with events.add, so
                    // event5 starts as a fresh list.
                    event4.add(3, flag);
                    event4.add(4, defaultColor);
                    events.add(event4);
                    ArrayList event5 = new ArrayList<>();
                    // 75600000 ms is 21:00. event5 and event6 both start here with 5400000 ms, 90
                    // minutes, so they cover the same span with different titles and colors.
                    long eveningStart = dayStart + 75600000L;
                    EventFieldHelper.putEnd((Long) EventFields.putTime(eveningStart, event5, 0, 0), 5400000L, event5, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_12, event5, 2);
                    EventFieldHelper.putFlagAndColor(event5, 3, flag, -12134693, 4);
                    ArrayList event6 = EventFieldHelper.appendAndCreate(events, event5);
                    EventFieldHelper.putEnd((Long) EventFields.putTime(eveningStart, event6, 0, 0), 5400000L, event6, 1);
                    event6.add(2, "\ud83c\udfc6");
                    EventFieldHelper.putFlagAndColor(event6, 3, flag, -11421879, 4);
                    ArrayList event7 = EventFieldHelper.appendAndCreate(events, event6);
                    // 84600000 ms is 23:30.
                    Long start7 = (Long) EventFields.putTime(dayStart + 84600000L, event7, 0, 0);
                    event7.add(2, EventFields.putTimeWithContext(start7, event7, 1, start7, context).getString(R.string.demo_event_16));
                    EventFieldHelper.putFlagAndColor(event7, 3, flag, -2350809, 4);
                    ArrayList event8 = EventFieldHelper.appendAndCreate(events, event7);
                    // 106200000 ms is 29.5 hours, so this event falls at 05:30 on the following
                    // day.
                    Long start8 = (Long) EventFields.putTime(dayStart + 106200000L, event8, 0, 0);
                    event8.add(2, EventFields.putTimeWithContext(start8, event8, 1, start8, context).getString(R.string.demo_event_14));
                    event8.add(3, flag);
                    event8.add(4, defaultColor);
                    events.add(event8);
                    // The raw lists are converted against the 12-hour calendarWindow, and only the
                    // prepared list reaches drawSectograph.
                    ArrayList initSEvents = WidgetUtils.prepareEvents(events, calendarWindow, Boolean.TRUE, context);

                    // Settings passed through to renderWidget: overlap method 1, with neither the
                    // arcs nor their times drawn as sectors.
                    bundle.putInt("PREF_sector_overlap_method", 1);
                    bundle.putBoolean("PREF_color_arcs_as_sectors", false);
                    bundle.putBoolean("PREF_color_arcs_time_as_sectors", false);

                    // Mode 12 matches the 12-hour CalendarWindow. The null theme lets
                    // drawSectograph pick ContextHelper's suitable theme.
                    drawSectograph(12, initSEvents, bundle, null, eventUTC);

                    // Both strings go through htmlToText, so any markup in the resources is
                    // reduced to plain text.
                    titleText.setText(htmlToText(context.getString(R.string.pro_landing_s_stepped_sectors_title)));
                    descriptionText.setText(htmlToText(context.getString(R.string.pro_landing_s_stepped_sectors_text)));
                    break;
                }
                case 2: { // colors as arcs without hour mode
                    // Same 14:00 offset and 12-hour window as mode 1, with eleven events, a few of
                    // them colored. It uses overlap method 0 and draws both the arcs and their
                    // times as sectors.
                    eventUTC = hourOffsetMillis(14);
                    CalendarWindow calendarWindow = new CalendarWindow(12, eventUTC, context);
                    Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                    instance.set(Calendar.HOUR_OF_DAY, 0);
                    instance.set(Calendar.MINUTE, 0);
                    instance.set(Calendar.SECOND, 0);
                    instance.set(Calendar.MILLISECOND, 0);
                    long dayStart = instance.getTimeInMillis();
                    new ArrayList<>();
                    ArrayList events = new ArrayList<>();
                    ArrayList event1 = new ArrayList<>();
                    Long start1 = (Long) EventFields.putTime(dayStart, event1, 0, 0);
                    event1.add(2, EventFields.putTimeWithContext(start1, event1, 1, start1, context).getString(R.string.demo_event_16));
                    Boolean flag = Boolean.FALSE;
                    EventFieldHelper.putFlagAndColor(event1, 3, flag, -2350809, 4);
                    ArrayList event2 = EventFieldHelper.appendAndCreate(events, event1);
                    Long start2 = (Long) EventFields.putTime(dayStart + 18000000L, event2, 0, 0);
                    event2.add(2, EventFields.putTimeWithContext(start2, event2, 1, start2, context).getString(R.string.demo_event_14));
                    EventFieldHelper.putFlagAndColor(event2, 3, flag, -2350809, 4);
                    ArrayList event3 = EventFieldHelper.appendAndCreate(events, event2);
                    // 06:00 (21600000 ms), with a one-hour duration.
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 21600000L, event3, 0, 0), 3600000L, event3, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_3, event3, 2);
                    event3.add(3, flag);
                    event3.add(4, defaultColor);
                    events.add(event3);
                    ArrayList event4 = new ArrayList<>();
                    // 07:00 (25200000 ms), with a 39600000 ms duration (11 hours). It is the
                    // longest span in this demo and is passed start times of the shorter events
                    // that follow, from 08:00 to 16:30.
                    EventFieldHelper.putEnd((Long) EventFields.putTime(25200000L + dayStart, event4, 0, 0), 39600000L, event4, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_15, event4, 2);
                    EventFieldHelper.putFlagAndColor(event4, 3, flag, -30596, 4);
                    ArrayList event5 = EventFieldHelper.appendAndCreate(events, event4);
                    // 08:00 (28800000 ms). The next event is at 09:00 (32400000 ms) and lasts one
                    // hour.
                    Long start5 = (Long) EventFields.putTime(dayStart + 28800000L, event5, 0, 0);
                    event5.add(2, EventFields.putTimeWithContext(start5, event5, 1, start5, context).getString(R.string.demo_event_2));
                    EventFieldHelper.putFlagAndColor(event5, 3, flag, -11421879, 4);
                    ArrayList event6 = EventFieldHelper.appendAndCreate(events, event5);
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 32400000L, event6, 0, 0), 3600000L, event6, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_4, event6, 2);
                    event6.add(3, flag);
                    event6.add(4, defaultColor);
                    events.add(event6);
                    ArrayList event7 = new ArrayList<>();
                    // 16:30 (59400000 ms). This event and the 18:00 and 20:00 events below
                    // (64800000 and 72000000 ms) keep or set their own colors as shown.
                    Long start7 = (Long) EventFields.putTime(dayStart + 59400000L, event7, 0, 0);
                    event7.add(2, EventFields.putTimeWithContext(start7, event7, 1, start7, context).getString(R.string.demo_event_10));
                    event7.add(3, flag);
                    event7.add(4, defaultColor);
                    events.add(event7);
                    ArrayList event8 = new ArrayList<>();
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 64800000L, event8, 0, 0), 3600000L, event8, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_11, event8, 2);
                    event8.add(3, flag);
                    event8.add(4, defaultColor);
                    events.add(event8);
                    ArrayList event9 = new ArrayList<>();
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 72000000L, event9, 0, 0), 3600000L, event9, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_12, event9, 2);
                    EventFieldHelper.putFlagAndColor(event9, 3, flag, -12134693, 4);
                    ArrayList event10 = EventFieldHelper.appendAndCreate(events, event9);
                    Long start10 = (Long) EventFields.putTime(dayStart + 84600000L, event10, 0, 0);
                    event10.add(2, EventFields.putTimeWithContext(start10, event10, 1, start10, context).getString(R.string.demo_event_16));
                    EventFieldHelper.putFlagAndColor(event10, 3, flag, -2350809, 4);
                    ArrayList event11 = EventFieldHelper.appendAndCreate(events, event10);
                    // 05:30 on the next day, as in mode 1.
                    Long start11 = (Long) EventFields.putTime(dayStart + 106200000L, event11, 0, 0);
                    event11.add(2, EventFields.putTimeWithContext(start11, event11, 1, start11, context).getString(R.string.demo_event_14));
                    event11.add(3, flag);
                    event11.add(4, defaultColor);
                    events.add(event11);
                    ArrayList initSEvents = WidgetUtils.prepareEvents(events, calendarWindow, Boolean.TRUE, context);

                    // Differs from mode 4's settings only in the time flag, which is true here.
                    bundle.putInt("PREF_sector_overlap_method", 0);
                    bundle.putBoolean("PREF_color_arcs_as_sectors", true);
                    bundle.putBoolean("PREF_color_arcs_time_as_sectors", true);

                    drawSectograph(12, initSEvents, bundle, null, eventUTC);

                    titleText.setText(htmlToText(context.getString(R.string.pro_landing_s_colored_arcs_title)));
                    descriptionText.setText(htmlToText(context.getString(R.string.pro_landing_s_colored_arcs_text)));
                    break;
                }
                // Hour modes: no local event list is built. buildWeekendDemoEvents supplies the
                // events for a 24-hour window offset to 11:00, and seven buttons each receive an
                // HourModeTouchListener.
                case 3: // hour mode

                    // apply default settings
                    bundle.putInt("PREF_sector_overlap_method", 1);
                    bundle.putBoolean("PREF_color_arcs_as_sectors", false);
                    bundle.putBoolean("PREF_color_arcs_time_as_sectors", false);

                    // The span drawn before any button is touched. It is used for both the
                    // CalendarWindow and drawSectograph.
                    final int defaultHour = 24;
                    eventUTC = hourOffsetMillis(11);

                    drawSectograph(defaultHour, WidgetUtils.buildWeekendDemoEvents(new CalendarWindow(defaultHour, eventUTC, context), context), bundle, null, eventUTC);

                    // 300 ms after the first draw, a click is performed on the 24-hour button. A
                    // Handler created without a looper binds to the calling thread's looper, which
                    // here is the thread running onViewCreated.
                    new Handler().postDelayed(
                            () -> hourMode24Button.performClick(),
                            300L
                    );

                    // Create OnTouch listeners for hour mode buttons
                    hourMode1Button.setOnTouchListener(new WidgetTouchListener(this, eventUTC, bundle, 1));
                    // Codes 1 to 6 go to the 1, 2, 4, 6, 12 and 24 hour buttons in that order, and
                    // code 0 goes to the gesture button. Every listener receives this sheet, the
                    // same eventUTC and the same bundle.
                    hourMode2Button.setOnTouchListener(new WidgetTouchListener(this, eventUTC, bundle, 2));
                    hourMode4Button.setOnTouchListener(new WidgetTouchListener(this, eventUTC, bundle, 3));
                    hourMode6Button.setOnTouchListener(new WidgetTouchListener(this, eventUTC, bundle, 4));
                    hourMode12Button.setOnTouchListener(new WidgetTouchListener(this, eventUTC, bundle, 5));
                    hourMode24Button.setOnTouchListener(new WidgetTouchListener(this, eventUTC, bundle, 6));
                    hourModeGestureButton.setOnTouchListener(new WidgetTouchListener(this, eventUTC, bundle, 0));

                    // Unlike the other cases, the title is set without going through htmlToText.
                    titleText.setText(context.getString(R.string.pro_landing_s3_title));
                    descriptionText.setText(htmlToText(context.getString(R.string.pro_landing_hour_mode_text)));
                    break;
                case 4: {
                    // A 12-hour window offset to 12:00 with ten events that all carry the default
                    // color 0, at the same times as mode 2. It is drawn with an explicit theme
                    // instead of the automatic one.
                    eventUTC = hourOffsetMillis(12);
                    CalendarWindow calendarWindow2 = new CalendarWindow(12, eventUTC, context);
                    Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                    instance.set(Calendar.HOUR_OF_DAY, 0);
                    instance.set(Calendar.MINUTE, 0);
                    instance.set(Calendar.SECOND, 0);
                    instance.set(Calendar.MILLISECOND, 0);
                    // Midnight of today, the anchor for the ten offsets below.
                    long dayStart = instance.getTimeInMillis();
                    new ArrayList<>();
                    ArrayList events = new ArrayList<>();
                    ArrayList event1 = new ArrayList<>();
                    Long start1 = (Long) EventFields.putTime(dayStart, event1, 0, 0);
                    event1.add(2, EventFields.putTimeWithContext(start1, event1, 1, start1, context).getString(R.string.demo_event_16));
                    Boolean flag = Boolean.FALSE;
                    event1.add(3, flag);
                    event1.add(4, defaultColor);
                    events.add(event1);
                    ArrayList event2 = new ArrayList<>();
                    Long start2 = (Long) EventFields.putTime(dayStart + 18000000L, event2, 0, 0);
                    event2.add(2, EventFields.putTimeWithContext(start2, event2, 1, start2, context).getString(R.string.demo_event_14));
                    event2.add(3, flag);
                    event2.add(4, defaultColor);
                    events.add(event2);
                    ArrayList event3 = new ArrayList<>();
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 21600000L, event3, 0, 0), 3600000L, event3, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_3, event3, 2);
                    event3.add(3, flag);
                    event3.add(4, defaultColor);
                    events.add(event3);
                    ArrayList event4 = new ArrayList<>();
                    Long start4 = (Long) EventFields.putTime(dayStart + 28800000L, event4, 0, 0);
                    event4.add(2, EventFields.putTimeWithContext(start4, event4, 1, start4, context).getString(R.string.demo_event_2));
                    event4.add(3, flag);
                    event4.add(4, defaultColor);
                    events.add(event4);
                    ArrayList event5 = new ArrayList<>();
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 32400000L, event5, 0, 0), 3600000L, event5, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_4, event5, 2);
                    event5.add(3, flag);
                    event5.add(4, defaultColor);
                    events.add(event5);
                    ArrayList event6 = new ArrayList<>();
                    Long start6 = (Long) EventFields.putTime(dayStart + 59400000L, event6, 0, 0);
                    event6.add(2, EventFields.putTimeWithContext(start6, event6, 1, start6, context).getString(R.string.demo_event_10));
                    event6.add(3, flag);
                    event6.add(4, defaultColor);
                    events.add(event6);
                    ArrayList event7 = new ArrayList<>();
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 64800000L, event7, 0, 0), 3600000L, event7, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_11, event7, 2);
                    event7.add(3, flag);
                    event7.add(4, defaultColor);
                    events.add(event7);
                    ArrayList event8 = new ArrayList<>();
                    EventFieldHelper.putEnd((Long) EventFields.putTime(dayStart + 72000000L, event8, 0, 0), 3600000L, event8, 1);
                    EventFieldHelper.putTitle(context, R.string.demo_event_12, event8, 2);
                    event8.add(3, flag);
                    event8.add(4, defaultColor);
                    events.add(event8);
                    ArrayList event9 = new ArrayList<>();
                    Long start9 = (Long) EventFields.putTime(dayStart + 84600000L, event9, 0, 0);
                    event9.add(2, EventFields.putTimeWithContext(start9, event9, 1, start9, context).getString(R.string.demo_event_16));
                    event9.add(3, flag);
                    event9.add(4, defaultColor);
                    events.add(event9);
                    ArrayList event10 = new ArrayList<>();
                    Long start10 = (Long) EventFields.putTime(dayStart + 106200000L, event10, 0, 0);
                    event10.add(2, EventFields.putTimeWithContext(start10, event10, 1, start10, context).getString(R.string.demo_event_14));
                    event10.add(3, flag);
                    event10.add(4, defaultColor);
                    events.add(event10);
                    // The events are prepared against calendarWindow2, the window built with the
                    // 12:00 offset above.
                    ArrayList initSEvents = WidgetUtils.prepareEvents(events, calendarWindow2, Boolean.TRUE, context);

                    // The UI theme setting picks the colors: "black" selects the black theme, and
                    // "white" or any other value selects the white theme.
                    final String bg_theme2 = ThemeHelper.getUiTheme(context);
                    final ThemeColors c2 = bg_theme2.equals("white") ? ContextHelper.getWhiteTheme() : (bg_theme2.equals("black") ? ContextHelper.getBlackTheme() : ContextHelper.getWhiteTheme());

                    // Arcs are drawn as sectors but their times are not, with overlap method 0.
                    bundle.putInt("PREF_sector_overlap_method", 0);
                    bundle.putBoolean("PREF_color_arcs_as_sectors", true);
                    bundle.putBoolean("PREF_color_arcs_time_as_sectors", false);

                    // c2 is never null, so drawSectograph skips its fallback to
                    // ContextHelper.getSuitableColorTheme.
                    drawSectograph(12, initSEvents, bundle, c2, eventUTC);

                    titleText.setText(context.getString(R.string.pro_landing_s2_title));
                    descriptionText.setText(htmlToText(context.getString(R.string.pro_landing_s2_text)));
                    break;
                }
            }
    }

    // Releases the pressed state of all hour mode buttons
    public final void resetHourButtons() {
        // Requires onCreateView to have run, since hourModeButtons is only assigned there. An
        // empty list does nothing. Otherwise each element is cast to View and un-pressed, so the
        // list may hold only View elements.
        if(!hourModeButtons.isEmpty()) {
            for (Object v:hourModeButtons) {
                ((View) v).setPressed(false);
            }
        }
    }
}//:DemoBottomSheet
