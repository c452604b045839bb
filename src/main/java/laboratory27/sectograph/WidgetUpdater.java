/*
 * Builds and pushes the RemoteViews for every home-screen widget handled by WidgetProvider.
 * updateData is the entry point: for each widget id it works out a square bitmap size from the
 * widget options and the screen, then draws one of three things: an event list, a single event for
 * that widget, or the clock face. It then draws button icons through getButtonIcon and wires
 * clicks through setMatrixButtons, updateAreaVisibility and setConfigButton before calling
 * updateAppWidget. State is shared through static fields filled elsewhere (listEvents,
 * listPending, eventsByWidget) and through the instance field widgetId. The helpers read widgetId
 * instead of taking it as a parameter, so it must hold the current widget before they run.
 */
package laboratory27.sectograph;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.calendar.events.CalendarEventHelper;
import app.calendar.events.IntentFactory;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;
import laboratory27.sectograph.ModalsActivities.Modals;
import app.prefs.AppPrefs;
import app.prefs.WatchUtils;
import app.widget.WidgetUtils;
import app.widget.theme.EventIconDrawer;
import helpers.ContextHelper;
import app.calendar.util.CalendarUtils;
import app.calendar.util.PrefsHelper;

import prox.lab.calclock.R;

public class WidgetUpdater {
    /**
     * Lazily created shared instance; creation is not synchronized, and it keeps the Context from
     * the first getInstance call only.
     */
    static WidgetUpdater instance;
    /**
     * Only its size is checked here: a non-empty list is one of the two conditions for showing the
     * list view.
     */
    public static ArrayList listEvents = new ArrayList();
    /**
     * Maps a widget id (the int widgetId, autoboxed) to the SEvent that widget should show on its
     * own. A missing key yields null, which every reader treats as no event.
     */
    public static HashMap eventsByWidget = new HashMap();
    /**
     * One-shot flag: showEventList clears it on every call. So within one updateData loop only the
     * first widget processed can show the list, and later passes hide it until the flag is set
     * again.
     */
    public static boolean listPending = false;
    public static List pendingList = new ArrayList();

    /**
     * Set only when the singleton is created; setButtonAction, getButtonIcon and the button
     * helpers use this field rather than the Context passed to them.
     */
    Context context = null;
    public long lastUpdate = 0L;

    long startTime = System.currentTimeMillis();

    /**
     * Returns the same object on every call; a Context passed after the first call is ignored.
     */
    public static WidgetUpdater getInstance(Context context)
    {
        if(instance==null){//если экземпляр не был создан
            instance=new WidgetUpdater();//создаем его
            instance.context = context;

        }
        return instance;//возвращаем
    }

    /**
     * Id of the widget currently being built, assigned by the loop in updateData and read by
     * nearly every helper, including getButtonIcon and setBroadcastButton.
     */
    public int widgetId=0;

    /**
     * Side length in pixels of every square bitmap rendered for the current widget; recomputed per
     * widget in updateData, so 1000 only applies if a helper runs before that.
     */
    private int bitmapSize=1000;
    /**
     * Zero means update all widgets; a positive value limits updateData to that single widget.
     */
    private int requestedWidgetId = 0;


    /**
     * Returns true and takes over the widget image when eventsByWidget holds a non-empty SEvent
     * for widgetId. It renders that event into widget_container, shows the overlay with a close
     * button that broadcasts action_one_event_exit, and lets CalendarEventHelper attach the
     * open-in-calendar click. Otherwise it hides the overlay and returns false, leaving the image
     * to the caller.
     */
    private boolean showOneEvent(Context context, RemoteViews views)
    {
        //1.Если по widget id event не пустой - показать его
        //2.в любом другом случае скрыть лейаут показа события
        SEvent oneEvent = new SEvent();
        // If the stored value is not an SEvent, the cast throws before the assignment, so oneEvent
        // keeps the freshly built SEvent and the check below rests on that object's isEmpty.
        try {
            oneEvent = (SEvent) eventsByWidget.get(widgetId);
        } catch (Exception e) {
            ;
        }
        if(oneEvent!=null && !oneEvent.isEmpty())
        {
            Bitmap bitmap= EventIconDrawer.drawEventIcon(context, oneEvent, 200, ContextHelper.getWidgetStyle(context, 200), bitmapSize);
            views.setImageViewBitmap(R.id.widget_container, bitmap);

            views.setViewVisibility(R.id.one_event_touch_screen_layout,
                    View.VISIBLE);
            setBroadcastButton(WidgetProvider.class, views,
                    R.id.btn_close_one_event, "action_one_event_exit");

            CalendarEventHelper.openEventInCalendar(oneEvent, this.context, null, views);

            return true;
        }
        else
        {
            views.setViewVisibility(R.id.one_event_touch_screen_layout, View.INVISIBLE);
            return false;
        }
    }
    /**
     * Shows the list only when there are events and a list was requested through listPending. The
     * flag is cleared on both paths, so the list appears for exactly one update after each
     * request.
     */
    private boolean showEventList(Context context, RemoteViews views)
    {
        if(listEvents.size()>0 && listPending)
        {
            views.setViewVisibility(R.id.events_list, View.VISIBLE);
            setupListView(views, context);
            listPending = false;
            return true;
        }
        else
        {
            views.setViewVisibility(R.id.events_list, View.INVISIBLE);
            listPending = false;
            return false;
        }

    }

