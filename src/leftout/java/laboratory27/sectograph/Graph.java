/*
 * Renders a round twelve-hour planner dial into a square ARGB bitmap: background rings, an hour
 * scale, calendar events drawn as sectors, flags or all-day slots, gap arcs between items, a soft
 * shadow, hands, a cleared center hole and a center time or date label. getBitmap is the entry
 * point. It reads preferences, fetches event rows and sizes the bitmap through ConfigClass, then
 * calls the drawing methods in a fixed order on one shared static canvas. Angles are dial degrees
 * at 30 per hour, so 360 covers twelve hours and values above 720 stand for hours of the following
 * day. The visible window starts at the current time minus old_events plus the offset milis_plus_,
 * and spans 360 degrees. drawDugDelay keeps the previous item's end in static fields between
 * calls, so items must reach it in the order darawSectors walks them; getBitmap and the end of
 * darawSectors reset those fields.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every field and method is static, and every drawing method writes to the canvas field, so only
 * one dial is rendered at a time and the methods rely on getBitmap having set the canvas, sizes,
 * preferences and time offset first.
 */
public class Graph {


    /**
     * Both come from the bitmap in getBitmap; the bitmap is created square, so they are equal,
     * which is why several methods use one for the other as x and y.
     */
    static int canvas_height, canvas_width;
    /**
     * Replaced by a new bitmap on each getBitmap call and returned to the caller; the canvas draws
     * into it.
     */
    static Bitmap bitmap;
    /**
     * Shared target of every drawing method; darawSectors and Shadow draw into the layer that
     * getBitmap opens on it.
     */
    static Canvas canvas;
    /**
     * Kept for asset access when darawSectors loads the hour typefaces.
     */
    static Context mContext;
    /**
     * Read from ConfigClass on each getBitmap call; false switches the header times and the center
     * clock to a twelve-hour form.
     */
    static boolean hour_24_settings;

    /**
     * Columns as read here: 0 title, 1 calendar color, 2 and 3 start and end as "H:M", 5 and 6
     * start and end milliseconds, 7 all-day flag "1", 8 event color. Null when the fetch threw.
     */
    public static String ALL_EVENTS[][];

    public static SharedPreferences appPreferences;

    /**
     * Millisecond shift added to the current time, copied from getBitmap's milis_plus; it moves
     * the event window, the shadow, the hour hand and the center clock.
     */
    static long milis_plus_;

    /**
     * Loaded in darawSectors and read by drawDugDelay, which darawSectors calls afterwards, so
     * both are set before use within a render.
     */
    public static Typeface roboto_regular_hours, roboto_regular_hours_180;


    /**
     * Passed to getEvents as the range to fetch.
     */
    public static final int diapazon = ConfigClass.diapazon;
    /**
     * Milliseconds subtracted from the current time to get the start of the visible window, so the
     * window begins before now.
     */
    public static final int old_events = ConfigClass.old_events;
    /**
     * Characters per title line inside a sector; overlapping sectors use two fewer.
     */
    public static final int event_lenght = ConfigClass.event_lenght;


    //отвечає за зміщення сетки початку задіяних годин
    public static float pre_ygol = -1;
    /**
     * With pre_ygol, the memory drawDugDelay uses to place gap arcs; -1 means unset and is then
     * seeded with the window start. This one holds pre_ygol as it was before the previous call.
     */
    public static float pre_ygol_prev = -1;
    /**
     * End angle saved when an item starts before the previous one ended; 0 means nothing is saved.
     * drawDugDelay later draws the gap from it on the inner ring.
     */
    public static float pre_ygol_prev_for_end = 0;
    /**
     * Counts consecutive backward-step gap draws; reset to 0 when drawDugDelay takes its forward
     * branch and at the end of darawSectors.
     */
    public static int cnt_bottom_dyg = 0;
    /**
     * Counts inner-ring draws made by the recursive call; while it is nonzero a backward step does
     * not take the first inner-ring branch.
     */
    public static int cnt_bottom_dyg_recursion = 0;

    /**
     * Whether the header time is printed for the current sector; darawSectors sets it from how far
     * the event was clipped at the window edges, and the value carries over between loop
     * iterations unless a branch resets it.
     */
    static boolean display_time = true;


    /**
     * Empty; callers use the static methods, which need no instance.
     */
    public Graph(Context context) {

    }


    /**
     * Builds and returns a fresh bitmap of the whole dial. is_widget 1 enables the widget zoom
     * preference and the PREF_time_area center choice; 0 draws the full center label. Order
     * matters: body and scale first, sectors and shadow in an offscreen layer, then hands, hole,
     * center label and finally a global alpha pass.
     */
    public static Bitmap getBitmap(final Context context, long milis_plus, final int is_widget) {

        // With readAgain false the XML defaults are written only if they were never applied
        // before, so keys absent from storage read back with those defaults.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        appPreferences = PreferenceManager.getDefaultSharedPreferences(context);


        // Resetting the gap trackers to -1 makes the first drawDugDelay of this render measure
        // from the window start instead of from the previous render's last item.
        pre_ygol = -1;
        pre_ygol_prev = -1;
        mContext = context;
        hour_24_settings = ConfigClass.hour_24_settings(mContext);
        milis_plus_ = milis_plus;


        String Events[][] = null;
        {


            AndroidCalendar AndroidCalendar1 = new AndroidCalendar();

            try{
                // Any exception leaves Events null; the sector step is then skipped but the rest
                // of the dial is still drawn.
                Events = AndroidCalendar1.getEvents(context, diapazon, milis_plus);
            }catch(Exception e){
                Events = null;
            }
            ALL_EVENTS = Events;
        }

        // Zoom added to the widget size; it stays 0 for the app view.
        double add_zoom = 0;
        // Widget adjust size ================================================================= start
        if (is_widget == 1) {
            // The preference is a percentage scaled by a quarter: 40 gives 40 * 0.01 * 0.25 = 0.1.
            int PREF_zum_widget_size = appPreferences.getInt("PREF_zum_widget_size", 0);
            add_zoom = PREF_zum_widget_size * (0.01) * 0.25;
        }
        // Widget adjust size =================================================================== end


        ConfigClass.set_widget_size(add_zoom);


        // Square bitmap, Bitmap_size_X on both sides, so canvas_width equals canvas_height;
        // set_widget_size runs with the zoom before any size is read here.
        bitmap = Bitmap.createBitmap((int) ConfigClass.Bitmap_size_X, (int) ConfigClass.Bitmap_size_X, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas_width = canvas.getWidth();
        canvas_height = canvas.getHeight();

        // Transparent fill; anything no later step paints stays clear.
        canvas.drawColor(0x00000000);


        // Rings and scale go on the base canvas before the layer opens, so the shadow's erase
        // below cannot touch them.
        darawBody();
        drawScale(is_widget);


        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        RectF oval_sector = new RectF();
        oval_sector.set(canvas_width / 2 - ConfigClass.big_circle_radius,
                canvas_width / 2 - ConfigClass.big_circle_radius,
                canvas_width / 2 + ConfigClass.big_circle_radius,
                canvas_width / 2 + ConfigClass.big_circle_radius);

        // Offscreen layer bounded by the outer circle's square. Sectors and Shadow draw into it,
        // Shadow's DST_OUT then erases only layer pixels, and restore composites the result over
        // the rings and scale.
        canvas.saveLayer(oval_sector, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);


        // Null Events skips all sector work; the layer then holds only the shadow, which finds
        // nothing to erase.
        if (Events != null) {
            darawSectors(Events);
        }
        // Must run before restore so its erase stays confined to the layer.
        Shadow();
        canvas.restore();


        // Стрелки часов
        HourHands();
        // Hands are drawn after the layer is merged, so the shadow does not fade them.
        MinHands();
        // Runs after the hands so their inner ends inside center_radius are cleared as well;
        // dravCenter then paints its own disk there.
        hole();


        // The app view always gets the center label; a widget gets it unless PREF_time_area is
        // "1".
        if (is_widget == 0) dravCenter(is_widget);
        else if (is_widget == 1) {
            String widget_mode = appPreferences.getString("PREF_time_area", "4");
            if (!widget_mode.equals("1")) dravCenter(is_widget);
        }

        // DST_IN with a color whose alpha is all_transparent multiplies every pixel's alpha by
        // all_transparent / 255, so 128 roughly halves opacity; 250 and above skip the pass.
        if (ConfigClass.all_transparent < 250) {
            try {
                int color = ((ConfigClass.all_transparent & 0xff) << 24);
                canvas.drawColor(color, PorterDuff.Mode.DST_IN);
            } catch (Exception e) {

            }
        }


        return bitmap;
    }


    /**
     * Three concentric layers centered on the canvas: a stroked outer ring in bg_1, a second
     * stroked ring in bg_2 and a filled disk in bg_3.
     */
    public static void darawBody() {

        canvas.save();

        Paint cPaint = new Paint();
        cPaint.setColor(Color.parseColor(ConfigClass.bg_1));
        cPaint.setStyle(Paint.Style.STROKE);
        cPaint.setStrokeWidth(ConfigClass.big_circle_stoke_width);
        cPaint.setAntiAlias(true);
        // The radius is reduced by half the stroke so the ring's outer edge sits on
        // big_circle_radius: radius 200 with stroke 20 strokes around 190, covering 180 to 200.
        canvas.drawCircle(canvas_width / 2, canvas_height / 2, ConfigClass.big_circle_radius - ConfigClass.big_circle_stoke_width / 2f, cPaint);


        Paint cPaint2 = new Paint();//два
        cPaint2.setColor(Color.parseColor(ConfigClass.bg_2));
        cPaint2.setStyle(Paint.Style.STROKE);
        cPaint2.setStrokeWidth(ConfigClass.two_circle_stoke_width);
        cPaint2.setAntiAlias(true);
        // Same half-stroke adjustment for the second ring.
        canvas.drawCircle(canvas_width / 2, canvas_height / 2, ConfigClass.two_circle_radius - ConfigClass.two_circle_stoke_width / 2f, cPaint2);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor(ConfigClass.bg_3));
        paint.setAntiAlias(true);
        Path circle3 = new Path();
        // Zero keeps the alpha already in bg_3; a positive value replaces it.
        if (ConfigClass.bg_alpha > 0) paint.setAlpha(ConfigClass.bg_alpha);
        circle3.addCircle(canvas_width / 2, canvas_height / 2, ConfigClass.three_circle_radius, Path.Direction.CW);

        canvas.drawPath(circle3, paint);


        canvas.restore();
    }


