/*
 * Renders a round watch-face dial into a square ARGB bitmap. getBitmap reads preferences, picks an
 * hour mode and colour theme through ConfigClass, then draws onto one shared static canvas in a
 * fixed order: background rings, scale, event sectors and the past-time shadow inside an isolated
 * layer, hour and minute hands, the cleared centre hole, and the centre text with its battery
 * ring. Event rows are string arrays whose fixed column positions are read by index throughout.
 * darawSectors24 splits the rows into timed and all-day lists, sorts them by start time and draws
 * each one through helpers. All state lives in static fields that getBitmap sets, so every draw
 * method depends on getBitmap having run first, and each call overwrites that state.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

/**
 * Every member is static and the constructor keeps nothing, so callers use getBitmap directly and
 * instances carry no state of their own.
 */
public class Graph_24_wear {

    /**
     * Set from the bitmap in getBitmap. Every draw method halves these values to find the dial
     * centre; the bitmap is square, so width and height are equal.
     */
    static int canvas_width, canvas_height;
    /**
     * Canvas over the bitmap of the current getBitmap call. Every helper draws through this field,
     * so the helpers only work after getBitmap has created it.
     */
    static Canvas canvas;
    /**
     * When false, header times in darawSectors24 and the centre clock in dravCenter switch to
     * 12-hour form.
     */
    static boolean hour_24_settings;
    /**
     * Offset in milliseconds added to the current time for the dial window. Shadow and HourHands
     * turn it into whole hours with integer division, so 90 minutes counts as 1 hour there.
     */
    static long milis_plus_;
    public static SharedPreferences appPreferences;
    public static Typeface roboto_regular_hours; //Fonts
    public static Typeface roboto_regular_hours_180; //Fonts
    /**
     * Set on every call from the monochrome_mode argument. When true, the body is skipped, the
     * dark theme is forced and most paints switch to black or white.
     */
    public static boolean monochrome = true;

    /**
     * Title chunk length in characters for sector labels; overwritten from preferences on every
     * getBitmap call.
     */
    public static int event_lenght = ConfigClass.event_lenght;

    /**
     * Event table picked in getBitmap from the 12-hour or 24-hour list. Each row is read by column
     * index: 0 title, 1 calendar colour, 2 and 3 start and end time text, 4 id, 5 and 6 start and
     * end millis, 7 all-day flag, 8 event colour, 9 and 10 angles.
     */
    public static String ALL_EVENTS[][];

    /**
     * Chain state for drawDugDelay_24. pre_ygol holds the end angle of the last sector handled,
     * with -1 meaning unset. getBitmap resets it so the first gap arc starts at the current time.
     * pre_ygol_prev holds the gap start used by the earlier call, and pre_ygol_prev_for_end
     * remembers an end angle passed over when a sector starts early.
     */
    public static float pre_ygol = -1, pre_ygol_prev = -1, pre_ygol_prev_for_end = 0;
    /**
     * Counters kept by drawDugDelay_24. cnt_bottom_dyg_recursion gates the inner-ring branch; both
     * counters are zeroed whenever a non-recursive call draws on the outer ring.
     */
    public static int cnt_bottom_dyg = 0, cnt_bottom_dyg_recursion = 0;
    /**
     * Gates the header time text; nothing in this class changes it from true.
     */
    static boolean display_time = true;
    public Graph_24_wear(Context context) {

    }

    /**
     * Raised by is_naloj_event on each "front" half or inside overlap, and zeroed on any other
     * outcome.
     */
    static int count_nalog_podriad = 0;
    /**
     * Keyed by asset path and kept for the life of the process, so each hours font is loaded from
     * assets only once.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
    /**
     * Keeps ConfigClass.hour_mode while a monochrome call forces 12-hour mode. The next non-forced
     * call passes it back as the widget mode and then zeroes it.
     */
    public static int temp_hour_mode = 0;