    public WidgetUpdater(){
        super();
    }

    /**
     * The optional varargs carry one target widget id; only the first element counts, and only if
     * it is positive. With fullWidget false the method only reads display metrics and changes no
     * widget. timeInMillis is the moment the clock face is drawn for.
     */
    public void updateData(long timeInMillis, boolean fullWidget, int... widgetIdS) {

        // Reset first so a target from an earlier call cannot leak into an update of all widgets.
        requestedWidgetId = 0;
        // The catch covers an explicitly passed null array, whose length access would throw; that
        // case is treated like no target.
        try {
            if(widgetIdS.length>0) {
                int reqId = widgetIdS[0];
                if(reqId>0)
                    requestedWidgetId = reqId;
            }
        }catch (Exception e){;}

        System.out.println("DataRefresher Class: point UpdateData (update Display Widget)");

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Used only as the fallback target when pushing to the single widget id fails.
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        // System-wide display metrics; when they report a zero or negative size, the app's own
        // resources are used instead.
        Resources system = Resources.getSystem();
        DisplayMetrics dm = system.getDisplayMetrics();

        int orientation = system.getConfiguration().orientation;

        //Размер виджета = минимум между размером виджета и размером экрана
        DisplayMetrics fallbackDm = null;
        if(dm.widthPixels<=0 || dm.heightPixels<=0) {
            fallbackDm = context.getResources().getDisplayMetrics();
            dm = fallbackDm;
        }
        int labX = dm.widthPixels;
        int labY = dm.heightPixels;

        // labX becomes the shorter screen side and caps every widget bitmap; for a 1080x2340
        // screen it is 1080 in either orientation.
        labX = (labX < labY) ? labX : labY;

        if (fullWidget) {
            int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));

            // A specific request replaces the full list, so only that widget is rebuilt.
            if((requestedWidgetId)>0){
                appWidgetIds = new int[]{requestedWidgetId};
            }

            for (int appWidgetId : appWidgetIds) {
                // Must be assigned before any helper below runs, since they all read widgetId to
                // pick the event, the time format and the intent extras.
                widgetId = appWidgetId;

                int sizeX;
                int sizeY;

                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

                // AppWidgetManager reports sizes in dp: min width and max height describe the
                // portrait cell, max width and min height the landscape cell, so the pair matching
                // the current orientation is taken.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sizeX = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                    sizeY = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                } else {
                    sizeX = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    sizeY = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                }

                // A missing option reads as 0 from the Bundle; the positive-size test below then
                // falls back to the screen side.
                sizeX = (int) CalendarUtils.dpToPx(sizeX, context);
                sizeY = (int) CalendarUtils.dpToPx(sizeY, context);

                // The bitmap side is the smaller of the widget's width and height when both are
                // known, otherwise labX, and is never larger than labX. Example: 300x250 dp at
                // density 2.75 gives 825x687 px, so bitmapSize is 687, which stays under a labX of
                // 1080.
                bitmapSize = labX;
                if (sizeX > 0 && sizeY > 0) {
                    bitmapSize = sizeX;
                    bitmapSize = (sizeY > sizeX) ? sizeX : sizeY;
                }
                //ограничиваем максимум на основании размеров экрана
                if (bitmapSize > labX) {
                    bitmapSize = labX;
                }

                //Размеры иконок для виджета
                int small_icon_size = (int) Math.round(bitmapSize * 0.12);
                int normal_icon_size = (int) Math.round(bitmapSize * 0.28);
                int big_icon_size = (int) Math.round(bitmapSize * 0.55);