    /**
     * Draws every event row. For each row it turns start and end into dial angles, clips the span
     * to the visible window, then takes one route: a sector with header time, title and duration
     * for normal events, a flag at the start for events lasting at least the flag threshold, or a
     * 30-degree slot in the all-day ring. Gap arcs between items go through drawDugDelay as each
     * item is placed. Long events also queue an end flag, and on each iteration the queued end
     * flags are checked against the current and next rows. Paints and typefaces are built once per
     * call.
     */
    public static void darawSectors(String[][] Events) {


        {
            final float size_bitmap_1_4 = ConfigClass.size_bitmap_1_4;

            // Header strip thickness, also the height given to Utils.setTextSizeForHeight for the
            // header time text.
            final float JT_height = ConfigClass.sector_radius * ConfigClass.sector_header_radius;


            //Минимальная длительность события (в часах), с которой оно рисуется флажками
            Integer PREF_lenght_events_for_flags = Integer.parseInt(appPreferences.getString("PREF_lenght_events_for_flags", "6"));
            // Milliseconds per second; the limit is hours * 1000 * 60 * 60, so the default "6"
            // gives 21,600,000 ms.
            int _hour_ = 1000;
            long long_event_limit = (PREF_lenght_events_for_flags * _hour_ * 60 * 60);

            // When true, labels in the angle ranges tested below switch to the _180 typeface;
            // drawDugDelay reads the same key.
            boolean PREF_reverse_bottom_delays = appPreferences.getBoolean("PREF_reverse_bottom_delays", true);

            Paint cPaint1 = new Paint();
            cPaint1.setColor(Color.parseColor(ConfigClass.sectrors));
            cPaint1.setStyle(Paint.Style.FILL);
            cPaint1.setAntiAlias(true);


            // Header strip, drawn as a thick stroked arc along the sector's outer part.
            Paint cPaint5 = new Paint();//полоска
            cPaint5.setColor(Color.parseColor(ConfigClass.sectrors_header));
            cPaint5.setStyle(Paint.Style.STROKE);
            cPaint5.setAntiAlias(true);
            cPaint5.setStrokeWidth(JT_height);


            // All-day slot arc, stroked as thick as the second ring; its color is replaced per
            // event.
            Paint cPaintAllDayPaint = new Paint();//полоска
            cPaintAllDayPaint.setColor(Color.parseColor(ConfigClass.sectrors));
            cPaintAllDayPaint.setAlpha(230);
            cPaintAllDayPaint.setStyle(Paint.Style.STROKE);
            cPaintAllDayPaint.setAntiAlias(true);
            cPaintAllDayPaint.setStrokeWidth(ConfigClass.two_circle_stoke_width);


            // All-day titles and the one-character flag labels.
            Paint cPaintAllDayPaintText = new Paint();//текст
            cPaintAllDayPaintText.setColor(Color.parseColor(ConfigClass.teatles));
            cPaintAllDayPaintText.setAntiAlias(true);
            cPaintAllDayPaintText.setTextSize(ConfigClass.event_delay_text_size);


            // Only used to measure all-day title width at a fixed size of 19.
            Paint cPaint15 = new Paint();
            cPaint15.setAntiAlias(true);
            cPaint15.setTextSize(19);

            Paint cPaint8 = new Paint();
            cPaint8.setColor(Color.parseColor("#20000000"));
            cPaint8.setStyle(Paint.Style.FILL);
            cPaint8.setAntiAlias(true);
            cPaint8.setStrokeWidth(1);

            // Header start/end time text.
            Paint cPaintText = new Paint();//текст
            cPaintText.setColor(Color.parseColor(ConfigClass.times));
            cPaintText.setAntiAlias(true);


            // Size from Utils.setTextSizeForHeight given the strip height.
            float tsize = Utils.setTextSizeForHeight(JT_height);
            cPaintText.setTextSize(tsize);


            // Passed to drawDugDelay for the gap arcs.
            Paint EventDelayCirclePaint = new Paint();//круг длительности события
            EventDelayCirclePaint.setAntiAlias(true);
            EventDelayCirclePaint.setStyle(Paint.Style.STROKE);
            EventDelayCirclePaint.setStrokeWidth(ConfigClass.oval_delay_stoke);
            EventDelayCirclePaint.setColor(Color.parseColor(ConfigClass.oval_delay));


            // Duration arc inside a sector; also the template the flag paints copy.
            Paint EventDelayPaint = new Paint();//длительность события
            EventDelayPaint.setAntiAlias(true);
            EventDelayPaint.setStyle(Paint.Style.STROKE);
            EventDelayPaint.setStrokeWidth(ConfigClass.event_delay_stoke);
            EventDelayPaint.setColor(Color.parseColor(ConfigClass.event_delay_color));


            // Duration digits printed near a sector's end.
            Paint EventDelayTextPaint = new Paint();
            EventDelayTextPaint.setAntiAlias(true);
            EventDelayTextPaint.setTextSize(ConfigClass.event_delay_text_size);
            EventDelayTextPaint.setColor(Color.parseColor(ConfigClass.event_delay_color));
            EventDelayTextPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));


            //Размер текста внутри сегмента
            Paint textPaint = new Paint();
            // Title text; its color is set to the sector color for zero-length events and back to
            // the default otherwise, so it is set on every iteration.
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(Utils.setTextEventSize());
            textPaint.setColor(Color.parseColor(ConfigClass.teatles));


            // Stored in the static fields so drawDugDelay, called later in this loop, can switch
            // gap labels between the normal and the _180 face.
            roboto_regular_hours = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto-regular-hours.ttf");
            roboto_regular_hours_180 = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto-regular-hours-180.ttf");


            // Gap label paints for drawDugDelay: the top label at a tenth of the sector radius,
            // the bottom one at an eleventh. drawDugDelay overwrites their typeface on each call.
            Paint cPaintT = new Paint();
            cPaintT.setColor(Color.parseColor(ConfigClass.oval_delay_fontColor));
            final float tsize2 = (float) (ConfigClass.sector_radius) / 10;
            cPaintT.setTextSize(tsize2);
            cPaintT.setAntiAlias(true);


            Paint cPaintA = new Paint();
            cPaintA.setTypeface(Typeface.create("/fonts/Cyrillicold.ttf", Typeface.NORMAL));
            cPaintA.setColor(Color.parseColor(ConfigClass.oval_delay_fontColor));
            final float tsize3 = (float) (ConfigClass.sector_radius) / 11;
            cPaintA.setTextSize(tsize3);
            cPaintA.setAntiAlias(true);


            // Radius factors from ConfigClass: header background ring, header text ring (used as 1
            // minus it), and the title path offsets.
            float sector_header_bg_radius = ConfigClass.sector_header_bg_radius;
            float header_radius_f = ConfigClass.sector_header_radius;

            float text_otstup_top = ConfigClass.text_otstup_top;
            float text_otstup_horiz = ConfigClass.text_otstup_horiz;


            float oval_delay_radius_f = ConfigClass.oval_delay_radius;


            int EventsLenght = Events.length;


            // Angle pairs (start - 90, end - 90) of every normal sector drawn so far, in draw
            // order; each later sector is checked against them for overlap.
            ArrayList<List<Float>> eventsBufer = new ArrayList<List<Float>>();
            // One row per long event: end angle, end ms, calendar color, event color and title as
            // strings; sorted by end ms before end flags are placed.
            ArrayList<List<String>> endFlagBufer = new ArrayList<List<String>>();
            // Slots used in the all-day ring; each takes 30 degrees clockwise from the top.
            int all_day_count = 0;


