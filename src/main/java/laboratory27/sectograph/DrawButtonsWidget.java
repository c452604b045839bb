/*
 * Renders the bitmaps for a round clock widget: a plain background disc, a time-and-date badge, a
 * single-event dial, and round icon buttons. The event and background methods first push hour
 * mode, widget size and theme into the static ConfigClass, and only then read its sizes and
 * colors. The order of those setters therefore matters. Event titles are fitted by private helpers
 * that measure text at a fixed size, scale it to a target width and greedily wrap words into
 * lines. The event and background methods also publish the bitmap width to
 * DataRefresher.canvas_size. The static rectangle r is scratch space that every drawCenter call
 * overwrites.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DrawButtonsWidget {

    public static int []  fingerprint_btn = {30, 30};
    /**
     * Scratch rectangle reused by drawCenter: first for the clip bounds, then overwritten with the
     * text bounds.
     */
    public static Rect r = new Rect();

    /**
     * Returns a square transparent bitmap holding one filled circle. When hour_mod is positive,
     * the circle uses a fixed color at two_circle_radius and a zoom read from preferences.
     * Otherwise the saved theme is applied, zoom is 0, and the circle uses the theme's background
     * color at 1.01 × big_circle_radius.
     */
    public static Bitmap drawBackgroundForListViewWidget(Context context, int hour_mod) {
        // Must run before any ConfigClass size is read below, because those sizes depend on the
        // hour mode and widget size set here.
        ConfigClass.set_ConfigClass_hour_mode(hour_mod, context);
        double zoom_widget = 0;
        if (hour_mod > 0) {
            // The preference is a percentage scaled by a quarter. For example, the default 15
            // gives 15 × 0.01 × 0.25 = 0.0375.
            zoom_widget = ((double) PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_zum_widget_size", 15)) * 0.01 * 0.25;
        }
        ConfigClass.set_widget_size(zoom_widget);

        String color = "";
        float radiusTMP = (float) (ConfigClass.big_circle_radius * 1.01);
        if (hour_mod > 0) {
            color = "#58AFE2";
            radiusTMP = ConfigClass.two_circle_radius;
        } else {
            // Unknown theme names fall back to the white activity theme, the same as "white".
            switch (ThemeClass.get_theme_name(context)) {
                case "white":
                    ConfigClass.activity_theme();
                    break;
                case "black":
                    ConfigClass.activity_theme_black();
                    break;
                default:
                    ConfigClass.activity_theme();
                    break;
            }
            color = ConfigClass.one_ev_widget_different_circle_bg;
        }

        // Create clock widget bitmap
        float canvas_size_X = ConfigClass.Bitmap_size_X;
        // Both dimensions come from Bitmap_size_X, so the bitmap is always square.
        float canvas_size_Y = ConfigClass.Bitmap_size_X;
        Bitmap overlay = null;
        overlay = Bitmap.createBitmap((int) canvas_size_X, (int) canvas_size_Y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);

        // clear canvas
        canvas.drawColor(Color.TRANSPARENT);
        //Drawing widget
        int xx = canvas.getWidth();
        int yy = canvas.getHeight();
        DataRefresher.canvas_size = xx;
        // Integer division happens before the float conversion, so an odd width rounds down. For
        // example, 301 gives a center of 150.
        float xCenter = xx / 2;
        float yCenter = yy / 2;
        // Draw outline circle
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(color));
        paint.setAntiAlias(true);
        Path path = new Path();
        path.addCircle((xx / 2), (yy / 2), radiusTMP, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return overlay;

    }

    /**
     * Draws text centered in the canvas clip bounds. The glyph bounds' left and bottom offsets are
     * subtracted so the visible ink, not the origin, is centered. With lower set, the baseline
     * moves down by half its own value. For example, a 100 px clip with text bounds 20 px high and
     * bottom 0 gives y = 50 + 10 − 0 = 60, and lower adds 30, giving a baseline of 90.
     */
    public static void drawCenter(Canvas canvas, Paint paint, String text, boolean lower) {
        // The clip size is copied into locals before r is reused for the text bounds two lines
        // later.
        canvas.getClipBounds(r);
        int cHeight = r.height();
        int cWidth = r.width();
        // Left alignment is forced so the x computed from the bounds is the start of the text,
        // whatever alignment the caller's paint had.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), r);
        float x = (float) (cWidth / 2f) - (r.width() / 2f) - r.left;
        float y = (cHeight / 2f) + (r.height() / 2f) - r.bottom;
        float top = (float) (y / 2f);
        if (lower == false) {
            top = 0;
        }
        canvas.drawText(text, x, y + top, paint);
    }

    /**
     * Builds a badge bitmap showing the time (offset by change milliseconds, which may be
     * negative) and a lowercased weekday with day of month. Theme 1 selects the gray ThemeClass
     * color pair; any other value selects the blue pair. Widget size is reset to 0 before
     * center_circle_radius is read.
     */
    public static Bitmap drawCenterForActivity(long change, Context context, int theme){
        int color_text, color_circle;
        int bg2 = Color.parseColor("#f9f9f9");
        int bg3 = Color.parseColor("#90000000");

        if (theme == 1) {
            color_circle = ThemeClass.colorCenterCircleActivity_gray; // background
            color_text = ThemeClass.colorCenterTextActivity_gray;
        } else {
            color_circle = ThemeClass.colorCenterCircleActivity_blue; // background
            color_text = ThemeClass.colorCenterTextActivity_blue;
        }
        double zoom_widget = 0;
        PreferenceManager.getDefaultSharedPreferences(context);
        ConfigClass.set_widget_size(zoom_widget);

        // Create clock widget bitmap
        float canvas_size_X = (float) (ConfigClass.center_circle_radius*2.4);
        float canvas_size_Y = canvas_size_X;
        Bitmap overlay = null;
        overlay = Bitmap.createBitmap((int) canvas_size_X, (int) canvas_size_Y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // clear canvas
        canvas.drawColor(Color.TRANSPARENT);
        //Drawing widget
        int xx = canvas.getWidth();
        int yy = canvas.getHeight();

        Long localTime = System.currentTimeMillis() + change;

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(localTime);

        boolean h24 = ConfigClass.hour_24_settings(context);
        int hour;
        // Calendar.HOUR runs 0–11, so 0 is shown as 12. For example, 00:30 displays as 12:30 with
        // "am".
        if (!h24) {
            hour = currentCalendar.get(Calendar.HOUR);
            if (hour == 0)
                hour = 12;
        } else {
            hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        }
        int minute = currentCalendar.get(Calendar.MINUTE);

        String minute_pm_am = "";
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        // am/pm is only filled in 12-hour mode. An empty string marks 24-hour mode for the layout
        // branch below.
        if(!h24)
            if (currentCalendar.get(Calendar.HOUR_OF_DAY)>=12) minute_pm_am = "pm"; else minute_pm_am = "am";
        String minute_tmp = String.valueOf(minute);
        // Minutes are zero-padded to two digits. For example, 5 becomes "05", giving "9:05".
        if(minute<10) minute_tmp = "0"+minute_tmp;
        String hour_minute = String.valueOf(hour)+":"+minute_tmp;


        // "EEE" yields the abbreviated weekday in the device locale, later joined with the day of
        // month, e.g. "Tue 7", then lowercased.
        String month_day = DateFormat.format("EEE", currentCalendar).toString();
        String month = DateFormat.format("MMM", currentCalendar).toString();
        String month1 = DateFormat.format("MM", currentCalendar).toString();
        month_day = month_day + " " + String.valueOf(day);


        int xCenter = xx / 2;
        int yCenter = yy / 2;

        Paint p_txt = new Paint();
        p_txt.setColor(color_text);
        p_txt.setTextSize(ConfigClass.center_text_top);
        p_txt.setAntiAlias(true);
        p_txt.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        Paint p_txt_size = new Paint();
        p_txt_size.setColor(color_text);
        p_txt_size.setTextSize(ConfigClass.center_text_bottom);
        p_txt_size.setAntiAlias(true);

        // Draw center circle
        Paint center = new Paint();
        center.setColor(color_circle);
        center.setAntiAlias(true);
        canvas.drawCircle(xx / 2, yy / 2, (float) (ConfigClass.center_circle_radius*1.04), center);

        Paint p_txt_big = new Paint(p_txt);
        p_txt_big.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));


        try {
            month_day = month_day.toLowerCase();
        }catch (Exception e){}

        float[] halfWidthTime = Utils.getTextWidth(p_txt_big, hour_minute);
        // Horizontal offset for the time string. When the time starts with "1", it is a little
        // more than half the measured width.
        float walf_of_size_text1 = get_mutable_half_width(hour_minute, p_txt_big);

        // In 24-hour mode the time baseline sits at the vertical center and the date at 1.35 ×
        // that.
        float height_text1 = yCenter;
        float height_text2 = (float) (yCenter*1.35);

        // 12-hour layout: am/pm is drawn above the time at 0.8 × the bottom text size, and the
        // date is shrunk to 0.9 ×. The time moves down by a quarter of the second measured value,
        // and the date drops to 1.45 × center.
        if(!minute_pm_am.equals("")) {

            Paint p_txt_size_minute_pm_am = new Paint(p_txt_size);
            p_txt_size_minute_pm_am.setTextSize((float)(ConfigClass.center_text_bottom*0.8));
            p_txt_size.setTextSize((float)(ConfigClass.center_text_bottom*0.9));
            float[] half = Utils.getTextWidth(p_txt_size_minute_pm_am, minute_pm_am);
            // am/pm height factor. For example, with yCenter 120, "pm" sits at 120 × 0.65 × 0.89 ≈
            // 69.4 and "am" at ≈ 69.8.
            float left = 0.89f;
            if(minute_pm_am.equals("am"))
                left = 0.895f;
            canvas.drawText(minute_pm_am, xCenter - half[0] / 2, (float) (yCenter*0.65*left), p_txt_size_minute_pm_am);

            height_text1 = height_text1+(halfWidthTime[1])/4;
            height_text2 = (float) (yCenter*1.45);

        }
        float[] halfWidth = Utils.getTextWidth(p_txt_size, month_day);
        canvas.drawText(hour_minute, xCenter - walf_of_size_text1, height_text1, p_txt_big);
        canvas.drawText(month_day, (float) (xCenter-halfWidth[0]/2.05), height_text2, p_txt_size);

        return overlay;
    }

    /**
     * Draws the dial for one event. event_list is read by position: 0 is the title, 5 and 6 are
     * start and end epoch milliseconds as text, 11 is a flag, 12 is passed to Utils.getAlarmTitle,
     * 13 is a "start-end" pair, and 14 is a strike-through marker. The arc, colors and captions
     * change depending on whether now is before, during or after the event.
     */
    public static Bitmap drawOneEventWidget(Context context, List<String> event_list, int hour_mod) {

        try {
            // A null or empty list returns a blank 100×100 transparent bitmap. Otherwise at least
            // 15 entries are read below.
            if (event_list == null || event_list.size() == 0) {
                return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            }
        }catch (Exception ex){}
        ConfigClass.set_ConfigClass_hour_mode(hour_mod, context);
        String event_title = event_list.get(0);
        String event_name_strikethrough = event_list.get(14);
        if(event_list.get(11).equals("alarm")) {
            event_title = Utils.getAlarmTitle(context, event_list.get(12));
        }

        String event_first_time = event_list.get(5);
        String event_last_time = event_list.get(6);

        // For "start_flag" the end comes from the part after "-" in entry 13. For "end_flag" the
        // start comes from the part before it. For example, "1000-5000" gives the end 5000. If the
        // split has too few parts, the exception is swallowed and entry 6 or 5 is kept.
        if(event_list.get(11).equals("start_flag")) {
            try {
                event_last_time = event_list.get(13).split("-")[1];
            }catch (Exception ex){}
        }
        if(event_list.get(11).equals("end_flag")) {
            try {
                event_first_time = event_list.get(13).split("-")[0];
            }catch (Exception ex){}
        }
        // One snapshot of the clock is used for every comparison below, so the phase chosen for
        // the arc and the captions always agrees.
        long start_time = System.currentTimeMillis();

        String language = Locale.getDefault().getLanguage();

        double zoom_widget = 0;
        float k_canvas = 1f;
        float k_btn = 1;
        String theme_name = "";
        // In hour mode the sectors shrink to 0.91 × and zoom comes from preferences. Otherwise the
        // sectors use 0.99 ×, the button moves down by 1.04 ×, and the saved theme is applied.
        if (hour_mod > 0) {
            zoom_widget = ((double)PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_zum_widget_size", 15)) *0.01* 0.25;
            k_canvas = 0.91f;
        }else{
            k_canvas = 0.99f;
            k_btn = 1.04f;
            theme_name = ThemeClass.get_theme_name(context);

            switch (theme_name){
                case "white": ConfigClass.activity_theme(); break;
                case "black": ConfigClass.activity_theme_black(); break;
                default: ConfigClass.activity_theme();
            }
        }

        // Sizes and colors are read from ConfigClass only after the theme and zoom are set.
        ConfigClass.set_widget_size(zoom_widget);
        float canvas_size_X = ConfigClass.Bitmap_size_X;
        float canvas_size_Y = ConfigClass.Bitmap_size_X;
        Bitmap overlay = null;
        overlay = Bitmap.createBitmap((int) canvas_size_X, (int) canvas_size_Y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // clear canvas
        canvas.drawColor(Color.TRANSPARENT);
        //Drawing widget
        int xx = canvas.getWidth();
        int yy = canvas.getHeight();
        DataRefresher.canvas_size = xx;
        float xCenter = xx / 2;
        float yCenter = yy / 2;

        float radius_sector = ConfigClass.sector_radius*k_canvas;
        // Draw outline circle
        Path plate = new Path();
        Paint pBg = new Paint();
        pBg.setAntiAlias(true);
        pBg.setColor(Color.parseColor(ConfigClass.one_ev_widget_ring_bg_color));
        // The ring disc is drawn at big_circle_radius. The main disc is drawn over it at the
        // unscaled sector_radius.
        plate.addCircle((xx / 2), (yy / 2), ConfigClass.big_circle_radius, Path.Direction.CW);
        canvas.drawPath(plate, pBg);



        Path plate_ = new Path();
        Paint pBg_ = new Paint();
        pBg_.setAntiAlias(true);
        pBg_.setColor(Color.parseColor(ConfigClass.one_ev_widget_main_color));
        plate_.addCircle((xx / 2), (yy / 2), ConfigClass.sector_radius, Path.Direction.CW);
        // A bg_alpha of 0 or less leaves the color's own alpha unchanged.
        if(ConfigClass.bg_alpha>0) {
            pBg_.setAlpha(ConfigClass.bg_alpha);
        }
        canvas.drawPath(plate_, pBg_);

        RectF oval1 = new RectF();
        oval1.set((xCenter - radius_sector), (yCenter - radius_sector), (xCenter + radius_sector), (yCenter + radius_sector));
        // The layer is bounded to the sector square, so the DST_OUT erasing below only affects
        // what is drawn inside this layer. The ring and disc behind it stay intact until restore()
        // composites the layer.
        canvas.saveLayer(oval1, null, Canvas.ALL_SAVE_FLAG);

        Paint sector = new Paint();
        sector.setStyle(Paint.Style.FILL);
        sector.setAntiAlias(true);

        Paint sector_clock = new Paint(sector);

        RectF sector_square = new RectF();
        sector_square.set((xCenter - radius_sector), (yCenter - radius_sector), (xCenter + radius_sector), (yCenter + radius_sector));
        sector.setColor(Color.parseColor(ConfigClass.one_ev_widget_empty_sector_color));
        // Android arc angles run clockwise from 3 o'clock. Starting at 135° and sweeping 270° ends
        // at 405° (45°), leaving a 90° gap at the bottom.
        canvas.drawArc(sector_square, 135, 270, true, sector);

        int dda = 100;
        if(start_time<Long.parseLong(event_last_time)) {
            dda = 120;
        }
        // Alpha for the inner erase: 150 before the event starts and 210 afterwards. Higher alpha
        // erases more of the sectors.
        int dda1 = 210;
        if(start_time<Long.parseLong(event_first_time)) {
            dda1 = 150;
        }
        boolean finished = false;
        // During the event the filled sweep is the elapsed share of 270°. For example, with start
        // 0, end 3,600,000 and now 900,000, the sweep is 0.25 × 270 = 67.5°. The condition
        // guarantees a positive duration, and the float cast keeps the fraction.
        if(start_time>=Long.parseLong(event_first_time)&&start_time<Long.parseLong(event_last_time)) {
            long Time =  Long.parseLong(event_last_time)-Long.parseLong(event_first_time);
            long full_time = start_time-Long.parseLong(event_first_time);
            int sectorDegrees = 270;
            float ppp =  (float)full_time/Time*sectorDegrees;
            sector_clock.setColor(Color.parseColor(ConfigClass.one_ev_widget_success_sector_color));
            canvas.drawArc(sector_square, 135, ppp, true, sector_clock);
        }
        // Once the event has ended, the whole 270° arc is filled with the success color.
        if(start_time>=Long.parseLong(event_last_time)) {
            int sectorDegrees = 270;
            sector_clock.setColor(Color.parseColor(ConfigClass.one_ev_widget_success_sector_color));

            canvas.drawArc(sector_square, 135, sectorDegrees, true, sector_clock);
            dda = 50;
            finished = true;
        }

        // Fourteen 10° wedges, spaced every 20° from 135° to 395°, hatch the full arc up to 405°
        // in the main color at alpha dda.
        if(finished == true) {
            Paint sector_clock_gray =new Paint(sector_clock);
            sector_clock_gray.setColor(Color.parseColor(ConfigClass.one_ev_widget_main_color));
            sector_clock_gray.setAlpha(dda);

            canvas.drawArc(sector_square, 135, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 155, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 175, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 195, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 215, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 235, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 255, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 275, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 295, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 315, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 335, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 355, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 375, 10, true, sector_clock_gray);
            canvas.drawArc(sector_square, 395, 10, true, sector_clock_gray);
        }
        Paint transparent_sector = new Paint();
        transparent_sector.setColor(Color.parseColor(ConfigClass.one_ev_widget_main_color));
        transparent_sector.setAlpha(dda1);
        transparent_sector.setAntiAlias(true);
        Path transparent_plate = new Path();
        float radius_three_sector = ConfigClass.three_circle_radius*k_canvas;
        transparent_plate.addCircle((xx / 2), (yy / 2), radius_three_sector, Path.Direction.CW);
        RectF sector_square_transparent = new RectF();
        sector_square_transparent.set((xCenter - radius_three_sector), (yCenter - radius_three_sector), (xCenter + radius_three_sector), (yCenter + radius_three_sector));
        // DST_OUT removes the destination in proportion to this paint's alpha, thinning the
        // sectors inside three_circle_radius instead of painting over them.
        transparent_sector.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawArc(sector_square_transparent, 135, 270, true, transparent_sector);

        int mColors[] = {
                Color.parseColor("#ffffff"),
                Color.parseColor("#00ffffff")
        };

        // Within radius_sector, the gradient is fully opaque out to 55% and fades to transparent
        // at 100%. Drawn with DST_OUT on the inner circle path, it erases the center completely
        // and fades the erasing toward the rim.
        float mPositions[] = {0.55f,1.0f};

        Paint pRadial = new Paint();
        pRadial.setShader(new RadialGradient(xx/2, yy/2, radius_sector,mColors,mPositions, Shader.TileMode.CLAMP));
        pRadial.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(transparent_plate, pRadial);
        canvas.restore();

        TextPaint titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // Entry 14 equal to "crossed" draws the title with strike-through.
        if(event_name_strikethrough!=null&&event_name_strikethrough.equals("crossed")) {
            titlePaint.setStrikeThruText(true);
        }
        titlePaint.setColor(Color.parseColor(ConfigClass.one_ev_widget_text_color));

        TextPaint datePaint = new TextPaint();
        datePaint.setAntiAlias(true);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextSize((float) (xx * 0.065));
        datePaint.setColor(Color.parseColor(ConfigClass.one_ev_widget_datetime_color));

        if(event_title==null){
            event_title = "";
        }

        // Title and caption widths are limited to 64% of the bitmap width.
        float text_max_width = 0.64f;
        float new_text_size = getOptimalTextSize(titlePaint, xx, (float) (text_max_width * xx), event_title);
        titlePaint.setTextSize(new_text_size);

        // aa[0] is the wrapped title. aa[1] is the smallest size an over-long word needed, or 0,
        // and a positive value overrides the fitted size.
        String[] aa = getStringWithBrakes(event_title, titlePaint, xx, (float) (text_max_width*xx), new_text_size);
        if(Integer.parseInt(aa[1])>0) {
            titlePaint.setTextSize(Integer.parseInt(aa[1]));
        }
        event_title = aa[0];
        // hh is the height of the whole title's text bounds, used as the line-height step when
        // placing the block.
        float hh = getTextWidth (titlePaint, event_title, 2);
        String[] new_text = event_title.split("\n");
        int rows = new_text.length;

        // At most three rows are counted for vertical centering, matching the at most three rows
        // the loop draws.
        if(rows>3){
            rows = 3;
        }

        float plus = 1f;
        if(rows==2) {
            plus = 1.05f;
        }
        // rows/2 is integer division, so one row gives no upward shift, while two or three rows
        // shift up by one hh × 1.1. For example, yy 400, two rows and hh 30 give 200 × 1.05 − 33 =
        // 177.
        int start_text = (int) (yy / 2*plus-((rows/2)*hh)*1.1);
        // At most three title rows are drawn
        int text_y = start_text;
        for (int i = 0; i<new_text.length;i++) {
            if(i+1<=3) {
                canvas.drawText(new_text[i], (float) (xCenter * 0.98), text_y, titlePaint);
                // Rows advance by descent − ascent, the paint's full line height at the final
                // title size.
                text_y += (titlePaint.descent() - titlePaint.ascent());
            }
        }

        String time_last = "";

        // Status caption: "in" plus the span before the start, "remaining" plus the span during
        // the event, and "ago" or an over/start message after the end. One minute is subtracted
        // from now for the first two spans. For "zh" the span comes before the phrase.
        if (start_time<Long.parseLong(event_first_time)) {
            String miss_time = context.getResources().getString(R.string.one_event_in_time);

            if(language=="zh") {
                time_last = Utils.timeDayDiapazon(String.valueOf(start_time-60000), event_first_time, context) + " "+ miss_time;
            }else{
                time_last = miss_time + " "+Utils.timeDayDiapazon(String.valueOf(start_time-60000), event_first_time, context);
            }
        }
        if(start_time>=Long.parseLong(event_first_time)&&start_time<Long.parseLong(event_last_time)) {
            time_last = context.getResources().getString(R.string.one_event_remaining_time) +" "+ Utils.timeDayDiapazon(String.valueOf(start_time-60000), event_last_time, context);
        }

        if (start_time>=Long.parseLong(event_last_time)) {

            String h2 = Utils.timeDayDiapazon(event_last_time, String.valueOf(start_time), context);
            // An empty span from Utils.timeDayDiapazon shows the "over" text, or the "start" text
            // when the event has zero length.
            if(h2.equals("")) {
                time_last = context.getResources().getString(R.string.one_event_over_time);
                if(event_first_time.equals(event_last_time)) {
                    time_last = context.getResources().getString(R.string.one_event_start_time);
                }
            }else{
                String miss_time = context.getResources().getString(R.string.one_event_ago_time);

                // For these languages the "ago" phrase is placed before the span, and for the rest
                // after it.
                if(language=="fr"||language=="de"||language=="es"||language=="iw") {
                    time_last =miss_time + " "+h2 ;
                }else{
                    time_last = h2 +" "+ miss_time;
                }
            }
        }

        // The status is refitted to 90% of the text width, capped at 6.5% of the bitmap width. It
        // is drawn above the title block at 0.9 × (start_text − hh).
        datePaint.setTextSize(getTextSizeForWidth(datePaint, xx, (float) (text_max_width*xx*0.9), (float) (xx * 0.065), time_last));
        canvas.drawText(time_last, xCenter, (float) ((start_text-hh)*0.9), datePaint);

        // The time range goes under the last title row, capped at 5.5% of the width. With a single
        // row its baseline is pulled up to 0.96 ×.
        String  time_diapazon = Utils.get_time_diapazon(event_first_time, event_last_time, 0, ConfigClass.hour_24_settings(context));
        datePaint.setTextSize(getTextSizeForWidth(datePaint, xx, (float) (text_max_width*xx*0.9), (float) (xx * 0.055), time_diapazon));
        float new_rows = 1;
        if(rows==1){
            new_rows = 0.96f;
        }

        canvas.drawText(time_diapazon, xCenter, (float)(text_y*1.01)*new_rows, datePaint);

        Paint pBack_btn = new Paint();
        pBack_btn.setColor(Color.parseColor(ConfigClass.one_ev_widget_button_bg));
        pBack_btn.setAntiAlias(true);

        Path plate_btn = new Path();
        // Close-button disc: horizontally centered, at 81.2% of the height (times k_btn), with a
        // radius of 9% of the width.
        plate_btn.addCircle((int) (xx / 2), (float) (yy * 0.812*k_btn), (float) (xx * 0.09), Path.Direction.CW);
        canvas.drawPath(plate_btn, pBack_btn);

        float x_btn = (int) (xx / 2);
        float y_btn = (float) (yy * 0.812*k_btn);
        TextPaint plus_btn = new TextPaint();
        plus_btn.setAntiAlias(true);
        plus_btn.setColor(Color.parseColor(ConfigClass.one_ev_widget_button_icon));
        // Line ends are fractions of the x coordinate, not of the button radius. For example, xx
        // 400 gives x_btn 200 and a line from 184 to 216. Rotating 45° and then another 90° turns
        // the two lines into an X.
        float left = 0.92f;
        float right = 1.08f;
        float StrokeWidth = (float) (yy * 0.007);
        plus_btn.setStrokeWidth(StrokeWidth);
        // Draw a cross from two lines rotated by 45 and 135 degrees
        canvas.save();
        canvas.rotate(45,x_btn, y_btn);
        canvas.drawLine(x_btn*left, y_btn, x_btn*right, y_btn, plus_btn);
        canvas.rotate(90,x_btn, y_btn);
        canvas.drawLine(x_btn*left, y_btn, x_btn*right, y_btn, plus_btn);
        canvas.restore();

        // Elapsed time since the start, passed through Utils.delLastDot before it is drawn along
        // the arc.
        String allTimeFromStart = Utils.delLastDot(Utils.timeDayDiapazon(event_first_time, String.valueOf(start_time), context));

        TextPaint plansetTextPaint = new TextPaint();
        plansetTextPaint.setAntiAlias(true);
        plansetTextPaint.setTextSize((float) (xx*0.037));


        Path pat = new Path();
        // A counter-clockwise circle inside the sectors serves as the text path. Rotating the
        // canvas before each draw sets where the text begins.
        pat.addCircle(xCenter, yCenter, (float) (radius_sector*0.87), Path.Direction.CCW);


        // Strictly inside the event, the elapsed time is drawn right-aligned in the success color
        // after a 137° rotation, near the start of the arc.
        if(start_time>Long.parseLong(event_first_time)&&start_time<Long.parseLong(event_last_time)) {
            canvas.save();
            canvas.rotate(137,xCenter, yCenter);
            int color_time_between = Color.parseColor(ConfigClass.one_ev_widget_success_sector_color);
            plansetTextPaint.setColor(color_time_between);
            plansetTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawTextOnPath(allTimeFromStart, pat, (float) (0), 0, plansetTextPaint);
            canvas.restore();
        }

        // Before a non-zero-length event starts, its duration is drawn left-aligned at alpha 125
        // in the date color after a 42.5° rotation.
        if(start_time<Long.parseLong(event_first_time)&&Long.parseLong(event_first_time)!=Long.parseLong(event_last_time)) {
            String toEventTime =Utils.timeDayDiapazon(event_first_time, event_last_time, context);
            canvas.save();
            canvas.rotate(42.5f,xCenter, yCenter);
            int color_time_between = Color.parseColor(ConfigClass.one_ev_widget_datetime_color);
            plansetTextPaint.setColor(color_time_between);
            plansetTextPaint.setAlpha(125);

            if(start_time>=Long.parseLong(event_last_time)) {
                plansetTextPaint.setColor(Color.parseColor(ConfigClass.one_ev_widget_success_sector_color));
            }

            plansetTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawTextOnPath(toEventTime, pat, (float) (0), 0, plansetTextPaint);
            canvas.restore();
        }

        return overlay;
    }

    /**
     * Draws a round button: a filled circle in textPaint with an icon or label centered by
     * drawCenter. A width of 0 or less falls back to 100 px. mode_icon 2, 4 and 5 use a larger
     * glyph that is cut out of the circle. Mode 3 uses small, lowered text at alpha 180. Returns
     * null if the icon font asset cannot be loaded.
     */
    public static Bitmap getCircleButton(int btn_width, Context context, int mode_icon, String icon){
        // Default size when no positive width is given
        int width = 100;
        if (btn_width > 0) {
            width = btn_width;
        }
        double h = 0.4;
        boolean small_text = false;

        Bitmap overlay = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // clear canvas
        canvas.drawColor(Color.TRANSPARENT);

        Paint textMaterial = new Paint();
        textMaterial.setColor(Color.parseColor("#58AFE2"));
        textMaterial.setStyle(Paint.Style.FILL);
        textMaterial.setAntiAlias(true);
        textMaterial.setTextSize((float) (width * h));

        Paint textPaint = new Paint();

        try {
            textPaint.setColor(Color.parseColor(ConfigClass.bg_3));
        }catch (Exception ex){
            textPaint.setColor(Color.parseColor("#50000000"));
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        if (mode_icon != 0) {

            // Load Typeface
            String fontPath = "fonts/materialIcons-regular.ttf";
            // Typefaces are cached in ConfigClass.fontCache by path, so the asset is only loaded
            // when no cached entry exists.
            Typeface tf = ConfigClass.fontCache.get(fontPath);

            if (tf == null) {
                try {
                    tf = Typeface.createFromAsset(context.getAssets(), fontPath);
                } catch (Exception e) {
                    return null;
                }
                ConfigClass.fontCache.put(fontPath, tf);
            }

            if (mode_icon==2||mode_icon==4||mode_icon==5){
                try {
                    textPaint.setColor(Color.parseColor(ConfigClass.widget_outside_btns));
                }catch (Exception ex){
                    textPaint.setColor(Color.parseColor("#50000000"));
                }
                h = 0.6;
                textMaterial.setTextSize((float) (width * h));
                // CLEAR makes the glyph pixels transparent, so the icon shows as a hole through
                // the circle.
                textMaterial.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            if (mode_icon == 3) {

                try {
                    textPaint.setColor(Color.parseColor(ConfigClass.bg_3));
                }catch (Exception ex){
                    textPaint.setColor(Color.parseColor("#50000000"));
                }

                textPaint.setAlpha(180);
                h = 0.28;
                textMaterial.setTextSize((float) (width * h));
                small_text = true;
            }

            // The labels "12" and "24" keep the default typeface at 0.52 × width unless mode 3 set
            // the small size. Every other icon uses the icon font.
            if((icon.equals("12")||icon.equals("24"))) {
                if(mode_icon != 3)
                    textMaterial.setTextSize((float) (width * 0.52));
            }else{
                textMaterial.setTypeface(tf);
            }
        }


        // With click areas hidden, modes other than 4 and 5 (apart from the mode 2 case tested
        // here) become fully transparent, leaving an invisible tap target. Modes 4 and 5 take the
        // circle alpha from a preference that defaults to 100.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_click_areas_mode", false) == false) {
            if (mode_icon != 4 && mode_icon != 5 && !(mode_icon == 2 && icon != "\ue800")) {
                textPaint.setAlpha(0);
                textMaterial.setAlpha(0);  //opacity from 0(trnsparent) to 255 (normal color)
            }
            if (mode_icon == 4 || mode_icon == 5) {
                textPaint.setAlpha(PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_transparent_widget_conf_btn", Integer.parseInt("100")));
                // Without the icon preference, mode 4 draws only its circle. Mode 5 always gets a
                // fixed glyph, and with click areas shown, mode 4 gets one too.
                if(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_icon_widget_conf_btn", false)) {
                    if (mode_icon == 4) {
                        icon = "";
                    }
                }
            }
            if (mode_icon == 5) {
                icon = "\ue5d4";
            }
        }else {
            if (mode_icon == 4) {
                icon = "\ue876";
            }
        }
        // Draw outline circle
        canvas.drawCircle((int) (width / 2), (int) (width / 2), (int) (width / 2), textPaint);
        // Draw text to center
        drawCenter(canvas, textMaterial, icon, small_text);
        return overlay;
    }

    /**
     * Picks a title size in three tiers relative to width_item. The first tier fits one text width
     * capped at 10% and is kept if at least 7.5%. The second fits 1.5 widths capped at 7.5% and is
     * kept if at least 6.7%. The third fits 2.5 widths capped at 6.7%, with a floor of 5.5%. For
     * width 400 the thresholds are 40, 30, 26.8 (int 26) and 22.
     */
    private static float getOptimalTextSize(Paint paint, float width_item, float width_text, String mText) {

        int lg_text_size = (int) (width_item*0.075);
        int ml_text_size = (int) (width_item*0.067);
        int sm_text_size = (int) (width_item*0.055);
        int lg_size = (int) (width_item * 0.1);

        float new_size = lg_text_size;
        new_size = getTextSizeForWidth(paint, width_item, 1.0f*width_text, lg_size,  mText);
        if(new_size>=lg_text_size) {
        }else{
            new_size = getTextSizeForWidth(paint, width_item, (float)(1.5f*width_text), lg_text_size,  mText);
            if(new_size>=ml_text_size) {
            }else{
                new_size = getTextSizeForWidth(paint, width_item, (float)(2.5f*width_text), ml_text_size,  mText);
                if(new_size>=sm_text_size) {
                }else{
                    new_size = sm_text_size;
                }
            }
        }
        return new_size;
    }

    /**
     * Greedy word wrap on single spaces. It returns the text with "\n" line breaks and, as a
     * string, the smallest size any over-long word needed, or "0". For example, "a bb ccc" that
     * fits two words per line becomes "a bb\nccc".
     */
    private static String[] getStringWithBrakes(String text, Paint paint, float xx_item, float width_text, float optimal_text_size) {
        String result = "";
        String ds = "";
        String[] arr_txt = text.split(" ");
        int sm_txt_size = 0;
        float lg_text_size = (float) (xx_item * 0.13);
        for (String word : arr_txt) {
            float new_size = getTextWidth(paint, word, 1);
            if(new_size>=width_text) {
                // Size that fits the lone word, capped at 13% of the width. The paint is then
                // reset, because getTextSizeForWidth leaves it at the 48 px test size.
                int ddd = (int) getTextSizeForWidth(paint, xx_item, width_text, lg_text_size,  word);
                paint.setTextSize(optimal_text_size);
                // Records the smallest needed size below the optimal one. 0 means no word had to
                // shrink.
                if(ddd<optimal_text_size && (sm_txt_size==0 || ddd<sm_txt_size))
                    sm_txt_size = ddd;
                String add = "";
                if(!ds.equals("")) {
                    add = ds + "\n";
                    ds = "";
                }
                // An over-long word gets its own line. It is appended after the pending partial
                // line, which follows the earlier lines of the result.
                result = result + add + word + "\n";
            }else{
                String joined = ds.equals("") ? word : ds + " " + word;
                float hhh = getTextWidth(paint, joined, 1);
                if (hhh <= width_text) {
                    // Words on a line are joined with one space and measured with it.
                    ds = joined;
                } else {
                    // The candidate line would overflow, so the current line is closed and the
                    // word starts the next one.
                    result += ds + "\n";
                    ds = word;
                }
            }
        }
        // The last partial line is appended without a newline. When the final word was over-long,
        // the result already ends in "\n".
        result = result + ds;

        String[] arr_string = {result, String.valueOf(sm_txt_size)};

        return arr_string;
    }

    /**
     * Measures text at 48 px and scales linearly to the target width, capped at sm_text_size. For
     * example, text 240 px wide at 48 px with a target of 120 gives 24. Empty text measures 0
     * wide, the float division gives infinity, and the cap is returned. The paint is left at 48
     * px.
     */
    private static float getTextSizeForWidth(Paint textPaint, float canvas_width, float xx, float sm_text_size,  String mText) {
        // Measure at a fixed test size and scale to the target width
        final float testTextSize = 48f;
        textPaint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        textPaint.getTextBounds(mText, 0, mText.length(), bounds);
        float fontSize = (testTextSize * xx * 1) / bounds.width();
        if(fontSize>sm_text_size){
            fontSize = sm_text_size;
        }
        return fontSize;
    }

    /**
     * Returns the bounds width when getX is 1 and the height for any other value. Returns 1 if
     * measuring throws.
     */
    public static float getTextWidth(Paint textPaint, String mText, int getX){
        float [] size = { 0, 0};
        float result = 1;
        try {
            Rect bounds = new Rect();
            textPaint.getTextBounds(mText, 0, mText.length(), bounds);
            int height = bounds.height();
            size[0] = bounds.width();
            size[1] = height;
        }catch(Exception e){
            return result;
        }
        if(getX==1)
            result = size[0];
        else
            result = size[1];
        return result;
    }

    /**
     * Offset for centering a time string: half the measured width, or width / 1.9 when the text
     * starts with "1". For example, a width of 100 gives 52.6 instead of 50. Empty or null text,
     * or any exception, gives 0.
     */
    public static float get_mutable_half_width(String mText, Paint p2){
        float half_of_size_text = 0;
        try {
            if (!TextUtils.isEmpty(mText)) {
                float[] halfWidth2 = Utils.getTextWidth(p2, mText);
                String first_simbol = mText.substring(0, 1);
                if (first_simbol.equals("1")) {
                    half_of_size_text = (float) (halfWidth2[0] / 1.9);
                } else {
                    half_of_size_text = halfWidth2[0] / 2;
                }
            }
        }catch (Exception ex){}
        return half_of_size_text;
    }



}