                // A fresh RemoteViews is built for each widget, so every visibility, image and
                // click must be set again on each pass.
                final RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget);


                // Order matters: the list check runs first and consumes listPending. If the list
                // is shown, the || skips showOneEvent entirely, and the clock face is rendered
                // only when neither the list nor a single event took the image.
                boolean eventsListVisible = showEventList(context, views);
                //Определим видимость списка или листания событий
                boolean oneEventVisible = eventsListVisible || showOneEvent(context, views);
                if (!eventsListVisible && !oneEventVisible) {
                    Bitmap bitmap = WidgetUtils.renderWidgetWithEvent(
                            context, timeInMillis, widgetId, 200, bitmapSize, false, ContextHelper.getWidgetStyle(context, 200), null, null, 0L);
                    views.setImageViewBitmap(R.id.widget_container, bitmap);
                }

                //Определяем состояние of кнопки click areas
                int clickAreasCount =
                        PrefsHelper.getIntPref(context, PrefKeys.clickAreasCount,
                                PrefKeys.defaultClickAreaMode);

                // Each click-area mode draws icons only for its own button set: 5 corners plus
                // centre, 2 centre buttons, or 1 centre button; other values draw none here. The
                // icon glyph comes from getButtonIcon with the same preference key that
                // setButtonAction later reads, so icon and action match.
                if(clickAreasCount==5) {
                    views.setImageViewBitmap(R.id.in_widget_button_tl, IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 1, getButtonIcon("in_widget_button_tl")
                    ));
                    views.setImageViewBitmap(R.id.in_widget_button_tr, IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 1, getButtonIcon("in_widget_button_tr")
                    ));
                    views.setImageViewBitmap(R.id.in_widget_button_bl, IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 1, getButtonIcon("in_widget_button_bl")
                    ));
                    views.setImageViewBitmap(R.id.in_widget_button_br, IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 1, getButtonIcon("in_widget_button_br")
                    ));
                    views.setImageViewBitmap(R.id.in_widget_button_center, IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 1, getButtonIcon("in_widget_button_center")
                    ));

                    // Each corner button gets big_icon_size of padding on one side: bottom for tl,
                    // left for tr, top for bl and right for br.
                    int padd_top = big_icon_size;
                    views.setViewPadding(R.id.in_widget_button_tl_padding, 0,0, 0, padd_top);
                    views.setViewPadding(R.id.in_widget_button_tr_padding, padd_top, 0,0, 0);
                    views.setViewPadding(R.id.in_widget_button_bl_padding, 0,padd_top, 0, 0);
                    views.setViewPadding(R.id.in_widget_button_br_padding, 0,0, padd_top, 0);
                }

                if(clickAreasCount==2) {
                    views.setImageViewBitmap(R.id.two_in_widget_button_center,
                            IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 1, getButtonIcon("two_in_widget_button_center")
                    ));
                    views.setImageViewBitmap(R.id.two_in_widget_big_button_center,
                            IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 3, getButtonIcon("two_in_widget_big_button_center")
                    ));
                    // The big centre button is pushed down by a top padding of big_icon_size.
                    int padd_top = big_icon_size;
                    views.setViewPadding(R.id.two_in_widget_big_button_center_padding,
                            0,padd_top, 0, 0);
                }
                if(clickAreasCount==1) {
                    views.setImageViewBitmap(R.id.three_in_widget_button_center, IconBitmapFactory.createWidgetIcon(
                            normal_icon_size, context, 1, getButtonIcon("three_in_widget_button_center")
                    ));
                }

                //Определяем состояние of кнопки конфиг
                SEvent oneEvent = new SEvent();
                // Same lookup as showOneEvent; a cast failure keeps the new SEvent.
                try {
                    oneEvent = (SEvent) eventsByWidget.get(widgetId);
                } catch (Exception e) {;}

                // The config button shows more_vert only under the same condition setConfigButton
                // uses to open the event style modal: a non-empty event whose sectorType is not 5.
                // Otherwise it shows fingerprint. The two conditions must be kept in step.
                if (oneEvent!=null && !oneEvent.isEmpty() && oneEvent.sectorType!=5) {
                    views.setImageViewBitmap(R.id.cfg_widget_button, IconBitmapFactory.createWidgetIcon(
                            small_icon_size, context, 5, "more_vert")
                    );
                }
                else {
                    views.setImageViewBitmap(R.id.cfg_widget_button, IconBitmapFactory.createWidgetIcon(
                            small_icon_size, context, 4, "fingerprint")
                    );
                }

                //Внешние кнопки виджета
                views.setImageViewBitmap(R.id.out_widget_button_lb, IconBitmapFactory.createWidgetIcon(
                        small_icon_size, context, 2, getButtonIcon("out_widget_button_lb")
                ));
                views.setImageViewBitmap(R.id.out_widget_button_rb, IconBitmapFactory.createWidgetIcon(
                        small_icon_size, context, 2, getButtonIcon("out_widget_button_rb")
                ));
                views.setImageViewBitmap(R.id.out_widget_button_lt, IconBitmapFactory.createWidgetIcon(
                        small_icon_size, context, 2, getButtonIcon("out_widget_button_lt")
                ));

                // Click wiring runs after all images are set. setConfigButton runs last because it
                // also binds every in-widget button, and those bindings differ between normal and
                // click-areas mode.
                setMatrixButtons(context, views);
                //Скрываем по определению матрица/простое окно что не больше.
                updateAreaVisibility(context, views);
                setConfigButton(context, views);

                // If pushing to the single id fails, the same views are pushed to every widget of
                // the provider. A toast is shown when the first failure's message reports the
                // bitmap memory limit, even if the retry succeeds.
                try {
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                } catch (Exception e) {
                    try{
                        appWidgetManager.updateAppWidget(thisWidget, views);
                        if (e.getMessage().contains("RemoteViews for widget update exceeds maximum bitmap memory usage")) {
                            Toast.makeText(context, "This widget will not be updated. Maximum memory is used for it. Reduce the size of the widget.", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e2){
                        // Toast creation can itself throw, for example on a thread without a
                        // Looper, so it is guarded separately.
                        if (e2.getMessage().contains("RemoteViews for widget update exceeds maximum bitmap memory usage")) {
                            try {
                                Toast.makeText(context, "This widget will not be updated. Maximum memory is used for it. Reduce the size of the widget.", Toast.LENGTH_LONG).show();
                            } catch (Exception e3) {
                                ;
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Binds a button's click to the action stored under prefsBtnKey in the default
     * SharedPreferences. The default is "none", except for the two centre buttons of two-area
     * mode, which default to opening MainActivity. Unknown and "none" actions clear the click.
     * Broadcast actions pass the action string to WidgetProvider. Activity actions use request
     * code 1.
     */
    public void setButtonAction(RemoteViews views, int btnId, String prefsBtnKey)
    {
        //Есть логика: дефолтное значение кнопок по умолчанию (см. ДВА НИЖЕ)
        String defValue = "none";

        if(prefsBtnKey.equals("two_in_widget_button_center") || prefsBtnKey.equals("two_in_widget_big_button_center")){
            defValue = "main_activity";
        }

        String btnAction = PreferenceManager.getDefaultSharedPreferences(
                context).getString(prefsBtnKey, defValue);

        switch (btnAction){
            case "none":
                try{views.setOnClickPendingIntent(btnId, null);} catch (Exception e){;}
                break;
            case "main_activity":
                try{setActivityButton(MainActivity.class, views, btnId, prefsBtnKey);} catch (Exception e) {;}
                break;
            case "add_event":
                // New events start at the top of the current hour and last the default sector
                // duration in milliseconds. Example: at 14:37:12 with a duration of 3600000, the
                // event runs from 14:00:00.000 to 15:00:00.000.
                Calendar cStart = Calendar.getInstance(Locale.getDefault());
                cStart.set(Calendar.MINUTE, 0);
                cStart.set(Calendar.SECOND, 0);
                cStart.set(Calendar.MILLISECOND, 0);

                long eventStart = cStart.getTimeInMillis();
                long sectorDuration = AppPrefs.getDefaultSectorDuration(context);
                long eventFinish = eventStart + sectorDuration;

                Intent addEvent = new IntentFactory(context,
                        new IntentFactory.IntentParams(eventStart, eventFinish))
                .createNewEventIntent();

                // IntentFactory can return null; the button then gets no click from this call.
                if(addEvent!=null) {
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                    // PendingIntent. Buttons that share this action therefore all open the most
                    // recently built new-event intent.
                    views.setOnClickPendingIntent(btnId, PendingIntent
                            .getActivity(context, 1, addEvent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
                break;
            case "open_calendar":
                long todayStart = System.currentTimeMillis();
                Intent openCalendar = new IntentFactory(context,
                        new IntentFactory.IntentParams(todayStart))
                        .createCalendarIntent();

                if(openCalendar!=null) {
                    views.setOnClickPendingIntent(btnId, PendingIntent
                            .getActivity(context, 1, openCalendar,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
                break;
            // With a fresh RemoteViews, these buttons end up with no click handler from this
            // method.
            case "time_plus":
            case "time_minus":
                //для этих действий обработчик не назначается
                break;
            // The action string itself becomes the broadcast action, which is how WidgetProvider
            // tells these requests apart.
            case "time_reset":
            case "google_sync":
            case "smartwatch_upd":
            case "12_24_mode":
                setBroadcastButton(WidgetProvider.class, views, btnId, btnAction);
                break;
            case "other_action":
                // The target package is stored under the button key plus _OTHER_PKG; the strings
                // "null" and "none" both mean no package chosen.
                String otherPkg = PreferenceManager.getDefaultSharedPreferences(
                        context).getString(prefsBtnKey+"_OTHER_PKG", "none");
                if(!otherPkg.equals("null") && !otherPkg.equals("none")) {
                    try {
                        // getLaunchIntentForPackage returns null when the package is missing or
                        // has no launcher activity. Any failure here falls to the catch, which
                        // opens Modal_external_pkg_problem instead.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(otherPkg);
                        views.setOnClickPendingIntent(btnId, PendingIntent
                                .getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE));
                    } catch (Exception e) {

                        String btnOtherText = PreferenceManager.getDefaultSharedPreferences(
                                context).getString(prefsBtnKey+"_OTHER_TEXT", "none");

                        Intent emptyIcAction = new Intent(context,
                                laboratory27.sectograph.ModalsActivities.Modals.Modal_external_pkg_problem.class);

                        // The stored button label travels as the intent action, so the problem
                        // modal receives it without extras.
                        emptyIcAction.setAction(btnOtherText);

                        views.setOnClickPendingIntent(btnId, PendingIntent
                                .getActivity(context, 1, emptyIcAction, PendingIntent.FLAG_IMMUTABLE));
                    }
                }
                break;
            default:
                try{views.setOnClickPendingIntent(btnId, null);} catch (Exception e){;}
                break;
        }
    }
    /**
     * Wires every matrix cell to a broadcast whose action is its own name. setBroadcastButton
     * appends "#" and widgetId to names starting with "matrix", so cells of different widgets stay
     * distinct. Only the cells listed here get a handler.
     */
    public void setMatrixButtons(Context context, RemoteViews views){
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_1_4, "matrix_1_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_1_5, "matrix_1_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_1_6, "matrix_1_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_1_7, "matrix_1_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_2_2, "matrix_2_2");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_2_3, "matrix_2_3");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_2_4, "matrix_2_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_2_5, "matrix_2_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_2_6, "matrix_2_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_2_7, "matrix_2_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_2_8, "matrix_2_8");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_3_2, "matrix_3_2");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_3_3, "matrix_3_3");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_3_4, "matrix_3_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_3_5, "matrix_3_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_3_6, "matrix_3_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_3_7, "matrix_3_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_3_8, "matrix_3_8");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_1, "matrix_4_1");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_2, "matrix_4_2");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_3, "matrix_4_3");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_4, "matrix_4_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_5, "matrix_4_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_6, "matrix_4_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_7, "matrix_4_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_8, "matrix_4_8");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_4_9, "matrix_4_9");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_1, "matrix_5_1");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_2, "matrix_5_2");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_3, "matrix_5_3");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_4, "matrix_5_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_6, "matrix_5_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_7, "matrix_5_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_8, "matrix_5_8");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_5_9, "matrix_5_9");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_1, "matrix_6_1");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_2, "matrix_6_2");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_3, "matrix_6_3");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_4, "matrix_6_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_5, "matrix_6_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_6, "matrix_6_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_7, "matrix_6_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_8, "matrix_6_8");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_6_9, "matrix_6_9");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_7_2, "matrix_7_2");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_7_3, "matrix_7_3");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_7_4, "matrix_7_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_7_5, "matrix_7_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_7_6, "matrix_7_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_7_7, "matrix_7_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_7_8, "matrix_7_8");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_8_2, "matrix_8_2");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_8_3, "matrix_8_3");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_8_4, "matrix_8_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_8_5, "matrix_8_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_8_6, "matrix_8_6");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_8_7, "matrix_8_7");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_8_8, "matrix_8_8");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_9_4, "matrix_9_4");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_9_5, "matrix_9_5");
        setBroadcastButton(WidgetProvider.class, views,
                R.id.matrix_9_6, "matrix_9_6");

    }
    /**
     * Maps the action stored for a button to the glyph string drawn on its icon. An empty key, a
     * missing preference (read as "null"), "none" or an unknown action all keep the default glyph.
     * 12_24_mode shows the number returned by WatchUtils for the current widgetId as text.
     * other_action shows the first character of the stored label.
     */
    public String getButtonIcon(String prefsBtnKey)
    {
        String result="\uE800";
        // Computed on every call and dependent on widgetId, so it must be set before icons are
        // drawn.
        int widgetTimeFormat = WatchUtils.getTimeFormatHours(context, 200, widgetId);
        //Вытаскиваем действие кнопки в настройках и назначаем иконку по действию

        if(!prefsBtnKey.equals("")) {
            String btnAction = PreferenceManager.getDefaultSharedPreferences(
                    context).getString(prefsBtnKey, "null");

            if(!btnAction.equals("")){
                if(btnAction.equals("none")){
                    result = "\uE800";
                }
                else if(btnAction.equals("open_calendar")){
                    result = "\uE878";
                }
                else if(btnAction.equals("add_event")){
                    result = "\uE145";
                }
                else if(btnAction.equals("smartwatch_upd")){
                    result = "\uE334";
                }
                else if(btnAction.equals("main_activity")){
                    result = "\uE88A";
                }
                else if(btnAction.equals("google_sync")){
                    result = "\uE028";
                }
                else if(btnAction.equals("time_plus")){
                    result = "\uE409";
                }
                else if(btnAction.equals("time_minus")){
                    result = "\uE408";
                }
                else if(btnAction.equals("time_reset")){
                    result = "\uE5D5";
                }
                else if(btnAction.equals("12_24_mode")){
                    result = String.valueOf(widgetTimeFormat);
                }
                else if(btnAction.equals("other_action")){
                    String btnOtherText = PreferenceManager.getDefaultSharedPreferences(
                            context).getString(prefsBtnKey+"_OTHER_TEXT", "none");
                    // The length check ensures substring(0, 1) has a character to take; an empty
                    // label keeps the default glyph.
                    if(!btnOtherText.equals("none") && btnOtherText.length()>0){
                        try{
                            result = btnOtherText.substring(0, 1);
                        }catch (Exception e){;}
                    }
                }
            }
        }

        return result;
    }

    /**
     * Shows exactly one button group for modes 2, 5 and 1 and hides the others; grid1 is visible
     * only in mode 1. Any other count changes nothing, leaving the layout defaults.
     */
    public void updateAreaVisibility(Context context, RemoteViews views){

        int clickAreasCount =
                PrefsHelper.getIntPref(context, PrefKeys.clickAreasCount,
                        PrefKeys.defaultClickAreaMode);


        if(clickAreasCount==2){
            views.setViewVisibility(R.id.two_area_in_widget_buttons, View.VISIBLE);
            views.setViewVisibility(R.id.five_area_in_widget_buttons, View.GONE);
            views.setViewVisibility(R.id.one_area_in_widget_buttons, View.GONE);
            views.setViewVisibility(R.id.grid1, View.INVISIBLE);
        }
        else {
            if (clickAreasCount == 5) {
                views.setViewVisibility(R.id.two_area_in_widget_buttons, View.GONE);
                views.setViewVisibility(R.id.one_area_in_widget_buttons, View.GONE);
                views.setViewVisibility(R.id.grid1, View.INVISIBLE);
                views.setViewVisibility(R.id.five_area_in_widget_buttons, View.VISIBLE);
            } else {
                if(clickAreasCount == 1){
                    views.setViewVisibility(R.id.two_area_in_widget_buttons, View.GONE);
                    views.setViewVisibility(R.id.five_area_in_widget_buttons, View.GONE);
                    views.setViewVisibility(R.id.one_area_in_widget_buttons, View.VISIBLE);
                    views.setViewVisibility(R.id.grid1, View.VISIBLE);
                }
            }
        }
    }
    /**
     * Binds the list view to WidgetListViewService, draws its background at bitmapSize, and sets
     * the click template items fill in. nextInt(99991) plus 10 gives a value from 10 to 100000.
     * Because it is folded into the data URI, the adapter intent is not filter-equal to earlier
     * ones.
     */
    void setupListView(RemoteViews views, Context context) {

        Random random = new Random();
        int randomData = random.nextInt(99991);
        randomData = randomData + 10;

        Intent listService = new Intent(context, WidgetProvider.WidgetListViewService.class);
        //случайные данные делают Intent уникальным
        try{
            listService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, randomData);
            listService.setData(Uri.parse(listService.toUri(Intent.URI_INTENT_SCHEME)));
        }catch ( Exception e){ ; }
        // Added after setData, so the real widget id travels only as an extra; EXTRA_APPWIDGET_ID
        // carries the random number instead.
        listService.putExtra("WIDGET_ID", widgetId);

        views.setRemoteAdapter(R.id.widget_listView, listService);

        Bitmap mBackgroundBitmap = WidgetUtils.renderCircleBitmap(context, 200, bitmapSize);
        views.setImageViewBitmap(R.id.widget_listView_bg, mBackgroundBitmap);
        Intent broadcastClick = new Intent(context, WidgetProvider.class);
        try{
            broadcastClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, randomData);
            // The data URI is built from listService, not from broadcastClick, so the template and
            // the adapter intent carry the same data.
            broadcastClick.setData(Uri.parse(listService.toUri(Intent.URI_INTENT_SCHEME)));
        }catch ( Exception e){ ; }
        broadcastClick.putExtra("WIDGET_ID", widgetId);
        broadcastClick.setAction("action_widget_listview_click");
        // A template must be mutable so each list item's fill-in intent can be merged into it when
        // tapped. WidgetProvider receives the result as action_widget_listview_click.
        views.setPendingIntentTemplate(R.id.widget_listView, PendingIntent
                .getBroadcast(context, 1, broadcastClick,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

    }
    /**
     * Decides what the config button and the in-widget buttons do. In click-areas mode, the config
     * button broadcasts pref_click_areas_mode_OFF and every button opens the button config modal.
     * Otherwise the config button opens the event style modal for this widget's event or the main
     * modal, and each button gets its stored action.
     */
    public void setConfigButton(Context context, RemoteViews views){

        boolean clickAreasMode = PrefsHelper.getBooleanPref(context, PrefKeys.clickAreasModeKey,
                PrefKeys.batterySaveChecked);

        SEvent oneEvent = new SEvent();
        try {
            oneEvent = (SEvent) eventsByWidget.get(widgetId);
        } catch (Exception e) {
            ;
        }


        if(clickAreasMode){
            Intent backActivity = new Intent(context, WidgetProvider.class);
            backActivity.setAction("pref_click_areas_mode_OFF");
            views.setOnClickPendingIntent(R.id.cfg_widget_button,
                    PendingIntent.getBroadcast(context, 1, backActivity, PendingIntent.FLAG_IMMUTABLE));
        }
        else {
            // Same condition that picks the more_vert icon in updateData.
            if (oneEvent != null && !oneEvent.isEmpty() && oneEvent.sectorType!=5) {
                Intent events_modal = new Intent(this.context,
                        laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal.class);
                try {
                    // The random extra is folded into the data URI, so each update creates a new
                    // PendingIntent instead of matching one from an earlier update.
                    events_modal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Random random = new Random();
                    int randomData = random.nextInt(99991);
                    randomData = randomData + 10;
                    events_modal.putExtra("randomData", randomData);
                    events_modal.setData(Uri.parse(events_modal.toUri(Intent.URI_INTENT_SCHEME)));
                } catch (Exception e) {
                    ;
                }
                // These extras identify the widget and the event: id, original start, current
                // style and colour, and whether the event is local.
                events_modal.putExtra("WIDGET_ID", widgetId);
                events_modal.putExtra("MODE", 2);
                events_modal.putExtra("event_id", oneEvent.id);
                events_modal.putExtra("event_begin_unix", oneEvent.startMillis_origin);
                events_modal.putExtra("event_style", oneEvent.eventStyle);
                events_modal.putExtra("event_color", oneEvent.eventColor);
                boolean isLocal = oneEvent.isLocal();
                events_modal.putExtra("event_is_local", isLocal);

                views.setOnClickPendingIntent(R.id.cfg_widget_button,
                        PendingIntent.getActivity(context, 0, events_modal,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {

                Intent main_modal = new Intent(context,
                        Modals.Modal_main_widget.class);
                try {
                    main_modal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Random random = new Random();
                    int randomData = random.nextInt(99991);
                    randomData = randomData + 10;
                    main_modal.putExtra("randomData", randomData);
                    main_modal.setData(Uri.parse(main_modal.toUri(Intent.URI_INTENT_SCHEME)));
                } catch (Exception e) {
                    ;
                }
                main_modal.putExtra("WIDGET_ID", widgetId);
                views.setOnClickPendingIntent(R.id.cfg_widget_button,
                        PendingIntent.getActivity(context, 0, main_modal,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        //Устанавливаем все возможные дефолт значения отдельно!
        if(!clickAreasMode) {
            // The keys must match those passed to getButtonIcon in updateData so each icon
            // reflects its action. The big centre click is bound to its padding container rather
            // than to the image.
            setButtonAction(views, R.id.three_in_widget_button_center, "three_in_widget_button_center");
            setButtonAction(views, R.id.two_in_widget_button_center, "two_in_widget_button_center");
            setButtonAction(views, R.id.two_in_widget_big_button_center_padding, "two_in_widget_big_button_center");
            setButtonAction(views, R.id.in_widget_button_tl, "in_widget_button_tl");
            setButtonAction(views, R.id.in_widget_button_tr, "in_widget_button_tr");
            setButtonAction(views, R.id.in_widget_button_bl, "in_widget_button_bl");
            setButtonAction(views, R.id.in_widget_button_br, "in_widget_button_br");
            setButtonAction(views, R.id.in_widget_button_center, "in_widget_button_center");
            setButtonAction(views, R.id.out_widget_button_lb, "out_widget_button_lb");
            setButtonAction(views, R.id.out_widget_button_rb, "out_widget_button_rb");
            setButtonAction(views, R.id.out_widget_button_lt, "out_widget_button_lt");
        } else {
            // Here the pref key becomes the intent action, so the config modal knows which button
            // was tapped.
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.three_in_widget_button_center, "three_in_widget_button_center");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.two_in_widget_button_center, "two_in_widget_button_center");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.two_in_widget_big_button_center_padding, "two_in_widget_big_button_center");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.in_widget_button_tl, "in_widget_button_tl");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.in_widget_button_tr, "in_widget_button_tr");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.in_widget_button_bl, "in_widget_button_bl");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.in_widget_button_br, "in_widget_button_br");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.in_widget_button_center, "in_widget_button_center");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.out_widget_button_lb, "out_widget_button_lb");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.out_widget_button_rb, "out_widget_button_rb");
            setActivityButton(Modals.Modal_widget_button_config.class,
                    views,
                    R.id.out_widget_button_lt, "out_widget_button_lt");
        }

    }
    /**
     * Binds a view to a broadcast aimed at clazz with request code 0 and the WIDGET_ID extra.
     * Matrix names get "#widgetId" appended to the action; for example, matrix_3_4 with widgetId
     * 57 becomes matrix_3_4#57. Other names get a random extra folded into the data URI so each
     * binding is distinct. A name shorter than six characters makes substring throw, which skips
     * both steps but still sets the action.
     */
    public void setBroadcastButton(Class clazz, RemoteViews views,
                                   int intIdBtnView, String name){
        try{
            Intent clickIntent = new Intent(context, clazz);

            try {
                String sub = name.substring(0, 6);
                if (sub.equals("matrix")) {
                    //для ячеек матрицы id виджета передается в действии
                    name = name + "#" + widgetId;
                } else {
                    Random random = new Random();
                    int randomData = random.nextInt(99991);
                    randomData = randomData + 10;
                    clickIntent.putExtra("randomData", randomData);
                    clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
                }
            }catch (Exception e){;}
            try {
                clickIntent.putExtra("WIDGET_ID", widgetId);
            }catch (Exception e){;}

            if(name!=null && name!="") {
                clickIntent.setAction(name);
            }
            // Any failure above is swallowed, leaving the view without a click handler.
            final PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0,
                    clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(intIdBtnView, clickPendingIntent);
        }
        catch(Exception e) { ; }
    }
    /**
     * Binds a view to open an activity with name as the intent action; buttons with different
     * names therefore get separate PendingIntents. No extras are attached, so no WIDGET_ID reaches
     * the activity.
     */
    public void setActivityButton(Class clazz, RemoteViews views, int intIdView, String name){
        Intent activityIntent = new Intent(context, clazz);
        if(name!="")
        {
            activityIntent.setAction(name);
        }
        views.setOnClickPendingIntent(intIdView,
                PendingIntent.getActivity(context, 1, activityIntent, PendingIntent.FLAG_IMMUTABLE));
    }

}