            for (int i = 0; i < EventsLenght; i++) {
                String Event_title = Events[i][0];
                String Cal_color = Events[i][1];
                Integer Cal_color_code = 0;
                // Colors are decimal integers; adding 0xff000000 forces full alpha. A null string
                // throws inside equals and any parse failure lands in the catch too, so the color
                // becomes 0, which get_sector_color reads as no color.
                try {
                    if (!Cal_color.equals(null))
                        Cal_color_code = 0xff000000 + Integer.parseInt(Cal_color);
                    else Cal_color_code = 0;
                } catch (Exception e) {
                    Cal_color_code = 0;
                }

                // Same handling for the event color in column 8; a row too short for it also
                // throws and yields 0.
                Integer Event_color_code = 0;
                try {
                    String Event_color = Events[i][8];
                    if (!Event_color.equals(null))
                        Event_color_code = 0xff000000 + Integer.parseInt(Event_color);
                    else Event_color_code = 0;

                } catch (Exception e) {
                    Event_color_code = 0;
                }

                // Start and end must be "H:M"; these parses are not guarded, so a malformed row
                // throws out of the method.
                final String Time_start = Events[i][2];
                final String Time_end = Events[i][3];
                String All_day = Events[i][7];

                final String TIME_start[] = Time_start.split(":");
                final String TIME_end[] = Time_end.split(":");

                Integer hour_start = Integer.valueOf(TIME_start[0]).intValue();
                Integer min_start = Integer.valueOf(TIME_start[1]).intValue();
                Integer hour_end = Integer.valueOf(TIME_end[0]).intValue();
                Integer min_end = Integer.valueOf(TIME_end[1]).intValue();

                // 30 degrees per hour: 9:30 gives (9 + 0.5) * 30 = 285.
                float yg_1_double = (float) (hour_start + min_start / 60f) * 30;

                //если больше 24 часов =============================================================start
                int num = 0;
                float yg_sect_double;
                boolean event_longer_24 = false;
                // min / 60 is integer division, so whole hours are compared; an end hour below the
                // start hour means the event runs past midnight and its end gets 720 added.
                if ((min_start / 60 + hour_start) > (min_end / 60 + hour_end)) {
                    num = 720;
                    event_longer_24 = true;
                }
                // Example: 22:00 to 02:00 gives end 60 + 720 = 780, minus start 660, a span of 120
                // degrees, four hours.
                yg_sect_double = ((float) (hour_end + min_end / 60f) * 30f) + num;

                // yg_sect_start and yg_sect_plus may be clipped below; yg_sect_double keeps the
                // unclipped span for the window tests.
                float yg_sect_start = yg_1_double;
                yg_sect_double -= (float) (hour_start + min_start / 60f) * 30f;
                float yg_sect_plus = yg_sect_double;

// Если событие из-за длинны пересекает 1-й час =================================================start
                float center_x_f2 = (canvas_width / 2);
                float center_y_f2 = (canvas_height / 2);
                float radius = ConfigClass.sector_radius;


                // Window as [start, start + 360] in dial degrees, recomputed from the clock for
                // every row.
                float[] Sector_12_hours = Sector_12_hours();
                boolean draw_normal = false;


                float Sector_12_start = Sector_12_hours[0];
                float Sector_12_end = Sector_12_hours[1];


                // For events that do not cross midnight, a window end past 720 is folded back by
                // 720 so it can fall inside a same-day event: a 20:00 window ends at 960, folded
                // to 240.
                if ((Sector_12_end > 720f)&(!event_longer_24)) {
                    Sector_12_end -= 720f;
                }

                int longer_24_NUM = 0;

                // For an event crossing midnight, a window starting before noon is compared as
                // next-day by adding 720.
                if ((Sector_12_start < 360f)&(event_longer_24)) longer_24_NUM = 720;

                // Window start strictly inside the event clips its head. Event 22:00 to 02:00
                // (660, span 120) with window start 01:00 (30, plus 720 is 750, inside 660..780):
                // the start becomes 30 and the span 120 - (30 - (-60)) = 30, one hour. Titles
                // vanish under 8 degrees and times under 20.
                if ((Sector_12_start+longer_24_NUM < yg_sect_start + yg_sect_double) &
                        (Sector_12_start+longer_24_NUM > yg_sect_start)) {
                    float OLD_yg_sect_start = yg_sect_start - longer_24_NUM;

                    yg_sect_start = Sector_12_start;
                    yg_sect_plus -= (yg_sect_start - OLD_yg_sect_start);

                    if (yg_sect_plus < 8) Event_title = "";
                    if (yg_sect_plus < 20) display_time = false;
                } else {
                    // Only this branch sets display_time back to true; the end clip below can
                    // still clear it.
                    display_time = true;
                }

                // Window end strictly inside the event cuts the tail: the span becomes window end
                // minus start. Titles vanish under 9 degrees and times under 20.
                if ((Sector_12_end < yg_sect_start + yg_sect_double) &
                        (Sector_12_end > yg_sect_start)) {
                    yg_sect_plus = Sector_12_end - yg_sect_start;
                    if (yg_sect_plus < 9) Event_title = "";
                    if (yg_sect_plus < 20) display_time = false;

                }


                // Если событие из-за длинны пересекает 1-й час ===================================end


                if (Sector_12_hours[0] < 360f) {
                    // A window starting before noon does not pass 720, so a plain range test picks
                    // events starting inside it.
                    draw_normal = (yg_sect_start >= Sector_12_hours[0]) & (yg_sect_start < Sector_12_hours[1]);
                }else{
                    // A window starting at noon or later runs past 720, so a start counts if it
                    // lies between the window start and 720, or between 0 and the window end minus
                    // 720. Window 600..960: a 01:00 start (30) counts because 30 < 240.
                    if (
                            (((yg_sect_start < 720f)&(yg_sect_start >= Sector_12_hours[0])) |
                                    (((yg_sect_start >= 0)&(yg_sect_start < Sector_12_hours[1]-720)))
                            )
                            ) draw_normal = true;
                }


                // All-day rows never become sectors; they fall through to the all-day ring.
                if (All_day.equals("1")) draw_normal = false;


                // Route for this row; it also decides later whether end flags are considered.
                int TYPE_EVENT = 2; //1- long 2- normal 3- all day

                boolean FAKE_ALLDAY = false;

                // Rows that are not all-day and whose millisecond duration reaches the flag
                // threshold become flags; the sector branch is an else-if, so they get no sector.
                // FAKE_ALLDAY also lists them in the all-day ring when they cover the whole dial
                // span; a parse failure leaves it false.
                if (!All_day.equals("1") &&
                        (Long.parseLong(Events[i][6]) - Long.parseLong(Events[i][5])) >= long_event_limit) {
                    TYPE_EVENT = 1;

                    try {
                        long long_event_start = Long.parseLong(Events[i][5]);
                        long long_event_end = Long.parseLong(Events[i][6]);
                        if (check_custom_all_day(long_event_start, long_event_end)) FAKE_ALLDAY = true;
                        else                               FAKE_ALLDAY = false;
                    } catch (Exception e) {
                    }

                }



/////////////////// нормальное событие/////////////////////////////////////////////////////////////////
                else if (draw_normal) {
                    // Normal sector route, reached only by rows that are not long and whose start
                    // falls in the window.
                    TYPE_EVENT = 2;

                    // Full-radius square for the wedge; shrunk on a full overlap.
                    RectF oval_sector = new RectF();
                    oval_sector.set((center_x_f2 - radius),
                            (center_y_f2 - radius),
                            (center_x_f2 + radius),
                            (center_y_f2 + radius));


                    cPaint1.setColor(get_sector_color(Cal_color_code, Event_color_code));

                    // 1 for a lone sector, 1.05 when it overlaps an earlier one; it pushes the
                    // duration text outward and shrinks the duration arc by that factor.
                    float naloj_smeshenie = 1;

                    boolean naloj = false;
                    boolean naloj_full = false;

                    // Bounds in canvas angles, where 0 points to three o'clock, hence the -90;
                    // ygol_11 and ygol_22 are the copies stored in eventsBufer.
                    float ygol_1 = yg_sect_start - 90;
                    float ygol_2 = yg_sect_start - 90 + yg_sect_plus;

                    float ygol_11 = yg_sect_start - 90;
                    float ygol_22 = yg_sect_start - 90 + yg_sect_plus;


                    int cikl = eventsBufer.size();

                    // Scans earlier sectors in draw order and stops at the first overlap.
                    naloj_check:
                    for (int i2 = 0; i2 < cikl; i2++) {

                        // If a stored sector's end plus 90 exceeds 720 and this one starts at or
                        // below 360, this one is moved up by 720 to share that frame; afterwards
                        // ygol_1 exceeds 360, so the shift happens at most once per sector.
                        if ((ygol_1 <= 360f) & ((eventsBufer.get(i2).get(1) + 90) > 720f)) {
                            ygol_1 = ygol_1 + 720;
                            ygol_2 = ygol_2 + 720;

                            ygol_11 = ygol_11 + 720;
                            ygol_22 = ygol_22 + 720;
                        }

                        // Overlap means the stored sector contains this one, or the stored end
                        // lies strictly inside this one; a stored sector that starts inside this
                        // one and ends after it does not count.
                        if ((eventsBufer.get(i2).get(0) <= ygol_1 & eventsBufer.get(i2).get(1) >= ygol_2) |
                                (eventsBufer.get(i2).get(1) > ygol_1 & eventsBufer.get(i2).get(1) < ygol_2)
                                ) {
                            // Identical bounds are a full overlap: the wedge is drawn at 0.87 of
                            // the radius and the header strip and times are skipped.
                            naloj = true;

                            //полное или частичное наложение
                            if (eventsBufer.get(i2).get(0) == ygol_1 & eventsBufer.get(i2).get(1) == ygol_2) {
                                //полное =================================================
                                naloj_full = true;

                                float simple_radiys = radius * 0.87f;
                                oval_sector.set(
                                        (center_x_f2 - simple_radiys),
                                        (center_y_f2 - simple_radiys),
                                        (center_x_f2 + simple_radiys),
                                        (center_y_f2 + simple_radiys)
                                );

                            }
                            break naloj_check;
                        }

                    }

                    // A lone sector is drawn opaque; an overlapping one uses the
                    // PREF_transparent_dooble_sectors alpha (default 150 of 255) so the sector
                    // beneath stays visible.
                    if (naloj == false) {
                        canvas.drawArc(oval_sector, yg_sect_start - 90, yg_sect_plus, true, cPaint1);
                        naloj_smeshenie = (float) 1;
                    } else {


                        //new create color with transparent================================start
                        Paint trans_sector_paint = new Paint(cPaint1);
                        Integer PREF_transparent_dooble_sectors = appPreferences.getInt("PREF_transparent_dooble_sectors", 150);
                        try {
                            trans_sector_paint.setAlpha(PREF_transparent_dooble_sectors);
                        } catch (Exception e) {

                        }

                        //new create color with transparent=================================end
                        canvas.drawArc(oval_sector, yg_sect_start - 90, yg_sect_plus, true, trans_sector_paint);
                        naloj_smeshenie = (float) 1.05;
                    }


                    // Stored in every case, so later sectors are checked against this one as well.
                    List<Float> elements = Arrays.asList(ygol_11, ygol_22);
                    eventsBufer.add(elements);


                    // Header, title and duration all use the clipped start and span; unit_middle
                    // is the dial angle of the sector's middle.
                    float event_start_13_angle = yg_sect_start;
                    float event_delay_angle = yg_sect_plus;
                    float unit_middle = yg_sect_start + yg_sect_plus / 2;


//////////////////////////Текст ADD//////////////////////////////////////////////////////////////////
                    if (naloj_full == false) {
                        // Header strip: a stroked arc over the clipped span on the
                        // sector_header_bg_radius ring, drawn without center lines.
                        float header_radius = sector_header_bg_radius;
                        RectF oval_header_bg = new RectF();
                        oval_header_bg.set((float) (center_x_f2 - radius * header_radius),
                                (float) (center_y_f2 - radius * header_radius),
                                (float) (radius * header_radius + center_x_f2),
                                (float) (radius * header_radius + center_y_f2));


                        canvas.drawArc(oval_header_bg,
                                event_start_13_angle - 90,
                                event_delay_angle,
                                false, cPaint5);


                        ////////////////////////// Входим в сектор и рисуем время

                        boolean time, two_time;
                        time = false;
                        two_time = false;
                        // Times need at least 17 degrees (34 minutes); start and end together need
                        // 45 (90 minutes).
                        if (event_delay_angle >= 17) {
                            time = true;
                        }
                        if (event_delay_angle >= 45) {
                            two_time = true;
                        }


                        if (time) {

                            // Twelve-hour form: 13..23 become 1..11 and 0 becomes 12; 12 stays 12.
                            if (hour_24_settings == false) {
                                if (hour_start > 12) hour_start = hour_start - 12;
                                if (hour_end > 12) hour_end = hour_end - 12;
                                if (hour_start == 0) hour_start = 12;
                                if (hour_end == 0) hour_end = 12;

                            }


                            // Text path: an arc on the ring at (1 - sector_header_radius) of the
                            // sector radius, sweeping 100 degrees. Its start, unit_middle - 110 or
                            // - 98.5, lies 20 or 8.5 degrees before the sector's middle in canvas
                            // angles, giving the longer or shorter string room around the middle.
                            Path unitPath = new Path();
                            float header_radius_arc = header_radius_f;
                            header_radius_arc = 1 - header_radius_arc;
                            RectF oval_header = new RectF();
                            oval_header.set((float) (center_x_f2 - radius * header_radius_arc),
                                    (float) (center_y_f2 - radius * header_radius_arc),
                                    (float) (radius * header_radius_arc + center_x_f2),
                                    (float) (radius * header_radius_arc + center_y_f2));


                            float width_arc_start;
                            if (two_time == true) {
                                width_arc_start = (float) 110;
                            } else {
                                width_arc_start = (float) 98.5;

                            }


                            unitPath.addArc(oval_header, unit_middle - width_arc_start, 100);
                            String hour_s_zer = "";
                            String min_s_zer = "";
                            String hour_e_zer = "";
                            String min_e_zer = "";

                            // Pads single digits: hour 9 and minute 5 become "09:05".
                            if (String.valueOf(hour_start).length() == 1) hour_s_zer = "0";
                            if (String.valueOf(min_start).length() == 1) min_s_zer = "0";
                            if (String.valueOf(hour_end).length() == 1) hour_e_zer = "0";
                            if (String.valueOf(min_end).length() == 1) min_e_zer = "0";


                            // display_time was cleared above when the clipped event came out under
                            // 20 degrees.
                            if (display_time == true) {

                                String ev_string_start = hour_s_zer + hour_start + ":" + min_s_zer + min_start;
                                String ev_string_end = hour_e_zer + hour_end + ":" + min_e_zer + min_end;

                                String draw_text;


                                // Canvas angle of the sector middle; the ranges below are 0 to 180
                                // and the same half one and two turns later, the part of the dial
                                // below the horizontal axis.
                                float yg_center = yg_sect_start - 90 + yg_sect_plus / 2;


                                boolean reverse = PREF_reverse_bottom_delays;

                                // Reversed when the preference is on and the middle lies in that
                                // lower half.
                                boolean reverse_header_time = (reverse &
                                        ((yg_center > 0 & yg_center < 180) |
                                                (yg_center > 360 & yg_center < 540) |
                                                (yg_center > 720 & yg_center < 900))
                                );


                                // Reversed strings use the _180 typeface and Utils.reverse_time,
                                // and in the two-time case the end time is placed first.
                                if (two_time) {//pisem dva
                                    if (reverse_header_time) {

                                        cPaintText.setTypeface(roboto_regular_hours_180);

                                        draw_text = Utils.reverse_time(ev_string_end) + " - " + Utils.reverse_time(ev_string_start);
                                    } else {
                                        cPaintText.setTypeface(roboto_regular_hours);
                                        draw_text = ev_string_start + " - " + ev_string_end;
                                    }

                                }else {//pisem odin
                                    if (reverse_header_time) {
                                        cPaintText.setTypeface(roboto_regular_hours_180);

                                        draw_text = Utils.reverse_time(ev_string_start);
                                    } else {
                                        cPaintText.setTypeface(roboto_regular_hours);
                                        draw_text = ev_string_start;
                                    }

                                }
                                // Negative vertical offset lifts the text a quarter of its size
                                // above the arc path.
                                canvas.drawTextOnPath(draw_text, unitPath, 0, (float) -(tsize * 0.25), cPaintText);

                            }

                        }
////////////////////////// Конец Входим в сектор и рисуем время ////////////////////////////////////////////
                    }// если полное наложение, то полоску не рисуем
////////////////// Текст сектора ///
                    canvas.save();

                    // Title split: line one is the first event_lenght characters, line two the
                    // next event_lenght, trimmed. With a limit of 12 and a 30-character title,
                    // line one is characters 0 to 12 and line two 12 to 24.
                    String short_title_1 = "";
                    String short_title_2 = "";


                    // Overlapping sectors allow two fewer characters per line.
                    Integer event_lenght_ekzemplar = event_lenght;
                    if (naloj == true) event_lenght_ekzemplar = event_lenght_ekzemplar - 2;

                    // A null title throws here and is kept as it is.
                    try {
                        if (Event_title.length() > event_lenght_ekzemplar)
                            short_title_1 = Event_title.substring(0, event_lenght_ekzemplar);
                        else short_title_1 = Event_title;

                    } catch (Exception e) {
                        short_title_1 = Event_title;
                    }

                    // A title shorter than the limit makes substring throw, leaving line two
                    // empty; a title exactly at the limit gives an empty rest.
                    try {

                        if (Event_title.substring(event_lenght_ekzemplar).length() > event_lenght_ekzemplar)
                            short_title_2 = Event_title.substring(event_lenght_ekzemplar, event_lenght_ekzemplar * 2);
                        else short_title_2 = Event_title.substring(event_lenght_ekzemplar);

                        short_title_2 = short_title_2.trim();
                    } catch (Exception e) {
                    }

                    if (short_title_1 == null) short_title_1 = "";
                    if (short_title_2 == null) short_title_2 = "";


                    // The title path runs from the canvas origin to (500, 500), a diagonal aimed
                    // at the center from the corner that sits 45 degrees before twelve o'clock.
                    // Rotating by unit_middle + 45 about the center lays that diagonal on the
                    // sector's middle radius.
                    float rotate_text = unit_middle + 45;
                    canvas.rotate(rotate_text, canvas_width / 2, canvas_height / 2);


                    Path path_line_event = new Path();
                    path_line_event.lineTo(500, 500);

                    float[] title_width = Utils.getTextWidth(textPaint, short_title_1);

                    // 20.8 percent of the canvas width is the title band, and the start offset
                    // centers the text in it: a band of 104 with text 60 wide gives 22.
                    float max_text_area = (float) (canvas_width * 0.208);

                    float centered_text_otstup_top = max_text_area / 2 - title_width[0] / 2;

                    // Rows whose end ms is not after the start show the title in the sector color,
                    // with two short lines drawn on the same diagonal on either side of the text
                    // band; other rows use the default title color.
                    if (((Long.parseLong(Events[i][6]) - Long.parseLong(Events[i][5]))) <= 0) {

                        ///calculate underline width
                        float title_width_float = title_width[0];
                        // Narrow titles (45 px or less) count as 1.3 times their width, wider ones
                        // 0.95; half the leftover band sets how far the lines reach in, never
                        // below 0. Band 104 with an effective width of 52 gives 26.
                        if (title_width[0] <= 45) {
                            title_width_float = title_width_float * 1.3f;
                        } else {
                            title_width_float = title_width_float * 0.95f;
                        }

                        float line_otstup = (max_text_area - title_width_float) / 2;
                        if (line_otstup < 0) line_otstup = 0;
///////////////////////

                        textPaint.setColor(get_sector_color(Cal_color_code, Event_color_code));
                        textPaint.setStrokeWidth(ConfigClass.event_delay_stoke / 1.8f);

                        canvas.drawLine(canvas_width / 2.45f - line_otstup, canvas_width / 2.45f - line_otstup, canvas_width / 2.45f, canvas_width / 2.45f, textPaint);
                        canvas.drawLine(canvas_width / 4.96f, canvas_width / 4.96f, canvas_width / 4.6f + line_otstup, canvas_width / 4.6f + line_otstup, textPaint);

                    } else {
                        textPaint.setColor(Color.parseColor(ConfigClass.teatles));  //default color
                    }


                    // Two lines need a nonempty second part and a span of at least 45 degrees; the
                    // first line's offset flips sign so the two lines sit on opposite sides of the
                    // path.
                    float title_otstup_horiz = text_otstup_horiz;
                    boolean two_string = false;
                    if (!short_title_2.equals("") & yg_sect_plus >= 45f) {
                        two_string = true;
                        title_otstup_horiz = -title_otstup_horiz;
                    }

                    // Here unit_middle is a dial angle, so these ranges are the right half of the
                    // dial and its repeats; titles there are turned 180 degrees about a point on
                    // the diagonal so they read the other way.
                    if ((unit_middle > 0 & unit_middle < 180) |
                            (unit_middle > 360 & unit_middle < 540) |
                            (unit_middle > 720 & unit_middle < 900)) {

                        canvas.save();
                        canvas.rotate(180, (float) (canvas_width / 4 * 1.26), (float) (canvas_width / 4 * 1.26));
                        // Drawing failures are swallowed so one bad title does not stop the rest
                        // of the dial.
                        try {
                            canvas.drawTextOnPath(short_title_1, path_line_event, text_otstup_top + centered_text_otstup_top, title_otstup_horiz, textPaint);
                        } catch (Exception e) {

                        }

                        if (two_string) {
                            try {
                                canvas.drawTextOnPath(short_title_2, path_line_event, text_otstup_top + centered_text_otstup_top, text_otstup_horiz * 2.5f, textPaint);
                            } catch (Exception e) {

                            }
                        }
                        canvas.restore();

                    } else {
                        try {
                            canvas.drawTextOnPath(short_title_1, path_line_event, text_otstup_top + centered_text_otstup_top, title_otstup_horiz, textPaint);
                        } catch (Exception e) {

                        }
                        if (two_string) {
                            try {
                                canvas.drawTextOnPath(short_title_2, path_line_event, text_otstup_top + centered_text_otstup_top, text_otstup_horiz * 2.5f, textPaint);
                            } catch (Exception e) {

                            }
                        }
                    }
////////////////// Конец Текст сектора ///
////////////////// ЦИФРЫ ДЛИТЕЛЬНОСТИ ЧАСТЬ  ////////////////////////////////////////////////////////////////////////////////////////
                    float Sector_12_start_24 = Sector_12_hours[0];

                    // A window starting at or after 360, seen from a sector starting at or before
                    // 360, is moved back 720 into that sector's frame.
                    if ((Sector_12_start_24 >= 360f) & (yg_sect_start <= 360f)) Sector_12_start_24 -= 720;


                    // Added to the title rotation so the total is end angle + 38; with the
                    // diagonal's -45 start that points 7 degrees short of the sector's end, where
                    // the duration digits go.
                    canvas.rotate(yg_sect_start + yg_sect_plus + 38 - rotate_text, canvas_width / 2, canvas_height / 2);


                    Path path_line_delay = new Path();
                    path_line_delay.lineTo(500, 500);
                    path_line_delay.close();

                    // Stays empty unless the span is at least 9 degrees (18 minutes).
                    String Delay_ev_string = "";


                    float del_ygol_plus = 0;

                    // The window start decides the length shown: from the window start to the end
                    // when it lies inside the sector, the whole span when it lies before.
                    if ((Sector_12_start_24 >= (yg_sect_start - 90)) &
                            (Sector_12_start_24 < (yg_sect_start - 90) + yg_sect_plus) & (yg_sect_plus >= 9f)) {

                        del_ygol_plus = (yg_sect_start - 90) + yg_sect_plus - Sector_12_start_24;

                        Delay_ev_string = Utils.setDelayText(del_ygol_plus, 1, false);

                    } else if ((Sector_12_start_24 < (yg_sect_start - 90)) & (yg_sect_plus >= 9f)) {

                        del_ygol_plus = yg_sect_plus;

                        Delay_ev_string = Utils.setDelayText(del_ygol_plus, 1, false);

                    }


                    // Same right-half test as the title; the half-turn pivot is scaled by a factor
                    // Utils derives from the text and by the overlap factor.
                    if ((unit_middle > 0 & unit_middle < 180) |
                            (unit_middle > 360 & unit_middle < 540) |
                            (unit_middle > 720 & unit_middle < 900)) {
                        canvas.save();

                        float text_180_otstup = Utils.get_delay_180_otstup_by_text_width(Delay_ev_string);
                        canvas.rotate(180, (float) (canvas_height / 4.1 * naloj_smeshenie) * text_180_otstup, (float) (canvas_height / 4.4 * naloj_smeshenie) * text_180_otstup);
                        canvas.drawTextOnPath(Delay_ev_string, path_line_delay, (float) (ConfigClass.event_delay_text_top * naloj_smeshenie), 0, EventDelayTextPaint);
                        canvas.restore();

                    } else {
                        canvas.drawTextOnPath(Delay_ev_string, path_line_delay, (float) (ConfigClass.event_delay_text_top * naloj_smeshenie), 0, EventDelayTextPaint);
                    }


////////////////// ЦИФРЫ ДЛИТЕЛЬНОСТИ КОНЕЦ ЧАСТИ ////////////////////////////////////////////////////////////////////////////
                    canvas.restore();

// ////////////////// ПОЛУКРУГ ДЛИТЕЛЬНОСТИ СОБЫТИЯ ЧАСТЬ ////////////////////////////////////////////////////////////////////////////
                    float event_delay_radius = (float) (0.83f / naloj_smeshenie);
                    RectF oval_event_delay = new RectF();
                    oval_event_delay.set((float) (center_x_f2 - radius * event_delay_radius),
                            (float) (center_y_f2 - radius * event_delay_radius),
                            (float) (radius * event_delay_radius + center_x_f2),
                            (float) (radius * event_delay_radius + center_y_f2));

                    // The arc stops 9 degrees short of the sector end to leave room for the
                    // digits: a 60-degree sector fully after the window start gets 51 degrees.
                    if ((Sector_12_start_24 >= (yg_sect_start - 90)) &
                            (Sector_12_start_24 < (yg_sect_start - 90) + yg_sect_plus - 9)) {

                        float del_dlinna_draw = ((yg_sect_plus) - (9)) - (Sector_12_start_24 - (yg_sect_start - 90));
                        canvas.drawArc(oval_event_delay, Sector_12_start_24, del_dlinna_draw, false, EventDelayPaint);

                    } else if ((Sector_12_start_24 < (yg_sect_start - 90)) & (yg_sect_plus >= 9f)) {

                        float del_dlinna_draw = ((yg_sect_plus) - (9));
                        canvas.drawArc(oval_event_delay, yg_sect_start - 90, del_dlinna_draw, false, EventDelayPaint);

                    }

                    // Called after the sector so the gap arc runs from the previous item's end to
                    // this start, and the tracker moves on to this sector's end.
                    drawDugDelay(
                            yg_sect_start,
                            yg_sect_plus,
                            Sector_12_hours,
                            oval_delay_radius_f,
                            center_x_f2,
                            center_y_f2,
                            EventDelayCirclePaint,
                            tsize2,
                            tsize3,
                            cPaintT, cPaintA, false);

                } else if (!draw_normal) {

                    // Every all-day row reaches this branch, since its draw_normal was forced
                    // false and it is never classed as long.
                    if (All_day.equals("1")) TYPE_EVENT = 3;
                }


/////////////////// конец нормального события/////////////////////////////////////////////////////////////////



/////////////// LONG DAY EVENT/////////////////////////////////////////////////////////////////////////////////

                if (TYPE_EVENT == 1) {


                    // The start flag is drawn only if the start ms falls inside the window;
                    // 43,200,000 ms is twelve hours.
                    long event_milis_start = Long.parseLong(Events[i][5]);
                    long event_milis_end = Long.parseLong(Events[i][6]);

                    long milis_absolute_inverse_start = (System.currentTimeMillis() - old_events + milis_plus_);
                    long milis_absolute_inverse_end = milis_absolute_inverse_start + 43200000L;

                    if (
                            (event_milis_start > milis_absolute_inverse_start) &
                                    (event_milis_start < milis_absolute_inverse_end)
                            ) {


                        // Zero span at the event's own start angle, so drawDugDelay and the
                        // end-flag check below treat the flag as a point.
                        float yg_event_start = (float) (hour_start + min_start / 60f) * 30;
                        yg_sect_start = yg_event_start;
                        yg_sect_plus = 0;

                        canvas.save();
                        Paint paint_triangle = new Paint(EventDelayPaint);
                        paint_triangle.setColor(get_sector_color(Cal_color_code, Event_color_code));

                        paint_triangle.setAntiAlias(true);
                        paint_triangle.setStyle(Paint.Style.FILL_AND_STROKE);


                        // The flag is built pointing up from the center at twelve o'clock and then
                        // rotated to the start angle.
                        canvas.rotate(yg_event_start, canvas_width / 2, canvas_height / 2);
                        // Pole from a point inside the rim down to the center.
                        canvas.drawLine(canvas_width / 2,
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.3),
                                canvas_width / 2,
                                canvas_height / 2,
                                paint_triangle);


                        // Inner save: a half turn about a point on the pole places the triangle
                        // and label, undone before the outer restore.
                        canvas.save();
                        canvas.rotate(180, (float) (canvas_width / 2), (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.265));

                        // Triangle with one vertex at the pole top and two at fixed fractions of
                        // the canvas width.
                        Path path_triangle = new Path();
                        path_triangle.setFillType(Path.FillType.EVEN_ODD);
                        path_triangle.moveTo((float) (canvas_width / 2),
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                        path_triangle.lineTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                        path_triangle.lineTo((float) (canvas_width / 2), (float) (canvas_width / 5.7));
                        path_triangle.close();

                        canvas.drawPath(path_triangle, paint_triangle);


                        //text on triangle Flag
                        Path path_line_event_triangle2 = new Path();
                        // The label runs along the vertical segment the lineTo draws, between
                        // canvas_width / 5.7 and the pole top.
                        path_line_event_triangle2.moveTo((float) (canvas_width / 2),
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                        path_line_event_triangle2.moveTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));

                        path_line_event_triangle2.moveTo((float) (canvas_width / 2), (float) (canvas_width / 5.7));
                        path_line_event_triangle2.lineTo((float) (canvas_width / 2),
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));


                        // Flag label 15 percent larger than the all-day text.
                        Paint cPaintAllDayPaintText2 = new Paint(cPaintAllDayPaintText);//текст
                        cPaintAllDayPaintText2.setTextSize((float) (ConfigClass.event_delay_text_size * 1.15));

                        String text_final_flag = "";

                        try {
                            // One character, or a whole surrogate pair, of the title.
                            text_final_flag = one_char(Events[i][0]);
                        } catch (Exception e) {
                        }
                        canvas.drawTextOnPath(text_final_flag, path_line_event_triangle2, (float) (size_bitmap_1_4 * 0.09), (float) (size_bitmap_1_4 * -0.05), cPaintAllDayPaintText2);
                        canvas.restore();


                        canvas.restore();

                        // Span 0 moves the gap tracker to the flag's angle.
                        drawDugDelay(
                                yg_event_start,
                                0,
                                Sector_12_hours,
                                oval_delay_radius_f,
                                center_x_f2,
                                center_y_f2,
                                EventDelayCirclePaint,
                                tsize2,
                                tsize3,
                                cPaintT, cPaintA, false);
                    }