    /**
     * Builds one full dial frame and returns it, or null when either hours font cannot be loaded.
     * Configuration (preferences, theme, sizes, event table) must be set before the canvas is
     * created, and the drawing steps below rely on the order they run in.
     */
    public static Bitmap getBitmap(final Context context, long milis_plus, boolean monochrome_mode){
        Bitmap myBitmap = null;

        // Preferences are stored statically so the helpers can read them without a Context.
        appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        event_lenght = Utils.get_count_sumbols_for_font(appPreferences);
        monochrome = monochrome_mode;

        // These defaults apply when no preference overrides them: no forced hour mode, the
        // low-white theme, and widget mode 1. drawScale and dravCenter test that widget mode.
        String forced_widget_mode = "none";
        String forced_widget_color = "low_white_theme";
        int is_widget = 1;

        boolean PREF_WEAR_center_monochrome_12_mode_force = appPreferences.getBoolean("PREF_WEAR_center_monochrome_12_mode_force", true);
        // Example: with the force preference on, a monochrome call while hour_mode is 24 stores 24
        // and forces "12". A later colour call then takes the else branch, passes "24" back, and
        // clears temp_hour_mode, so the saved mode is restored only once.
        if(PREF_WEAR_center_monochrome_12_mode_force && monochrome){
            //Если стоит режим force то принудительно ставим 12 часовой режи на монохромной плитке
            temp_hour_mode = ConfigClass.hour_mode;
            forced_widget_mode = "12";
        } else if(temp_hour_mode !=0 ){
            //Если включен не forced режим то помним значение установленные в виджете и при переключении на другую цветовую схему, передаем его обратно
            forced_widget_mode = String.valueOf(temp_hour_mode);
            //Сбрасываем значение temp_hour_mode, чтобы в следующий раз не отработал этот код, если включить force невидимый режим.
            temp_hour_mode = 0;
        }


            /*
            *  Configuretion from settings
            * */

        //Настраиваем цвета
        int PREF_WEAR_scheme_id = Integer.parseInt(appPreferences.getString("PREF_WEAR_scheme_id","1"));
        // Maps the scheme id to a theme name. An id outside 1 to 5 keeps the low-white default. A
        // non-numeric stored value makes Integer.parseInt throw out of getBitmap.
        switch(PREF_WEAR_scheme_id) {
            case 5:
                forced_widget_color = "custom_theme_WEAR";
                break;
            case 4:
                forced_widget_color ="low_white_theme";
                break;
            case 1:
                forced_widget_color="dark_theme";
                break;
            case 3:
                forced_widget_color="white_theme";
                break;
            case 2:
                forced_widget_color="dark_theme_2";
                break;

        }

        // Monochrome always overrides the chosen scheme with the dark theme.
        if(monochrome){
            //monochrome use dark theme. Настраиваем цвета
            forced_widget_color="dark_theme";
        }

        // Widget params are set before the theme call, so the theme runs last. The theme names are
        // distinct strings, so at most one of the theme branches below runs.
        ConfigClass.set_widget_params(context, is_widget, forced_widget_mode);

        if(forced_widget_color.equals("dark_theme")){
            ConfigClass.dark_theme();
        }
        if(forced_widget_color.equals("dark_theme_2")){
            ConfigClass.dark_theme_2();
        }
        if(forced_widget_color.equals("white_theme")){
            ConfigClass.white_theme();
        }
        if(forced_widget_color.equals("low_white_theme")){
            ConfigClass.low_white_theme();
        }
        if(forced_widget_color.equals("custom_theme_WEAR")){
            // The custom theme is applied only when the PRO preference flag is found; otherwise
            // the dark theme is used instead.
            boolean PRO_in_pref = ConfigClass.find_PRO_in_pref(context);
            if(PRO_in_pref){
                ConfigClass.custom_theme_WEAR(context);
            } else {
                //Без PRO вместо кастомной темы ставим темную тему.
                ConfigClass.dark_theme();
            }
        }


        /*
        * Загрузка шрифтов
        * */
        roboto_regular_hours = fontCache.get("fonts/roboto-regular-hours.ttf");
        // The font is cached only after it loads. If loading fails, the method returns null before
        // the canvas exists, so the caller gets no bitmap.
        if (roboto_regular_hours == null) {
            try {

                roboto_regular_hours = Typeface.createFromAsset(context.getAssets(),"fonts/roboto-regular-hours.ttf");
            } catch (Exception e) {
                return null;
            }
            fontCache.put("fonts/roboto-regular-hours.ttf", roboto_regular_hours);

        }

        //roboto-regular-hours-180
        roboto_regular_hours_180 = fontCache.get("fonts/roboto-regular-hours-180.ttf");
        if (roboto_regular_hours_180 == null) {
            try {

                // The 180 variant is used for text drawn on the lower half of the dial, where
                // labels are turned upside down.
                roboto_regular_hours_180 = Typeface.createFromAsset(context.getAssets(),"fonts/roboto-regular-hours-180.ttf");
            } catch (Exception e) {
                return null;
            }
            fontCache.put("fonts/roboto-regular-hours-180.ttf", roboto_regular_hours_180);

        }

        //Сбрасываем состояние дуг задержки
        pre_ygol = -1;
        pre_ygol_prev = -1;
        pre_ygol_prev_for_end = 0;
        cnt_bottom_dyg = 0;
        cnt_bottom_dyg_recursion = 0;

        // Read after set_widget_params, so the 12/24 choice below sees the hour_mode set for this
        // call.
        hour_24_settings = ConfigClass.hour_24_settings(context);
        milis_plus_ = milis_plus;

        // hour_mode picks the event list whose stored angles match the dial. A null list skips
        // sector drawing further down.
        if(ConfigClass.hour_mode==12){
            ALL_EVENTS = ConfigClass.CALENDAR_EVENTS;
        } else {
            ALL_EVENTS = ConfigClass.CALENDAR_EVENTS_24;
        }

            /*
            *  Изменяемые размеры
            * */
        double add_zoom = 0;
        // With zero extra zoom, this call fills ConfigClass sizes such as Bitmap_size_X and the
        // circle radii that every later step reads.
        ConfigClass.set_widget_size(add_zoom);

        // Both sides are taken from Bitmap_size_X, so the bitmap is always square. Code below
        // relies on that when it uses canvas_width for vertical coordinates.
        int DISPLAY_WIDTH = (int)ConfigClass.Bitmap_size_X;
        int DISPLAY_HEIGHT = (int)ConfigClass.Bitmap_size_X;
        myBitmap = Bitmap.createBitmap(DISPLAY_WIDTH, DISPLAY_HEIGHT, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(myBitmap);
        canvas_width = canvas.getWidth();
        canvas_height = canvas.getHeight();
        // A new ARGB_8888 bitmap already starts transparent. Filling it with TRANSPARENT keeps the
        // area outside the drawn circles see-through.
        canvas.drawColor(Color.TRANSPARENT);

        // The coloured body rings are drawn only in colour mode; monochrome leaves the background
        // transparent.
        if(!monochrome){
            darawBody();
        }
        // The scale is drawn before the sector layer, so sectors and shadow appear on top of it.
        drawScale(is_widget, context);

        //Рисуем область для сектора
        Paint cPaint = new Paint();
        cPaint.setAntiAlias(true);
        RectF oval_sector = new RectF();
        // Bounds of the big circle. canvas_width is used for both axes because the bitmap is
        // square.
        oval_sector.set(canvas_width/2 - ConfigClass.big_circle_radius, canvas_width/2 - ConfigClass.big_circle_radius,
                canvas_width/2 + ConfigClass.big_circle_radius, canvas_width/2 + ConfigClass.big_circle_radius);

        // Sectors and Shadow draw into a layer clipped to the big circle. Shadow's DST_OUT
        // gradient therefore fades only sector pixels, not the scale below. The restore after
        // Shadow blends the layer back.
        canvas.saveLayer(oval_sector, null, Canvas.ALL_SAVE_FLAG);
        boolean PREF_WEAR_sectors_show;
        if (ALL_EVENTS !=null) {
            PREF_WEAR_sectors_show = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_WEAR_sectors_show", true);
            // Sectors are hidden only in monochrome with the preference off; colour mode always
            // draws them.
            if(monochrome && !PREF_WEAR_sectors_show){
                //не показываем сектора.
            } else {
                darawSectors24(ALL_EVENTS, context);
            }
        }
            /*
            *  Затеняем старые события
            * */
        Shadow();
        // The hands are drawn after the layer is restored, so the shadow does not fade them.
        canvas.restore();

        //Рисуем часовую стрелку
        HourHands();

        //Рисуем минутную стрелку
        MinHands(context);

            /*
            *  Рисуем дырку для дополнительных показателей
            * */

        hole();
            /*
            *  Заполняем дырку дополн. инфой
            * */
        dravCenter(is_widget, context);

        return myBitmap;
    }

    /**
     * Draws three concentric shapes: a filled disc in bg_3, a stroked ring in bg_1 at the big
     * circle, and a stroked ring in bg_2 at the second circle.
     */
    public static void darawBody(){
        /*
         *  Рисуем круги оформлений
         * */
        canvas.save();

        //Внешнии круг фона

        Paint cPaint3 = new Paint();
        cPaint3.setColor(Color.parseColor(ConfigClass.bg_3));

        cPaint3.setAntiAlias(true);
        Path circle3 = new Path();
        circle3.addCircle(canvas_width / 2, canvas_height / 2, ConfigClass.three_circle_radius, Path.Direction.CW);
        canvas.drawPath(circle3, cPaint3);

        Paint cPaint = new Paint();
        cPaint.setColor(Color.parseColor(ConfigClass.bg_1));

        cPaint.setStyle(Paint.Style.STROKE);
        cPaint.setStrokeWidth(ConfigClass.big_circle_stoke_width);
        cPaint.setAntiAlias(true);
        // Canvas strokes are centred on the path, so the radius is pulled in by half the stroke
        // width to keep the outer edge on big_circle_radius. Example: radius 200 and stroke 20 put
        // the path at 190 and paint from 180 to 200.
        canvas.drawCircle(canvas_width / 2, canvas_height / 2, ConfigClass.big_circle_radius - ConfigClass.big_circle_stoke_width / 2f, cPaint);

            /*
            *  Внутренний круг фона
            * */

        Paint cPaint2 = new Paint();
        cPaint2.setColor(Color.parseColor(ConfigClass.bg_2));

        cPaint2.setStyle(Paint.Style.STROKE);
        cPaint2.setStrokeWidth(ConfigClass.two_circle_stoke_width);
        cPaint2.setAntiAlias(true);
        canvas.drawCircle(canvas_width / 2, canvas_height / 2, ConfigClass.two_circle_radius - ConfigClass.two_circle_stoke_width / 2f, cPaint2);

        canvas.restore();

    }

    /**
     * Classifies each row against the visible window, adds the next alarm, sorts both lists by
     * start millis, then draws timed rows as wedges, flags or alarm markers and all-day rows as
     * 30-degree slots on a ring. Timed rows must be handled in ascending start order, because
     * is_naloj_event reads the height marker in column 12 that earlier iterations write, and
     * drawDugDelay_24 chains from the previous row's end.
     */
    public static void darawSectors24(String Events[][], Context context) {
            /*
             *  Рисуем сектора
             * */


        int EventsLenght = Events.length;

        // Quarter-bitmap size, used later to offset the letter drawn on start and end flags.
        float size_bitmap_1_4 = ConfigClass.size_bitmap_1_4;

        ConfigClass.text_otstup_horiz = Utils.get_text_horiz_for_font(appPreferences);


        // Minimum sector sweep in degrees before a title that needs a second chunk is split over
        // two lines.
        int angle_for_break_line_title = Utils.get_angle_for_two_string_for_font(appPreferences);

        Paint paintEventText = new Paint();
        paintEventText.setAntiAlias(true);
        paintEventText.setTextSize(Utils.setTextEventSize(appPreferences));
        // This red colour is only a starting value: every title draw resets the colour first, at
        // the zero-length branch or the titled branch below.
        paintEventText.setColor(Color.parseColor("#FF0000"));



        // Paints for each sector's own remaining-time text and the arc drawn just inside the
        // sector edge.
        Paint Paint_event_delay_text = new Paint();
        Paint_event_delay_text.setAntiAlias(true);
        Paint_event_delay_text.setTextSize(ConfigClass.event_delay_text_size);
        Paint_event_delay_text.setColor(Color.parseColor(ConfigClass.event_delay_color));
        Paint_event_delay_text.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        Paint Paint_event_delay = new Paint();
        Paint_event_delay.setAntiAlias(true);
        Paint_event_delay.setStyle(Paint.Style.STROKE);
        Paint_event_delay.setStrokeWidth(ConfigClass.event_delay_stoke);
        Paint_event_delay.setColor(Color.parseColor(ConfigClass.event_delay_color));

        /*
        * Параметры для Dug delay(Внутренний)
        * */

        Paint Paint_delay = new Paint();
        Paint_delay.setAntiAlias(true);
        Paint_delay.setStyle(Paint.Style.STROKE);
        Paint_delay.setStrokeWidth(ConfigClass.oval_delay_stoke);
        Paint_delay.setColor(Color.parseColor(ConfigClass.oval_delay));

        Paint DelayPaint = new Paint();
        DelayPaint.setColor(Color.parseColor(ConfigClass.oval_delay_fontColor));

        // Gap label sizes scale with the sector radius. Example: radius 200 gives 20 for the top
        // label and about 18.2 for the bottom label.
        float delayFontSize = ConfigClass.sector_radius / 10;
        DelayPaint.setTextSize(delayFontSize);
        DelayPaint.setAntiAlias(true);

        Paint DelayPaint2 = new Paint();
        DelayPaint2.setTypeface(Typeface.create("/fonts/Cyrillicold.ttf", Typeface.NORMAL));

        DelayPaint2.setColor(Color.parseColor(ConfigClass.oval_delay_fontColor));
        float delayFontSize2 = ConfigClass.sector_radius / 11;
        DelayPaint2.setTextSize(delayFontSize2);
        DelayPaint2.setAntiAlias(true);

        /*
        * Параметры для Sector all_day(Внутренний)
        * */
        Paint Sector_all_day = new Paint();
        Sector_all_day.setColor(Color.parseColor(ConfigClass.sectrors));

        Sector_all_day.setAlpha(230);
        Sector_all_day.setStyle(Paint.Style.STROKE);
        Sector_all_day.setAntiAlias(true);
        Sector_all_day.setStrokeWidth(ConfigClass.two_circle_stoke_width);

        Paint Sector_all_day_text = new Paint();
        Sector_all_day_text.setColor(Color.parseColor(ConfigClass.teatles));
        Sector_all_day_text.setAntiAlias(true);
        Sector_all_day_text.setTextSize(ConfigClass.event_delay_text_size);

        // Fixed size 19 used only to measure all-day titles, so the angular centring of their
        // labels does not depend on the theme's text size.
        Paint Sector_all_day_text_static = new Paint();
        Sector_all_day_text_static.setAntiAlias(true);
        Sector_all_day_text_static.setTextSize(19);


        Paint Sector_header = new Paint();
        Sector_header.setColor(Color.parseColor(ConfigClass.sectrors_header));
        Sector_header.setStyle(Paint.Style.STROKE);
        Sector_header.setAntiAlias(true);

        // The header band thickness is a fraction of the sector radius. It is used as the band's
        // stroke width and as the height that sets the time font size.
        float header_height = ConfigClass.sector_radius * ConfigClass.sector_header_radius;
        Sector_header.setStrokeWidth(header_height);


        Paint Time_text = new Paint();
        if(!monochrome) {
            Time_text.setColor(Color.parseColor(ConfigClass.times));
        } else {
            Time_text.setColor(Color.parseColor("#000000"));
        }
        Time_text.setAntiAlias(true);
        float time_sector_font_size = Utils.setTextSizeForHeight(header_height);
        Time_text.setTextSize(time_sector_font_size);



        boolean PREF_reverse_bottom_delays = appPreferences.getBoolean("PREF_reverse_bottom_delays", true);

        // The preference is in hours and is multiplied in int before being widened to long.
        // Example: the default 6 gives 21,600,000 ms; timed events at least this long become start
        // and end flags instead of wedges.
        Integer PREF_lenght_events_for_flags = Integer.parseInt(appPreferences.getString("PREF_lenght_events_for_flags","6"));
        long long_event_limit = PREF_lenght_events_for_flags * 3600000;

        long show_start, show_end, system_time, event_milis_start, event_milis_end , dial_milis_start, dial_milis_end;

        // Dial window in millis: from now minus old_events, shifted by milis_plus_, for
        // dial_milis. Flags, the alarm and sector clipping are tested against this window.
        dial_milis_start = System.currentTimeMillis() - ConfigClass.old_events + milis_plus_;
        dial_milis_end= System.currentTimeMillis() - ConfigClass.old_events + milis_plus_ + ConfigClass.dial_milis;

        // hour_angle marks the current time and clean_hour_angle marks the window start, both on
        // the same unwrapped scale as the row angles after their quarter-turn shift.
        float hour_angle = get_absolutely_angle_by_milis(System.currentTimeMillis() + milis_plus_);
        float clean_hour_angle = get_absolutely_angle_by_milis(dial_milis_start);

        ArrayList<List<String>> noAll_Events_array = new ArrayList<List<String>>();
        ArrayList<List<String>> All_Events_array = new ArrayList<List<String>>();

        for (int i=0; i < EventsLenght; i++) {
            //Считаем кольцо, если оно попадает в отображаемый диаппазон.


            event_milis_start = Long.parseLong(Events[i][5]);
            event_milis_end = Long.parseLong(Events[i][6]);
            int rotate_all_time = 1;
            // For a reversed 24-hour dial the quarter-turn shift changes sign, matching
            // get_absolutely_angle_by_milis. Example: a stored 450 becomes 360 normally and 540
            // when reversed.
            if(ConfigClass.hour_mode==24 && ConfigClass.reverce_24_dial == -1){
                rotate_all_time = -1;
            }
            float angle_st = new Float (Float.parseFloat(Events[i][9]));
            float angle_en = new Float (Float.parseFloat(Events[i][10]));

            String Events_i_9 =  String.valueOf(angle_st-rotate_all_time*90);
            String Events_i_10 = String.valueOf(angle_en-rotate_all_time*90);

            // This show window uses the plain system time and ConfigClass.diapazon without
            // milis_plus_, so it can differ from the dial window above; it only decides whether a
            // row is looked at.
            system_time = System.currentTimeMillis();
            show_start = system_time - ConfigClass.old_events;
            show_end = system_time + ConfigClass.diapazon;

            // Prints all-day rows and the show window to standard output on every frame.
            if (Events[i][7].equals("1")) {
                System.out.println(Events[i][0]+": "+event_milis_start+" - "+event_milis_end);
                System.out.println("Начало окончание показа: "+show_start+" - "+show_end);
            }


            // All-day rows skip the millis overlap test; check_show_all_day compares whole days
            // instead.
            if (Events[i][7].equals("1")) {
                //Это событие на весь день

                if(check_show_all_day(show_start, event_milis_start, event_milis_end)){
                    All_Events_array.add(Arrays.asList(Events[i][0], Events[i][1],Events[i][2],Events[i][3], Events[i][4], Events[i][5], Events[i][6], Events[i][7], Events[i][8], Events_i_9, Events_i_10, "all_day"));
                }

            } else if ((event_milis_start>=show_start && event_milis_start<=show_end) || (event_milis_end>=show_start && event_milis_end<=show_end) || (event_milis_start<=show_start && event_milis_end>=show_end)) {
                // A long event is drawn as markers, not as a wedge. It gets a start flag if its
                // start is on the dial, an end flag if its end is, and an all-day slot if it spans
                // the whole dial. Flag rows copy the start or end into both columns 5 and 6 and 9
                // and 10, so they have zero length.
                if ((event_milis_end - event_milis_start) >= long_event_limit ) {
                    if (event_milis_start >= dial_milis_start && event_milis_start <= dial_milis_end) {
                        noAll_Events_array.add(Arrays.asList(Events[i][0], Events[i][1], Events[i][2], Events[i][3], Events[i][4], Events[i][5], Events[i][5], Events[i][7], Events[i][8], Events_i_9, Events_i_9, "start_flag", "dug_time_standart"));
                    }

                    if (event_milis_end >= dial_milis_start && event_milis_end <= dial_milis_end) {
                        noAll_Events_array.add(Arrays.asList(Events[i][0], Events[i][1], Events[i][2], Events[i][3], Events[i][4], Events[i][6], Events[i][6], Events[i][7], Events[i][8], Events_i_10, Events_i_10, "end_flag", "dug_time_standart"));
                    }

                    if (event_milis_start < dial_milis_start && event_milis_end > dial_milis_end) {
                        All_Events_array.add(Arrays.asList(Events[i][0], Events[i][1],Events[i][2],Events[i][3], Events[i][4], Events[i][5], Events[i][6], Events[i][7], Events[i][8], Events_i_9, Events_i_10, "all_day"));

                    }



                } else {
                    // Classic rows carry 13 columns: column 11 is the style tag and column 12
                    // starts as the standard height marker that the overlap handling later
                    // rewrites.
                    noAll_Events_array.add(Arrays.asList(Events[i][0], Events[i][1],Events[i][2],Events[i][3], Events[i][4], Events[i][5], Events[i][6], Events[i][7], Events[i][8], Events_i_9, Events_i_10, "classic", "dug_time_standart"));
                }

            }

        }

        //Рисуем для ALARM
        if(ConfigClass.NEXT_ALARM > 0){
            //Выводим только те значения, которые попадают в период отображения
            long nextAlarm = ConfigClass.NEXT_ALARM;
            // The alarm row is added only when it falls in the dial window. Its angle already
            // comes from get_absolutely_angle_by_milis, so no further shift is applied, and its
            // empty column 12 is never read because is_naloj_event matches classic rows only.
            if(nextAlarm >= dial_milis_start && nextAlarm <= dial_milis_end){
                String string_time = AndroidCalendar.getTimeString(nextAlarm);
                String absolut_angle = String.valueOf(get_absolutely_angle_by_milis(nextAlarm));
                noAll_Events_array.add(Arrays.asList("Next alarm", "", string_time, string_time, "0", String.valueOf(nextAlarm), String.valueOf(nextAlarm), "0", "", absolut_angle, absolut_angle, "alarm",""));
            }
        }

        //Сортировка для рисования секторов
        if (noAll_Events_array.size()>0) {
            // Start millis are parsed on every comparison. Ascending start order is what the
            // overlap markers and the gap chain in drawDugDelay_24 depend on.
            Collections.sort(noAll_Events_array, new Comparator<List<String>>() {
                @Override
                public int compare(List<String> o1, List<String> o2) {
                    return Long.valueOf(Long.parseLong(o1.get(5))).compareTo(Long.parseLong(o2.get(5)));
                }
            });
        }

        if (All_Events_array.size()>0) {
            // All-day rows are sorted by start too, so earlier events take the first 30-degree
            // slots.
            Collections.sort(All_Events_array, new Comparator<List<String>>() {
                @Override
                public int compare(List<String> o1, List<String> o2) {
                    return Long.valueOf(Long.parseLong(o1.get(5))).compareTo(Long.parseLong(o2.get(5)));
                }
            });
        }


        String Event_title, Cal_color, Event_color, Event_id, Time_start, Time_end,
                NALOG_TYPE, short_title, event_flag, Sector_style, Delay_ev_string;
        float Middle_sector;
        Long MILIS_start,MILIS_end;
        float ANGLE_start,ANGLE_end;

        for (int i=0; i < noAll_Events_array.size(); i++) {

            Event_title = noAll_Events_array.get(0+i).get(0);
            // A null title becomes empty, so the length and substring calls below get a string.
            if (Event_title==null) {
                Event_title = "";
            }
            Cal_color = noAll_Events_array.get(0+i).get(1);
            Event_id = noAll_Events_array.get(0+i).get(4);
            Event_color = noAll_Events_array.get(0+i).get(8);

            MILIS_start = Long.parseLong(noAll_Events_array.get(0+i).get(5));
            MILIS_end = Long.parseLong(noAll_Events_array.get(0+i).get(6));
            ANGLE_start = Float.parseFloat(noAll_Events_array.get(0+i).get(9));
            ANGLE_end = Float.parseFloat(noAll_Events_array.get(0+i).get(10));
            Time_start = noAll_Events_array.get(0+i).get(2);
            Time_end = noAll_Events_array.get(0+i).get(3);
            event_flag = noAll_Events_array.get(0+i).get(7);
            Sector_style = noAll_Events_array.get(0+i).get(11);


            // The result has the form kind=detail=marker, and is_naloj_event always returns three
            // fields, so indexes 0 to 2 exist. Example: "front=half=dug_time_standart" means this
            // row starts inside an earlier classic row whose marker is standard.
            NALOG_TYPE = is_naloj_event(MILIS_start, MILIS_end, Event_id, noAll_Events_array);
            String NALOG_ATTRS[] = NALOG_TYPE.split("=");



            // An empty or non-numeric colour makes the parse throw and leaves 0. get_sector_color
            // treats 0 as no colour and falls back to the theme colour.
            int Cal_color_code = 0, Event_color_code = 0;
            try {
                if(!Cal_color.equals(null)) {
                    Cal_color_code = -16777216 + Integer.parseInt(Cal_color);
                } else {
                    Cal_color_code = 0;
                }
            } catch (Exception ex){
                Cal_color_code = 0;
            }

            try {
                if(!Event_color.equals(null)) {
                    Event_color_code = -16777216 + Integer.parseInt(Event_color);
                } else {
                    Event_color_code = 0;
                }
            } catch (Exception ex){
                Event_color_code = 0;
            }

            Paint Sector_bg = new Paint();
            Sector_bg.setColor(get_sector_color(Cal_color_code, Event_color_code));
            Sector_bg.setStyle(Paint.Style.FILL);
            Sector_bg.setAntiAlias(true);

            float center_x = canvas_width/2, center_y = canvas_height/2, radius = ConfigClass.sector_radius, angle_start = ANGLE_start, angle_end = ANGLE_end, angle_diff;

            //Обрезаем сектор по границам отображаемого периода
            if ((angle_start < clean_hour_angle) && (angle_end >= clean_hour_angle)) {
                angle_start = clean_hour_angle;
            }
            // The far end is clamped one full turn after the window start. Example: start 270
            // gives a limit of 630, so a sector from 600 to 650 becomes 600 to 630.
            if ((angle_start <= 360+clean_hour_angle) && (angle_end > 360+clean_hour_angle)) {
                angle_end = 360+clean_hour_angle;
            }

            angle_diff = angle_end - angle_start;



            // Rows with no positive duration, such as flags, the alarm and instant events, get a
            // zero sweep, so no wedge is drawn and the title uses the bracket-line style.
            if (MILIS_end-MILIS_start <=0) {
                angle_diff = 0;
            }

            //Находим середину сектора
            Middle_sector = angle_start+angle_diff/2;

            // Classic wedges are drawn with their header band, times, title, remaining-time text
            // and progress arc, then passed to the gap chain.
            if(Sector_style.equals("classic")){
                //Рисуем стандартный сектор

                    RectF oval_sector = new RectF();
                    oval_sector.set(center_x - radius, center_y - radius, center_x + radius, center_y + radius);

                    // Colour mode uses the theme's sector alpha. Monochrome paints a white fill at
                    // alpha 190.
                    if(!monochrome){

                        Sector_bg.setColor(get_sector_color(Cal_color_code, Event_color_code));
                        Sector_bg.setAlpha(ConfigClass.sector_transparent);
                    } else {
                        //цвет заливки
                        Sector_bg.setStyle(Paint.Style.FILL);

                        Sector_bg.setColor(Color.parseColor("#ffffff"));
                        Sector_bg.setAlpha(190);
                    }




                    // naloj_smeshenie scales the radius of the remaining-time text and arc for a
                    // stacked sector: 1.05 pushes a sector over a standard one outward, and 1
                    // keeps the normal place.
                    float naloj_smeshenie = 1;
                    float ygol_1 = angle_start;
                    float ygol_end = ygol_1+angle_diff;
                    String podlogennii_sector_dug_height = NALOG_ATTRS[2];

                    // A sector drawn over an earlier one uses the alpha from the double-sector
                    // preference and alternates the height marker. Example: B starts inside
                    // standard A, gets 1.05 and is marked low; C inside B then sees low, gets 1
                    // and is marked standard.
                    if (angle_diff!=0) {
                        if(NALOG_ATTRS[0].equals("front")){

                                //Создаем прозрачность для вторичного сектора
                                Paint trans_sector_paint = new Paint(Sector_bg);
                                Integer transparent_alpha = Integer.parseInt(appPreferences.getString("PREF_transparent_dooble_sectors","150"));
                                try {
                                    trans_sector_paint.setAlpha(transparent_alpha);
                                } catch (Exception ex){
                                }
                                canvas.drawArc(oval_sector, ygol_1, angle_diff, (angle_diff!=0), trans_sector_paint);

                                if(podlogennii_sector_dug_height.equals("dug_time_standart")){
                                    naloj_smeshenie = 1.05f;
                                    noAll_Events_array.get(0+i).set(12, "dug_time_low");
                                }

                                if(podlogennii_sector_dug_height.equals("dug_time_low")){
                                    naloj_smeshenie = 1;
                                    noAll_Events_array.get(0+i).set(12, "dug_time_standart");
                                }

                        } else {
                            // A sector with no earlier overlap is drawn at full fill alpha, and
                            // its marker is reset to standard, so rows stacked on it start from
                            // the standard height.
                            canvas.drawArc(oval_sector, ygol_1, angle_diff, true, Sector_bg);

                            if(NALOG_ATTRS[1].equals("full_front")){
                                //Полное наложение: смещение текста не меняем
                                naloj_smeshenie = 1;
                                noAll_Events_array.get(0+i).set(12, "dug_time_standart");

                            } else {
                                noAll_Events_array.get(0+i).set(12, "dug_time_standart");
                            }

                        }
                    }



                    // The header band and times are skipped only for an exact duplicate over a
                    // standard-marked row, whose band would fall in the same place.
                    if(!NALOG_ATTRS[1].equals("full_front") || !NALOG_ATTRS[2].equals("dug_time_standart") ) {
                    if (angle_diff!=0) {

                        float sector_header_bg_radius = ConfigClass.sector_header_bg_radius;

                        RectF oval_header_bg = new RectF();
                        oval_header_bg.set(center_x - radius * sector_header_bg_radius, center_y - radius * sector_header_bg_radius,
                                center_x + radius * sector_header_bg_radius, center_y + radius * sector_header_bg_radius);
                        // In monochrome the band is drawn with alpha 0, so nothing is visible and
                        // the wedge fill shows through.
                        if(monochrome){
                            Sector_header.setAlpha(0);
                        }
                        canvas.drawArc(oval_header_bg, ygol_1, angle_diff, false, Sector_header);

                        boolean time, two_time;
                        // One time is shown from an 11-degree sweep and both times from 45
                        // degrees. Below 19 degrees the text uses 70% size, a 0.86 radius factor
                        // and a 95.5 start offset to fit.
                        time = (angle_diff >= 11);
                        two_time = angle_diff >= 45;

                        float coef_header_text_radius, time_header_font_size_local;
                        float time_angle_single_time = 98.5f;
                        if(angle_diff < 19){
                            coef_header_text_radius = 0.86f;
                            time_header_font_size_local = time_sector_font_size*0.7f;
                            time_angle_single_time = 95.5f;
                        } else {
                            coef_header_text_radius = 1.0f;
                            time_header_font_size_local = time_sector_font_size;
                        }

                        Time_text.setTextSize(time_header_font_size_local);
                        // Columns 2 and 3 must be in hour:minute form; Integer.valueOf throws on
                        // anything else.
                        String TIME_start[] = Time_start.split(":");
                        String TIME_end[] = Time_end.split(":");

                        int hour_start, min_start, hour_end, min_end;
                        hour_start = Integer.valueOf(TIME_start[0]);
                        min_start = Integer.valueOf(TIME_start[1]);
                        hour_end = Integer.valueOf(TIME_end[0]);
                        min_end = Integer.valueOf(TIME_end[1]);
                        if(time){

                            // In 12-hour display, 13 to 23 become 1 to 11 and 0 becomes 12. Example:
                            // 15:05 shows as 03:05.
                            if(!hour_24_settings){
                                if(hour_start>12){ hour_start = hour_start-12; }
                                if(hour_end>12){ hour_end = hour_end-12; }
                                if(hour_start==0){ hour_start = 12; }
                                if(hour_end==0){ hour_end = 12; }
                            }

                            // The text arc sits at 1 minus the scaled header fraction of the
                            // sector radius. Example: a fraction of 0.1 with factor 1 puts it at
                            // 0.9 of the radius.
                            float header_radius = ConfigClass.sector_header_radius*coef_header_text_radius;
                            header_radius = 1 - header_radius;

                            RectF oval_header = new RectF();
                            oval_header.set(center_x - radius * header_radius, center_y - radius * header_radius,
                                    center_x + radius * header_radius, center_y + radius * header_radius);

                            //Пишем текст
                            float time_angle = time_angle_single_time;
                            if(two_time){
                             time_angle = 110;
                            }

                            Path unitPath = new Path();
                            // The arc starts at the sector middle plus a quarter turn minus
                            // time_angle and runs 100 degrees; the text starts where the arc
                            // begins.
                            unitPath.addArc(oval_header, angle_diff/2 +90+angle_start - time_angle, 100);

                            String hour_s_zer = "", min_s_zer = "", hour_e_zer = "", min_e_zer = "";

                            // Single-digit parts get a leading zero, so 9 and 5 give "09:05".
                            if(String.valueOf(hour_start).length()==1){
                                hour_s_zer = "0";
                            }
                            if(String.valueOf(min_start).length()==1){
                                min_s_zer = "0";
                            }

                            if(String.valueOf(hour_end).length()==1){
                                hour_e_zer = "0";
                            }
                            if(String.valueOf(min_end).length()==1){
                                min_e_zer = "0";
                            }

                            if (display_time) {

                                String ev_string_start = hour_s_zer+hour_start+":"+min_s_zer+min_start;
                                String ev_string_end = hour_e_zer+hour_end+":"+min_e_zer+min_end;

                                // Canvas angles run clockwise from three o'clock, so a normalised
                                // middle between 0 and 180 is on the lower half, where text would
                                // read upside down.
                                float yg_head = angle_before_360(Middle_sector);

                                boolean reverse_header_time = false;
                                if(PREF_reverse_bottom_delays) {
                                    if (yg_head > 0 && yg_head < 180) {
                                        reverse_header_time = true;
                                    }
                                }

                                String time_text;

                                if (two_time) {
                                    // On the lower half the text uses the 180-turned font with
                                    // reversed time strings, and the end time comes first so the
                                    // pair reads correctly when turned.
                                    if (reverse_header_time) {
                                        Time_text.setTypeface(roboto_regular_hours_180);
                                        time_text = Utils.reverse_time(ev_string_end) + " - " + Utils.reverse_time(ev_string_start);
                                    } else {
                                        Time_text.setTypeface(roboto_regular_hours);
                                        time_text = ev_string_start + " - " + ev_string_end;
                                    }
                                } else {
                                    if (reverse_header_time) {
                                        Time_text.setTypeface(roboto_regular_hours_180);
                                        time_text = Utils.reverse_time(ev_string_start);
                                    } else {
                                        Time_text.setTypeface(roboto_regular_hours);
                                        time_text = ev_string_start;
                                    }
                                }

                                // The negative vertical offset of a quarter of the font size lifts
                                // the text off the arc inside the band.
                                canvas.drawTextOnPath(time_text, unitPath, 0, - (time_sector_font_size * 0.25f), Time_text);

                            }

                        }
                    }
                    }


                //Рисуем название события с помощью паинта
                canvas.save();
                String short_title_2 = "";
                // The chunk length is cut by 2 for a sector drawn over another, because its label
                // must fit beside the one beneath.
                Integer event_lenght_ekzemplar = event_lenght;
                if(NALOG_ATTRS[0].equals("front")){
                    event_lenght_ekzemplar=event_lenght_ekzemplar - 2;
                }
                try {
                // The title is split into two chunks of at most N characters. Example: N 8 and
                // "Team meeting notes" give "Team mee" and "ting not". A title no longer than N
                // has an empty second chunk: substring past the end throws, and substring at
                // exactly N returns "".
                if (Event_title.length() > event_lenght_ekzemplar) {
                    short_title = Event_title.substring(0, event_lenght_ekzemplar);
                } else {
                    short_title = Event_title;
                }
                } catch (Exception e) { short_title = Event_title; }

                try {
                if (Event_title.substring(event_lenght_ekzemplar).length() > event_lenght_ekzemplar ) {
                    short_title_2 = Event_title.substring(event_lenght_ekzemplar, event_lenght_ekzemplar*2);
                } else {
                    short_title_2 = Event_title.substring(event_lenght_ekzemplar);
                }
                short_title_2 = short_title_2.trim();
                } catch (Exception e) { short_title_2 = ""; }

                if(short_title == null){
                    short_title = "";
                }
                if(short_title_2 == null){
                    short_title_2 = "";
                }

                // The path runs from the bitmap's top-left corner along the 45-degree diagonal
                // through the centre. Rotating by the sector middle plus 135 degrees lays that
                // diagonal on the middle radius, so the title reads inward from the rim.
                float rotate_text = angle_start+angle_diff/2+45+90;
                canvas.rotate(rotate_text, canvas_width/2, canvas_height/2);
                Path path_line_event = new Path();
                path_line_event.lineTo(500, 500);

                float title_width[] = Utils.getTextWidth(paintEventText, short_title);

                // The title is centred inside a span of 20.8% of the width along the radius.
                // Example: width 400 gives 83.2, so a title 40 wide starts 21.6 into the span.
                float max_text_area = (float)(canvas_width * 0.208);

                float centered_text_otstup_top = (max_text_area/2  - title_width[0]/2);

                // A zero-length row draws two short segments on the diagonal that bracket the
                // title. Short titles of 45 or less are padded by 1.3 so the segments stop before
                // the text, and the gap is never negative.
                if(MILIS_end-MILIS_start <=0) {
                    //Событие без длительности: название между двумя линиями
                    float title_width_float = title_width[0];
                    if(title_width[0]<=45){
                        title_width_float = title_width_float * 1.3f;
                    } else {
                        title_width_float = title_width_float * 0.95f;
                    }
                    float line_otstup = (max_text_area - title_width_float)/2;
                    if(line_otstup < 0){
                        line_otstup = 0;
                    }
                    paintEventText.setColor(get_sector_color(Cal_color_code, Event_color_code));
                    if(monochrome){
                        paintEventText.setColor(Color.parseColor("#ffffff"));
                    }
                    paintEventText.setStrokeWidth(ConfigClass.event_delay_stoke/1.8f);

                    //от края до сект
                    canvas.drawLine(canvas_width / 2.45f - line_otstup, canvas_width / 2.45f - line_otstup,
                            canvas_width / 2.45f, canvas_width / 2.45f, paintEventText);

                    canvas.drawLine(canvas_width / 4.96f, canvas_width / 4.96f,
                            canvas_width / 4.6f + line_otstup , canvas_width / 4.6f + line_otstup, paintEventText);


                } else {
                    paintEventText.setColor(Color.parseColor(ConfigClass.teatles));
                    if(monochrome){
                        paintEventText.setColor(Color.parseColor("#000000"));
                    }
                }
                boolean two_string = false;
                float title_otstup_horiz = ConfigClass.text_otstup_horiz;
                // A second line is used only when a second chunk exists and the sweep reaches the
                // font threshold. The first line then moves to the opposite side of the path.
                if(!short_title_2.equals("") && angle_diff>=angle_for_break_line_title){
                    two_string = true;
                    title_otstup_horiz = -title_otstup_horiz;
                }

                float sector_angle =  angle_before_360(angle_start+angle_diff/2+90);

                // On the lower half the text is turned 180 degrees about a point on the diagonal,
                // so it reads upright while staying on the same radius.
                if(sector_angle > 0 && sector_angle < 180){

                    canvas.save();
                    canvas.rotate(180, (float)(canvas_width/4*1.26), (float)(canvas_width/4*1.26));
                    try {
                    canvas.drawTextOnPath(short_title, path_line_event, ConfigClass.text_otstup_top+centered_text_otstup_top, title_otstup_horiz, paintEventText);
                    } catch (Exception e) {}
                    if(two_string){
                        try {
                            canvas.drawTextOnPath(short_title_2, path_line_event, ConfigClass.text_otstup_top + centered_text_otstup_top, ConfigClass.text_otstup_horiz * 2.5f, paintEventText);
                        } catch (Exception e) {}
                    }
                    canvas.restore();

                } else {
                    try {
                    canvas.drawTextOnPath(short_title, path_line_event, ConfigClass.text_otstup_top+centered_text_otstup_top, title_otstup_horiz, paintEventText);
                    } catch (Exception e) {}
                    if(two_string){
                        try {
                            canvas.drawTextOnPath(short_title_2, path_line_event, ConfigClass.text_otstup_top + centered_text_otstup_top, ConfigClass.text_otstup_horiz * 2.5f, paintEventText);
                        } catch (Exception e) {}
                    }

                }

                /*
                * Рисуем задержку
                * naloj_smeshenie - на сколько смещать текст при наложении секторов
                * */
                if(monochrome){
                    Paint_event_delay_text.setColor(Color.parseColor("#000000"));
                }
                // The title rotation is still on the canvas, so it is subtracted. The net turn
                // puts the remaining-time text 38 degrees past the end of the sector.
                canvas.rotate(angle_start+angle_diff+90+38-rotate_text, canvas_width/2, canvas_height/2);
                Path path_line_delay = new Path();
                path_line_delay.lineTo(500, 500);
                path_line_delay.close();

                Delay_ev_string = "";


                    //Рисуем задержку сектора
                    if(hour_angle >= angle_start && hour_angle < angle_start + angle_diff && angle_diff >= 9) {
                        Delay_ev_string = Utils.setDelayText((angle_start + angle_diff - hour_angle), 1, false);
                    } else if (hour_angle < angle_start && angle_diff >= 9) {
                        Delay_ev_string = Utils.setDelayText((angle_diff), 1, false);
                    }

                float sector_angle_ =  angle_before_360(angle_start+angle_diff/2+90);

                if(sector_angle_ > 0 && sector_angle_ < 180){

                    canvas.save();
                    // The turn pivot is scaled by the stacking factor and by a width factor for
                    // this text, so the turned label lands on the matching radius.
                    float text_180_otstup = Utils.get_delay_180_otstup_by_text_width(Delay_ev_string);
                    canvas.rotate(180,  (float)(canvas_height/4.1*naloj_smeshenie) * text_180_otstup, (float)(canvas_height/4.4*naloj_smeshenie) * text_180_otstup);
                    canvas.drawTextOnPath(Delay_ev_string, path_line_delay, ConfigClass.event_delay_text_top*naloj_smeshenie, 0, Paint_event_delay_text);

                    canvas.restore();
                } else {
                    canvas.drawTextOnPath(Delay_ev_string, path_line_delay, ConfigClass.event_delay_text_top*naloj_smeshenie, 0, Paint_event_delay_text);

                }

                // Restores the save taken before the title, undoing both the title and delay
                // rotations before the arcs below are drawn.
                canvas.restore();



                // The progress arc radius is divided by the stacking factor. Example: 0.83 of the
                // radius normally and about 0.79 for a 1.05 sector.
                float event_delay_radius = (float)0.83/naloj_smeshenie;
                    //Рисуем круг задержки сектора
                    RectF oval_event_delay = new RectF();
                    oval_event_delay.set(center_x - radius * event_delay_radius, center_y - radius * event_delay_radius,
                            center_x + radius * event_delay_radius, center_y + radius * event_delay_radius);

                    if(monochrome){
                        Paint_event_delay.setColor(Color.parseColor("#000000"));
                    }
                // The arc covers the part not yet elapsed and stops 9 degrees before the end.
                // Example: start 100, sweep 60, now 120 gives an arc from 120 sweeping 31 degrees.
                if(hour_angle >= angle_start && hour_angle < angle_start + angle_diff - 9) {
                    canvas.drawArc(oval_event_delay, hour_angle, angle_diff - 9 - (hour_angle-angle_start), false, Paint_event_delay);
                } else if (hour_angle < angle_start && angle_diff >= 9) {
                    canvas.drawArc(oval_event_delay, angle_start, angle_diff-9 , false, Paint_event_delay);
                }


                // Every drawn row, classic or marker, is passed to the gap chain with its clipped
                // start and sweep, so the gap arcs follow the sorted order.
                drawDugDelay_24(angle_start, angle_end - angle_start, hour_angle, ConfigClass.oval_delay_radius, center_x, center_y, Paint_delay, delayFontSize, delayFontSize2, DelayPaint, DelayPaint2, false);

            }


                // An alarm is drawn as a line from the centre to the rim at the alarm angle, with
                // a disc and an icon glyph there. Any exception inside leaves the marker
                // unfinished without breaking the frame.
                if(Sector_style.equals("alarm")) {
                    //Рисуем alarm
                    try {
                    canvas.save();

                    Paint paint_triangle = new Paint(Paint_event_delay);
                    String alarm_body_color = ConfigClass.sectrors;
                    String alarm_title_color = ConfigClass.teatles;
                    if (monochrome) {
                        alarm_body_color = "#ffffff";
                        alarm_title_color = "#000000";
                    }

                    paint_triangle.setColor(Color.parseColor(alarm_body_color));

                    paint_triangle.setAntiAlias(true);
                    paint_triangle.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.rotate(90 + angle_start, canvas_width / 2, canvas_height / 2);
                    // The canvas is turned by a quarter turn plus the angle, so the vertical line
                    // above the centre points along the alarm angle.
                    canvas.drawLine(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.30), canvas_width / 2, canvas_height / 2, paint_triangle);

                    canvas.save();
                    // A second save turns the marker point by 180 degrees so the disc and glyph
                    // are drawn the other way up. Both saves are undone by the two restores below.
                    canvas.rotate(180, canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.265));

                    //Рисуем круг
                    float circle_size = (float)(ConfigClass.Bitmap_size_X * 0.043);

                    Paint paintAlarmCircle = new Paint();
                    paintAlarmCircle.setColor(Color.parseColor(alarm_body_color));
                    paintAlarmCircle.setAntiAlias(true);
                    canvas.drawCircle(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.266), circle_size, paintAlarmCircle);

                    Typeface tf = ConfigClass.fontCache.get("fonts/materialIcons-regular.ttf");
                    if (tf == null) {
                        try {
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/materialIcons-regular.ttf");
                        } catch (Exception e) {
                        }
                        ConfigClass.fontCache.put("fonts/materialIcons-regular.ttf", tf);
                    }
                    Paint iconPaint = new Paint();
                    iconPaint.setColor(Color.parseColor(alarm_title_color));
                    iconPaint.setStyle(Paint.Style.FILL);
                    iconPaint.setAntiAlias(true);
                    iconPaint.setTextSize((float) (circle_size * 1.3));
                    iconPaint.setTextAlign(Paint.Align.CENTER);
                    iconPaint.setTypeface(tf);
                    // The glyph is drawn from the icon font loaded above, centred on the disc with
                    // text size 1.3 times the disc radius.
                    canvas.drawText("\uE190", canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / (1.266+0.102)), iconPaint);

                    canvas.restore();
                    canvas.restore();

                    drawDugDelay_24(angle_start, angle_end - angle_start, hour_angle, ConfigClass.oval_delay_radius, center_x, center_y, Paint_delay, delayFontSize, delayFontSize2, DelayPaint, DelayPaint2, false);

                     } catch (Exception e) {
                     }


                }

                // A start flag is a line from the centre with a triangle pennant at the rim,
                // marked with the first character of the title. The gap chain is called before the
                // try block, so a drawing failure cannot break the chain.
                if(Sector_style.equals("start_flag")) {
                    //Рисуем флаг в начале события
                    drawDugDelay_24(angle_start, angle_end - angle_start, hour_angle, ConfigClass.oval_delay_radius, center_x, center_y, Paint_delay, delayFontSize, delayFontSize2, DelayPaint, DelayPaint2, false);
                    try {

                    canvas.save();

                    Paint paint_triangle = new Paint(Paint_event_delay);
                    paint_triangle.setColor(get_sector_color(Cal_color_code, Event_color_code));

                    if(monochrome){
                        paint_triangle.setColor(Color.parseColor("#ffffff"));
                        paint_triangle.setAlpha(190);
                    }

                    paint_triangle.setAntiAlias(true);
                    paint_triangle.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.rotate(90 + angle_start, canvas_width / 2, canvas_height / 2);
                    canvas.drawLine(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.30), canvas_width / 2, canvas_height / 2, paint_triangle);

                    canvas.save();
                    canvas.rotate(180, canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.265));

                    //рисуем треугольник
                    Path path_triangle = new Path();
                    // The pennant is a closed three-point path. With a single contour, even-odd
                    // fill still fills the whole triangle.
                    path_triangle.setFillType(Path.FillType.EVEN_ODD);
                    path_triangle.moveTo(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                    path_triangle.lineTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                    path_triangle.lineTo(canvas_width / 2, (float) (canvas_width / 5.7));
                    path_triangle.close();

                    canvas.drawPath(path_triangle, paint_triangle);

                    //рисуем букву на треугольнике
                    Path path_triangle_2 = new Path();
                    // Each moveTo replaces the one before it, so this path is one straight segment
                    // from the last point to the rim tip, and the letter is drawn along it.
                    path_triangle_2.moveTo(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                    path_triangle_2.moveTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                    path_triangle_2.moveTo(canvas_width / 2, (float) (canvas_width / 5.7));

                    path_triangle_2.lineTo(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                    Paint Sector_long_day_text = new Paint(Sector_all_day_text);

                    Sector_long_day_text.setTextSize((float) (ConfigClass.event_delay_text_size * 1.15));
                    String text_final_flag = "";

                    try {
                        // one_char keeps a surrogate pair whole, so an emoji title shows its full
                        // first symbol.
                        text_final_flag = one_char(Event_title);
                    } catch (Exception e) {
                        text_final_flag = "";
                    }

                    if(monochrome){
                        Sector_long_day_text.setColor(Color.parseColor("#000000"));
                    }

                    canvas.drawTextOnPath(text_final_flag, path_triangle_2, (float) (size_bitmap_1_4 * 0.09), (float) (size_bitmap_1_4 * -0.05), Sector_long_day_text);



                    canvas.restore();
                    canvas.restore();

                } catch (Exception e) { }

            }

            // The end flag matches the start flag except that it skips the inner 180-degree turn,
            // so it needs only one restore.
            if(Sector_style.equals("end_flag")) {
                //Рисуем флаг в конце события
                drawDugDelay_24(angle_start, angle_end - angle_start, hour_angle, ConfigClass.oval_delay_radius, center_x, center_y, Paint_delay, delayFontSize, delayFontSize2, DelayPaint, DelayPaint2, false);

                try {
                    canvas.save();

                    Paint paint_triangle = new Paint(Paint_event_delay);
                paint_triangle.setColor(get_sector_color(Cal_color_code, Event_color_code));

                if(monochrome){
                    paint_triangle.setColor(Color.parseColor("#ffffff"));
                    paint_triangle.setAlpha(190);
                }

                paint_triangle.setAntiAlias(true);
                paint_triangle.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.rotate(90 + angle_start, canvas_width / 2, canvas_height / 2);
                canvas.drawLine(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.30), canvas_width / 2, canvas_height / 2, paint_triangle);

                //рисуем треугольник
                Path path_triangle = new Path();
                path_triangle.setFillType(Path.FillType.EVEN_ODD);
                path_triangle.moveTo(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                path_triangle.lineTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                path_triangle.lineTo(canvas_width / 2, (float) (canvas_width / 5.7));
                path_triangle.close();

                canvas.drawPath(path_triangle, paint_triangle);

                //рисуем букву на треугольнике
                Path path_triangle_2 = new Path();
                path_triangle_2.moveTo(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                path_triangle_2.moveTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                path_triangle_2.moveTo(canvas_width / 2, (float) (canvas_width / 5.7));

                path_triangle_2.lineTo(canvas_width / 2, (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                Paint Sector_long_day_text = new Paint(Sector_all_day_text);

                Sector_long_day_text.setTextSize((float) (ConfigClass.event_delay_text_size * 1.15));
                String text_final_flag = "";

                try {
                    text_final_flag = one_char(Event_title);
                } catch (Exception e) {
                    text_final_flag = "";
                }

                if(monochrome){
                    Sector_long_day_text.setColor(Color.parseColor("#000000"));
                }

                canvas.drawTextOnPath(text_final_flag, path_triangle_2, (float) (size_bitmap_1_4 * 0.09), (float) (size_bitmap_1_4 * -0.05), Sector_long_day_text);



                canvas.restore();

                } catch (Exception e) { }
            }
        }


        //Рисуем событие на весь день
        int all_day_count = 0;

        // All-day rows fill 30-degree slots clockwise from the top on a ring just outside the
        // second circle, at most 12 slots in sorted order.
        for (int i=0; i < All_Events_array.size(); i++) {

            Event_title = All_Events_array.get(0+i).get(0);
            if (Event_title==null) {
                Event_title = "";
            }
            Cal_color = All_Events_array.get(0+i).get(1);
            Event_color = All_Events_array.get(0+i).get(8);

            MILIS_start = Long.parseLong(All_Events_array.get(0+i).get(5));
            MILIS_end = Long.parseLong(All_Events_array.get(0+i).get(6));
            ANGLE_start = Float.parseFloat(All_Events_array.get(0+i).get(9));
            ANGLE_end = Float.parseFloat(All_Events_array.get(0+i).get(10));
            String all_day_start = All_Events_array.get(0+i).get(2);
            String all_day_end = All_Events_array.get(0+i).get(3);
            event_flag = All_Events_array.get(0+i).get(7);



            int Cal_color_code = 0, Event_color_code = 0;
            try {
                if (!Cal_color.equals(null)) {
                    Cal_color_code = -16777216 + Integer.parseInt(Cal_color);
                } else {
                    Cal_color_code = 0;
                }
            } catch (Exception ex) {
                Cal_color_code = 0;
            }

            try {
                if (!Event_color.equals(null)) {
                    Event_color_code = -16777216 + Integer.parseInt(Event_color);
                } else {
                    Event_color_code = 0;
                }
            } catch (Exception ex) {
                Event_color_code = 0;
            }

            float center_x = canvas_width / 2, center_y = canvas_height / 2;
            // Rows titled "__DELL__" are skipped without taking a slot.
            if(Event_title.equals("__DELL__")){
                //Пропускаем удаленные события
            } else {
                String textAllDay;
                try {
                // Labels are cut to 11 characters; shorter titles throw in substring and are kept
                // whole.
                textAllDay = Event_title.substring(0, 11);
                } catch (Exception e) { textAllDay = Event_title; }
                //Выводим не более 12 событий на весь день с сокращенным названием
                if (all_day_count <= 11){
                    // Example: the third shown row gets slot angle 60, so its arc starts at -30
                    // canvas degrees, that is one o'clock, and runs 30 degrees.
                    float all_day_ygol = all_day_count * 30;
                    all_day_count++;

                    float sector_header_bg_radius = (float) (ConfigClass.two_circle_radius * 1.045);

                    RectF oval_header_bg = new RectF();

                    Sector_all_day.setColor(get_sector_color(Cal_color_code, Event_color_code));
                    if(monochrome){
                        Sector_all_day.setColor(Color.parseColor("#ffffff"));
                        Sector_all_day.setAlpha(190);
                    }


                    oval_header_bg.set(center_x - sector_header_bg_radius, center_y - sector_header_bg_radius,
                            center_x + sector_header_bg_radius, center_y + sector_header_bg_radius);
                    canvas.drawArc(oval_header_bg, all_day_ygol - 90, 30, false, Sector_all_day);

                    //Рисуем границы
                    Sector_all_day.setColor(Color.parseColor(ConfigClass.sectrors_header));
                    // Two 0.25-degree ticks in the header colour mark the slot edges, at 0 and
                    // 29.75 degrees into the slot.
                    canvas.drawArc(oval_header_bg, all_day_ygol - 90, 0.25f, false, Sector_all_day);
                    canvas.drawArc(oval_header_bg, all_day_ygol - 90 + 29.75f, 0.25f, false, Sector_all_day);

                    Path unitPath = new Path();
                    RectF oval_header = new RectF();
                    oval_header.set(center_x - sector_header_bg_radius, center_y - sector_header_bg_radius,
                            center_x + sector_header_bg_radius, center_y + sector_header_bg_radius);

                    // Measured width times 0.22 is taken as the label's angular size, and the
                    // label is centred in the slot. Example: width 100 gives 22 degrees, so the
                    // text starts 4 degrees in.
                    float time_angle = (float) (Utils.getTextWidth(Sector_all_day_text_static, textAllDay)[0] * 0.22);
                    unitPath.addArc(oval_header, all_day_ygol - 90 + (30 - time_angle) / 2, 100);

                    if(monochrome){
                        Sector_all_day_text.setColor(Color.parseColor("#000000"));
                    }
                    try {
                        canvas.drawTextOnPath(textAllDay, unitPath, 0, (float) (ConfigClass.event_delay_text_size * 0.35), Sector_all_day_text);
                    } catch (Exception e) {}
                }
            }

        }


    }

    /**
     * Converts a time to an unwrapped dial angle: whole minutes since midnight on 1 January four
     * years before the current year, in ConfigClass.tz, times grad_in_min, shifted by a quarter
     * turn. The angle grows with time, so values compare directly. Any exception returns 0.
     */
    public static float get_absolutely_angle_by_milis(long MILIS){
        float angle = 0;
        int years_walk = 4;
        try {
            Calendar now_date_cal = Calendar.getInstance(ConfigClass.tz);
            now_date_cal.setTimeInMillis(System.currentTimeMillis());
            int now_Year = now_date_cal.get(Calendar.YEAR);

            Calendar calendar = Calendar.getInstance(ConfigClass.tz);
            calendar.set(Calendar.YEAR, now_Year-years_walk);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long my_start_times = calendar.getTimeInMillis();

            long timeSpend_secs = (long) Math.floor(MILIS-my_start_times)/1000;
            long timeSpend_min = (long) Math.floor(timeSpend_secs)/60;


            float angle_first = timeSpend_min * ConfigClass.grad_in_min;

            int rotate_all_time = 1;
            if(ConfigClass.hour_mode==24 && ConfigClass.reverce_24_dial == -1){
                rotate_all_time = -1;
            }
            // The sign of the quarter-turn shift flips for a reversed 24-hour dial, matching the
            // shift applied to stored row angles in darawSectors24.
            angle = angle_first-rotate_all_time*90;

        } catch (Exception e){

        }
        return angle;
    }


    /**
     * Compares one row's millis with every other classic row and returns the first match in
     * kind=detail=marker form, where marker is that row's column 12. Example: A 10:00 to 11:00 and
     * B 10:30 to 11:30: B gets front=half and A gets back. Rows with the same id are ignored, and
     * no match gives no=null=dug_time_standart.
     */
    public static String is_naloj_event(long milis_start, long milis_end, String Event_id, ArrayList<List<String>> Events_array){

        for (int r = 0; r < Events_array.size(); r++) {

            /*
            *  Ищем наложение на другие классические события
            * */

            long event_milis_start = Long.parseLong(Events_array.get(r).get(5));
            long event_milis_end = Long.parseLong(Events_array.get(r).get(6));

            if(Events_array.get(r).get(11).equals("classic")){
                if(!Event_id.equals(Events_array.get(r).get(4))) {
                    // The tests run in order: start inside and end after gives half; start inside
                    // and end before gives inside; identical bounds give full_front; an end inside
                    // the other, or covering it, gives back. Ending exactly at the other's end
                    // while starting inside matches none of them.
                    if (milis_start >= event_milis_start && milis_start < event_milis_end && milis_end > event_milis_end) {
                        //Это событие начинается в середине другого
                        count_nalog_podriad++;
                        return "front=half="+Events_array.get(r).get(12);
                    } else if (milis_start >= event_milis_start && milis_start < event_milis_end && milis_end < event_milis_end){
                        //Это событие накладывается на другое, у которого начало раньше чем у нашего, а конец позже
                        count_nalog_podriad++;
                        return "front=inside="+Events_array.get(r).get(12);
                    } else if (milis_start == event_milis_start && milis_end == event_milis_end){
                        //Это событие полное наложение на другое
                        count_nalog_podriad=0;
                        return "front=full_front="+Events_array.get(r).get(12);
                    } else if ((milis_end > event_milis_start && milis_end < event_milis_end) || (milis_start < event_milis_start && milis_end > event_milis_end)){
                        //Это событие под етим событием
                        count_nalog_podriad=0;
                        return "back=null="+Events_array.get(r).get(12);
                    }

                }
            }

        }
        count_nalog_podriad=0;
        return "no=null=dug_time_standart";
    }


    /**
     * Draws the gap arc on the delay ring from pre_ygol, the end of the previous sector or the
     * current time on the first call, to this sector's start, with labels. It then advances
     * pre_ygol to this sector's end. Calls must arrive in ascending start order within one
     * getBitmap. A start earlier than the previous end moves the arc to an inner ring at 0.7
     * radius.
     */
    public static void drawDugDelay_24(float ygol, float yg_sect_plus, float hour_ygol,
                                       float ConfigClass_oval_delay_radius, float center_x, float center_y,
                                       Paint Paint_delay, float delayFontSize, float delayFontSize2,  Paint DelayPaint,
                                       Paint DelayPaint2, boolean recursion){

        // In monochrome the gap paints are set to fixed alphas. When the gap preference is off the
        // method returns before touching pre_ygol, so the chain state stays frozen for that frame.
        if(monochrome){
            Paint_delay.setAlpha(85);
            DelayPaint.setAlpha(255);
            DelayPaint2.setAlpha(255);

            boolean PREF_WEAR_dug_show = appPreferences.getBoolean("PREF_WEAR_dug_show", true);

            if(!PREF_WEAR_dug_show) {
                return;
            }

        }

        boolean PREF_reverse_bottom_delays = appPreferences.getBoolean("PREF_reverse_bottom_delays", true);

        float this_ygol = ygol;
        float time_line_scale = hour_ygol;
        float oval_delay_radius = ConfigClass_oval_delay_radius;
        float pre_ygol_no_edit = pre_ygol;
        float centrirovanie_texta_top = 1;
        float centrirovanie_texta_bottom = 0.9f;
        // The first call of a frame seeds both chain values with the current-time angle, so the
        // first gap runs from now to the first sector.
        if(pre_ygol_prev==-1) {pre_ygol_prev = time_line_scale;}

        if(pre_ygol==-1){
            pre_ygol = time_line_scale;
        }
        // A sector starting before the previous end is drawn on the inner ring, measured from the
        // gap start the earlier call used. Example: now 90, first sector 100 to 150, second
        // starting at 120: the inner arc runs from 90 to 120.
        if(this_ygol < pre_ygol && cnt_bottom_dyg_recursion==0 && !recursion){
            //Дуга уходит на внутренний круг
            oval_delay_radius = (float) (oval_delay_radius * 0.7);
            centrirovanie_texta_top = 1.5f;
            centrirovanie_texta_bottom = 1.5f;

            pre_ygol = pre_ygol_prev;
            cnt_bottom_dyg++;

        } else {
            if(this_ygol < pre_ygol && cnt_bottom_dyg_recursion > 0 && !recursion) {
            }
            // A recursive call always uses the inner ring and counts itself. Any other outer-ring
            // call zeroes both counters.
            if(recursion) {
                oval_delay_radius = (float) (oval_delay_radius * 0.7);
                centrirovanie_texta_top = 1.5f;
                centrirovanie_texta_bottom = 1.5f;
                cnt_bottom_dyg_recursion++;
            } else {
                cnt_bottom_dyg = 0;
                cnt_bottom_dyg_recursion = 0;
            }
        }

        Path delayPath = new Path();
        Path delayPath2 = new Path();
        RectF oval_delay = new RectF();
        oval_delay.set(center_x - oval_delay_radius, center_y - oval_delay_radius,
                center_x + oval_delay_radius, center_y + oval_delay_radius);
        //Создаем окно с расширенной прозрачностью
        RectF oval_delay_save = new RectF();
        // The layer is 1.2 times the ring radius, so the CLEAR cuts under the labels erase only
        // this arc and not the sectors below.
        float oval_delay_radius_save = (float) (oval_delay_radius*1.2);
        oval_delay_save.set(center_x - oval_delay_radius_save, center_y - oval_delay_radius_save,
                center_x + oval_delay_radius_save, center_y + oval_delay_radius_save);
        canvas.saveLayer(oval_delay_save, null, Canvas.ALL_SAVE_FLAG);

        // Default label angle: the middle of the gap minus the margin Utils gives for "0:00",
        // scaled by the centring factor.
        float ygol_delay_top = pre_ygol + (this_ygol - pre_ygol)/2 - Utils.setMarginDelayText("0:00")*centrirovanie_texta_top;

        if(time_line_scale >= pre_ygol && time_line_scale < this_ygol) {
            ygol_delay_top = (this_ygol - pre_ygol)/2 + time_line_scale - Utils.setMarginDelayText("0:00")*centrirovanie_texta_top;
        }


        // Only angles above 360 are wrapped before the lower-half test. Negative values are left
        // as they are.
        if(ygol_delay_top > 360) {
            int oorotov = (int)(ygol_delay_top/360);
            ygol_delay_top = ygol_delay_top - oorotov*360;
        }


        boolean revers_delay;
        if(PREF_reverse_bottom_delays && ygol_delay_top > 0 && ygol_delay_top < 180) {
            DelayPaint.setTypeface(roboto_regular_hours_180);
            DelayPaint2.setTypeface(roboto_regular_hours_180);
            revers_delay = true;
        } else {
            DelayPaint.setTypeface(roboto_regular_hours);
            DelayPaint2.setTypeface(roboto_regular_hours);
            revers_delay = false;
        }

        // Delay_string is the full gap and Delay_string_from is the time from now to this sector's
        // start. In the preference, 1 and 2 fill only the top label, 3 puts the full gap on top
        // and the time-until at the bottom, and 4 swaps them. Other values leave both labels
        // empty.
        String Delay_string = Utils.setDelayText((this_ygol - pre_ygol), 30, revers_delay);
        String Delay_string_from = Utils.setDelayText((this_ygol - time_line_scale), 30, revers_delay);


        Integer PREF_delay_between_events = Integer.parseInt(appPreferences.getString("PREF_delay_between_events","3"));
        String top_time = "";
        String bot_time = "";

        if(PREF_delay_between_events == 1){
            top_time = Delay_string; }

        if(PREF_delay_between_events == 2){
            top_time = Delay_string_from; }

        if(PREF_delay_between_events == 3){
            top_time = Delay_string;
        }
        if(PREF_delay_between_events == 4){
            top_time = Delay_string_from;
        }

        if(PREF_delay_between_events == 3){
        bot_time = Delay_string_from; }

        if(PREF_delay_between_events == 4){
            bot_time = Delay_string; }


        // When the current time is before the gap, the whole gap is drawn.
        if(time_line_scale < pre_ygol && pre_ygol < this_ygol) {
            //Линия времени до начала дуги

            boolean PREF_break_arc_under_time = appPreferences.getBoolean("PREF_break_arc_under_time", true);
            if(PREF_break_arc_under_time) {
                //Настройка включена
                Paint razr = new Paint( Paint_delay);
                // The cut starts 2 degrees before the label and sweeps twice the margin plus 5.
                // Example: gap 40 and margin 6 give a label at pre+14 and a cut from pre+12
                // sweeping 17. A gap under 2 × margin + 7 is too small, so its arc is dimmed to
                // alpha 20 instead.
                float ygol_time_ = pre_ygol + (this_ygol - pre_ygol)/2 - Utils.setMarginDelayText(top_time)*centrirovanie_texta_top;
                float ygol_end_time_ = ((this_ygol - pre_ygol) - (ygol_time_-pre_ygol)*2);

                if((this_ygol - pre_ygol) < (ygol_end_time_ + 5) + 2 && !Delay_string.equals("")){
                    razr.setAlpha(20);
                }

                canvas.drawArc(oval_delay, pre_ygol, (this_ygol - pre_ygol), false, razr);

                if(!Delay_string.equals("") && (this_ygol - pre_ygol) >= (ygol_end_time_ + 5) + 2){
                    //Вырезаем место под текст
                    float ygol_time_1 = ygol_time_ - 2;
                    float ygol_end_time_1 = ygol_end_time_ + 5;
                    razr.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawArc(oval_delay, ygol_time_1, ygol_end_time_1, false, razr);
                }

            } else {
                //настройка выключена, рерисовка поверх
                canvas.drawArc(oval_delay, pre_ygol, (this_ygol - pre_ygol), false, Paint_delay);
            }

            if(!Delay_string.equals("")) {

                delayPath.addArc(oval_delay, pre_ygol + (this_ygol - pre_ygol) / 2 - Utils.setMarginDelayText(top_time)*centrirovanie_texta_top, 100);
                canvas.drawTextOnPath(top_time, delayPath, 0, (float) (delayFontSize * 0.35), DelayPaint);

                //Bottom time
                delayPath2.addArc(oval_delay, pre_ygol + (this_ygol - pre_ygol) / 2 - Utils.setMarginDelayText(bot_time)*centrirovanie_texta_bottom, 100);
                // The bottom label uses the same centring on a second path, pushed 1.4 times its
                // font size off the arc so it sits apart from the top label.
                canvas.drawTextOnPath(bot_time, delayPath2, 0, (float) (delayFontSize2 * 1.4), DelayPaint2);
            }
        }

        //Линия времени внутри дуги

        if(time_line_scale >= pre_ygol && time_line_scale < this_ygol) {
            // When the current time falls inside the gap, the arc is redrawn from now, so only the
            // part still ahead stays bright, and its label shows the remaining time.
            pre_ygol = time_line_scale;
            Delay_string = Utils.setDelayText((this_ygol - pre_ygol), 30, revers_delay);

            boolean PREF_break_arc_under_time = appPreferences.getBoolean("PREF_break_arc_under_time", true);
            if(PREF_break_arc_under_time) {
                //Настройка включена
                Paint razr = new Paint(Paint_delay);
                float ygol_time_ = pre_ygol + (this_ygol - pre_ygol)/2 - Utils.setMarginDelayText(top_time)*centrirovanie_texta_top;
                float ygol_end_time_ = ((this_ygol - pre_ygol) - (ygol_time_-pre_ygol)*2);

                if((this_ygol - pre_ygol) < (ygol_end_time_ + 5) + 2 && !Delay_string.equals("")){
                    razr.setAlpha(20);
                }

                canvas.drawArc(oval_delay, pre_ygol, (this_ygol - pre_ygol), false, razr);

                if(!Delay_string.equals("") && (this_ygol - pre_ygol) >= (ygol_end_time_ + 5) + 2){
                    //Вырезаем место под текст
                    float ygol_time_1 = ygol_time_ - 2;
                    float ygol_end_time_1 = ygol_end_time_ + 5;
                    razr.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawArc(oval_delay, ygol_time_1, ygol_end_time_1, false, razr);
                }

            } else {
                //настройка выключена, рерисовка поверх
                canvas.drawArc(oval_delay, pre_ygol, (this_ygol - pre_ygol), false, Paint_delay);
            }

            delayPath.addArc(oval_delay, pre_ygol + (this_ygol - pre_ygol) / 2 - Utils.setMarginDelayText(Delay_string)*centrirovanie_texta_top, 100);
            canvas.drawTextOnPath(Delay_string, delayPath, 0, (float) (delayFontSize * 0.35), DelayPaint);

        }
        // Blends the gap layer, cuts included, back onto the sector layer it was opened on.
        canvas.restore();

        // The next call measures its gap from this sector's end. A short sector nested in a longer
        // one therefore moves this value back to its own end.
        pre_ygol = this_ygol + yg_sect_plus;

        /*
        * Сохраняем значение для самого старого события
        * */
        if(this_ygol < pre_ygol_no_edit){

            // When this sector starts before the previous end, that end is saved, because a later
            // sector may begin after it.
            pre_ygol_prev_for_end = pre_ygol_no_edit;

        }  else if (pre_ygol_prev_for_end!=0 && this_ygol>pre_ygol_prev_for_end && time_line_scale <= pre_ygol_prev_for_end) {
            // A later sector that starts after the saved end, with the current time at or before
            // that end, gets one extra inner-ring arc from the saved end. Clearing the saved end
            // first stops the recursive call from repeating.
            pre_ygol = pre_ygol_prev_for_end;

            pre_ygol_prev_for_end = 0;
            pre_ygol_prev = pre_ygol_no_edit;

            drawDugDelay_24(ygol, yg_sect_plus, hour_ygol, ConfigClass_oval_delay_radius, center_x, center_y, Paint_delay, delayFontSize, delayFontSize2, DelayPaint, DelayPaint2,true);
        }
        // Saves this call's starting pre_ygol for the overlap branch of the next call.
        pre_ygol_prev = pre_ygol_no_edit;

    }

    /**
     * Removes whole turns only from angles above 360. Example: 725 becomes 5, while exactly 360
     * and negative angles are returned unchanged.
     */
    public static float angle_before_360(float big_angle){

        if(big_angle > 360) {
            int oorotov = (int)(big_angle/360);
            big_angle = big_angle - oorotov*360;
        }
        return big_angle;
    }



        /*****************************************************************************************
        *
        * Тень для секторов
        *
        * ****************************************************************************************/
    public static void Shadow() {

        // The style is fixed to "1", so only the narrowing gradient runs, with DST_OUT erasing
        // sector pixels in the layer opened by getBitmap.
        String old_shadow_style = "1";

        // Hours come from the system clock plus milis_plus_ in whole hours; the minute is not
        // shifted.
        int thisHour = Utils.GetSysDatTime(Calendar.HOUR_OF_DAY) + (int)(milis_plus_/1000/60/60);
        int thisMin = Utils.GetSysDatTime(Calendar.MINUTE);

        //На 12-часовом циферблате
        if (ConfigClass.dial_milis==43200000) {
            // 43,200,000 ms is 12 hours, so on a 12-hour dial afternoon hours are folded into 1 to
            // 12.
            if (thisHour>12) {
                thisHour = thisHour-12;
            }
        }

        float grad_in_one_hour = ConfigClass.grad_in_min*60;
        float yg_shad_double = (float) (thisHour + thisMin/60.0) * grad_in_one_hour;
        float old_events_h = ((int) ConfigClass.old_events/1000/60/60);
        // The gradient is turned back by the hours of past events kept on the dial, so it starts
        // where the window starts. The reversed 24-hour dial adds half a turn.
        float ygol_povorota = yg_shad_double - old_events_h * grad_in_one_hour;

        if(ConfigClass.hour_mode==24 && ConfigClass.reverce_24_dial == -1){
            ygol_povorota = ygol_povorota+180;
        }


            int hours_wirth = 3;

                /*
                *  Параметры
                * */

        int shadow_color = Color.parseColor("#ff455656");

        // With hours_wirth 3 the shadow span is 51; the preference below then sets how quickly the
        // gradient fades.
        float shadow_ygol = 17*hours_wirth;

        Integer PREF_transparent_old_part_sector = Integer.parseInt(appPreferences.getString("PREF_transparent_old_part_sector","50"));

        float right_grad_angle;

        // Example: 24-hour mode, 1 past hour and the default 50 give 270, so the gradient stops
        // are 0, 0.085 and about 0.189 of a full turn.
        if(ConfigClass.hour_mode==24) {
            if (old_events_h == 1) {
                right_grad_angle = 220 + PREF_transparent_old_part_sector;
            } else {
                right_grad_angle = 170 + PREF_transparent_old_part_sector;
            }
        } else {

            if (old_events_h == 1) {
                right_grad_angle = 200 + PREF_transparent_old_part_sector;
            } else if (old_events_h == 2) {
                right_grad_angle = 100 + PREF_transparent_old_part_sector;
            } else if (old_events_h == 3) {
                right_grad_angle = 80 + PREF_transparent_old_part_sector;
            } else {
                right_grad_angle = 200;
            }
        }


        canvas.save();

        SweepGradient gradient;

        if (old_shadow_style.equals("3")) {
            //* Тут всё просто вводим два цвета напраленные в разные стороны на круг и всё
            int[] colors = {shadow_color,0};
            float[] stops = {0, shadow_ygol/200};

            gradient = new SweepGradient(canvas_width / 2, canvas_height / 2,
                    colors, stops);

            canvas.rotate(ygol_povorota - 94, canvas_width / 2, canvas_height / 2);

        } else {
            //* Тут постепенное сужение тени

        int[] colors = {0,shadow_color,0};
        float[] stops = {0, shadow_ygol/600, shadow_ygol/right_grad_angle};

        gradient = new SweepGradient(canvas_width / 2, canvas_height / 2,
            colors, stops);

        // Rotates the sweep so its dark stop lands just behind the window start.
        canvas.rotate(ygol_povorota - 120, canvas_width / 2, canvas_height / 2);
        }

        Paint cPaint = new Paint();
        cPaint.setAntiAlias(true);
        cPaint.setShader(gradient);

        RectF oval = new RectF();
        oval.set(canvas_width/2 - ConfigClass.two_circle_radius, canvas_height/2 - ConfigClass.two_circle_radius,
                canvas_width/2 + ConfigClass.two_circle_radius, canvas_height/2 +
                        ConfigClass.two_circle_radius);


        if(old_shadow_style.equals("1")) {
            cPaint.setXfermode(new
                    PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }



        int obr = 0;

        if (old_shadow_style.equals("3")) {
            obr = 3;
        }

        // Wedge sweep is the past period in degrees plus 30, capped at 90. The 12-hour dial with 3
        // past hours uses 120 instead.
        float angle_old = (ConfigClass.old_events/3600000f*grad_in_one_hour)+30;
        if(angle_old > 90) { angle_old = 90; }

        //Если не 24 часовой режим и 3-х часовой
        if(!(ConfigClass.hour_mode==24) && old_events_h == 3) { angle_old = 120;}

        canvas.drawArc(oval, obr, angle_old, true, cPaint);

        canvas.restore();
    }

        /*****************************************************************************************
        *
        * Часовая стрелка
        *
        * ****************************************************************************************/

    public static void HourHands() {

        // The hand angle comes from hour and minute. In a 12-hour dial afternoon hours are folded,
        // and 43,200,000 ms equals 12 hours.
        int NowHourOfDay = Utils.GetSysDatTime(Calendar.HOUR_OF_DAY) + (int)(milis_plus_/1000/60/60);
        int NowMinute = Utils.GetSysDatTime(Calendar.MINUTE);


        if (ConfigClass.dial_milis==43200000){
            if (NowHourOfDay>12) {
                NowHourOfDay = NowHourOfDay-12;
            }
        }



        float grad_in_one_hour = ConfigClass.grad_in_min*60;
        // The hand is a vertical line above the centre, so angle 0 points to twelve and the
        // rotation needs no quarter-turn shift. The reversed 24-hour dial adds 180.
        float ygol = (float) (NowHourOfDay+NowMinute/60.0) * grad_in_one_hour;

        if(ConfigClass.hour_mode==24 && ConfigClass.reverce_24_dial == -1){
            ygol = ygol+180;
        }

        Paint HourLine = new Paint();
        HourLine.setColor(Color.parseColor(ConfigClass.hands_lin));
        HourLine.setAntiAlias(true);
        float hand_depth_bit = ConfigClass.hand_depth;
        // Width multipliers are 1, 1.4, 1.8 and 2.2 for preference values 0 to 3. Any other value
        // keeps the base width.
        int PREF_WEAR_hour_hand_depth = Integer.parseInt(appPreferences.getString("PREF_WEAR_hour_hand_depth", "2")); // 0-1plus  1-1.4plus   2-1.8plus   3-2.2plus
        switch(PREF_WEAR_hour_hand_depth) {
            case 0:
                hand_depth_bit = hand_depth_bit*1;
                break;
            case 1:
                hand_depth_bit = (float) (hand_depth_bit*1.4);
                break;
            case 2:
                hand_depth_bit = (float) (hand_depth_bit*1.8);
                break;
            case 3:
                hand_depth_bit = (float) (hand_depth_bit*2.2);
                break;
        }

        HourLine.setStrokeWidth(hand_depth_bit);

        Integer hour_type = 2;

        // hour_type is fixed to 2, so the hand is a solid short line plus a faint dashed line
        // running to the scale.
        switch(hour_type) {
            case 1:
                //*Рисуем одну стрелку
                canvas.save();
                canvas.rotate(ygol, canvas_width/2,canvas_height/2);
                canvas.drawLine(canvas_width/2, ConfigClass.big_circle_radius-ConfigClass.two_circle_radius, canvas_width/2, canvas_height/2, HourLine);
                canvas.restore();
                break;

            case 2:
                //*Рисуем сплошную часовую стрелку и пунктирную на полную высоту
                Paint HourLine_dotted = new Paint();
                HourLine_dotted.setColor(Color.parseColor(ConfigClass.hands_lin));
                HourLine_dotted.setAlpha(60);
                HourLine_dotted.setStrokeWidth(hand_depth_bit);
                HourLine_dotted.setAntiAlias(true);

                if(monochrome){
                    HourLine.setColor(Color.parseColor("#ffffff"));
                    HourLine.setStrokeWidth(hand_depth_bit);
                    HourLine_dotted.setColor(Color.parseColor("#ffffff"));
                    HourLine_dotted.setAlpha(155);
                    HourLine_dotted.setStrokeWidth(hand_depth_bit);
                }

                canvas.save();
                canvas.rotate(ygol, canvas_width/2,canvas_height/2);
                // The solid part runs from the centre to the y position smal_hand_height, so its
                // length is set in ConfigClass.
                canvas.drawLine(canvas_width/2, canvas_height/2, canvas_width/2, ConfigClass.smal_hand_height, HourLine);

                float dashed_width = ConfigClass.dashed_line;
                HourLine_dotted.setPathEffect(new DashPathEffect(new float[]{dashed_width, dashed_width}, 0));
                canvas.drawLine(canvas_width/2, ConfigClass.big_circle_radius-ConfigClass.two_circle_radius, canvas_width/2, canvas_height/2, HourLine_dotted);
                canvas.restore();
                break;

        }



        /*
        * Линия начала отображаемого периода
        * */

        canvas.save();
        HourLine.setColor(Color.parseColor(ConfigClass.time_line_color));
        HourLine.setStrokeWidth(1);
        HourLine.setAntiAlias(true);
        HourLine.setPathEffect(new DashPathEffect(new float[]{ConfigClass.dashed_line, ConfigClass.dashed_line}, 0));

        // A one-pixel dashed line marks the start of the visible window, turned back from the hour
        // hand by the past period in degrees.
        float angle_old = (ConfigClass.old_events/3600000f*grad_in_one_hour);
        canvas.rotate(ygol-angle_old, canvas_width/2,canvas_height/2);
        canvas.drawLine(canvas_width/2, ConfigClass.big_circle_radius-ConfigClass.two_circle_radius, canvas_width/2, canvas_height/2, HourLine);
        canvas.restore();




    }

    /*
   * Рисуем дырку для внутреннего кружка
   * */

    public static void hole() {
        // CLEAR over the main canvas, outside any layer, punches a fully transparent disc through
        // everything drawn so far. dravCenter then fills it.
        Paint cPaint = new Paint();

        cPaint.setStyle(Paint.Style.FILL);
        cPaint.setStrokeWidth(0);
        cPaint.setAntiAlias(true);

        cPaint.
                setXfermode(
                        new
                                PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        Path circle = new Path();
        circle.addCircle(canvas_width/2, canvas_height/2, ConfigClass.center_radius, Path.Direction.CW);

        canvas.drawPath(circle, cPaint);
    }

    /**
     * Draws hour lines and numbers, then 60 minute ticks, turning the canvas step by step. The
     * save here and the restore at the end undo all the turns that build up.
     */
    public static void drawScale(int is_widget, Context context){
        /*
        *  Рисуем шкалу циферблата
        * */

            canvas.save();


            int center_x = canvas_width/2;
            int center_y = canvas_height/2;

            Integer PREF_numbering_hours, PREF_min_dashes, PREF_numbering_hours_24;
            Boolean PREF_widget_logo_use;
            // The numbering preference maps to 2 when shown and 1 when hidden. Colour and
            // monochrome read separate keys.
            if(! monochrome) {

                boolean PREF_WEAR_numbering_show = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_WEAR_numbering_show", true); //Цветная
                if(PREF_WEAR_numbering_show){
                    PREF_numbering_hours = 2;
                    PREF_numbering_hours_24 = 2;
                } else {
                    PREF_numbering_hours = 1;
                    PREF_numbering_hours_24 = 1;
                }
            } else {

                boolean PREF_WEAR_monochrome_numbering_show = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_WEAR_monochrome_numbering_show", true); //Монохромная
                if(PREF_WEAR_monochrome_numbering_show){
                    PREF_numbering_hours = 2;
                    PREF_numbering_hours_24 = 2;
                } else {
                    PREF_numbering_hours = 1;
                    PREF_numbering_hours_24 = 1;
                }

            }

            // Minute dashes are fixed to mode 1, so they are always drawn.
            PREF_min_dashes = 1;
            PREF_widget_logo_use = appPreferences.getBoolean("PREF_widget_logo_use", true);


            Paint cPaint = new Paint();
            cPaint.setColor(Color.parseColor(ConfigClass.scale_hour));
            cPaint.setStrokeWidth(ConfigClass.scale_hour_StrokeWidth);
            cPaint.setAntiAlias(true);


            Paint HourNubers_outside = new Paint();
            HourNubers_outside.setColor(Color.parseColor(ConfigClass.scale_hour_numb_outside_color));
            HourNubers_outside.setTextSize(ConfigClass.scale_hour_number);
            HourNubers_outside.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            HourNubers_outside.setAntiAlias(true);

            Paint HourNubers_insade = new Paint();
            HourNubers_insade.setColor(Color.parseColor(ConfigClass.scale_hour_numb_inside_color));
            HourNubers_insade.setTextSize(ConfigClass.scale_hour_number);
            HourNubers_insade.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            HourNubers_insade.setAntiAlias(true);

            Paint HourNubers_insade_icons = new Paint(HourNubers_insade);
            HourNubers_insade_icons.setTextSize((float) (ConfigClass.scale_hour_number*1.3));

            //для Иконок
            Typeface tf = ConfigClass.fontCache.get("fonts/materialIcons-regular.ttf");
            if(tf==null){
                try {
                    tf = Typeface.createFromAsset(context.getAssets(), "fonts/materialIcons-regular.ttf");
                } catch (Exception e) {
                }
                ConfigClass.fontCache.put("fonts/materialIcons-regular.ttf", tf);
            }
            try {
                HourNubers_insade_icons.setTypeface(tf);
            } catch (Exception e) { }

            Paint MinScaleLine = new Paint();
            MinScaleLine.setColor(Color.parseColor("#000000"));
            MinScaleLine.setStrokeWidth(ConfigClass.hand_depth/3);
            MinScaleLine.setAntiAlias(true);

            Paint newScales = new Paint();
            newScales.setColor(Color.parseColor(ConfigClass.scale_min_color));
            newScales.setStrokeWidth(ConfigClass.hand_depth*new Float(0.35));
            newScales.setAntiAlias(true);


            boolean app_widget_numbering = appPreferences.getBoolean("main_PREF_numbering_widget_in_app", false);
            // In 12-hour mode there are 12 steps of 30 degrees. real_hour starts at 9 and is
            // bumped before each label, so the first label is 10 at the ten o'clock position.
            if (ConfigClass.hour_mode==12) {

                int ygol = 30;
                int real_hour = 9;
                //выводим 12 линий и подписи
                for (int i = 0; i <= 11; i++) {

                    // With numbering on, lines are short so they stop before the numbers. Without
                    // numbering they run from 0.83 of the outer radius to the centre circle.
                    if ((is_widget==1 && PREF_numbering_hours == 2) || (is_widget!=1 && app_widget_numbering)) {
                        canvas.drawLine(center_x, (float) (center_x-ConfigClass.oval_delay_radius*1.1), center_y, center_y-ConfigClass.center_radius*1.15f, cPaint);

                    } else {
                        if(PREF_min_dashes == 2 || PREF_min_dashes == 4) {  //*Все линии рисуем до кнца, если цырки заменены на минутную шкалу
                            canvas.drawLine(center_x, center_x - ConfigClass.big_circle_radius, center_y, center_y - ConfigClass.center_radius * 1, cPaint);
                        } else {    //*Все линии рисуем до цыфр
                            canvas.drawLine(center_x, (float) (center_x - ConfigClass.three_circle_radius*0.83), center_y, center_y - ConfigClass.center_radius * 1, cPaint);
                        }
                    }

                    //выписываем цифры
                    if ((is_widget==1 && PREF_numbering_hours == 2) || is_widget!=1 && app_widget_numbering) {

                        canvas.save();
                        String hourString;

                        // real_hour goes up to 12 and then wraps to 1.
                        if (real_hour < 12) {
                            real_hour++;
                        } else {
                            real_hour=real_hour-11;
                        }
                        hourString = String.valueOf(real_hour);

                        float textSize[] = Utils.getTextWidth(HourNubers_insade, hourString);

                        float big_circle_r = ConfigClass.big_circle_radius;
                        float x_cord = big_circle_r/3;
                        float y_cord = (float) (big_circle_r/1.56);

                        if(real_hour >= 10 && real_hour <= 12) {
                            x_cord = (float) (big_circle_r/3.375);
                            y_cord = (float) (big_circle_r/1.57);
                        }

                        // The label is turned back by the turn built up so far, about its own
                        // centre, so every number stays upright.
                        canvas.rotate(-1*i*30, textSize[0]/2 + x_cord, y_cord);

                        HourNubers_insade.setColor(Color.parseColor(ConfigClass.scale_hour_numb_inside_color));
                        canvas.drawText(hourString, x_cord,  y_cord+ textSize[1]/2, HourNubers_insade);

                        canvas.restore();
                    }

                    //Выписываем цифры снаружи и убираем 3, 6, 9 и 12 часов
                    if (is_widget==1 && PREF_numbering_hours == 3) {
                        canvas.save();
                        String hourString;

                        if (real_hour < 12) {
                            real_hour++;
                        } else {
                            real_hour=real_hour-11;
                        }
                        hourString = String.valueOf(real_hour);
                        if(real_hour == 3 || real_hour == 6 || real_hour == 9 || real_hour == 12){
                            hourString = "";
                        }

                        float big_circle_r = ConfigClass.big_circle_radius;

                        float sdvig = (float)(big_circle_r/45);
                        if(real_hour == 11) { sdvig = 0f; }
                        if(real_hour == 10) { sdvig = (float)(big_circle_r/-135); }

                        float textSize[] = Utils.getTextWidth(HourNubers_outside, hourString);

                        canvas.rotate(-1*i*30, textSize[0]/2 + sdvig,  (float)(big_circle_r/2.25));


                        canvas.drawText(hourString, sdvig,  (float)(big_circle_r/2.25) + textSize[1]/2, HourNubers_outside);

                        canvas.restore();
                    }


                    if (is_widget==1 && PREF_numbering_hours == 4) {

                        float big_circle_r = ConfigClass.big_circle_radius;

                        //Рисуем малые линии
                        canvas.drawLine(center_x, (float) (big_circle_r/-11), center_x, (float) (big_circle_r/-22.5), MinScaleLine);

                    }
                    canvas.rotate(ygol, center_x, center_y);

                    // At the ninth step the logo text is drawn along the corner diagonal with the
                    // line paint, at the title offsets from ConfigClass.
                    if(PREF_widget_logo_use && i == 8) {
                        //Надпись Sectograph
                        Path path_line_event = new Path();
                        path_line_event.lineTo(500, 500);
                        cPaint.setTextSize(ConfigClass.sectograph_widget_text_size);
                        canvas.drawTextOnPath("Sectograph", path_line_event, ConfigClass.text_otstup_top, ConfigClass.text_otstup_horiz, cPaint);
                    }

                }
            }

            // In 24-hour mode there are 24 steps of 15 degrees after a pre-turn of 30, or -150
            // when not reversed. real_hour starts at 9, so the first label is 10. With numbering
            // off, odd steps get shorter lines.
            if (ConfigClass.hour_mode==24) {

                int rotate_dial_angle;
                if(ConfigClass.reverce_24_dial==-1) {
                    rotate_dial_angle = 30;
                } else {
                    rotate_dial_angle = -150;
                }

                canvas.rotate(rotate_dial_angle, center_x, center_y);

                int ygol = 15;
                int real_hour = 9;
                //выводим 24 линии и подписи
                for (int i = 0; i <= 23; i++) {

                    if ((is_widget==1 && PREF_numbering_hours_24 == 2) || !(is_widget==1) && app_widget_numbering ) {
                        canvas.drawLine(center_x, (float) (center_x-ConfigClass.oval_delay_radius*1.1), center_y, center_y-ConfigClass.center_radius*1.15f, cPaint);
                    } else if (!(i%2 == 0)) {

                            canvas.drawLine(center_x, center_x-ConfigClass.big_circle_radius*0.84f, center_y, center_y-ConfigClass.center_radius*2.62f, cPaint);
                    } else {

                        canvas.drawLine(center_x, center_x-ConfigClass.big_circle_radius, center_y, center_y-ConfigClass.center_radius*1, cPaint);
                    }

                    if ((is_widget==1 && PREF_numbering_hours_24 == 2) || !(is_widget==1) && app_widget_numbering) {

                        canvas.save();
                        String hourString;

                        if (real_hour < 24) {
                            real_hour++;
                        } else {
                            real_hour=real_hour-23;
                        }
                        hourString = String.valueOf(real_hour);

                        Paint HourNubers_insade_new = new Paint(HourNubers_insade);

                        // Steps 2 and 14 show glyphs from the icon font in place of a number;
                        // their placement is adjusted below.
                        if(i == 2) {
                            HourNubers_insade_new = new Paint(HourNubers_insade_icons);
                            hourString = "\uE430";
                        }
                        if(i == 14) {
                            HourNubers_insade_new = new Paint(HourNubers_insade_icons);
                            hourString = "\uE3A8";
                        }

                        boolean am_pm = false; //Показывать ли в формате am/pm

                            // AM/PM preference: 1 follows the system 24-hour setting, 2 forces
                            // AM/PM, 3 forces 24-hour. Any other value keeps 24-hour labels.
                            int ampm_mode_id = Integer.parseInt(appPreferences.getString("PREF_ampm_24","1")); //*берем массив настроек AMPM для 24 часов
                            switch(ampm_mode_id) {
                                case 1:
                                    if (hour_24_settings) {
                                        am_pm = false;
                                    } else {
                                        am_pm = true;
                                    }
                                    break;
                                case 2:
                                    am_pm = true;
                                    break;
                                case 3:
                                    am_pm = false;
                                    break;
                                }

                        // In AM/PM form hours above 12 lose 12, so 17 shows as 5. Step 14 keeps
                        // its glyph.
                        if (am_pm && real_hour > 12 && i != 14) {
                            real_hour = real_hour-12;
                            hourString = String.valueOf(real_hour);
                        }

                        Boolean PREF_simple_24_dial = appPreferences.getBoolean("PREF_simple_24_dial", false);
                        // The simple dial replaces odd hours with a small glyph at 30% of the
                        // number size; those labels then use their own fixed position.
                        if((real_hour & 1) != 0 && PREF_simple_24_dial) {
                            HourNubers_insade_new = new Paint(HourNubers_insade_icons);
                            HourNubers_insade_new.setTextSize((float)(ConfigClass.scale_hour_number*0.3));
                            hourString = "\uE061";
                        }

                        HourNubers_insade_new.setColor(Color.parseColor(ConfigClass.scale_hour_numb_inside_color));
                        float textSize[] = Utils.getTextWidth(HourNubers_insade_new, hourString);

                        float big_circle_r = ConfigClass.big_circle_radius;
                        float x_cord = big_circle_r/3;
                        float y_cord = (float) (big_circle_r/1.56);

                        // Two-digit labels are shifted slightly so wider text keeps the same
                        // centre. The reversed and normal dials use different tweaks for step 14
                        // and hour 11.
                        if((real_hour >= 10) && (real_hour <= 24) && !hourString.equals("\uE061") && ConfigClass.reverce_24_dial==-1) {
                            x_cord = (float) (big_circle_r/3.375);
                            y_cord = (float) (big_circle_r/1.57);
                            if(i == 14){
                                x_cord = (float) (big_circle_r/3.1);
                                y_cord = (float) (big_circle_r/1.67);
                            }

                        }

                        if((real_hour >= 10) && (real_hour <= 24) && !hourString.equals("\uE061") && ConfigClass.reverce_24_dial==1) {
                            x_cord = (float) (big_circle_r/3.375);
                            y_cord = (float) (big_circle_r/1.57);
                            if(i == 14){
                                x_cord = (float) (big_circle_r/3.15);
                                y_cord = (float) (big_circle_r/1.52);
                            }
                            if(real_hour == 11){
                                x_cord = (float) (big_circle_r/3.15);
                                y_cord = (float) (big_circle_r/1.61);
                            }

                        }

                        if (hourString.equals("\uE061")) {

                            x_cord = (float) (big_circle_r/2.9);
                            y_cord = (float) (big_circle_r/1.6);

                            }

                        // The pre-turn is undone along with the step turn, so labels stay upright
                        // on the turned 24-hour dial.
                        canvas.rotate((-1*i*15)-rotate_dial_angle, textSize[0] / 2 + x_cord, y_cord);
                        canvas.drawText(hourString, x_cord,  y_cord+ textSize[1]/2, HourNubers_insade_new);

                        canvas.restore();
                    }
                    canvas.rotate(ygol, center_x, center_y);
                }

            }


            /*
            *  Рисуем пошаговые минутные линейки
            * */

            //PREF_min_dashes - 1 Отображать всегда, 2 всегда без цифр, 3 только на виджете, 4 не отображать
            boolean min_dashes = false;
            // With dashes fixed to 1, only the first test matters here.
            if(PREF_min_dashes == 1){ min_dashes = true; }
            if(PREF_min_dashes == 2 && !(is_widget==1)) { min_dashes = true; }
            if(PREF_min_dashes == 3 && is_widget==1) { min_dashes = true; }
            if(PREF_min_dashes == 4){ min_dashes = false; }


            cPaint = new Paint(newScales);
            cPaint.setStrokeWidth(ConfigClass.hand_depth*new Float(0.65));

            if(monochrome){
                cPaint.setStrokeWidth(ConfigClass.hand_depth*new Float(0.85));
            }


        if (min_dashes) {

            // 60 ticks 6 degrees apart run inward from the second ring. Every fifth tick ends at
            // 0.9384 instead of 0.9752 of the radius, so it is longer, and it is drawn with the
            // thicker paint.
            for (int i = 0; i <= 59; i++) {

                //выводим 60 линий через каждые 6 градусов
                //*Каждая пятая линия толще
                float coef = 1;
                if (i%5 == 0 ) {
                    coef = (float) 1.02;
                    canvas.drawLine(center_x, center_x-ConfigClass.two_circle_radius, center_x, (float) (center_x-ConfigClass.two_circle_radius*0.92*coef), cPaint);
                } else {
                    coef = (float) 1.06;
                    canvas.drawLine(center_x, center_x-ConfigClass.two_circle_radius, center_x, (float) (center_x-ConfigClass.two_circle_radius*0.92*coef), newScales);
                }




                canvas.rotate(6f, center_x, center_y);
            }

        }




        // Undoes all turns since the save at the start, so later drawing sees an unrotated canvas.
        canvas.restore();

    }

    /**
     * Fills the centre hole: a battery ring, a centre disc and the text chosen by the time-area
     * preference. The time is now plus milis_plus_ in the default Calendar zone.
     */
    public static void dravCenter (int is_widget, Context ctx) {

        Long nowHour = System.currentTimeMillis() + milis_plus_; // Текущее время в мсек
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTimeInMillis(nowHour);

        int hour = cal.get(Calendar.HOUR_OF_DAY); //hour
        // In 12-hour form Calendar.HOUR gives 0 for noon and midnight, which is shown as 12.
        if (!hour_24_settings) { hour = cal.get(Calendar.HOUR);  if(hour==0){hour = 12;} }

        int NowMinute = cal.get(Calendar.MINUTE); //minute
        int day = cal.get(Calendar.DAY_OF_MONTH); // day

        String am_pm = "";
        // am or pm is chosen from the 24-hour value, so 12:30 gives pm.
        if (!hour_24_settings) {

            int tempHour = cal.get(Calendar.HOUR_OF_DAY); //hour
            if (tempHour >= 12) {
                am_pm = "pm";
            } else {
                am_pm = "am";
            }
        }

        String malen_minute = String.valueOf(NowMinute);
        if(NowMinute<10) {
            malen_minute = "0"+malen_minute;
        }

        String top_text = String.valueOf(hour)+":"+malen_minute;


        // DateFormat uses the device locale for the short weekday and month names.
        String week_str = DateFormat.format("EEE", cal).toString();
        String month_str = DateFormat.format("MMM", cal).toString();
        String mo_str = DateFormat.format("MM", cal).toString();
        String s1 = week_str+" "+day;

        int center_x = canvas_width / 2;
        int center_y = canvas_height / 2;


        String txt_color = ConfigClass.center_text_color;
        if(monochrome) { txt_color = "#ffffff"; }

        Paint paintText = new Paint();
        paintText.setColor(Color.parseColor(txt_color));
        paintText.setTextSize(ConfigClass.center_text_top);
        paintText.setAntiAlias(true);

        Paint paintText2 = new Paint();
        paintText2.setColor(Color.parseColor(txt_color));
        paintText2.setTextSize(ConfigClass.center_text_bottom);
        paintText2.setAntiAlias(true);

        Paint paintCircle = new Paint();
        paintCircle.setColor(Color.parseColor(ConfigClass.center_bg));
        paintCircle.setAntiAlias(true);

        String center_circle_charge_color  = ConfigClass.center_circle_charge;
        String center_circle_discharge_color = ConfigClass.center_circle_discharge;
        String center_bg_2_color = ConfigClass.center_bg_2;
        Paint paintCircle2 = new Paint(paintCircle);
        paintCircle2.setAntiAlias(true);

        // Monochrome uses a black disc and a white ring. With the centre-circle preference off,
        // the charged part and the plain ring are black too, so they disappear.
        if(monochrome){
            paintCircle.setColor(Color.parseColor("#000000"));

            center_circle_charge_color = "#ffffff";
            center_circle_discharge_color = "#000000";
            center_bg_2_color = "#ffffff";

            boolean PREF_WEAR_center_circle_show = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("PREF_WEAR_center_circle_show", true); //Монохромная

            if(!PREF_WEAR_center_circle_show) {
                center_circle_charge_color = "#000000";
                center_bg_2_color = "#000000";
            }

        }



        // The ring fills the space between the two centre radii. Example: 60 and 50 give a stroke
        // of 10 on a path of radius 55.
        Float strokeWidth = ConfigClass.center_radius - ConfigClass.center_circle_radius;
        Paint paint_circle_charge = new Paint();
        paint_circle_charge.setColor(Color.parseColor(center_circle_charge_color));
        paint_circle_charge.setAntiAlias(true);
        paint_circle_charge.setStyle(Paint.Style.STROKE);
        paint_circle_charge.setStrokeWidth(strokeWidth);

        Float radius = ConfigClass.center_radius - strokeWidth / 2;

        RectF oval_center_circle = new RectF();

        // Mode 1 draws a plain full ring. Any other value draws the discharge colour all round and
        // then the charged part on top.
        String PREF_WEAR_battery_circle = appPreferences.getString("PREF_WEAR_battery_circle", "2");
        if(PREF_WEAR_battery_circle.equals("1")){ //1 - simple drawing, 2 - discharge, fully
            //Цельный круг
            Paint simple_circle = new Paint(paint_circle_charge);
            simple_circle.setColor(Color.parseColor(center_bg_2_color));
            oval_center_circle.set(center_x - radius, center_y - radius, center_x + radius , center_y + radius);
            canvas.drawArc(oval_center_circle, -90.0f, 360, false, simple_circle);

        } else {

            Paint paint_circle_discharge = new Paint(paint_circle_charge);
            paint_circle_discharge.setColor(Color.parseColor(center_circle_discharge_color));
            oval_center_circle.set(center_x - radius, center_y - radius, center_x + radius, center_y + radius);

            canvas.drawArc(oval_center_circle, -90.0f, 360, false, paint_circle_discharge);

            //Рисуем уровень заряда батареи
            try {
                int battery_level = getBatteryPercentage(ctx);


                paint_circle_charge.setColor(Color.parseColor(center_circle_charge_color));
                oval_center_circle.set(center_x - radius, center_y - radius, center_x + radius, center_y + radius);
                // The charged arc starts at twelve and sweeps 3.6 degrees per percent. Example:
                // 75% sweeps 270 degrees.
                canvas.drawArc(oval_center_circle, -90.0f, (float) (3.6f * battery_level), false, paint_circle_charge);

            } catch (Exception e) {
            }
        }
        //Рисуем центральный круг
        canvas.drawCircle(canvas_width/2, canvas_height/2, ConfigClass.center_circle_radius, paintCircle);

        // 1 nothing, 2 time, 3 day and month, 4 time with weekday and day, 5 time with day and
        // month. Unknown values draw nothing.
        String area_format = appPreferences.getString("PREF_WEAR_time_area", "4"); // 1 - nothing, 2 - time, 3 - date, 4 - time + day, 5 - time + date

        switch(area_format) {
            case "1":
                break;
            case "3":
                //центральный день

                Paint paintText3 = new Paint(paintText);
                paintText3.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                // Built as day, a dot, and the two-digit month, so 7 March shows "7.03".
                String week_day = day+"."+mo_str;

                paintText3.setTextSize((float) (ConfigClass.center_text_top*1.15));
                drawCenter(canvas, paintText3, week_day, false);
                break;
            case "2":
                Paint paintText_center = new Paint(paintText);
                paintText_center.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                //time
                if(am_pm.equals("")) {
                    paintText_center.setTextSize((float) (ConfigClass.center_text_top*1.2));
                    drawCenter(canvas, paintText_center, top_text, false);
                } else {
                    // For pm the small label sits closer under the time, at 0.75 of the am offset.
                    float dop_am_pm_otst = 1f;
                    if(am_pm.equals("pm")){ dop_am_pm_otst = 0.75f;  }

                    paintText_center.setTextSize((float) (ConfigClass.center_text_top*1.1));
                    String simple_time = String.valueOf(hour) + ":" + malen_minute;
                    float[] title_width = Utils.getTextWidth(paintText_center, simple_time);
                    float str_top_half_width = get_mutable_half_width(simple_time, paintText_center);
                    float[] pm_size = Utils.getTextWidth(paintText2, am_pm);
                    canvas.drawText(simple_time,  canvas_width/2 - str_top_half_width, canvas_height / 2, paintText_center);
                    canvas.drawText(am_pm,  canvas_width/2 - pm_size[0]/2, canvas_height / 2 + pm_size[1]*2*dop_am_pm_otst  , paintText2);
                }


                break;
            // Case 4 falls through into case 5, which shares the drawing and only changes the
            // bottom string.
            case "4":
                //Вывод времени + (короткого названия дня или даты)
            case "5":

                Paint paint_top = new Paint(paintText);
                paint_top.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                String str_bottom = week_str+" "+day;
                if(area_format.equals("5")) {
                    //если 5, то выводим дату
                    str_bottom = day+"."+mo_str;
                }

                    try {
                         // The bottom line is lowercased, so "Mon 7" becomes "mon 7".
                         str_bottom = str_bottom.toLowerCase();
                    } catch (Exception e) { }



                //time counter
                float[] size_str_top = Utils.getTextWidth(paint_top, top_text); //Узнаем размер текста сверху
                float str_top_half_width = get_mutable_half_width(top_text, paint_top); //Делим пополам
                float top_text_y = canvas_height / 2 + 0; //Координата времени y
                float bottom_text_y = (float)(canvas_height / 2 * 1.1); //Координата даты y

                //отображение am pm
                if(!am_pm.equals("")){

                    Paint am_pm_paint = new Paint(paintText2);
                    am_pm_paint.setTextSize((float) (ConfigClass.center_text_bottom*0.8));
                    paintText2.setTextSize((float) (ConfigClass.center_text_bottom*0.9));


                    float[] pm_size = Utils.getTextWidth(am_pm_paint, am_pm);

                    float dop_am_pm_otst = 0.895f;
                    if(am_pm.equals("pm")){ dop_am_pm_otst = 0.89f; }

                    canvas.drawText(am_pm,  canvas_width/2 - pm_size[0]/2, canvas_height / 2 * dop_am_pm_otst  , am_pm_paint);
                    top_text_y = canvas_height / 2 + size_str_top[1]/4;
                    bottom_text_y = (float)(canvas_height / 2 * 1.125);
                }



                //week_day
                float[] size_str_bottom = Utils.getTextWidth(paintText2, str_bottom); //Находим размер второго текста
                // центрируем текст по оси x
                canvas.drawText(top_text,  canvas_width/2 - str_top_half_width, top_text_y  , paint_top);
                // Dividing by 2.05 rather than 2 moves the bottom line slightly right of true
                // centre.
                canvas.drawText(str_bottom,  (float) (canvas_width/2 - size_str_bottom[0]/2.05), bottom_text_y  , paintText2);
                break;
        }

    }

    /**
     * Returns half the text width, or width / 1.9 when the text starts with "1". Example: width 95
     * gives 47.5, or 50 for a leading 1, moving the text left. Empty or null text gives 0.
     */
    public static float get_mutable_half_width(String string, Paint paint){
        float half_width = 0;

        try {
            if (!TextUtils.isEmpty(string)) {
                float width = Utils.getTextWidth(paint, string)[0];
                half_width = width / 2;
                String first_font = string.substring(0, 1);
                if (first_font.equals("1")) {
                    half_width = (float) (width / 1.9);
                }
            }
        } catch (Exception ex){

        }

        return half_width;
    }

    /**
     * registerReceiver with a null receiver returns the last sticky battery broadcast without
     * registering anything. The percent is level over scale, cut to an int: 57 of 100 gives 57.
     * Any exception leaves 0.
     */
    public static int getBatteryPercentage(Context context) {
        int percent = 0;

        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra("level", -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra("scale", -1) : -1;

            float batteryPct = level / (float) scale;

            percent = (int) (batteryPct * 100);
        } catch (Exception e) { }
        return percent;
    }

    public static void MinHands(Context ctx) {

        Integer PREF_min_hand = Integer.parseInt(appPreferences.getString("PREF_min_hand","3")); //* 1 for line, 2
        // The hand type comes from the wear preference: 1 draws nothing, 3 is dashed and 4 is
        // shorter. The angle is the system-clock minute times 6, which a whole-hour milis_plus_
        // does not change.
        int PREF_WEAR_minute_hand_type = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("PREF_WEAR_minute_hand_type", "3")); //* 1 for line, 2

        Integer min_type = PREF_WEAR_minute_hand_type;

        if ( !(min_type == 1)) {

            int NowMinute = Utils.GetSysDatTime(Calendar.MINUTE);
            int yg_double = NowMinute * 6;

            Paint MinLine = new Paint();
            MinLine.setColor(Color.parseColor(ConfigClass.min_lin));
            MinLine.setAntiAlias(true);

            if(monochrome) {
                MinLine.setColor(Color.parseColor("#ffffff"));
            }

            /*
             * Толщина стрелки
             * */
            float hand_depth_bit = ConfigClass.hand_depth;

            // Same width multipliers as the hour hand, 1 to 2.2, but with default 0.
            int PREF_WEAR_min_hand_depth = Integer.parseInt(appPreferences.getString("PREF_WEAR_min_hand_depth", "0")); // 0-1plus  1-1.4plus   2-1.8plus   3-2.2plus
            switch(PREF_WEAR_min_hand_depth) {
                case 0:
                    hand_depth_bit = hand_depth_bit*1;
                    break;
                case 1:
                    hand_depth_bit = (float) (hand_depth_bit*1.4);
                    break;
                case 2:
                    hand_depth_bit = (float) (hand_depth_bit*1.8);
                    break;
                case 3:
                    hand_depth_bit = (float) (hand_depth_bit*2.2);
                    break;
            }


            MinLine.setStrokeWidth(hand_depth_bit);


            if (min_type == 3) {
                float dashed_width = ConfigClass.dashed_line_min;
                MinLine.setStrokeWidth(hand_depth_bit);
                MinLine.setPathEffect(new DashPathEffect(new float[]{dashed_width, dashed_width}, 0));
            }

            float line_lenght_coef = 1.0f;
            if (min_type == 4) {
                // For type 4 the start y is multiplied by 5.5, which moves the outer end toward
                // the centre and shortens the hand.
                line_lenght_coef = 5.5f;
            }

            //Рисуем одну стрелку
            canvas.save();
            canvas.rotate(yg_double, canvas_width / 2, canvas_height / 2);

            canvas.drawLine(canvas_width / 2, (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius)*line_lenght_coef, canvas_width / 2, canvas_height / 2, MinLine);
            canvas.restore();
        }

    }

    /**
     * Chooses the sector colour in this order of precedence: the event colour when the override
     * preference is on and the code is nonzero; otherwise the calendar colour when preference 2 is
     * set and that code is nonzero; otherwise the theme colour.
     */
    public static int get_sector_color(int Cal_color_code, int Event_color_code){

        int return_color; //Возвращаемое значения цвета сектора

        //Один из 3-х цветов:
        //1) ConfigClass.sectrors
        //2) Cal_color_code
        //3) Event_color_code

        int Base_color_code = Color.parseColor(ConfigClass.sectrors);
        return_color = Base_color_code;

        Integer PREF_sector_default = Integer.parseInt(appPreferences.getString("PREF_sector_default","1")); // 1-2  1-цвет приложения 2 - цвета из календаря
        switch(PREF_sector_default) {
            case 1:
                return_color = Base_color_code;
                break;
            case 2:
                if (Cal_color_code != 0) {
                    return_color = Cal_color_code;
                } else {
                    return_color = Base_color_code;
                }

                break;
        }

        //Если переопределение задано
        Boolean PREF_sector_color_use = appPreferences.getBoolean("PREF_sector_color_use", true);

        if (PREF_sector_color_use && Event_color_code != 0) {
            return_color = Event_color_code;
        }

        return return_color;
    }

    /**
     * True only when the event starts before and ends after the dial window built from the current
     * time, old_events and milis_plus_.
     */
    public static boolean check_custom_all_day(long start_event_milis, long end_event_milis) {

        boolean return_var = false;

        long view_start = System.currentTimeMillis() - ConfigClass.old_events + milis_plus_;
        long view_end = view_start + ConfigClass.dial_milis;

        if(start_event_milis < view_start && end_event_milis > view_end){
            return_var = true;
        }
        return return_var;
    }

    /**
     * Returns the first character, or both halves of a surrogate pair. An empty or null input
     * returns "".
     */
    public static String one_char(String txt) {
        String s = "";
        try {
            if(txt.length() > 1 && Character.isSurrogatePair(txt.charAt(0), txt.charAt(1))){
                s = txt.substring(0,2);
            } else {
                s = txt.substring(0,1);
            }
        } catch (Exception e) { }
        return s;
    }

    /**
     * Compares whole days: the event start, the event end and show_start are cut to midnight in
     * the zone from getCurrentTimezoneOffset. The show day must be on or after the start day and
     * before the end day. With a negative default offset both event days move forward one day.
     * Example: an event from day 10 to day 11 shows on day 10.
     */
    private static boolean check_show_all_day(long show_start, long event_start, long event_end) {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int UTC = tz.getOffset(now.getTime());

        Calendar temp_cal = Calendar.getInstance(TimeZone.getTimeZone(ConfigClass.getCurrentTimezoneOffset()));
        temp_cal.setTimeInMillis(event_start);
        temp_cal.set(Calendar.HOUR_OF_DAY, 0);
        temp_cal.set(Calendar.MINUTE, 0);
        temp_cal.set(Calendar.SECOND, 0);
        temp_cal.set(Calendar.MILLISECOND, 0);
        long all_day_day = temp_cal.getTimeInMillis();

        temp_cal.setTimeInMillis(event_end);
        temp_cal.set(Calendar.HOUR_OF_DAY, 0);
        temp_cal.set(Calendar.MINUTE, 0);
        temp_cal.set(Calendar.SECOND, 0);
        temp_cal.set(Calendar.MILLISECOND, 0);
        long all_day_day_end = temp_cal.getTimeInMillis();

        temp_cal.setTimeInMillis(show_start);
        temp_cal.set(Calendar.HOUR_OF_DAY, 0);
        temp_cal.set(Calendar.MINUTE, 0);
        temp_cal.set(Calendar.SECOND, 0);
        temp_cal.set(Calendar.MILLISECOND, 0);
        long now_time = temp_cal.getTimeInMillis();

        if(UTC < 0){
            //если часовой пояс отрицательный
            all_day_day += (24*60*60*1000);
            all_day_day_end += (24*60*60*1000);
        }

        return now_time >= all_day_day && now_time < all_day_day_end;
    }
    /**
     * Centres text in the canvas clip bounds using its measured bounds, which reuse the same Rect.
     * When smeshenie is set, the text moves down by half its computed y.
     */
    public static void drawCenter(Canvas canvas, Paint paint, String text, boolean smeshenie ) {
        Rect r = new Rect();
        float sm = 0;
        canvas.getClipBounds(r);
        int cHeight = r.height();
        int cWidth = r.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), r);
        float x = cWidth / 2f - r.width() / 2f - r.left;
        float y = cHeight / 2f + r.height() / 2f - r.bottom;
        if(smeshenie){ sm = y/2; }
        canvas.drawText(text, x, y+sm, paint);
    }
}