                    // Queued whether or not the start flag was drawn, so an event that began
                    // before the window can still get its end flag.
                    float yg_event_end_for_bufer = (float) (hour_end + min_end / 60f) * 30;
                    List<String> elementsFlags = Arrays.asList(
                            String.valueOf(yg_event_end_for_bufer),
                            String.valueOf(event_milis_end),
                            String.valueOf(Cal_color_code),
                            String.valueOf(Event_color_code),
                            String.valueOf(Events[i][0]));
                    endFlagBufer.add(elementsFlags);
                }

                if (Event_title == null) Event_title = "";


/////////////// END LONG DAY EVENT/////////////////////////////////////////////////////////////////////////////////

///////////////ALL DAY///////////////////////////////////////////////////////////////////////////
                if ((TYPE_EVENT == 3 && !(Event_title.equals("__DELL__"))) || FAKE_ALLDAY) {
                    String textAllDay = Events[i][0];
                    // Cut to 11 characters; shorter titles make substring throw and stay whole.
                    try {
                        String step1 = Events[i][0].substring(0, 11);
                        textAllDay = step1;
                    } catch (Exception e) {
                    }

                    // Counts 0 to 11 allow twelve slots of 30 degrees, one full turn; further
                    // entries are dropped.
                    if (all_day_count <= 11) {
                        float all_day_ygol = all_day_count * 30;
                        all_day_count++;
                        float sector_all_day_radius = (float) (ConfigClass.two_circle_radius * 1.045);
                        RectF all_Day_oval = new RectF();

                        // Slot arc in the event color, then a 1-degree arc over degrees 29 to 30
                        // of the slot in the header color as a divider.
                        cPaintAllDayPaint.setColor(get_sector_color(Cal_color_code, Event_color_code));

                        all_Day_oval.set((float) (center_x_f2 - sector_all_day_radius),
                                (float) (center_y_f2 - sector_all_day_radius),
                                (float) (sector_all_day_radius + center_x_f2),
                                (float) (sector_all_day_radius + center_y_f2));
                        //ALL DAY COLOR LINE TOP
                        canvas.drawArc(all_Day_oval,
                                all_day_ygol - 90,
                                30,
                                false, cPaintAllDayPaint);


                        ////fione line bottom ALL DAY
                        cPaintAllDayPaint.setColor(Color.parseColor(ConfigClass.sectrors_header));
                        canvas.drawArc(all_Day_oval,
                                all_day_ygol - 90 + 29,
                                1,
                                false, cPaintAllDayPaint);


                        Path allDayUnitPath = new Path();
                        RectF oval_all_day = new RectF();
                        oval_all_day.set((float) (center_x_f2 - sector_all_day_radius),
                                (float) (center_y_f2 - sector_all_day_radius),
                                (float) (center_x_f2 + sector_all_day_radius),
                                (float) (center_y_f2 + sector_all_day_radius));

                        // Text starts (30 - width * 0.23) / 2 degrees into the slot; a 60-px title
                        // gives (30 - 13.8) / 2 = 8.1.
                        float[] text_width_all_day = Utils.getTextWidth(cPaint15, textAllDay);
                        float width_arc_very_short = (float) (text_width_all_day[0] * 0.23);
                        allDayUnitPath.addArc(oval_all_day, all_day_ygol - 90 + (30 - width_arc_very_short) / 2, 100);
                        try {
                            canvas.drawTextOnPath(textAllDay, allDayUnitPath, 0, (float) (ConfigClass.event_delay_text_size * 0.35), cPaintAllDayPaintText);
                        } catch (Exception e) {

                        }
                    }

                }


///////////////END ALL DAY///////////////////////////////////////////////////////////////////////////

                long milis_absolute_inverse_start = (System.currentTimeMillis() - old_events + milis_plus_);
                // Same twelve-hour window as the start flags use.
                long milis_absolute_inverse_end = milis_absolute_inverse_start + 43200000L;

///////////////LONG DAY EVENT END FLAG///////////////////////////////////////////////////////////////////////////////

                if (endFlagBufer.size() > 0) {
                    // Sorted by end ms ascending; this block runs inside the row loop, so the
                    // buffer is re-sorted on every row.
                    Collections.sort(endFlagBufer, new Comparator<List<String>>() {
                                @Override
                                public int compare(List<String> o1, List<String> o2) {
                                    return Long.compare(Long.parseLong(o1.get(1)), Long.parseLong(o2.get(1)));
                                }
                            }
                    );
                }

                // Every queued end flag is checked again on every row; it is drawn on a row whose
                // start and the next row's start bracket its end angle.
                int cikl = endFlagBufer.size();
                for (int i3 = 0; i3 < cikl; i3++) {
                    Float endFlag_yg = Float.parseFloat(endFlagBufer.get(i3).get(0));
                    Long endFlag_ms = Long.parseLong(endFlagBufer.get(i3).get(1));

                    // Needs the end inside the window and a current row that is not all-day.
                    if ((endFlag_ms > milis_absolute_inverse_start) &
                            (endFlag_ms < milis_absolute_inverse_end) &
                            (TYPE_EVENT != 3)) {
                        float ygol_this = yg_sect_start;
                        float ygol_next;

                        // Start angle of the next row, or 9999 when there is none, so the last row
                        // accepts any end angle after its start.
                        if (Events.length > i + 1) {
                            if (Events[i + 1] != null) {
                                String Time_start2 = Events[i + 1][2];

                                final String TIME_start2[] = Time_start2.split(":");
                                Integer hour_start2 = Integer.valueOf(TIME_start2[0]).intValue();
                                Integer min_start2 = Integer.valueOf(TIME_start2[1]).intValue();
                                ygol_next = (float) (hour_start2 + min_start2 / 60f) * 30;
                            } else {
                                ygol_next = 9999;
                            }
                        } else {
                            ygol_next = 9999;
                        }

                        // Millisecond starts of this and the next row; parse failures keep the
                        // window bounds.
                        long ygol_this_st_ms = milis_absolute_inverse_start;
                        long ygol_next_st_ms = milis_absolute_inverse_end;

                        try {
                            ygol_this_st_ms = Long.parseLong(Events[i][5]);
                        } catch (Exception e) {
                        }

                        try {
                            ygol_next_st_ms = Long.parseLong(Events[i + 1][5]);
                        } catch (Exception e) {
                        }


                        // With a window starting at noon or later, angles up to 360 move to the
                        // next-day frame so all three compare alike.
                        if ((Sector_12_hours[0] >= 360) & (endFlag_yg <= 360)) endFlag_yg += 720;
                        if ((Sector_12_hours[0] >= 360) & (ygol_next <= 360)) ygol_next += 720;
                        if ((Sector_12_hours[0] >= 360) & (ygol_this <= 360)) ygol_this += 720;


                        // A long event that started before the window counts as starting at the
                        // window start.
                        if ((TYPE_EVENT == 1) && (ygol_this_st_ms <= milis_absolute_inverse_start)) {


                            //Если событие уже началось, то его начало - начало циферблата
                            ygol_this = Sector_12_hours[0];
                        }


                        // The next row must also start after the window start.
                        if ((ygol_this <= endFlag_yg) &
                                (ygol_next > endFlag_yg) &
                                (TYPE_EVENT != 3) &
                                (ygol_next_st_ms > milis_absolute_inverse_start)
                                ) {


                            // Same pole, triangle and label as the start flag, colored and titled
                            // from the queued row; any failure skips this flag.
                            try {
                                float yg_event_end = endFlag_yg;
                                canvas.save();
                                Paint paint_triangle = new Paint(EventDelayPaint);

                                paint_triangle.setColor(get_sector_color(Integer.parseInt(endFlagBufer.get(i3).get(2)), Integer.parseInt(endFlagBufer.get(i3).get(3))));


                                paint_triangle.setAntiAlias(true);
                                paint_triangle.setStyle(Paint.Style.FILL_AND_STROKE);


                                canvas.rotate(yg_event_end, canvas_width / 2, canvas_height / 2);
                                canvas.drawLine(canvas_width / 2,
                                        (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.3),
                                        canvas_width / 2,
                                        canvas_height / 2,
                                        paint_triangle);

                                Path path_triangle = new Path();
                                path_triangle.setFillType(Path.FillType.EVEN_ODD);
                                path_triangle.moveTo((float) (canvas_width / 2),
                                        (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                                path_triangle.lineTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                                path_triangle.lineTo((float) (canvas_width / 2), (float) (canvas_width / 5.7));
                                path_triangle.close();


                                canvas.drawPath(path_triangle, paint_triangle);


                                //text on triangle Flag
                                Path path_line_event_triangle2 = new Path();
                                path_line_event_triangle2.moveTo((float) (canvas_width / 2),
                                        (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                                path_line_event_triangle2.moveTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));

                                path_line_event_triangle2.moveTo((float) (canvas_width / 2), (float) (canvas_width / 5.7));
                                path_line_event_triangle2.lineTo((float) (canvas_width / 2),
                                        (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));


                                Paint cPaintAllDayPaintText2 = new Paint(cPaintAllDayPaintText);//текст
                                cPaintAllDayPaintText2.setTextSize((float) (ConfigClass.event_delay_text_size * 1.15));

                                String text_final_flag = "";

                                try {
                                    text_final_flag = one_char(endFlagBufer.get(i3).get(4));
                                } catch (Exception e) {

                                }
                                canvas.drawTextOnPath(text_final_flag, path_line_event_triangle2, (float) (size_bitmap_1_4 * 0.09), (float) (size_bitmap_1_4 * -0.05), cPaintAllDayPaintText2);
                                canvas.restore();


                                // Span 0 moves the gap tracker to the end flag.
                                drawDugDelay(
                                        endFlag_yg,
                                        0,
                                        Sector_12_hours,
                                        oval_delay_radius_f,
                                        center_x_f2,
                                        center_y_f2,
                                        EventDelayCirclePaint,
                                        tsize2,
                                        tsize3,
                                        cPaintT, cPaintA, false);

                            } catch (Exception e) {

                            }
                        }

                    }
                }


//////////////  END LONG DAY EVENT END FLAG ////////////////////////////////////////////////////////////////////////////

            }

        }

        // Gap state is cleared once all rows are done; pre_ygol itself is reset in getBitmap.
        pre_ygol_prev_for_end = 0;
        cnt_bottom_dyg = 0;
        cnt_bottom_dyg_recursion = 0;
    }


    /**
     * Draws the gap before an item at ygol (dial degrees) with span yg_sect_plus: an arc on the
     * delay ring from the previous item's end (pre_ygol) to this start with one or two labels,
     * then advances pre_ygol to this item's end. Items starting before the previous end use an
     * inner ring at 0.7 of the radius. When a later item passes an end saved by such a backward
     * step, the method calls itself once with recursion true to draw that gap on the inner ring
     * too.
     */
    public static void drawDugDelay(
            float ygol,
            float yg_sect_plus,
            float[] Sector_12_hours,
            float ConfigClass_oval_delay_radius,
            float center_x_f2,
            float center_y_f2,
            Paint EventDelayCirclePaint,
            float tsize2,
            float tsize3,
            Paint cPaintT,
            Paint cPaintA,
            boolean recursion) {

        boolean PREF_reverse_bottom_delays = appPreferences.getBoolean("PREF_reverse_bottom_delays", true);

        // Canvas frame: 0 at three o'clock, 90 less than the dial angle.
        float this_ygol = ygol - 90;
        // Window start in dial degrees; gaps that begin before it are cut to start there.
        float time_line_scale = Sector_12_hours[0];
        float oval_delay_radius_f = ConfigClass_oval_delay_radius;


        // Unchanged copy used at the end to record the previous value and to detect backward
        // steps.
        float pre_ygol_no_edit = pre_ygol;

        float centrirovanie_texta_top = 1;
        float centrirovanie_texta_bottom = 0.9f;


        // -1 marks the first call of a render: both trackers start at the window start.
        if (pre_ygol_prev == -1) pre_ygol_prev = time_line_scale;
        if (pre_ygol == -1) pre_ygol = time_line_scale;

        // A jump of 360 or more puts the item in the other day's frame: it moves 720 up when the
        // window starts after 360, otherwise 720 down. With pre_ygol 600 and ygol 60, this_ygol
        // -30 differs by 630 and becomes 690.
        if (Math.abs(pre_ygol - this_ygol) >= 360) {
            if (time_line_scale > 360) {
                this_ygol += 720;
            } else {
                this_ygol -= 720;
            }
        }

        // Backward step on a normal call with no recursion pending: inner ring, larger text
        // offsets, and pre_ygol rolls back to the value before the previous item, so the gap is
        // measured from there.
        if ((this_ygol < pre_ygol) & (cnt_bottom_dyg_recursion == 0) & (!recursion)) {
            oval_delay_radius_f = (float) (oval_delay_radius_f * 0.7);
            centrirovanie_texta_top = 1.5f;
            centrirovanie_texta_bottom = 1.5f;
            pre_ygol = pre_ygol_prev;
            cnt_bottom_dyg += 1;
        } else if (recursion) {
            oval_delay_radius_f = (float) (oval_delay_radius_f * 0.7);
            centrirovanie_texta_top = 1.5f;
            centrirovanie_texta_bottom = 1.5f;
            cnt_bottom_dyg_recursion += 1;
        } else {
            // A forward step clears both counters.
            cnt_bottom_dyg = 0;
            cnt_bottom_dyg_recursion = 0;
        }


        Path delayPath = new Path();
        Path delayPath2 = new Path();
        RectF oval_delay = new RectF();
        oval_delay.set((float) (center_x_f2 - oval_delay_radius_f),
                (float) (center_y_f2 - oval_delay_radius_f),
                (float) (oval_delay_radius_f + center_x_f2),
                (float) (oval_delay_radius_f + center_y_f2));

        // Label angle used only to choose the typeface: the gap's middle minus the margin Utils
        // gives for "0:00", measured from the window start when the gap begins before it.
        float ygol_delay_top = (pre_ygol + (this_ygol - pre_ygol) / 2) - Utils.setMarginDelayText("0:00") * centrirovanie_texta_top;

        if ((time_line_scale >= pre_ygol) &
                (time_line_scale < this_ygol)) {
            ygol_delay_top = (this_ygol - pre_ygol) / 2 + time_line_scale - Utils.setMarginDelayText("0:00") * centrirovanie_texta_top;
        }


        boolean revers_delay = false;

        // Label angles of 0 to 180 and their repeats use the _180 typeface when the preference is
        // on.
        if (PREF_reverse_bottom_delays & (
                (ygol_delay_top > 0 & ygol_delay_top < 180) |
                        (ygol_delay_top > 360 & ygol_delay_top < 540) |
                        (ygol_delay_top > 720 & ygol_delay_top < 900)
        )) {
            cPaintT.setTypeface(roboto_regular_hours_180);
            cPaintA.setTypeface(roboto_regular_hours_180);
            revers_delay = true;

        } else {
            cPaintT.setTypeface(roboto_regular_hours);
            cPaintA.setTypeface(roboto_regular_hours);
            revers_delay = false;
        }


        String Delay_string;

        // Gap lying fully after the window start: arc from pre_ygol to this start, labeled
        // according to PREF_delay_between_events.
        if ((time_line_scale < pre_ygol) &
                (pre_ygol < this_ygol)) {
            canvas.drawArc(oval_delay, pre_ygol, this_ygol - pre_ygol, false, EventDelayCirclePaint);
            // Gap length; the next string is the time from the window start to this item.
            Delay_string = Utils.setDelayText(this_ygol - pre_ygol, 30, revers_delay);

            String Delay_string_from = Utils.setDelayText((this_ygol - time_line_scale), 30, revers_delay);
            // 1 shows only the gap and 2 only the time from the window start, both on top; 3 puts
            // the gap on top and the time from the window start below; 4 swaps them; other values
            // leave both empty.
            Integer PREF_delay_between_events = Integer.parseInt(appPreferences.getString("PREF_delay_between_events", "3"));


            String top_time = "";
            String bot_time = "";
            if (PREF_delay_between_events == 1) top_time = Delay_string;
            if (PREF_delay_between_events == 2) top_time = Delay_string_from;
            if (PREF_delay_between_events == 3) top_time = Delay_string;
            if (PREF_delay_between_events == 4) top_time = Delay_string_from;

            if (PREF_delay_between_events == 3) bot_time = Delay_string_from;
            if (PREF_delay_between_events == 4) bot_time = Delay_string;

            // An empty gap string suppresses both labels.
            if (!Delay_string.equals("")) {
                delayPath.addArc(oval_delay,
                        (pre_ygol + (this_ygol - pre_ygol) / 2) - Utils.setMarginDelayText(top_time) * centrirovanie_texta_top,
                        100);
                // The top label sits 0.35 of its size below the arc path and the bottom label 1.4
                // of its size below, each centered on the gap by its own Utils margin.
                canvas.drawTextOnPath(top_time, delayPath, 0, (float) (tsize2 * 0.35), cPaintT);

                delayPath2.addArc(oval_delay,
                        (pre_ygol + (this_ygol - pre_ygol) / 2) - Utils.setMarginDelayText(bot_time) * centrirovanie_texta_bottom,
                        100);
                canvas.drawTextOnPath(bot_time, delayPath2, 0, (float) (tsize3 * 1.4), cPaintA);
            }
        }


        // Window start inside the gap: the arc starts at the window start and only the remaining
        // gap is labeled.
        if ((time_line_scale >= pre_ygol) &
                (time_line_scale < this_ygol)) {
            pre_ygol = time_line_scale;

            Delay_string = Utils.setDelayText(this_ygol - pre_ygol, 30, revers_delay);

            canvas.drawArc(oval_delay, pre_ygol, this_ygol - pre_ygol, false, EventDelayCirclePaint);
            delayPath.addArc(oval_delay,
                    (pre_ygol + (this_ygol - pre_ygol) / 2) - Utils.setMarginDelayText(Delay_string) * centrirovanie_texta_top,
                    100);
            canvas.drawTextOnPath(Delay_string, delayPath, 0, (float) (tsize2 * 0.35), cPaintT);


        }

        // The next gap starts at this item's end; flags pass a span of 0.
        pre_ygol = this_ygol + yg_sect_plus;


        // A backward step saves the previous end; a later item that starts beyond that saved end,
        // with the window start not after it, triggers the recursive draw from the saved end and
        // clears it.
        if (this_ygol < pre_ygol_no_edit) {
            pre_ygol_prev_for_end = pre_ygol_no_edit;
        } else if ((pre_ygol_prev_for_end != 0) & (this_ygol > pre_ygol_prev_for_end) & (time_line_scale <= pre_ygol_prev_for_end)) {

            // The recursive call sees pre_ygol at the saved end and pre_ygol_prev at the value
            // before this call.
            pre_ygol = pre_ygol_prev_for_end;
            pre_ygol_prev_for_end = 0;
            pre_ygol_prev = pre_ygol_no_edit;


            drawDugDelay(
                    ygol,
                    yg_sect_plus,
                    Sector_12_hours,
                    ConfigClass_oval_delay_radius,
                    center_x_f2,
                    center_y_f2,
                    EventDelayCirclePaint,
                    tsize2,
                    tsize3,
                    cPaintT,
                    cPaintA,
                    true);

        }

        // Recorded for the next call's rollback.
        pre_ygol_prev = pre_ygol_no_edit;
    }


    /**
     * Softly erases the sectors around the window start by drawing a sweep-gradient wedge with
     * DST_OUT inside the layer getBitmap opened.
     */
    public static void Shadow() {
        // Fixed at "1", which selects the three-stop gradient and the DST_OUT erase below.
        String old_shadow_style = "1";
        // Current hour plus the offset in whole hours, reduced once by 12 when above 12; minutes
        // come from the clock without the offset.
        int thisHour = Utils.GetSysDatTime(11) + (int) ((milis_plus_ / 1000) / 60 / 60);
        int thisMin = Utils.GetSysDatTime(12);

        if (thisHour > 12) {
            thisHour = thisHour - 12;
        }
        float yg_shad_double = ((float) (thisHour + thisMin / 60f) * 30f);

        // Integer division runs before the float conversion, so old_events counts whole hours
        // only: 3,600,000 ms gives 1, turning the band back 30 degrees.
        float old_events_h = old_events / 1000 / 60 / 60;
        float ygol_povorota = yg_shad_double - (30f * old_events_h);

        int hours_wirth = 3;

        int col1 = Color.parseColor("#ff455656");

        // 51 degrees puts the gradient stops at 51 / 600 = 0.085 and 51 / 200 = 0.255 of a turn,
        // that is 30.6 and 91.8 degrees.
        float shadow_ygol = 17f * hours_wirth;


        canvas.save();
        Shader shader;
        if (old_shadow_style.equals("3")) {
            int[] colors = {col1, 0x00000000};
            float[] positions = {0, shadow_ygol / 200};
            shader = new SweepGradient((float) (canvas_width / 2), (float) (canvas_height / 2), colors, positions);
            canvas.rotate(ygol_povorota - 94, canvas_width / 2, canvas_height / 2);

        } else {
            // Transparent, then the shadow color at 30.6 degrees, then transparent again.
            int[] colors = {0x00000000, col1, 0x00000000};
            float[] positions = {0, shadow_ygol / 600, shadow_ygol / 200};
            shader = new SweepGradient((float) (canvas_width / 2), (float) (canvas_height / 2), colors, positions);
            // After this rotation the arc from canvas angle 0 to 90 covers dial angles from the
            // window start minus 30 to plus 60, with the strongest erase about 0.6 degrees past
            // the window start.
            canvas.rotate(ygol_povorota - (90 + 30), canvas_width / 2, canvas_height / 2);
        }

        Paint cPaint1234 = new Paint();
        cPaint1234.setAntiAlias(true);
        cPaint1234.setShader(shader);


        // Bounded by the second ring, so the erase stays within it.
        RectF oval = new RectF();
        oval.set((float) (canvas_width / 2 - ConfigClass.two_circle_radius),
                (float) (canvas_height / 2 - ConfigClass.two_circle_radius),
                (float) (canvas_width / 2 + ConfigClass.two_circle_radius),
                (float) (canvas_height / 2 + ConfigClass.two_circle_radius));


        if (old_shadow_style.equals("1")) {
            // DST_OUT removes destination alpha in proportion to the gradient's alpha; within the
            // layer only sector pixels are affected.
            Xfermode MODE_CLEAR = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            cPaint1234.setXfermode(MODE_CLEAR);
        }

        int obr = 0;
        if (old_shadow_style.equals("3")) obr = 3;

        // 90-degree wedge from the rotated zero.
        canvas.drawArc(oval, obr, 90f, true, cPaint1234);


        canvas.restore();


    }


    /**
     * Window in dial degrees: the start from the hour and minute of now minus old_events plus the
     * offset, the end 360 later. A "14:30" string gives 435 and 795.
     */
    public static float[] Sector_12_hours() {

        // Recomputed from the clock on every call.
        Long dtStart = (System.currentTimeMillis() - old_events + milis_plus_);

        String[] TIME_start = AndroidCalendar.getTimeString(dtStart).split(":");

        float hour_start = Integer.valueOf(TIME_start[0]).intValue();
        float min_start = Integer.valueOf(TIME_start[1]).intValue();

        // min_start is a float, so minutes count fractionally here.
        float yg_1_dou = (float) (hour_start + min_start / 60) * 30f;

        float yg_111 = yg_1_dou;
        float yg_222 = yg_111 + 360f;
        float[] Sector_12_hours = {yg_111, yg_222};

        return Sector_12_hours;
    }




    /**
     * Draws the hour hand in one of two styles, then a thin dashed time line a quarter turn behind
     * it.
     */
    public static void HourHands() {

        // Hour with the offset's whole hours added; above 12 it is reduced once by 12, so 13:30
        // gives 1.5 * 30 = 45 degrees.
        int NowHourOfDay = Utils.GetSysDatTime(11) + (int) ((milis_plus_ / 1000) / 60 / 60);
        int NowMinute = Utils.GetSysDatTime(12);

        if (NowHourOfDay > 12) {
            NowHourOfDay = NowHourOfDay - 12;
        }

        float ygol = (float) (NowHourOfDay + NowMinute / 60f) * 30f;


        Paint HourLine;
        HourLine = new Paint();
        Integer hour_type = 1;

        HourLine.setColor(Color.parseColor(ConfigClass.hands_lin));
        HourLine.setStrokeWidth(ConfigClass.hand_depth);
        HourLine.setAntiAlias(true);
        // Style 1 is a solid line from big_circle_radius - two_circle_radius down to the center;
        // style 2 is a solid short hand to smal_hand_height plus a faint dashed full-length line
        // at alpha 60. Other values draw no hand.
        hour_type = Integer.parseInt(appPreferences.getString("PREF_hour_hand", "1"));


        switch (hour_type) {
            case 1:

                canvas.save();
                canvas.rotate(ygol, canvas_width / 2, canvas_height / 2);
                canvas.drawLine(canvas_width / 2,
                        ConfigClass.big_circle_radius - ConfigClass.two_circle_radius,
                        canvas_width / 2,
                        canvas_height / 2,
                        HourLine);
                canvas.restore();
                break;

            case 2:
                Paint HourLine2;
                HourLine2 = new Paint();
                HourLine2.setColor(Color.parseColor(ConfigClass.hands_lin));
                HourLine2.setAlpha(60);
                HourLine2.setStrokeWidth(ConfigClass.hand_depth);
                HourLine2.setAntiAlias(true);


                canvas.save();
                canvas.rotate(ygol, canvas_width / 2, canvas_height / 2);
                canvas.drawLine(canvas_width / 2,
                        canvas_height / 2,
                        canvas_width / 2,
                        ConfigClass.smal_hand_height,
                        HourLine);

                float dashed_width = ConfigClass.dashed_line;
                HourLine2.setPathEffect(new DashPathEffect(new float[]{dashed_width, dashed_width}, 0));

                canvas.drawLine(canvas_width / 2,
                        ConfigClass.big_circle_radius - ConfigClass.two_circle_radius,
                        canvas_width / 2,
                        canvas_height / 2,
                        HourLine2);
                canvas.restore();
                break;

        }

        ///time passed dotted line
        canvas.save();
        HourLine.setColor(Color.parseColor(ConfigClass.time_line_color));
        HourLine.setStrokeWidth(1);
        HourLine.setAntiAlias(true);
        HourLine.setPathEffect(new DashPathEffect(new float[]{ConfigClass.dashed_line, ConfigClass.dashed_line}, 0));

        // Rotated 90 degrees less than the hand, three hours earlier on the dial, in the
        // time_line_color dash.
        canvas.rotate(ygol - 90, canvas_width / 2, canvas_height / 2);
        canvas.drawLine(canvas_width / 2,
                ConfigClass.big_circle_radius - ConfigClass.two_circle_radius,
                canvas_width / 2,
                canvas_height / 2,
                HourLine);
        canvas.restore();


    }

    /**
     * CLEAR sets every pixel inside center_radius to transparent on the base canvas, removing
     * rings, scale and hand ends there.
     */
    public static void hole() {

        Paint cPaint = new Paint();
        cPaint.setStyle(Paint.Style.FILL);
        cPaint.setStrokeWidth(0);
        cPaint.setAntiAlias(true);

        Xfermode MODE_CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        cPaint.setXfermode(MODE_CLEAR);
        Path circle = new Path();
        circle.addCircle(canvas_width / 2, canvas_height / 2, ConfigClass.center_radius, Path.Direction.CW);
        canvas.drawPath(circle, cPaint);


    }


    /**
     * Draws twelve radial hour ticks by rotating the canvas 30 degrees per step, optional hour
     * numbers or markers in widget mode, a logo text at one step, and optional 60 minute ticks;
     * the final restore undoes all rotations.
     */
    public static void drawScale(int is_widget) {


        canvas.save();


        int center_x = canvas_width / 2;
        int center_y = canvas_height / 2;


        // 2 numbers inside, 3 outside, 4 short markers; only consulted in widget mode.
        Integer PREF_numbering_hours = Integer.parseInt(appPreferences.getString("PREF_numbering_hours", "2"));
        Boolean PREF_widget_logo_use = appPreferences.getBoolean("PREF_widget_logo_use", true);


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


        Paint MinScaleLine = new Paint();
        MinScaleLine.setColor(Color.parseColor(ConfigClass.scale_outside_color));
        MinScaleLine.setStrokeWidth(ConfigClass.hand_depth / 3);
        MinScaleLine.setAntiAlias(true);


        Paint newScales = new Paint();
        newScales.setColor(Color.parseColor(ConfigClass.scale_min_color));
        newScales.setStrokeWidth(ConfigClass.hand_depth * 0.35f);
        newScales.setAntiAlias(true);

        int ygol = 30;


        // Starts at 9 and is incremented before use, so steps 0 to 11 label 10, 11, 12, 1 ... 9;
        // after 12 it wraps by subtracting 11.
        int real_hour = 9;

        // Each step draws at fixed coordinates and then rotates 30 degrees, so step i ends up i *
        // 30 degrees around.
        for (int i = 0; i <= 11; i++) {


            // Inside numbering on a widget shortens the tick to leave room: from 1.1 times
            // oval_delay_radius above center to 1.15 times center_radius.
            if ((PREF_numbering_hours == 2) & (is_widget == 1)) {
                canvas.drawLine(center_x, (float) (center_x - ConfigClass.oval_delay_radius * 1.1), center_y, center_y - ConfigClass.center_radius * 1.15f, cPaint);
            } else {
                // Otherwise the tick reaches from big_circle_radius above the center to
                // center_radius.
                canvas.drawLine(center_x, center_x - ConfigClass.big_circle_radius, center_y, center_y - ConfigClass.center_radius * 1, cPaint);
            }


            //Позиция часов по диаметру
            if (is_widget == 1) {

                String hourString = "";


                if (PREF_numbering_hours == 2) {//внутри


                    canvas.save();


                    if (real_hour < 12) {
                        real_hour++;

                    } else {
                        real_hour = real_hour - 11;
                    }

                    hourString = String.valueOf(real_hour);


                    float[] textSize = Utils.getTextWidth(HourNubers_insade, hourString);

                    // Fixed text position before rotation; two-digit hours use slightly different
                    // coordinates.
                    float x_cord = (float) ConfigClass.big_circle_radius / 3;
                    float y_cord = (float) (ConfigClass.big_circle_radius / 1.56);

                    if ((real_hour >= 10) & (real_hour <= 12)) {
                        x_cord = (float) (ConfigClass.big_circle_radius / 3.375);
                        y_cord = (float) (ConfigClass.big_circle_radius / 1.57);
                    }

                    // Counter-rotating by -i * 30 about the text cancels the rotations applied so
                    // far, keeping digits upright.
                    canvas.rotate(-i * 30, textSize[0] / 2 + x_cord, y_cord);


                    // With this config flag the digits are drawn with CLEAR, cutting them out of
                    // the dial instead of painting them.
                    if (ConfigClass.scale_hour_numb_inside_through)
                        HourNubers_insade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawText(hourString, (float) x_cord, (float) (y_cord + textSize[1] / 2), HourNubers_insade);

                    canvas.restore();
                }


                if (PREF_numbering_hours == 3) {//Зовні


                    canvas.save();


                    if (real_hour < 12) {
                        real_hour++;

                    } else {
                        real_hour = real_hour - 11;
                    }

                    hourString = String.valueOf(real_hour);

                    // Outside numbering leaves 3, 6, 9 and 12 blank.
                    if ((real_hour == 3) ||
                            (real_hour == 6) ||
                            (real_hour == 9) ||
                            (real_hour == 12)) hourString = "";

                    // Horizontal nudge: 0 for 11 and a small negative value for 10.
                    float sdvig = (float) (ConfigClass.big_circle_radius / 45);
                    if (real_hour == 11) sdvig = 0;
                    if (real_hour == 10) sdvig = (float) (ConfigClass.big_circle_radius / -135);
                    float[] textSize = Utils.getTextWidth(HourNubers_outside, hourString);

                    canvas.rotate(-i * 30, textSize[0] / 2 + sdvig, (float) (ConfigClass.big_circle_radius / 2.25));


                    canvas.drawText(hourString, sdvig, (float) (ConfigClass.big_circle_radius / 2.25 + textSize[1] / 2), HourNubers_outside);

                    canvas.restore();


                }


                if (PREF_numbering_hours == 4) {//min

                    canvas.drawLine((float) center_x,
                            (float) (ConfigClass.big_circle_radius / -11),
                            (float) center_x,
                            (float) (ConfigClass.big_circle_radius / -22.5),
                            MinScaleLine);
                }

            }


            // Rotation accumulates; the last step brings the total to 360.
            canvas.rotate(ygol, center_x, center_y);


            if (PREF_widget_logo_use) {
                // At step 8, nine rotations (270 degrees) have already been applied, and the logo
                // text runs along the origin-to-(500, 500) diagonal.
                if (i == 8) {


                    Path path_line_event = new Path();
                    path_line_event.lineTo(500, 500);

                    // cPaint's text size changes here; the remaining tick strokes do not depend on
                    // it.
                    cPaint.setTextSize(ConfigClass.sectograph_widget_text_size);
                    canvas.drawTextOnPath("SectoGraph", path_line_event, ConfigClass.text_otstup_top, ConfigClass.text_otstup_horiz, cPaint);
                }
            }


        }


        // 1 always, 2 app only, 3 widget only, 4 never; other values give no minute ticks.
        Integer PREF_min_dashes = Integer.parseInt(appPreferences.getString("PREF_min_dashes", "1"));

        boolean min_dashes = false;
        if (PREF_min_dashes == 1) min_dashes = true;
        if ((PREF_min_dashes == 2) && (is_widget != 1)) min_dashes = true;
        if ((PREF_min_dashes == 3) && (is_widget == 1)) min_dashes = true;
        if (PREF_min_dashes == 4) min_dashes = false;


        if (min_dashes) {


            // 60 ticks 6 degrees apart, from the second ring toward the center.
            for (int i = 0; i <= 59; i++) {

                float hour_wirth = (float) 1.06;

                // Every fifth tick ends at 1.02 instead of 1.06 times three_circle_radius from the
                // center, so hour positions differ in length.
                if ((i % 5) == 0) hour_wirth = (float) 1.02;


                canvas.drawLine(center_x,
                        (float) (center_x - ConfigClass.two_circle_radius),
                        (float) center_x,
                        (float) (center_x - ConfigClass.three_circle_radius * hour_wirth),
                        newScales);
                canvas.rotate(6, center_x, center_y);
            }
        }


        // Undoes the rotations of both loops.
        canvas.restore();

    }


    /**
     * Paints the center disk and a time or date label chosen by PREF_time_area.
     */
    public static void dravCenter(int is_widget) {


        // The offset is applied here, unlike MinHands, which uses the clock alone.
        Long nowHour = System.currentTimeMillis() + milis_plus_;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(nowHour);

        // Twelve-hour mode uses HOUR, which is 0 at noon and midnight, shown as 12.
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        if (hour_24_settings == false) hour = mCalendar.get(Calendar.HOUR);
        if (hour_24_settings == false && hour == 0)
            hour = 12;

        int NowMinute = mCalendar.get(Calendar.MINUTE);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        String am_pm = "";

        float ampm_time_size = 1;
        // Twelve-hour mode shrinks the top text to 74 percent to fit the am/pm suffix.
        if (hour_24_settings == false) {
            int tempHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            ampm_time_size = 0.74f;
            if (tempHour >= 12) am_pm = "pm";
            else am_pm = "am";
        }

        // Pads to two digits, "07" style.
        String min_str = String.valueOf(NowMinute);
        if (NowMinute < 10)
            min_str = "0" + min_str;

        // The trailing space stays even when am_pm is empty.
        String top_text = String.valueOf(hour) + ":" + min_str + " " + am_pm;


        // Weekday abbreviation and two-digit month through DateFormat.
        String week_str = DateFormat.format("EEE", mCalendar).toString();
        String month_short_str = DateFormat.format("MMM", mCalendar).toString();
        String mo_str = DateFormat.format("MM", mCalendar).toString();


        String bot_text = week_str + " " + day;

        int center_x = canvas_width / 2;
        int center_y = canvas_height / 2;
        String txt_color = ConfigClass.center_text_color;

        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor(txt_color));
        textPaint.setTextSize(ConfigClass.center_text_top * ampm_time_size);
        textPaint.setAntiAlias(true);

        Paint textPaint2 = new Paint();
        textPaint2.setColor(Color.parseColor(txt_color));
        textPaint2.setTextSize(ConfigClass.center_text_bottom);
        textPaint2.setAntiAlias(true);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor(ConfigClass.center_bg));
        circlePaint.setAntiAlias(true);


        float[] one = Utils.getTextWidth(textPaint, top_text);
        float[] two = Utils.getTextWidth(textPaint2, bot_text);
        float h1 = one[1];
        float w1 = one[0];
        float h2 = two[1];
        float w2 = two[0];

        // Zero keeps center_bg's own alpha.
        if (ConfigClass.center_alpha > 0) circlePaint.setAlpha(ConfigClass.center_alpha);
        canvas.drawCircle(canvas_width / 2, canvas_height / 2, ConfigClass.center_circle_radius, circlePaint);

        String area_format = appPreferences.getString("PREF_time_area", "4");
        Paint Paint_center = new Paint(textPaint);


        // не виджет — всегда формат "4"
        if (is_widget == 0) {
            area_format = "4";

        }


        switch (area_format) {
            // "1" shows only the disk; getBitmap does not call this method for a widget set to
            // "1".
            case "1":


                break;


            case "2":


                // 24-hour time is drawn at 1.25 size through DrawButtonsWidget.drawCenter;
                // twelve-hour time is drawn at 1.3 size with am or pm below it, pm placed closer
                // (0.75).
                if (am_pm.equals("")) {

                    Paint_center.setTextSize((float) (ConfigClass.center_text_top * 1.25));
                    DrawButtonsWidget.drawCenter(canvas, Paint_center, top_text, false);
                } else {
                    float dop_am_pm_otst = 1;
                    if (am_pm.equals("pm")) dop_am_pm_otst = 0.75f;
                    Paint_center.setTextSize((float) (ConfigClass.center_text_top * 1.3));

                    String simple_time = String.valueOf(hour) + ":" + min_str;
                    float time_size[] = Utils.getTextWidth(Paint_center, simple_time);
                    float pm_size[] = Utils.getTextWidth(textPaint2, am_pm);


                    canvas.drawText((simple_time), (float) (center_x - time_size[0] / 1.9), center_y, Paint_center);
                    canvas.drawText(am_pm, (float) (center_x - pm_size[0] / 2), center_y + pm_size[1] * 2 * dop_am_pm_otst, textPaint2);
                }


                break;

            case "4":

                // Time above and weekday with day of month below; the 1.9 divisor shifts the time
                // slightly right of exact centering.
                canvas.drawText((top_text), (float) (center_x - w1 / 1.9), (float) (center_y - h1 / 1.9), textPaint);
                canvas.drawText((week_str + " " + day), (float) (center_x - w2 / 2),
                        (float) (center_y + h2 * 1.45), textPaint2);

                textPaint.setColor(Color.parseColor(txt_color));
                textPaint.setAlpha(50);
                textPaint.setStrokeWidth(ConfigClass.scale_hour_StrokeWidth);

                // The canvas stays rotated by -90 after this; the line from y = canvas_width / 2.4
                // to canvas_height / 1.7 becomes a horizontal divider at alpha 50. getBitmap's
                // later drawColor ignores the matrix.
                canvas.rotate(-90, (float) center_x, (float) center_y);
                canvas.drawLine(center_x,
                        (float) (canvas_width / 2.4),
                        (float) center_y,
                        (float) (canvas_height / 1.7),
                        textPaint);


                break;

            // Day and two-digit month, e.g. "7.03".
            case "3":

                Paint_center.setTextSize((float) (ConfigClass.center_text_top * 1.25));
                DrawButtonsWidget.drawCenter(canvas, Paint_center, (day + "." + mo_str), false);
                break;


            case "5":

                canvas.drawText((top_text), (float) (center_x - w1 / 1.9), (float) (center_y - h1 / 1.9), textPaint);
                // Like "4" but with day and month below, placed a little lower (1.75).
                canvas.drawText((day + "." + mo_str), (float) (center_x - w2 / 2),
                        (float) (center_y + h2 * 1.75), textPaint2);

                textPaint.setColor(Color.parseColor(txt_color));
                textPaint.setAlpha(50);
                textPaint.setStrokeWidth(ConfigClass.scale_hour_StrokeWidth);

                canvas.rotate(-90, (float) center_x, (float) center_y);
                canvas.drawLine(center_x,
                        (float) (canvas_width / 2.4),
                        (float) center_y,
                        (float) (canvas_height / 1.7),
                        textPaint);


                break;


        }


    }


    /**
     * Minute hand from the clock minute only, at 6 degrees per minute: 15 gives 90.
     */
    public static void MinHands() {


        // 1 hides it; 3 is dashed; 4 is thicker (depth / 1.5) and shorter, starting at 5.5 times
        // the usual offset; other values give a plain thin line.
        Integer min_type = Integer.parseInt(appPreferences.getString("PREF_min_hand", "3"));

        if (min_type != 1) {

            int NowMinute = Utils.GetSysDatTime(12);
            int yg_double = (int) (NowMinute * 6);


            Paint MinLine = new Paint();
            MinLine.setColor(Color.parseColor(ConfigClass.min_lin));


            float hand_depth_coef = 2.5f;
            if (min_type == 4) hand_depth_coef = 1.5f;
            MinLine.setStrokeWidth(ConfigClass.hand_depth / hand_depth_coef);
            MinLine.setAntiAlias(true);

            if (min_type == 3) {
                float dashed_width = ConfigClass.dashed_line;
                MinLine.setPathEffect(new DashPathEffect(new float[]{dashed_width, dashed_width}, 0));

            }
            float end_min_line = 1;
            if (min_type == 4) end_min_line = 5.5f;


            canvas.save();
            canvas.rotate(yg_double, canvas_width / 2, canvas_height / 2);
            canvas.drawLine(canvas_width / 2,
                    (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius) * end_min_line,
                    canvas_width / 2,
                    canvas_height / 2,
                    MinLine);
            canvas.restore();

        }
    }


    /**
     * Picks a wedge color: the base sectrors color, or the calendar color when PREF_sector_default
     * is 2 and it is nonzero; then a nonzero event color replaces either while
     * PREF_sector_color_use is on. Mode 2 with calendar 0xff112233 and event 0 gives the calendar
     * color. Zero is the no-color value darawSectors produces on parse failure.
     */
    public static int get_sector_color(int Cal_color_code, int Event_color_code) {

        int Base_color_code = Color.parseColor(ConfigClass.sectrors);
        int return_color = Base_color_code;


        Integer PREF_sector_default = Integer.parseInt(appPreferences.getString("PREF_sector_default", "1"));

        switch (PREF_sector_default) {
            case 1:
                return_color = Base_color_code;
                break;

            case 2:

                if (Cal_color_code != 0) return_color = Cal_color_code;
                else return_color = Base_color_code;

                break;
        }


        Boolean PREF_sector_color_use = appPreferences.getBoolean("PREF_sector_color_use", true);
        if (PREF_sector_color_use) {
            if (Event_color_code != 0) return_color = Event_color_code;
        }


        return return_color;
    }


    /**
     * Проверка события на полный день который не обозначен как полный день
     *
     * @param start_event_milis long
     * @param end_event_milis   long
     * @return boolean
     */

    public static boolean check_custom_all_day(long start_event_milis, long end_event_milis) {
        // Both comparisons are strict, so an event starting exactly at the window start or ending
        // exactly at its end does not count.
        boolean return_var = false;

        // Same window start as Sector_12_hours, in milliseconds; its length here is
        // ConfigClass.dial_milis, while flags use 43,200,000 ms.
        long milis_absolute_inverse_start = System.currentTimeMillis() - old_events + milis_plus_;
        long milis_absolute_inverse_end = milis_absolute_inverse_start + ConfigClass.dial_milis;

        if ((start_event_milis < milis_absolute_inverse_start) &
                (end_event_milis > milis_absolute_inverse_end)) {
            return_var = true;
        }

        return return_var;
    } //check_custom_all_day


    /**
     * Первый символ строки; суррогатная пара (например, Emoji)
     * возвращается целиком
     *
     * @param txt
     * @return одну букву или смайл, если смайл
     * закодирован сурогатным кодом
     */
    public static String one_char(String txt) {
        String s = "";
        try {
            // Empty or null input throws inside the try and yields ""; a one-character string
            // returns that character even if it is a lone surrogate.
            s = txt.length() > 1 && Character.isSurrogatePair(txt.charAt(0), txt.charAt(1)) ? txt.substring(0, 2) : txt.substring(0, 1);
        } catch (Exception e) {

        }
        return s;
    }


}
