/*
 * Renders a circular day-planner dial into a square ARGB bitmap. getBitmap loads preferences,
 * fonts and the dial's time window, then fetches calendar rows or filters a cached set while
 * swiping. It draws the body and the hour and minute scale, then a layer with event sectors and a
 * fading shadow, then the hands, a cleared centre hole and, for widgets, the central time and
 * date. The class's own methods are all static and share state through static fields, so getBitmap
 * must run first to set appPreferences, canvas and the window. Event rows arrive as String arrays,
 * are repacked into 15-slot lists, sorted by start and drawn in that order. drawDugDelay_24 passes
 * each item's end angle to the next call through pre_ygol and its companions, which getBitmap
 * resets for every bitmap.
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
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Graph_24 {

    /**
     * Target of every drawing method. getBitmap replaces it with a new Canvas over a fresh bitmap
     * on each call, so the drawing methods only work after getBitmap has set it.
     */
    static Canvas canvas;
    /**
     * Pixel size read back from the new canvas. The bitmap is square, so several drawLine calls
     * pass a centre x value where a y coordinate belongs and still land on the intended spot.
     */
    static int canvas_width;
    static int canvas_height;
    /**
     * Milliseconds added to the system clock, stored by getBitmap. It shifts the dial window, the
     * hour hand, the shadow, the scale icon choice and the centre clock together; a view moved an
     * hour ahead passes 3600000 here.
     */
    static long milis_plus_;
    /**
     * Both ends are written by diapazon_init. Flag rows and the alarm are kept only when their
     * time falls inside this inclusive range, and the swipe path in getBitmap filters rows against
     * it.
     */
    public static long dial_milis_start; // миллисекунды, начало циферблата
    public static long dial_milis_end; // миллисекунды, конец циферблата
    /**
     * Copy of the system 24-hour setting, refreshed by getBitmap. When false, header times, the
     * centre clock and (under PREF_ampm_24 mode 1) the 24-hour scale labels switch to 12-hour
     * form.
     */
    static boolean hour_24_settings;
    /**
     * Cached rows for finger_swap_mode, fetched with widget id -1 and reused until the shifted
     * time moves more than a day from timeOfGetEventsInMilis. Other modes set it to null so the
     * next swipe fetches again.
     */
    public static String[][] threeDay_SelectEvents;
    public static Typeface roboto_regular;
    /**
     * Both hour typefaces are loaded from assets by getBitmap and cached in fontCache. The -180
     * variant is swapped in for labels whose path lies on the lower half of the dial when reversal
     * is enabled.
     */
    public static Typeface roboto_regular_hours;
    public static Typeface roboto_regular_hours_180;
    /**
     * The shared paints below are created lazily by darawSectors24 and reconfigured on every call,
     * so colour and size values in ConfigClass that change between bitmaps are picked up.
     */
    public static Paint paintEventText;
    public static Paint Sector_all_day;
    public static Paint Sector_all_day_crosses;
    public static Paint Sector_all_day_text;
    public static Paint Sector_all_day_text_static;

    public static Paint Sector_header;
    public static Paint Paint_event_delay;
    public static Paint Paint_event_delay_text;
    public static Paint Paint_delay;
    public static Paint DelayPaint;
    public static Paint Time_text;
    public static Paint DelayPaint2;
    /**
     * Default shared preferences, assigned at the start of getBitmap. Every drawing method reads
     * settings through it, so before the first getBitmap call it is a null reference.
     */
    public static SharedPreferences appPreferences;
    public static Thread androidCalendarThread;
    /**
     * Holds the most recent background reload task built by calendarThread.
     */
    public static Runnable r;
    /**
     * Shifted time at which threeDay_SelectEvents was last fetched. getBitmap compares the new
     * shifted time with it to decide when more than a day has passed.
     */
    public static long timeOfGetEventsInMilis;
    /**
     * Latest event rows. Both getBitmap and calendarThread write this field, and the latter may do
     * so from a pool thread.
     */
    public static String[][] ALL_EVENTS;
    /**
     * These three values are copied from ConfigClass once, when the class initialises, so later
     * changes in ConfigClass do not reach them; getBitmap recomputes only event_lenght, from the
     * font chosen in settings.
     */
    public static int diapazon = ConfigClass.diapazon;
    public static int old_events = ConfigClass.old_events; // прошедшая часть циферблата в миллисекундах
    public static int event_lenght = ConfigClass.event_lenght;

    /**
     * Positive values also key gloalEventArrayList_widget and enable widget-only options such as
     * outside hour numbers, the logo and the centre clock.
     */
    public static int widget_is; // <= 0 - приложение
    /**
     * Gates the start and end time labels drawn in sector headers.
     */
    static boolean display_time = true;
    /**
     * End angle of the previously drawn dial item, which is where the next gap arc starts. -1
     * means unset, and drawDugDelay_24 then starts from the hour hand.
     */
    public static float pre_ygol = -1;
    /**
     * Value pre_ygol held before the last drawDugDelay_24 call. When an item overlaps the previous
     * one, its gap is measured from this older end instead.
     */
    public static float pre_ygol_prev = -1;
    /**
     * End angle remembered when an item starts inside the previous one, or 0 for none. A later
     * item starting beyond it triggers a recursive drawDugDelay_24 call that draws the gap from
     * that end.
     */
    public static float pre_ygol_prev_for_end = (float) 0;
    /**
     * Counters of consecutive inner-ring gap arcs for normal and recursive calls. A non-zero
     * recursive counter blocks the next call's overlap branch, and that call then resets both
     * counters.
     */
    public static int cnt_bottom_dyg = 0;
    public static int cnt_bottom_dyg_recursion = 0;
    /**
     * Counts consecutive front=half or front=inside results from is_naloj_event; every other
     * result resets it to 0.
     */
    static int count_nalog_podriad = 0;
    /**
     * Hour-hand angle with 0 at 12 o'clock. Shadow writes it and HourHands reads it, so Shadow
     * must run first within a bitmap.
     */
    private static float simple_hour_angle = (float) 0;
    /**
     * Sorted timed rows of the last drawn dial, stored per widget id for positive widget_is and in
     * gloalEventArrayList_app otherwise. The list objects themselves are stored, so slot 12
     * updates made while drawing are visible through these fields.
     */
    public static HashMap<Integer, ArrayList<List<String>>> gloalEventArrayList_widget = new HashMap<Integer, ArrayList<List<String>>>();
    public static ArrayList<List<String>> gloalEventArrayList_app = new ArrayList<List<String>>();

    /**
     * Typefaces keyed by asset path. A font file is not read again once it has loaded
     * successfully.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable <String, Typeface>();



	/**
	 * Empty constructor; all state and behaviour of the class are static.
	 */
	public Graph_24(Context context){

	}


    // Определяет наложение события на другие классические события списка.
    // Результат: "тип=подтип=режим дуги" наложенного события.
    public static String is_naloj_event(long eventStart, long eventEnd, String checkEvent, ArrayList<List<String>> gloalEventArrayList) {

        // Walks the list in its stored order, which darawSectors24 sorts by start, and returns at
        // the first classic row the event overlaps. With several overlaps only the earliest-listed
        // one decides the code. Rows of other types are ignored, and so are rows with the same _id
        // at slot 4, which excludes the event itself. Touching events, one ending at 11:00 and the
        // next starting at 11:00, match no case.
        for(int i = 0; i < gloalEventArrayList.size(); i++)
        {
			if(gloalEventArrayList.get(i).get(11).equals("classic"))
			{
				if(!checkEvent.equals(gloalEventArrayList.get(i).get(4)))
				{
                    // Slots 5 and 6 hold start and end in milliseconds. An event that starts
                    // inside the other, ends at or after its end and does not share both ends
                    // gives front=half. For A 10:00–11:00 and B 10:30–12:00, checking B against A
                    // lands here.
                    if((eventStart >= Long.parseLong(gloalEventArrayList.get(i).get(5)) &&
                            eventStart < Long.parseLong(gloalEventArrayList.get(i).get(6)) &&
                            !(eventStart == Long.parseLong(gloalEventArrayList.get(i).get(5)) && eventEnd == Long.parseLong(gloalEventArrayList.get(i).get(6))) &&
                            eventEnd >= Long.parseLong(gloalEventArrayList.get(i).get(6)))) // начало вложено, конец выходит за пределы
                    {
                        count_nalog_podriad = count_nalog_podriad + 1;
                        // The third field is the other row's current arc mode from slot 12.
                        // darawSectors24 flips that mode while drawing, so stacked overlaps
                        // alternate their arc radii.
                        return "front=half=" + gloalEventArrayList.get(i).get(12);
                    }
                    else
                    if((eventStart >= Long.parseLong(gloalEventArrayList.get(i).get(5)) &&
                            eventStart < Long.parseLong(gloalEventArrayList.get(i).get(6)) &&
                            eventEnd < Long.parseLong(gloalEventArrayList.get(i).get(6)))) // событие начало вложено, а конец тоже вложен
					{count_nalog_podriad = count_nalog_podriad + 1;return "front=inside=" + gloalEventArrayList.get(i).get(12);}
					else if((eventStart == Long.parseLong(gloalEventArrayList.get(i).get(5)) && eventEnd == Long.parseLong(gloalEventArrayList.get(i).get(6))))
                    {
                        //наложил целиком
                        count_nalog_podriad = 0;
                        return "front=full_front=" + gloalEventArrayList.get(i).get(12);
                    }
					else if((eventEnd > Long.parseLong(gloalEventArrayList.get(i).get(5)) && eventEnd < Long.parseLong(gloalEventArrayList.get(i).get(6))) ||
					(eventStart < Long.parseLong(gloalEventArrayList.get(i).get(5)) && eventEnd > Long.parseLong(gloalEventArrayList.get(i).get(6)))
					)
                    {
                        count_nalog_podriad = 0;
                        return "back=null=" + gloalEventArrayList.get(i).get(12);
                    }
                }

	        }
        }
        count_nalog_podriad = 0;
        // With no overlap the standard arc mode is reported, so the caller draws a plain sector.
        return "no=null=dug_time_standart";
    }//is_naloj_event


    // Рисует дугу промежутка между событиями и текст длительности промежутка.
    public static void drawDugDelay_24(float Xstart, float DugNum, float hour_hand_position, float oval_delay_radius, float X0, float Y0, Paint OldProgressPaint, float text_size, float text_size2, Paint Time_text, Paint Time_text_r, boolean RecursionCall) {

        // Draws the arc for the free time between the previous item's end (pre_ygol) and this
        // item's start (Xstart) on the delay ring, plus labels with the gap length. The method
        // then advances pre_ygol to this item's end, so it must be called once per item in
        // clockwise order. The reversal setting is read on every call and lets labels on the lower
        // half use the 180-degree typeface.
        boolean reverse_bottom_delays = appPreferences.getBoolean("PREF_reverse_bottom_delays",true);

        // Local copies: the radius and both label offset multipliers change below for inner-ring
        // arcs, and old_pre_ygol keeps the entry value of pre_ygol for the bookkeeping after
        // drawing.
        float oval_radius = oval_delay_radius;
        float old_pre_ygol = pre_ygol;
        float doubleDelayIndex = 1;
        float doubleDelayIndex2 = 0.9f;

        // The first call after getBitmap's reset finds both angles at -1 and starts them at the
        // hour hand, so the first gap runs from now to the first item.
        if(pre_ygol_prev == -1)
        {
            pre_ygol_prev = hour_hand_position;
        }

        if(pre_ygol == -1)
        {
            pre_ygol = hour_hand_position;
        }

        // An item starting before the previous end overlaps it. Its gap is drawn on an inner ring
        // at 70% radius and measured from the end before the previous one (pre_ygol_prev), and its
        // labels move by the 1.5 multipliers. A pending recursive count blocks this branch.
        if(Xstart < pre_ygol && cnt_bottom_dyg_recursion == 0 && RecursionCall == false)
        {
            oval_radius = (float) (oval_delay_radius * 0.7);
            doubleDelayIndex = 1.5f;
            doubleDelayIndex2 = 1.5f;
            pre_ygol = pre_ygol_prev;
            cnt_bottom_dyg = cnt_bottom_dyg + 1;
        }
        else
        {
            // The recursive call made at the end of this method also uses the inner ring; any
            // other call resets both counters.
            if(RecursionCall == true)
            {
                oval_radius = (float) (oval_delay_radius * 0.7);
                doubleDelayIndex = 1.5f;
                doubleDelayIndex2 = 1.5f;
                cnt_bottom_dyg_recursion = cnt_bottom_dyg_recursion + 1;
            }
            else
            {
                cnt_bottom_dyg = 0;
                cnt_bottom_dyg_recursion = 0;
            }
        }

        Path pathDelayText = new Path();
        Path pathDelayText2 = new Path();
        RectF oval = new RectF();
        oval.set(X0 - oval_radius,
                Y0 - oval_radius,
                X0 + oval_radius,
                Y0 + oval_radius);

        RectF oval2 = new RectF();
        // The layer bounds are 20% larger than the ring, so the stroke and the labels fit inside
        // them.
        float oval2_radius = (float) (oval_radius * 1.2);
        oval2.set(X0 - oval2_radius,
                Y0 - oval2_radius,
                X0 + oval2_radius,
                Y0 + oval2_radius);

        // Drawing into a separate layer confines the CLEAR cut below to the arc drawn here.
        // restore() then composites the layer, so the dial beneath the gap is not erased.
        canvas.saveLayer(oval2, null, Canvas.ALL_SAVE_FLAG);

        // The label starts at the gap midpoint minus a margin from Utils.setMarginDelayText. When
        // the hand lies inside the gap, half the full gap is added to the hand position instead.
        float angle_before_360 = pre_ygol + (Xstart - pre_ygol)/2 - Utils.setMarginDelayText("0:00") * doubleDelayIndex;
        if(hour_hand_position >= pre_ygol &&
                hour_hand_position < Xstart)
        {
            angle_before_360 = (Xstart - pre_ygol)/2 + hour_hand_position - Utils.setMarginDelayText("0:00") * doubleDelayIndex;
        }
        // Whole turns are removed so the value can be tested against 0..180; 725 becomes 5, and
        // values at or below 360 pass unchanged.
        if(angle_before_360 > 360){angle_before_360 = angle_before_360 - (int)(angle_before_360 / 360) * 360;}

        boolean text_reverse = false;
        // Canvas angles grow clockwise from 3 o'clock, so 0..180 is the lower half. There labels
        // switch to the 180-degree typeface and Utils.setDelayText is asked for reversed text.
        if(reverse_bottom_delays == true && angle_before_360 > 0 && angle_before_360 < 180)
        {
            Time_text.setTypeface(roboto_regular_hours_180);
            Time_text_r.setTypeface(roboto_regular_hours_180);
            text_reverse = true;
        }
        else
        {
            Time_text.setTypeface(roboto_regular_hours);
            Time_text_r.setTypeface(roboto_regular_hours);
        }


        // DugNum2 covers the whole gap, while DugNum3 covers only the part from the hand to this
        // item.
        String DugNum2 = Utils.setDelayText(Xstart - pre_ygol,30, text_reverse);
        String DugNum3 = Utils.setDelayText(Xstart - hour_hand_position,30, text_reverse);
        // PREF_delay_between_events picks the labels. 1 shows the whole gap and 2 the time until
        // the item; 3 shows both with the whole gap as the primary label, and 4 both with the time
        // until first. Any other value leaves both labels empty.
        Integer dem_between_events = Integer.parseInt(appPreferences.getString("PREF_delay_between_events","3"));
        String dem_between_events1 = "";
        String dem_between_events2 = "";

        if (dem_between_events == 1) {dem_between_events1 = DugNum2;}
        if (dem_between_events == 2) {dem_between_events1 = DugNum3;}
        if (dem_between_events == 3) {dem_between_events1 = DugNum2;}
        if (dem_between_events == 4) {dem_between_events1 = DugNum3;}
        if (dem_between_events == 3) {dem_between_events2 = DugNum3;}
        if (dem_between_events == 4) {dem_between_events2 = DugNum2;}

        // Future gap: the hand lies before the previous end, which lies before this item, so the
        // whole arc from pre_ygol to Xstart is drawn.
        if(hour_hand_position < pre_ygol && pre_ygol < Xstart) {

            boolean break_arc_under_time = appPreferences.getBoolean("PREF_break_arc_under_time",true);
            if (break_arc_under_time == true)
            {
                    // A copy is used so that the alpha and the CLEAR transfer mode set below do
                    // not reach the shared delay paint.
                    Paint progressPaint = new Paint(OldProgressPaint);
                    // если текст не помещается в дугу, дуга рисуется почти прозрачной, иначе под текстом вырезается разрыв

                    float angle_before_half36012 = pre_ygol + (Xstart - pre_ygol)/2 - Utils.setMarginDelayText(dem_between_events1) * doubleDelayIndex;
                    // Because the label starts at the midpoint minus the margin, this reduces to
                    // twice the margin, the label's angular width. With an effective margin of 6
                    // and a gap from 100 to 140, the label starts at 114 and is 12 degrees wide.
                    // 5+12+2 = 19 fits into 40, so the arc is cut from 112 for 17 degrees.
                    float angle_text_width_akaposl12 = Xstart - pre_ygol - ((angle_before_half36012 - pre_ygol) * 2);
                    float To_first_letter_by_grad12 = 5;
                    float To_Last_letter_by_grad12 = 2;

                    // A gap narrower than the label plus 5 degrees before and 2 after keeps its
                    // arc, nearly transparent at alpha 20, and the cut below is skipped.
                    if( Xstart - pre_ygol <  To_first_letter_by_grad12 + angle_text_width_akaposl12 + To_Last_letter_by_grad12 && !DugNum2.equals("")){
                        progressPaint.setAlpha(20);
                    }
                    canvas.drawArc(oval, pre_ygol, Xstart - pre_ygol, false, progressPaint);

                    if( !DugNum2.equals("") && Xstart - pre_ygol >= To_first_letter_by_grad12 + angle_text_width_akaposl12 + To_Last_letter_by_grad12){
                        // CLEAR erases the arc pixels under the label inside the layer, leaving a
                        // break in the ring where the text sits.
                        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawArc(oval,
                                angle_before_half36012 - To_Last_letter_by_grad12,
                                angle_text_width_akaposl12 + To_first_letter_by_grad12,
                                false, progressPaint);

                    }
            }
            else
            {
                canvas.drawArc(oval, pre_ygol, Xstart - pre_ygol, false, OldProgressPaint);
            }
            // Each label follows a 100-degree arc from its own start angle. The primary label is
            // offset 0.35 of its text size from the ring line, the secondary 1.4 of its own size
            // and on the second paint.
            if (!DugNum2.equals("")) {
                pathDelayText.addArc(oval, pre_ygol + (Xstart - pre_ygol)/2 - Utils.setMarginDelayText(dem_between_events1) * doubleDelayIndex, 100);
                canvas.drawTextOnPath(dem_between_events1, pathDelayText, 0, (float) (text_size * 0.35), Time_text);
                pathDelayText2.addArc(oval, pre_ygol + (Xstart - pre_ygol)/2 - Utils.setMarginDelayText(dem_between_events2) * doubleDelayIndex2, 100);
                canvas.drawTextOnPath(dem_between_events2, pathDelayText2, 0, (float) (text_size2 * 1.4), Time_text_r);
            }
        }

        // Gap in progress: the hand is inside it, so the arc starts at the hand and only the
        // remaining part is labelled. pre_ygol moves to the hand here and is overwritten again
        // after restore.
        if(hour_hand_position >= pre_ygol &&
           hour_hand_position < Xstart)
        {
            pre_ygol = hour_hand_position;
            DugNum2 = Utils.setDelayText(Xstart - pre_ygol,30, text_reverse);
            boolean break_arc_under_time = appPreferences.getBoolean("PREF_break_arc_under_time",true);
            if (break_arc_under_time == true)
            {
                Paint progressPaint2 = new Paint(OldProgressPaint);
                // если текст не помещается в дугу, дуга рисуется почти прозрачной, иначе под текстом вырезается разрыв

                float angle_before_half36012 = pre_ygol + (Xstart - pre_ygol)/2 - Utils.setMarginDelayText(DugNum2) * doubleDelayIndex;
                float angle_text_width_akaposl12 = Xstart - pre_ygol - ((angle_before_half36012 - pre_ygol) * 2);
                float To_first_letter_by_grad12 = 5;
                float To_Last_letter_by_grad12 = 2;

                if( Xstart - pre_ygol <  To_first_letter_by_grad12 + angle_text_width_akaposl12 + To_Last_letter_by_grad12 && !DugNum2.equals("")){
                    // Same fit test as for a future gap, but a label that does not fit leaves the
                    // arc at alpha 10.
                    progressPaint2.setAlpha(10);
                }
                canvas.drawArc(oval, pre_ygol, Xstart - pre_ygol, false, progressPaint2);

                if( !DugNum2.equals("") && Xstart - pre_ygol >= To_first_letter_by_grad12 + angle_text_width_akaposl12 + To_Last_letter_by_grad12){
                    progressPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawArc(oval,
                            angle_before_half36012 - To_Last_letter_by_grad12,
                            angle_text_width_akaposl12 + To_first_letter_by_grad12,
                            false, progressPaint2);
                }
            }
            else
            {
                canvas.drawArc(oval, pre_ygol, Xstart - pre_ygol, false, OldProgressPaint);
            }

            // Only the primary label is drawn for a gap in progress; no secondary label appears
            // here.
            pathDelayText.addArc(oval, pre_ygol + (Xstart - pre_ygol)/2 - Utils.setMarginDelayText(DugNum2) * doubleDelayIndex, 100);
            canvas.drawTextOnPath(DugNum2, pathDelayText, 0, (float) (text_size * 0.35), Time_text);
        }

        canvas.restore();


        // The next gap starts where this item ends: Xstart plus its angular length DugNum. Alarms
        // and flags pass 0, because their start and end positions are equal.
        pre_ygol = Xstart + DugNum;

        // When this item starts before the previous end, that further end is remembered, so a
        // later item that starts beyond it can draw a gap from there.
        if(Xstart < old_pre_ygol) {
            pre_ygol_prev_for_end = old_pre_ygol;
        }
        else
        if(pre_ygol_prev_for_end != 0 &&
                Xstart > pre_ygol_prev_for_end &&
                hour_hand_position <= pre_ygol_prev_for_end)
        {
            pre_ygol = pre_ygol_prev_for_end;
            pre_ygol_prev_for_end = 0;
            pre_ygol_prev = old_pre_ygol;
            drawDugDelay_24(Xstart,DugNum, hour_hand_position,oval_delay_radius, X0,Y0,OldProgressPaint, text_size,text_size2, Time_text,Time_text_r, true);
        }

        // This is set after any recursion, so the next call's overlap branch can fall back to the
        // end that was current before this call.
        pre_ygol_prev = old_pre_ygol;

    }//drawDugDelay_24


    /**
     * Returns the first character of s, taking two chars when they form a surrogate pair so that a
     * character outside the Basic Multilingual Plane is not split. Null or empty input ends in the
     * catch and yields an empty string.
     */
    public static String one_char(String s){
        String s_new = "";
        try {
            if(s.length()>1 &&
               Character.isSurrogatePair(s.charAt(0), s.charAt(1)))
                s_new = s.substring(0,2);
            else
                s_new = s.substring(0,1);
        } catch (Exception e) {}
        return  s_new;
    }

    /**
     * Half the measured width of text, which callers subtract from the centre x to centre it. Text
     * starting with the digit 1 is divided by 1.9 instead of 2: a 100 px width gives 50, or about
     * 52.6 when it starts with 1. Null or empty text returns 0.
     */
    public static float get_mutable_half_width(String text, Paint paint) {

        float mutable_half_width = 0;
        try {
            if (TextUtils.isEmpty(text) != true) {
                // Only element 0 of the array from Utils.getTextWidth is used here.
                float[] mArray0 = Utils.getTextWidth(paint, text);
                mutable_half_width = mArray0[0];
                if((text.substring(0,1).equals("1"))){
                    mutable_half_width = (float) (mutable_half_width / 1.9);
                }
                else
                {
                    mutable_half_width = (float) (mutable_half_width / 2);
                }
            }
        } catch (Exception e) {}

        return mutable_half_width;
    }

    /**
     * Resolves a sector colour in three steps. It starts from the theme colour, takes the calendar
     * colour when PREF_sector_default is 2 and that colour is non-zero, then takes the event's own
     * colour when PREF_sector_color_use is on and that colour is non-zero. 0 thus means no colour
     * for both inputs. Rows with empty colour slots, such as the alarm row, decode to 0 and get
     * the theme colour.
     */
    public static int get_sector_color(int colorCalendar, int colorEVENT) {
        int sector_color = Color.parseColor(ConfigClass.sectrors);
        // Values other than 2 keep the theme colour. A non-numeric setting makes Integer.parseInt
        // throw NumberFormatException.
        switch (Integer.parseInt(appPreferences.getString("PREF_sector_default", "1"))) {
            case 1:
                break;
            case 2:
                sector_color = (colorCalendar != 0) ? colorCalendar : sector_color;
                break;
            default:
                break;
        }
        return (appPreferences.getBoolean("PREF_sector_color_use", true) && colorEVENT != 0) ? colorEVENT : sector_color;
    }

    /**
     * The first call, when no rows exist yet, loads synchronously on the caller's thread with a
     * zero offset. Later calls reload with the current milis_plus_ on a pool thread and replace
     * ALL_EVENTS when done, so readers see the old array until then. Each later call creates a new
     * cached thread pool.
     */
    public static void calendarThread(final AndroidCalendar androidCalendar, final Context ctx) {
        if (ALL_EVENTS == null) {
            ALL_EVENTS = androidCalendar.getEvents(ctx, diapazon, 0L, 0, widget_is);
        } else {
            r = new Runnable() {
                @Override
                public void run() {
                    ALL_EVENTS = androidCalendar.getEvents(ctx, diapazon, milis_plus_, 0, widget_is);
                }
            };
            Executors.newCachedThreadPool().submit(r);
        }
    }

    // событие начинается до начала циферблата и заканчивается после его конца
    public static boolean check_custom_all_day(long event_start, long event_end) {
        // Recomputes the window from the current clock instead of reading dial_milis_start. The
        // test is strict at both ends, so an event starting exactly at the window start does not
        // count.
        long dial_start = System.currentTimeMillis() - old_events + milis_plus_;
        long dial_end = dial_start + ConfigClass.dial_milis;
        return event_start < dial_start && event_end > dial_end;
    }

    public static void diapazon_init() {
        // The window starts at now minus the past part (old_events) plus the offset, and the end
        // adds ConfigClass.dial_milis. With old_events of one hour, a 12-hour dial_milis and no
        // offset, the window runs from an hour ago to eleven hours ahead.
        dial_milis_start = System.currentTimeMillis() - old_events + milis_plus_;
        dial_milis_end = System.currentTimeMillis() - old_events + milis_plus_ + ConfigClass.dial_milis;
    }

    //рисуем сектора второго слоя
    public static void darawSectors24(String[][] EVENTS, Context context){

        // Builds two lists of 15-slot rows, one of timed items (classic sectors, flags and the
        // alarm) for the dial and one for the all-day ring. It sorts both by start and publishes
        // the timed list. It then draws each timed item with its gap arc, followed by up to twelve
        // all-day cells.
        ArrayList<List<String>> gloalEventArrayList = new ArrayList<List<String>>(); // события на циферблате
        ArrayList<List<String>> gloalEventArrayListALL = new ArrayList<List<String>>(); // события на весь день

        float size_bitmap_1_4 = ConfigClass.size_bitmap_1_4;

        // Demo mode skips the alarm row.
        boolean screenshot_mode = appPreferences.getBoolean("demo_mode",false); //настройка в разработчике
        // Localised label used as the alarm row's title.
        String string = context.getResources().getString(R.string.settings_pref_widget_next_alarm);

        // The horizontal text offset depends on the chosen font. It is stored in ConfigClass
        // because draw_strike_text_in_sector reads it too.
        ConfigClass.text_otstup_horiz = Utils.get_text_horiz_for_font(appPreferences);

        // угол сектора, начиная с которого заголовок переносится на вторую строку
        int count_for_two_string = Utils.get_angle_for_two_string_for_font(appPreferences);

        // The red colour set here is always replaced before any title is drawn, by the sector
        // colour or the title colour.
        if(paintEventText == null)
        paintEventText = new Paint();
        paintEventText.setAntiAlias(true);
        float textSize_s = Utils.setTextEventSize(appPreferences);
        paintEventText.setTextSize(textSize_s);
        paintEventText.setColor(Color.parseColor("#FF0000"));
        paintEventText.setTypeface(Typeface.DEFAULT);

        //1 слой
        if(Sector_all_day_crosses == null)
        Sector_all_day_crosses = new Paint();
        Sector_all_day_crosses.setStrokeWidth(ConfigClass.event_delay_stoke/1.8f);
        Sector_all_day_crosses.setStyle(Paint.Style.STROKE);
        Sector_all_day_crosses.setAntiAlias(true);
        Sector_all_day_crosses.setColor(Color.parseColor(ConfigClass.teatles));

        if(Paint_event_delay_text == null)
        Paint_event_delay_text = new Paint();
        Paint_event_delay_text.setAntiAlias(true);
        Paint_event_delay_text.setTextSize(ConfigClass.event_delay_text_size);
        Paint_event_delay_text.setColor(Color.parseColor(ConfigClass.event_delay_color));
        Paint_event_delay_text.setTypeface(Typeface.create( "Arial", Typeface.BOLD));

        if(Paint_event_delay == null)
        Paint_event_delay = new Paint();
        Paint_event_delay.setAntiAlias(true);
        Paint_event_delay.setStyle(Paint.Style.STROKE);
        Paint_event_delay.setStrokeWidth(ConfigClass.event_delay_stoke);
        Paint_event_delay.setColor(Color.parseColor(ConfigClass.event_delay_color));

        if(Paint_delay == null)
        Paint_delay = new Paint();
        Paint_delay.setAntiAlias(true);
        Paint_delay.setStyle(Paint.Style.STROKE);
        Paint_delay.setStrokeWidth(ConfigClass.oval_delay_stoke);
        Paint_delay.setColor(Color.parseColor(ConfigClass.oval_delay));

        float sector_radius_time = ConfigClass.sector_radius/10f; // размер текста задержек


        if(DelayPaint == null)
        DelayPaint = new Paint();
        DelayPaint.setColor(Color.parseColor(ConfigClass.oval_delay_fontColor));
        DelayPaint.setTextSize(sector_radius_time);
        DelayPaint.setAntiAlias(true);

        float space_between_duga = ConfigClass.sector_radius/11f; // размер второго текста задержек

        if(DelayPaint2 == null)
        DelayPaint2 = new Paint();
        DelayPaint2.setTypeface(Typeface.create("/fonts/Cyrillicold.ttf", Typeface.NORMAL));
        DelayPaint2.setColor(Color.parseColor(ConfigClass.oval_delay_fontColor));
        DelayPaint2.setTextSize(space_between_duga);
        DelayPaint2.setAntiAlias(true);

        //2 слой
        if(Sector_all_day == null)
        Sector_all_day = new Paint();
        Sector_all_day.setColor(Color.parseColor(ConfigClass.sectrors));
        // The alpha is set after the colour, because setColor replaces the alpha channel as well.
        Sector_all_day.setAlpha(230);
        Sector_all_day.setStyle(Paint.Style.STROKE);
        Sector_all_day.setAntiAlias(true);
        Sector_all_day.setStrokeWidth(ConfigClass.two_circle_stoke_width);

        if(Sector_all_day_text == null)
        Sector_all_day_text = new Paint();
        Sector_all_day_text.setColor(Color.parseColor(ConfigClass.teatles)); //цвет текста
        Sector_all_day_text.setAntiAlias(true);
        Sector_all_day_text.setTextSize(ConfigClass.event_delay_text_size);

        if(Sector_all_day_text_static == null)
        Sector_all_day_text_static = new Paint();
        Sector_all_day_text_static.setAntiAlias(true);
        // The fixed size 19 is used only to measure all-day titles, so their width in degrees does
        // not depend on the theme text size.
        Sector_all_day_text_static.setTextSize(19);

        //3 слой
        float sector_date_radius = ConfigClass.sector_radius*ConfigClass.sector_header_radius;

        if(Sector_header == null)
        Sector_header = new Paint();
        Sector_header.setColor(Color.parseColor(ConfigClass.sectrors_header));
        Sector_header.setStyle(Paint.Style.STROKE);
        Sector_header.setAntiAlias(true);
        Sector_header.setStrokeWidth(sector_date_radius);

        if(Time_text == null)
        Time_text = new Paint();
        Time_text.setColor(Color.parseColor(ConfigClass.times));
        Time_text.setAntiAlias(true);


        // Base size for header times, derived from the header ring thickness; narrow sectors use
        // 70% of it below.
        float textSizeS = Utils.setTextSizeForHeight(sector_date_radius);
        Time_text.setTextSize(textSizeS);

        boolean reverse_bottom_delays = appPreferences.getBoolean("PREF_reverse_bottom_delays",true);
        // Timed events lasting at least this many hours (default 6, that is 21600000 ms) become
        // start and end flags instead of sectors.
        Integer lenght_events_for_flags = Integer.parseInt(appPreferences.getString("PREF_lenght_events_for_flags","6"));
        long lenght_events_for_flags_mill_sec = lenght_events_for_flags * 60 * 60 * 1000; //переводим в миллисекунды
        // The hand angle and the dial-start angle are compared below with the positions stored in
        // slots 9 and 10.
        float hour_hand_position = get_absolutely_angle_by_milis(System.currentTimeMillis() + milis_plus_);
        //угол начала циферблата
        float branch_from_start_dial =  get_absolutely_angle_by_milis(dial_milis_start);

        // When this is on, events with status crossed are left out just like hidden ones.
        boolean check_hide_crossed = appPreferences.getBoolean("PREF_widget_hide_crossed_events",false);

        if(EVENTS != null) {
            // Column 13 of an incoming row holds the status and becomes slot 14 of the repacked
            // row; slot 13 is reused for the flag range text.
            for (int a = 0; a < EVENTS.length; a++) {
                if((EVENTS[a][13] != null && EVENTS[a][13].equals("hidden")) ||
                   (EVENTS[a][13] != null && EVENTS[a][13].equals("crossed") && check_hide_crossed == true)
                )
                {
                    //пропускаем скрытые события
                } else {
                    long event_time_start_milis = Long.parseLong(EVENTS[a][5]);
                    long event_time_end_milis = Long.parseLong(EVENTS[a][6]);

                    // Column 7 equal to 1 sends the row straight to the all-day ring, whatever its
                    // times. Shorter timed events become classic rows without any window check
                    // here. Rows are built with Arrays.asList, which allows set but not add or
                    // remove.
                    if (EVENTS[a][7].equals("1")) { //это событие весь день
                        gloalEventArrayListALL.add(Arrays.asList(
                                EVENTS[a][0],//0  заголовок
                                EVENTS[a][1],//1  цвет календаря
                                EVENTS[a][2],//2  время начала
                                EVENTS[a][3],//3  время окончания
                                EVENTS[a][4],//4  _id события
                                EVENTS[a][5],//5  начало в миллисекундах
                                EVENTS[a][6],//6  конец в миллисекундах
                                EVENTS[a][7],//7  1 событие весь день, в противном случае 0
                                EVENTS[a][8],//8  event_color цвет события
                                EVENTS[a][9],//9  позиция старт
                                EVENTS[a][10],//10 позиция стоп
                                "all_day",//11 тип: "classic", "all_day", "start_flag", "end_flag", "alarm"
                                "",//12 дуг по времени или по стандарту
                                "",//13 отсечение
                                EVENTS[a][13]//14 статус события
                        ));
                    } else {


                        //длинное событие рисуется флажками начала и конца
                        if(event_time_end_milis - event_time_start_milis >= lenght_events_for_flags_mill_sec){

                            //добавляем событие начало
                            if((event_time_start_milis >= dial_milis_start && event_time_start_milis <= dial_milis_end)) {
                                // A start flag is a zero-length row whose end slots repeat the
                                // start. It is added only when the start lies inside the window,
                                // and slot 13 keeps the full start-end range.
                                gloalEventArrayList.add(Arrays.asList(
                                    EVENTS[a][0],//0  заголовок
                                    EVENTS[a][1],//1  цвет календаря
                                    EVENTS[a][2],//2  время начала
                                    EVENTS[a][3],//3  время окончания
                                    EVENTS[a][4],//4  _id события
                                    EVENTS[a][5],//5  начало в миллисекундах
                                    EVENTS[a][5],//6
                                    EVENTS[a][7],//7  1 событие весь день, в противном случае 0
                                    EVENTS[a][8],//8  event_color цвет события
                                    EVENTS[a][9],//9  позиция старт
                                    EVENTS[a][9],//10 позиция стоп = позиции старта
                                    "start_flag",//11 тип события
                                    "dug_time_standart",//12 дуг по времени или по стандарту
                                    EVENTS[a][5] + "-" + EVENTS[a][6],//13 отсечение
                                    EVENTS[a][13]//14 статус события
                                ));
                            }
                            //добавляем событие конец
                            if((event_time_end_milis >= dial_milis_start && event_time_end_milis <= dial_milis_end)) {
                                // An end flag repeats the end time and end position in both slots
                                // and is added only when the end lies inside the window. A long
                                // event that began before the dial therefore gets just this flag.
                                gloalEventArrayList.add(Arrays.asList(
                                    EVENTS[a][0],//0  заголовок
                                    EVENTS[a][1],//1  цвет календаря
                                    EVENTS[a][2],//2  время начала
                                    EVENTS[a][3],//3  время окончания
                                    EVENTS[a][4],//4  _id события
                                    EVENTS[a][6],//5  конец в миллисекундах
                                    EVENTS[a][6],//6  конец в миллисекундах
                                    EVENTS[a][7],//7  1 событие весь день, в противном случае 0
                                    EVENTS[a][8],//8  event_color цвет события
                                    EVENTS[a][10],//9  позиция конца
                                    EVENTS[a][10],//10 позиция стоп
                                    "end_flag",//11 тип события
                                    "dug_time_standart",//12 дуг по времени или по стандарту
                                    EVENTS[a][5] + "-" + EVENTS[a][6], //13 отсечение
                                    EVENTS[a][13]//14 статус события
                                ));
                            }
                            //событие перекрывает весь циферблат
                            if(event_time_start_milis < dial_milis_start &&
                               event_time_end_milis > dial_milis_end
                            ){
                                // A long event that covers the whole window gets neither flag and
                                // is shown in the all-day ring instead.
                                gloalEventArrayListALL.add(Arrays.asList(
                                    EVENTS[a][0],//0  заголовок
                                    EVENTS[a][1],//1  цвет календаря
                                    EVENTS[a][2],//2  время начала
                                    EVENTS[a][3],//3  время окончания
                                    EVENTS[a][4],//4  _id события
                                    EVENTS[a][5],//5  начало в миллисекундах
                                    EVENTS[a][6],//6  конец в миллисекундах
                                    EVENTS[a][7],//7  1 событие весь день, в противном случае 0
                                    EVENTS[a][8],//8  event_color цвет события
                                    EVENTS[a][9],//9  позиция старт
                                    EVENTS[a][10],//10 позиция стоп
                                    "all_day",//11 тип события
                                    "",//12 дуг по времени или по стандарту
                                    "",//13 отсечение
                                    EVENTS[a][13]//14 статус события
                                ));
                            }
                        }
                        else {
                            //обычное событие
                            gloalEventArrayList.add(Arrays.asList(
                                EVENTS[a][0],//0  заголовок
                                EVENTS[a][1],//1  цвет календаря
                                EVENTS[a][2],//2  время начала
                                EVENTS[a][3],//3  время окончания
                                EVENTS[a][4],//4  _id события
                                EVENTS[a][5],//5  начало в миллисекундах
                                EVENTS[a][6],//6  конец в миллисекундах
                                EVENTS[a][7],//7  1 событие весь день, в противном случае 0
                                EVENTS[a][8],//8  event_color цвет события
                                EVENTS[a][9],//9  позиция старт
                                EVENTS[a][10],//10 позиция стоп
                                "classic",//11 тип события
                                "dug_time_standart",//12 дуг по времени или по стандарту
                                "",//13 отсечение
                                EVENTS[a][13]//14 статус события
                            ));
                        }
                    }
                }
            }
        }

        //добавляем будильник, если надо.
        if (appPreferences.getBoolean("PREF_widget_alarm_show",true) == true && screenshot_mode == false) {
            // The map from getNextAlarm supplies the alarm time under milis and its creator. A row
            // is built only when that time is positive and inside the window.
            Map<String, Object> mapActiveAlarm = AndroidCalendar.getNextAlarm(context);
            Long activeAlarmLong = (Long) mapActiveAlarm.get("milis");
            String creator = (String) mapActiveAlarm.get("creator");

            if(activeAlarmLong > 0 && activeAlarmLong >= dial_milis_start && activeAlarmLong <= dial_milis_end )  //если будильник стоит
            {
                String activeAlarmTime = AndroidCalendar.getTimeString(activeAlarmLong);
                // The alarm position comes from AndroidCalendar's own angle method. The same
                // string fills both position slots, so the row has zero angular length.
                String actAlarmPosition = String.valueOf(AndroidCalendar.get_absolutely_angle_by_milis(activeAlarmLong,0));
                // Slot 12 carries the creator here, not an arc mode. is_naloj_event does not read
                // it, because it checks classic rows only.
                gloalEventArrayList.add(Arrays.asList(
                        string,//0  заголовок
                        "",//1  цвет календаря
                        activeAlarmTime,//2  время начала
                        activeAlarmTime,//3  время окончания
                        "0",//4  _id события
                        String.valueOf(activeAlarmLong),//5  в миллисекундах
                        String.valueOf(activeAlarmLong),//6  в миллисекундах
                        "0",//7  1 событие весь день, в противном случае 0
                        "",//8  event_color цвет события
                        actAlarmPosition,//9  позиция старт
                        actAlarmPosition,//10 позиция стоп
                        "alarm",//11 тип события
                        creator,//12 создатель будильника
                        "",//13 отсечение
                        ""//14
                ));
            }
        }

        // Sorting by slot 5 (start ms) puts items in clockwise order. The gap arcs depend on this,
        // since each drawDugDelay_24 call starts from the end of the item before it. The
        // comparator parses both strings on every comparison.
        if(gloalEventArrayList.size() > 0)
        {
            //отсортировать по start_time_milis
            Collections.sort(gloalEventArrayList, new Comparator<List<String>>() {
                public int compare(List<String> o1, List<String> o2) {
                    return Long.valueOf(Long.parseLong(o1.get(5))).compareTo(Long.parseLong(o2.get(5)));
                }
            });
        }

        if(gloalEventArrayListALL.size() > 0)
        {
            //отсортировать по start_time_milis
            Collections.sort(gloalEventArrayListALL, new Comparator<List<String>>() {
                public int compare(List<String> o1, List<String> o2) {
                    return Long.valueOf(Long.parseLong(o1.get(5))).compareTo(Long.parseLong(o2.get(5)));
                }
            });
        }

        // The sorted list itself is published, so later slot 12 updates made in the loop below
        // show through these fields.
        if(widget_is > 0)
            gloalEventArrayList_widget.put(widget_is, gloalEventArrayList);
        if(widget_is <= 0)
            gloalEventArrayList_app = gloalEventArrayList;


        // Draws each timed row in start order. Classic rows rewrite slot 12 of their own row, and
        // later rows read it through is_naloj_event, so the order of this loop matters.
        for(int as = 0; as < gloalEventArrayList.size(); as++) {

            String eventTitle = gloalEventArrayList.get(as).get(0);if(eventTitle == null){eventTitle = "";}
            String event_calendar_color = gloalEventArrayList.get(as).get(1);
            String event_id = gloalEventArrayList.get(as).get(4);
            String event_color = gloalEventArrayList.get(as).get(8);
            long event_time_start_milis = Long.parseLong(gloalEventArrayList.get(as).get(5));
            long event_time_end_milis = Long.parseLong(gloalEventArrayList.get(as).get(6));
            float event_position_start = Float.parseFloat(gloalEventArrayList.get(as).get(9));
            float event_position_end = Float.parseFloat(gloalEventArrayList.get(as).get(10));
            String event_time_start_text = gloalEventArrayList.get(as).get(2);
            String event_time_end_text = gloalEventArrayList.get(as).get(3);
            String tip_event = gloalEventArrayList.get(as).get(7);
            String tip_event_all_day = gloalEventArrayList.get(as).get(11);

            String parent_color = gloalEventArrayList.get(as).get(14); // статус события ("crossed" и т.п.)

            //цвет календаря с непрозрачным альфа-каналом
            int colorCalendar = 0;
            try {
                // Stored colours are decimal RGB integers, and adding 0xFF000000 supplies full
                // alpha to a value without alpha bits: 255 becomes 0xFF0000FF. A missing or
                // non-numeric value lands in the catch and stays 0.
                colorCalendar = ( !event_calendar_color.equals(null)) ? 0xFF000000 + Integer.parseInt(event_calendar_color) : 0;
            } catch (Exception e) {}

            //цвет события с непрозрачным альфа-каналом
            int colorEVENT = 0;
            try {
                colorEVENT = ( !event_color.equals(null)) ? 0xFF000000 + Integer.parseInt(event_color) : 0;
            } catch (Exception e) {}

            // Classifies this row against all classic rows. The code has three parts separated by
            // '=': front, back or no; then half, inside, full_front or null; then the other row's
            // arc mode.
            String naloj_event_code = is_naloj_event(event_time_start_milis, event_time_end_milis, event_id, gloalEventArrayList);

            String[] parts = naloj_event_code.split("=");
            String naloj_type = parts[0];          //  front    back         no
            String naloj_type_dop_code = parts[1]; //  half     inside       full_front   null
            String naloj_type_dop_code3 = parts[2]; //  dug_time_standart    dug_time_low

            Paint paint = new Paint();
            paint.setColor(get_sector_color(colorCalendar,colorEVENT));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            float sectograph_xo = canvas_width / 2;
            float sectograph_yo = canvas_height / 2;
            float sectograph_radius = ConfigClass.sector_radius;

            // обрезаем сектор по границам циферблата
            if(event_position_start < branch_from_start_dial &&
                    event_position_end >= branch_from_start_dial )
            {
                event_position_start = branch_from_start_dial;
            }

            if(event_position_start <= branch_from_start_dial + 360 &&
                    event_position_end > branch_from_start_dial + 360)
            {
                event_position_end = branch_from_start_dial + 360;
            }

            // Zero or negative duration gives a zero-degree sector, which suppresses the wedge,
            // the header and the remaining-time text below.
            float sectorDegree = event_position_end - event_position_start;
            if(event_time_end_milis - event_time_start_milis <= 0){
                sectorDegree = 0;
            }

            // The sector's bisector angle, used to place the header times and the title and to
            // choose their orientation.
            float angle_before_half36012 = event_position_start + (sectorDegree)/2;


            // рисуем сектор
            if (tip_event_all_day.equals("classic")) {
                RectF oval = new RectF();
                oval.set(sectograph_xo - sectograph_radius,
                        sectograph_yo - sectograph_radius,
                        sectograph_xo + sectograph_radius,
                        sectograph_yo + sectograph_radius);

                paint.setColor(get_sector_color(colorCalendar,colorEVENT));
                // The multiplier is 1.05 for a front event over a row in standard mode and 1
                // otherwise. It scales the remaining-time text position and shrinks the
                // remaining-time arc radius.
                float multiplication_sector_angle = 1;
                paint.setAlpha(ConfigClass.sector_transparent); //прозрачность основного сектора

                if(sectorDegree != 0)
                {
                    // A front event, one that starts inside an earlier overlapping event, is drawn
                    // with the overlap transparency (default 150), so the sector beneath shows
                    // through.
                    if (naloj_type.equals("front"))  //анализ наложения
                    {
                        Paint drawWithColorShadow = new Paint(paint);
                        Integer transparent_dooble_sectors = appPreferences.getInt("PREF_transparent_dooble_sectors",150);
                        try{ drawWithColorShadow.setAlpha(transparent_dooble_sectors); } catch (Exception e) {}
                        canvas.drawArc(oval, event_position_start, sectorDegree, true, drawWithColorShadow);
                        // Arc modes alternate along a chain of overlaps: over a standard row this
                        // one becomes low with multiplier 1.05, and over a low row it becomes
                        // standard with 1. Rows start as standard, so for A, then B over A, then C
                        // over B, each overlapping only its predecessor, the multipliers are 1,
                        // 1.05 and 1.
                        if (naloj_type_dop_code3.equals("dug_time_standart")) {multiplication_sector_angle = 1.05f;   gloalEventArrayList.get(as).set(12,"dug_time_low"); }
                        if (naloj_type_dop_code3.equals("dug_time_low")) {multiplication_sector_angle = 1;   gloalEventArrayList.get(as).set(12,"dug_time_standart"); }
                    }
                    else
                    {
                        // Rows that are not front are drawn at the theme alpha and reset their own
                        // mode to standard.
                        canvas.drawArc(oval, event_position_start, sectorDegree, true, paint);
                        multiplication_sector_angle = 1;
                        gloalEventArrayList.get(as).set(12,"dug_time_standart");
                    }
                }

                //заголовок сектора со временем начала и конца
                if (!(naloj_type_dop_code.equals("full_front") && naloj_type_dop_code3.equals("dug_time_standart"))){
                    if (sectorDegree != 0) {
                        float offsetInPercent = ConfigClass.sector_header_bg_radius;


                        RectF originalRectF = new RectF();
                        originalRectF.set(sectograph_xo - (sectograph_radius * offsetInPercent),
                                sectograph_yo - (sectograph_radius * offsetInPercent),
                                sectograph_xo + (sectograph_radius * offsetInPercent),
                                sectograph_yo + (sectograph_radius * offsetInPercent));

                        // The header is a stroke along the outer part of the sector; its width was
                        // set from sector_header_radius during setup.
                        canvas.drawArc(originalRectF, event_position_start, sectorDegree, false, Sector_header);

                        // Sector width decides the label. At least 11 degrees shows the start
                        // time, and at least 45 shows 'start - end'. Under 19 degrees the times
                        // move inward (0.86) and use 70% of the text size.
                        boolean ampm_nalog = false;
                        if(sectorDegree >= 11) {ampm_nalog = true;}
                        boolean ampm_nalog2 = false;
                        if(sectorDegree >= 45) {ampm_nalog2 = true;}

                        float other_side_radius = 98.5f;
                        float sectograph_radius_hours_offcet_tut = 1;
                        float time_text_size = textSizeS;


                        if(sectorDegree < 19)
                        {
                            sectograph_radius_hours_offcet_tut = 0.86f;
                            other_side_radius = 95.5f;
                            time_text_size = textSizeS * 0.7f;
                        }

                        Time_text.setTextSize(time_text_size);

                        // Slots 2 and 3 hold start and end as hour:minute text, which is split and
                        // parsed to rebuild the labels.
                        String[] parts_date = event_time_start_text.split(":");
                        String[] parts_date2 = event_time_end_text.split(":");

                        int parth_h_s = Integer.valueOf(parts_date[0]);
                        int parth_m_s = Integer.valueOf(parts_date[1]);
                        int parth_h_e = Integer.valueOf(parts_date2[0]);
                        int parth_m_e = Integer.valueOf(parts_date2[1]);
                        if (ampm_nalog == true) {

                            if(hour_24_settings == false) {
                                // 12-hour display: 13..23 become 1..11. Hour 0 becomes 12.
                                if(parth_h_s > 12) {parth_h_s = parth_h_s - 12;}
                                if(parth_h_e > 12) {parth_h_e = parth_h_e - 12;}
                                if(parth_h_s == 0) {parth_h_s = 12;}
                                if(parth_h_e == 0) {parth_h_e = 12;}
                            }

                            // The text ring radius factor is one minus the header thickness ratio,
                            // with that ratio scaled by 0.86 for narrow sectors.
                            float LessSectornDegree3 = 1 - ConfigClass.sector_header_radius * sectograph_radius_hours_offcet_tut;
                            RectF innerRectF2 = new RectF();
                            innerRectF2.set(sectograph_xo - sectograph_radius * LessSectornDegree3,
                                    sectograph_yo - sectograph_radius * LessSectornDegree3,
                                    sectograph_radius * LessSectornDegree3 + sectograph_xo,
                                    sectograph_radius * LessSectornDegree3 + sectograph_yo);

                            float other_side_radius_not_two_string = other_side_radius;
                            if(ampm_nalog2 == true) { other_side_radius_not_two_string = 110f; }

                            Path pathEventStartEnd = new Path();
                            // The 100-degree path starts at 90 + bisector − offset. With offset
                            // 110 that is 20 degrees before the bisector, for 'HH:MM - HH:MM';
                            // with 98.5 it is 8.5 degrees before, for a single time.
                            pathEventStartEnd.addArc(innerRectF2, 90 + angle_before_half36012 - other_side_radius_not_two_string, 100);

                            // One-digit parts get a leading zero, so 9:5 becomes 09:05.
                            String zero_h_s = (String.valueOf(parth_h_s).length() == 1) ? "0" : "";
                            String zero_m_s = (String.valueOf(parth_m_s).length() == 1) ? "0" : "";
                            String zero_h_e = (String.valueOf(parth_h_e).length() == 1) ? "0" : "";
                            String zero_m_e = (String.valueOf(parth_m_e).length() == 1) ? "0" : "";

                            if(display_time == true)
                            {
                            String time_start = zero_h_s + parth_h_s + ":" + zero_m_s + parth_m_s;
                            String time_end = zero_h_e + parth_h_e + ":" + zero_m_e + parth_m_e;
                            float angle_before_360 = angle_before_360(angle_before_half36012);
                            boolean text_reverse = false;
                            if(reverse_bottom_delays == true && angle_before_360 > 0 && angle_before_360 < 180){text_reverse = true;}
                            if((ampm_nalog2 == true))
                            {
                                // In right-to-left layouts start and end swap places before the
                                // range is built.
                                if (ConfigClass.isRTL)
                                {
                                    String tempForStart = time_start;
                                    time_start = time_end;
                                    time_end = tempForStart;
                                }

                                // On the lower half the range uses the 180-degree typeface.
                                // Utils.reverse_time is applied to each part and the order is
                                // swapped, end first.
                                if(text_reverse)
                                {
                                    Time_text.setTypeface(roboto_regular_hours_180);
                                    time_start = Utils.reverse_time(time_end) + " - " + Utils.reverse_time(time_start);
                                }
                                else
                                {
                                    Time_text.setTypeface(roboto_regular_hours);
                                    time_start = time_start + " - " + time_end;
                                }

                            }
                            else if(text_reverse)
                            {
                                Time_text.setTypeface(roboto_regular_hours_180);
                                time_start = Utils.reverse_time(time_start);
                            }
                            else
                            {
                                Time_text.setTypeface(roboto_regular_hours);
                            }

                            canvas.drawTextOnPath(time_start, pathEventStartEnd, 0, (float) -(time_text_size * 0.25), Time_text);

                        }
                        }
                    }
                }
                // Saved before the title rotation; restored after the remaining-time text.
                canvas.save();


                //заголовок события в одну или две строки
                String two_words_start;
                String two_words_end = "";

                //сколько символов влезает в одну строку
                Integer old_event_lenght = event_lenght;

                if (naloj_type.equals("front")) //анализ наложения
                {
                    old_event_lenght = old_event_lenght - 2;
                }

                try {
                    if(eventTitle.length() > old_event_lenght) {
                        two_words_start = eventTitle.substring(0, old_event_lenght);
                    } else {
                        two_words_start = eventTitle;
                    }
                } catch (Exception e) {
                    two_words_start = eventTitle;
                }

                // A title shorter than the chunk makes substring throw here, which leaves line two
                // empty.
                try {
                    if(eventTitle.substring(old_event_lenght).length() > old_event_lenght) {
                        two_words_end = eventTitle.substring(old_event_lenght,old_event_lenght*2);
                    } else {
                        two_words_end = eventTitle.substring(old_event_lenght);
                    }
                    two_words_end = two_words_end.trim();
                } catch (Exception e) {}

                if(two_words_start == null){two_words_start = "";}
                if(two_words_end == null){two_words_end = "";}

                float Offcet_drug_slovo_nalogj = 45;

                // The title path runs from the canvas corner (0,0) toward (500,500). The corner
                // lies at 225 degrees from the centre, so rotating by 45 + 90 + bisector turns
                // that ray onto the bisector, and the title reads from the rim toward the centre.
                float plus_angle = Offcet_drug_slovo_nalogj + angle_before_half36012 + 90;
                canvas.rotate(plus_angle,
                        canvas_width / 2,
                        canvas_height / 2);

                Path pathText = new Path();
                pathText.lineTo(500, 500);
                float[] mArray0 = Utils.getTextWidth(paintEventText, two_words_start);

                // Room reserved for line one is 20.8% of the canvas width, in pixels along the
                // path. To_first_letter_by_grad centres the measured title inside it.
                float Dlinna_sektora1 = (float) (canvas_width * 0.208); //длина, отведённая под первую строку
                float To_first_letter_by_grad = Dlinna_sektora1/2 - (mArray0[0]/2); //отступ до первой буквы

                // A zero-length timed event has no wedge, so two short segments on the title line,
                // in the sector colour, frame the title, which is then drawn in that colour too.
                // Titles of 45 px or less get 1.3 times their width as spacing and longer ones
                // 0.95. Each segment is extended toward the title by half the remaining room,
                // clamped at 0.
                if(event_time_end_milis - event_time_start_milis <= 0)
                {
                    //событие с нулевой длительностью: рисуем линии по краям заголовка
                    float angular_error_event_start = mArray0[0];
                    if(mArray0[0] <= 45) {
                        angular_error_event_start = angular_error_event_start * 1.3f;}
                    else {
                        angular_error_event_start = angular_error_event_start * 0.95f;
                    }

                    float angle_otstup_for_error = (Dlinna_sektora1 - angular_error_event_start)/2;
                    if(angle_otstup_for_error < 0){angle_otstup_for_error = 0f;}

                    paintEventText.setColor(get_sector_color(colorCalendar,colorEVENT));
                    paintEventText.setStrokeWidth(ConfigClass.event_delay_stoke/1.8f);

                    canvas.drawLine(canvas_width/2.45f - angle_otstup_for_error , canvas_width/2.45f - angle_otstup_for_error, canvas_width/2.45f , canvas_width/2.45f , paintEventText);
                    canvas.drawLine(canvas_width/4.96f, canvas_width/4.96f, canvas_width/4.6f + angle_otstup_for_error, canvas_width/4.6f +angle_otstup_for_error, paintEventText);
                }
                else
                {
                    paintEventText.setColor(Color.parseColor(ConfigClass.teatles));
                }

                float resline = ConfigClass.text_otstup_horiz;   //смещение первой строки на окружности
                boolean nepusto = false;
                // Two lines are used only when line two has text and the sector is at least
                // count_for_two_string degrees wide. Line one then moves to the opposite side of
                // the path (negated offset), and line two sits 3.5 offsets away.
                if(two_words_end.equals("") != true && sectorDegree >= count_for_two_string) //две строки
                {
                    nepusto = true; //показать вторую строку
                    resline = -resline;
                }

                // Bisector + 90 between 0 and 180 means the bisector lies on the right half, where
                // text along the inward path would be upside down. The canvas is turned 180
                // degrees about (0.315 w, 0.315 w), a point on the path, to flip the text in
                // place.
                float angle_text_reverse = angle_before_360(angle_before_half36012 + 90);

                if(angle_text_reverse > 0 && angle_text_reverse < 180) {
                    canvas.save();

                    canvas.rotate(180, (float) (canvas_width / 4 * 1.26), (float) (canvas_width / 4 * 1.26));

                    try {
                        canvas.drawTextOnPath(two_words_start, pathText, ConfigClass.text_otstup_top + To_first_letter_by_grad, resline, paintEventText);
                    } catch (Exception e) {}

                    if (nepusto == true) {
                        try {
                            canvas.drawTextOnPath(two_words_end, pathText, ConfigClass.text_otstup_top + To_first_letter_by_grad, ConfigClass.text_otstup_horiz * 3.5f, paintEventText);
                        } catch (Exception e) {}
                    }

                    try {
                        // The strike-through for crossed titles is drawn in the same frame as the
                        // text, flipped or not.
                        draw_strike_text_in_sector(nepusto,paintEventText, two_words_start, two_words_end,parent_color);
                    } catch (Exception e) {}

                    canvas.restore();
                }
                else
                {

                    try {
                        canvas.drawTextOnPath(two_words_start, pathText, ConfigClass.text_otstup_top + To_first_letter_by_grad, resline, paintEventText);
                    } catch (Exception e) {}

                    if (nepusto == true) {
                        try {
                            canvas.drawTextOnPath(two_words_end, pathText, ConfigClass.text_otstup_top + To_first_letter_by_grad, ConfigClass.text_otstup_horiz * 3.5f, paintEventText);
                        } catch (Exception e) {}
                    }

                    try {
                        draw_strike_text_in_sector(nepusto,paintEventText, two_words_start, two_words_end,parent_color);
                    } catch (Exception e) {}

                }

                // оставшееся время события
                float Offcet_event_delay = 90 + 38;

                // This rotation adds to the title rotation, so the net turn is sector end + 128.
                // By the same corner-ray reasoning, the remaining-time text lies on a ray 7
                // degrees before the sector's end.
                canvas.rotate(event_position_start + sectorDegree + Offcet_event_delay - plus_angle,
                        canvas_width / 2,
                        canvas_height / 2);

                Path pathDelayEvent = new Path();
                pathDelayEvent.lineTo(500, 500);
                pathDelayEvent.close();

                String DugNum = "";
                // The text shows the remaining time while the hand is inside the sector, the full
                // length while the sector is still ahead, and nothing once it has passed; sectors
                // under 9 degrees get no text. For a 60-degree sector with the hand 20 degrees in,
                // it covers 40 degrees.
                if (!(hour_hand_position < event_position_start || hour_hand_position >= event_position_start + sectorDegree) && sectorDegree >= 9) {
                    DugNum = Utils.setDelayText(event_position_start + sectorDegree - hour_hand_position,1,false);
                } else if ((hour_hand_position < event_position_start) && sectorDegree >= 9)
                {
                    DugNum = Utils.setDelayText(sectorDegree,1,false);
                }

                float angle_before_360_delays = angle_before_360(angle_before_half36012 + 90);
                if (angle_before_360_delays > 0 && angle_before_360_delays < 180)
                {
                    canvas.save();
                    float m_d_t_w_o =  Utils.get_delay_180_otstup_by_text_width(DugNum);
                    // The flip pivot is scaled by the overlap multiplier and by a factor Utils
                    // derives from the text.
                    canvas.rotate(180, (float) ((canvas_height / 4.10) * multiplication_sector_angle) * m_d_t_w_o, (float) ((canvas_height / 4.40) * multiplication_sector_angle) * m_d_t_w_o);
                    canvas.drawTextOnPath(DugNum, pathDelayEvent, ConfigClass.event_delay_text_top * multiplication_sector_angle, 0,Paint_event_delay_text);
                    canvas.restore();
                }
                else
                {
                    canvas.drawTextOnPath(DugNum, pathDelayEvent, ConfigClass.event_delay_text_top * multiplication_sector_angle, 0,Paint_event_delay_text);
                }

                // Restores the save taken before the title, undoing both rotations.
                canvas.restore();

                //дуга оставшегося времени события
                float out_of_koef = 0.83f;
                    // The remaining-time arc uses 83% of the sector radius divided by the overlap
                    // multiplier, so a front sector with 1.05 draws it at about 79%.
                    out_of_koef = out_of_koef / multiplication_sector_angle;
                RectF oval234 = new RectF();
                oval234.set(sectograph_xo - sectograph_radius*out_of_koef,
                        sectograph_yo - sectograph_radius*out_of_koef,
                        sectograph_radius*out_of_koef + sectograph_xo,
                        sectograph_radius*out_of_koef + sectograph_yo);

                // The arc stops 9 degrees short of the sector end, near the text placed 7 degrees
                // before it. With a 60-degree sector and the hand 20 degrees in, it runs from the
                // hand for 31 degrees.
                if (hour_hand_position >= event_position_start
                        && hour_hand_position < event_position_start + sectorDegree - 9)
                {
                    canvas.drawArc(oval234, hour_hand_position, sectorDegree - 9 - (hour_hand_position - event_position_start), false, Paint_event_delay);
                } else if ((hour_hand_position < event_position_start && sectorDegree >= 9))
                {
                    canvas.drawArc(oval234, event_position_start, sectorDegree - 9, false, Paint_event_delay);
                }

                // Gap arc from the previous item's end to this start. It has to run for every
                // item, in order, to keep pre_ygol chained.
                drawDugDelay_24(event_position_start, event_position_end - event_position_start, hour_hand_position, ConfigClass.oval_delay_radius, sectograph_xo, sectograph_yo, Paint_delay, sector_radius_time, space_between_duga, DelayPaint, DelayPaint2,false);
            }

            if (tip_event_all_day.equals("alarm"))
             {

                 try{
                     // Alarm marker: a radial line out from the centre. The line is drawn straight
                     // up (270 degrees) and rotated by 90 + position, which lands it on the alarm
                     // angle.
                     canvas.save();


                     Paint alarm = new Paint(Paint_event_delay);
                     alarm.setColor(get_sector_color(colorCalendar,colorEVENT));
                     alarm.setAntiAlias(true);

                     alarm.setAlpha(ConfigClass.sector_transparent);
                     alarm.setStyle(Paint.Style.FILL_AND_STROKE);
                     canvas.rotate(90 + event_position_start, canvas_width / 2, canvas_height / 2);
                     canvas.drawLine             (canvas_width/2,
                                                  (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.425),
                                                  canvas_width / 2,
                                                  canvas_height / 2,
                                                  alarm);

                    // A second save: the badge and the icon are drawn turned 180 degrees about a
                    // point near the outer ring, and both saves are restored before the gap arc.
                    canvas.save();
                    canvas.rotate(
                            180,
                            canvas_width / 2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.265)
                    );

                    float alarm_bottom_circle_radius = (float) (ConfigClass.Bitmap_size_X*0.043);
                    Paint alarm_bottom_circle = new Paint();
                    alarm_bottom_circle.setColor(Color.parseColor(ConfigClass.sectrors));
                    alarm_bottom_circle.setAlpha(ConfigClass.sector_transparent);
                    alarm_bottom_circle.setAntiAlias(true);
                     canvas.drawCircle(
                             canvas_width / 2,
                             (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.266),
                             alarm_bottom_circle_radius,
                             alarm_bottom_circle
                     );


                    // The icon font is loaded from assets once and then kept in
                    // ConfigClass.fontCache.
                    Typeface materialIcons = ConfigClass.fontCache.get("fonts/materialIcons-regular.ttf");
                    if (materialIcons == null) {
                        try {
                            materialIcons = Typeface.createFromAsset(context.getAssets(), "fonts/materialIcons-regular.ttf");
                        } catch (Exception e) {}
                        ConfigClass.fontCache.put("fonts/materialIcons-regular.ttf", materialIcons);
                    }

                    Paint drawIcon = new Paint();
                    drawIcon.setColor(Color.parseColor(ConfigClass.teatles));
                    drawIcon.setStyle(Paint.Style.FILL);
                    drawIcon.setAntiAlias(true);
                    drawIcon.setTextSize((float) (alarm_bottom_circle_radius * 1.3));
                    drawIcon.setTextAlign(Paint.Align.CENTER);
                    drawIcon.setTypeface(materialIcons);

                    // Draws a single glyph from the icon font, centred horizontally by
                    // Align.CENTER.
                    canvas.drawText(     "\uE190",
                                         canvas_width / 2,
                                         (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.368),
                                         drawIcon);
                    canvas.restore();
                     canvas.restore();


                    // This sits inside the try, so an exception in the marker drawing also skips
                    // the alarm's gap arc.
                    drawDugDelay_24(event_position_start, event_position_end - event_position_start, hour_hand_position, ConfigClass.oval_delay_radius, sectograph_xo, sectograph_yo, Paint_delay, sector_radius_time, space_between_duga, DelayPaint, DelayPaint2,false);


                } catch (Exception e) {}


            }

            if (tip_event_all_day.equals("start_flag"))
            {

                // Start flags draw their gap arc before the try, so the chain of gap arcs
                // continues even if the marker throws.
                drawDugDelay_24(event_position_start, event_position_end - event_position_start, hour_hand_position, ConfigClass.oval_delay_radius, sectograph_xo, sectograph_yo, Paint_delay, sector_radius_time, space_between_duga, DelayPaint, DelayPaint2,false);

                try{
                    canvas.save();

                    Paint alarm = new Paint(Paint_event_delay);
                    alarm.setColor(get_sector_color(colorCalendar,colorEVENT));
                    alarm.setAntiAlias(true);

                    alarm.setAlpha(ConfigClass.sector_transparent);
                    alarm.setStyle(Paint.Style.FILL_AND_STROKE);
                    // Same radial line as for the alarm, rotated onto the event start and reaching
                    // further out.
                    canvas.rotate(90 + event_position_start, canvas_width / 2, canvas_height / 2);
                    canvas.drawLine             (canvas_width/2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.135),
                            canvas_width / 2,
                            canvas_height / 2,
                            alarm);
                    // Turning 180 degrees about a point on the line mirrors the flag and its
                    // letter, so start flags point the other way from end flags, which skip this
                    // turn.
                    canvas.save();
                    canvas.rotate(
                            180,
                            canvas_width / 2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.265)
                    );

                    //флажок начала события
                    Path path = new Path();
                    // A triangle from the line tip to a point off the line and back onto the line,
                    // filled with the sector colour.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.moveTo(        canvas_width / 2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                    path.lineTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                    path.lineTo(        canvas_width / 2,       (float) (canvas_width / 5.7));
                    path.close();
                    canvas.drawPath(path, alarm);

                    Path pathTextEvent = new Path();
                    // Of consecutive moveTo calls only the last starts the contour, so the text
                    // path is the single segment from (w/2, w/5.7) to the flag tip.
                    pathTextEvent.moveTo(        canvas_width / 2,
                                                 (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                    pathTextEvent.moveTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                    pathTextEvent.moveTo(        canvas_width / 2,       (float) (canvas_width / 5.7));

                    pathTextEvent.lineTo(        canvas_width / 2,
                                                 (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));

                    Paint text_paint = new Paint(Sector_all_day_text);
                    text_paint.setTextSize((float) (ConfigClass.event_delay_text_size * 1.15));
                    String one_simbol = "";
                    // The flag shows only the first character of the title, two chars for a
                    // surrogate pair.
                    try{ one_simbol = one_char(eventTitle); } catch (Exception e) {}
                    canvas.drawTextOnPath(one_simbol, pathTextEvent, (float) (size_bitmap_1_4 * 0.09), (float) (size_bitmap_1_4 * -0.05), text_paint);

                    canvas.restore();
                    canvas.restore();

                    // Crossed events get a short stroke across the flag, rotated 94.2 degrees past
                    // the start here and 86 on end flags.
                    if (parent_color.equals("crossed")) {
                        canvas.save();
                        canvas.rotate((float) (event_position_start + 94.2) , canvas_width / 2, canvas_height / 2);
                        canvas.drawLine             (canvas_width/2,
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.165),
                                canvas_width/2,
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.37),
                                Sector_all_day_crosses);
                        canvas.restore();
                    }

                } catch (Exception e) {}
            }

            if (tip_event_all_day.equals("end_flag"))
            {

                try {
                    // End flags run the gap arc inside the try. The marker is the same as the
                    // start flag's but without the 180-degree turn, so one save and restore is
                    // enough.
                    drawDugDelay_24(event_position_start, event_position_end - event_position_start, hour_hand_position, ConfigClass.oval_delay_radius, sectograph_xo, sectograph_yo, Paint_delay, sector_radius_time, space_between_duga, DelayPaint, DelayPaint2,false);

                    canvas.save();

                    Paint alarm = new Paint(Paint_event_delay);
                    alarm.setColor(get_sector_color(colorCalendar,colorEVENT));
                    alarm.setAntiAlias(true);

                    alarm.setAlpha(ConfigClass.sector_transparent);
                    alarm.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.rotate(90 + event_position_start, canvas_width / 2, canvas_height / 2);
                    canvas.drawLine(canvas_width / 2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.135),
                            canvas_width / 2,
                            canvas_height / 2,
                            alarm);

                    //флажок конца события
                    Path path = new Path();
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.moveTo(canvas_width / 2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                    path.lineTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                    path.lineTo(canvas_width / 2, (float) (canvas_width / 5.7));
                    path.close();
                    canvas.drawPath(path, alarm);

                    Path pathTextEvent = new Path();
                    pathTextEvent.moveTo(canvas_width / 2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));
                    pathTextEvent.moveTo((float) (canvas_width / 2.35), (float) (canvas_width / 7.1));
                    pathTextEvent.moveTo(canvas_width / 2, (float) (canvas_width / 5.7));


                    pathTextEvent.lineTo(canvas_width / 2,
                            (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.14));

                    Paint text_paint = new Paint(Sector_all_day_text);
                    text_paint.setTextSize((float) (ConfigClass.event_delay_text_size * 1.15));
                    String one_simbol = "";
                    try{ one_simbol = one_char(eventTitle); } catch (Exception e) {}
                    canvas.drawTextOnPath(
                            one_simbol,
                            pathTextEvent,
                            (float) (size_bitmap_1_4 * 0.09),
                            (float) (size_bitmap_1_4 * -0.05),
                            text_paint);

                    canvas.restore();

                    if (parent_color.equals("crossed")) {
                        canvas.save();
                        canvas.rotate(86 + event_position_start, canvas_width / 2, canvas_height / 2);
                        canvas.drawLine(canvas_width / 2,
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.175),
                                canvas_width / 2,
                                (float) (ConfigClass.big_circle_radius - ConfigClass.two_circle_radius / 1.38),
                                Sector_all_day_crosses);
                        canvas.restore();
                    }

                } catch (Exception e) {}
            }

        }

        //события на весь день рисуются по кругу ячейками по 30 градусов
        int al = 0;
        // al counts drawn cells and advances only for drawn rows. Rows titled __DELL__ leave no
        // holes, and rows after the twelfth drawn cell are not shown.
        for(int as = 0; as < gloalEventArrayListALL.size(); as++) {

            String eventTitle = gloalEventArrayListALL.get(as).get(0); if(eventTitle == null){eventTitle = "";}
            String event_calendar_color = gloalEventArrayListALL.get(as).get(1);
            String event_color = gloalEventArrayListALL.get(as).get(8);

            String String_event_alarm_code = gloalEventArrayListALL.get(as).get(14);

            int colorCalendar = 0;

            try {
                // Same decoding as for timed rows: decimal RGB plus full alpha, or 0 on failure.
                colorCalendar = (!event_calendar_color.equals(null)) ? 0xFF000000 + Integer.parseInt(event_calendar_color) : 0;
            } catch (Exception e) {
            }

            int colorEVENT = 0;
            try {
                colorEVENT = (!event_color.equals(null)) ? 0xFF000000 + Integer.parseInt(event_color) : 0;
            } catch (Exception e) {
            }

            float sectograph_xo2 = canvas_width / 2;
            float sectograph_yo2 = canvas_height / 2;

            // Rows whose title is the marker __DELL__ are skipped.
            if(!eventTitle.equals("__DELL__")){

                try {
                    // Titles are cut to 11 characters; shorter titles make substring throw and
                    // stay whole.
                    eventTitle = eventTitle.substring(0, 11);
                } catch (Exception e) {}

                if(al <= 11){

                    // Cell al covers al×30 to al×30+30 degrees measured from 12 o'clock (hence
                    // −90). Cell 0 runs from the top, and cell 3 starts at 3 o'clock.
                    float All_event_pos1 = al*30;
                    float All_event_pos2 = 30;

                    al = al + 1;

                    float sectograph_radius2 = (float) (ConfigClass.two_circle_radius * 1.045);

                    RectF oval2 = new RectF();
                    // setColor replaces the alpha of 230 set during setup with the resolved
                    // colour's own alpha.
                    Sector_all_day.setColor(get_sector_color(colorCalendar,colorEVENT));
                    oval2.set(sectograph_xo2 - sectograph_radius2,
                                sectograph_yo2 - sectograph_radius2,
                                sectograph_xo2 + sectograph_radius2,
                                sectograph_yo2 + sectograph_radius2);

                    canvas.drawArc(oval2, All_event_pos1 - 90, All_event_pos2, false, Sector_all_day);

                    Sector_all_day.setColor(Color.parseColor(ConfigClass.sectrors_header));

                    // Thin 0.25-degree ticks in the header colour mark both edges of the cell. The
                    // paint keeps that colour until the next cell sets its own.
                    canvas.drawArc(oval2, All_event_pos1 - 90, 0.25f, false, Sector_all_day);
                    canvas.drawArc(oval2, All_event_pos1 - 90 + ((All_event_pos2 - 0.25f)), 0.25f, false, Sector_all_day);

                    Path pathEvent = new Path();
                    RectF oval_for_text = new RectF();
                    oval_for_text.set(sectograph_xo2 - sectograph_radius2,
                            sectograph_yo2 - sectograph_radius2,
                            sectograph_xo2 + sectograph_radius2,
                            sectograph_yo2 + sectograph_radius2);

                    float[] za = Utils.getTextWidth(Sector_all_day_text_static, eventTitle);
                    // Pixel width measured at size 19 times 0.22 gives the span, which is centred
                    // in the 30-degree cell. A 100 px title spans 22 degrees and starts 4 degrees
                    // into the cell.
                    float event_title_len = (float) (za[0] * 0.22); //ширина заголовка в градусах

                    pathEvent.addArc(oval_for_text, All_event_pos1 - 90 + (All_event_pos2 - event_title_len)/2, 100);
                    try {
                        canvas.drawTextOnPath(eventTitle, pathEvent, 0, (float) (ConfigClass.event_delay_text_size * 0.35), Sector_all_day_text);
                        } catch (Exception e) {}


                    // Crossed all-day rows get a strike arc over exactly the title's span, at 1.04
                    // of the ring radius, just inside the text ring at 1.045.
                    if (String_event_alarm_code.equals("crossed")) {
                        try {

                            RectF oval2_r = new RectF();
                            float sectograph_radius_crossed = (float) (ConfigClass.two_circle_radius * 1.04);
                            oval2_r.set(sectograph_xo2 - sectograph_radius_crossed,
                                    sectograph_yo2 - sectograph_radius_crossed,
                                    sectograph_xo2 + sectograph_radius_crossed,
                                    sectograph_yo2 + sectograph_radius_crossed);


                            canvas.drawArc(oval2_r, All_event_pos1 - 90 + (All_event_pos2 - event_title_len)/2, event_title_len, false, Sector_all_day_crosses);
                        } catch (Exception e) {}
                    }
                }

            }
        }

    } //darawSectors24


    /**
     * Builds one dial image. It returns null when either hour typeface cannot be loaded from
     * assets, and otherwise a square bitmap of ConfigClass.Bitmap_size_X pixels. mode selects the
     * widget layout in ConfigClass and the swipe-cache path for finger_swap_mode; theme dark_theme
     * calls ConfigClass.dark_theme before any colour is read.
     */
    public static Bitmap getBitmap(Context context, long milis_plus_, int widget_is, String mode, String theme) {
        // With readAgain false, the XML defaults are applied only if they have not been applied
        // before.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Characters per title line depend on the font chosen in settings, so the value is
        // recomputed for each bitmap.
        event_lenght = Utils.get_count_sumbols_for_font(appPreferences);
        Graph_24.widget_is = widget_is;
        ConfigClass.set_widget_params(context, widget_is, mode);
        if (theme.equals("dark_theme")) {
            ConfigClass.dark_theme();
        }

        // Each hour typeface is cached after its first successful load. If an asset fails, the
        // whole bitmap is abandoned with null.
        roboto_regular_hours = fontCache.get("fonts/roboto-regular-hours.ttf");
        if (roboto_regular_hours == null) {
            try {
                roboto_regular_hours = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-regular-hours.ttf");
            } catch (Exception e) {
                return null;
            }
            fontCache.put("fonts/roboto-regular-hours.ttf", roboto_regular_hours);
        }
        roboto_regular_hours_180 = fontCache.get("fonts/roboto-regular-hours-180.ttf");
        if (roboto_regular_hours_180 == null) {
            try {
                roboto_regular_hours_180 = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-regular-hours-180.ttf");
            } catch (Exception e) {
                return null;
            }
            fontCache.put("fonts/roboto-regular-hours-180.ttf", roboto_regular_hours_180);
        }

        // Resets the gap-arc chain so drawDugDelay_24 starts from the hour hand in this bitmap;
        // otherwise the previous bitmap's last end angle would carry over.
        pre_ygol = -1;
        pre_ygol_prev = -1;
        pre_ygol_prev_for_end = 0;
        cnt_bottom_dyg = 0;
        cnt_bottom_dyg_recursion = 0;
        hour_24_settings = ConfigClass.hour_24_settings(context);
        Graph_24.milis_plus_ = milis_plus_;
        // The window depends on milis_plus_, so it is computed only after the offset has been
        // stored.
        diapazon_init();

        boolean screenshot_mode = appPreferences.getBoolean("demo_mode", false);
        AndroidCalendar calendar = new AndroidCalendar();
        String[][] events;
        // Without calendar permission no rows are read, unless demo mode is on.
        if (!Utils.checkSelfPermission_calendar(context) && !screenshot_mode) {
            events = null;
        } else if (!mode.equals("finger_swap_mode")) {
            try {
                events = calendar.getEvents(context, diapazon, milis_plus_, 0, Graph_24.widget_is);
            } catch (Exception e) {
                events = null;
            }
            threeDay_SelectEvents = null;
        } else {
            // при перелистывании события кэшируются и перечитываются при сдвиге больше чем на сутки
            long now = System.currentTimeMillis() + milis_plus_;
            // The cache is refreshed once the shifted time is more than 86400000 ms (one day) past
            // the fetch time. Swiping 25 hours ahead triggers a refetch, while 23 hours does not.
            if (now > timeOfGetEventsInMilis && now - timeOfGetEventsInMilis > 86400000L) {
                timeOfGetEventsInMilis = now;
                threeDay_SelectEvents = null;
            }
            // Same test for swiping back: more than a day before the fetch time resets the cache.
            if (now < timeOfGetEventsInMilis && now - timeOfGetEventsInMilis < -86400000L) {
                timeOfGetEventsInMilis = now;
                threeDay_SelectEvents = null;
            }
            if (threeDay_SelectEvents == null) {
                // The fetch passes widget id -1, and its result serves every swipe step within a
                // day of the fetch time.
                threeDay_SelectEvents = calendar.getEvents(context, diapazon, milis_plus_, 0, -1);
                timeOfGetEventsInMilis = now;
            }
            ArrayList<List<String>> selected = new ArrayList<List<String>>();
            if (threeDay_SelectEvents != null) {
                for (int i = 0; i < threeDay_SelectEvents.length; i++) {
                    // Timed rows are kept when they overlap the window, inclusive at both ends:
                    // end at or after the window start and start at or before its end. All-day
                    // rows are kept unless correctAllDayEvent reports __DELL__ for this window
                    // start.
                    if (!threeDay_SelectEvents[i][7].equals("1")
                            && dial_milis_start <= Long.parseLong(threeDay_SelectEvents[i][6])
                            && dial_milis_end >= Long.parseLong(threeDay_SelectEvents[i][5])) {
                        selected.add(Arrays.asList(threeDay_SelectEvents[i]));
                    }
                    if (threeDay_SelectEvents[i][7].equals("1")
                            && !AndroidCalendar.correctAllDayEvent(threeDay_SelectEvents[i], dial_milis_start).equals("__DELL__")) {
                        selected.add(Arrays.asList(threeDay_SelectEvents[i]));
                    }
                }
            }
            if (selected.size() > 0) {
                // Rows are rebuilt as arrays of at least 14 columns, since darawSectors24 reads up
                // to column 13.
                events = new String[selected.size()][14];
                for (int i = 0; i < selected.size(); i++) {
                    events[i] = selected.get(i).toArray(new String[14]);
                }
            } else {
                events = null;
            }
        }

        // With no rows, the app's published list is replaced by an empty one.
        if (events == null && Graph_24.widget_is <= 0) {
            gloalEventArrayList_app = new ArrayList<List<String>>();
        }
        ALL_EVENTS = events;

        // Widget scale is PREF_zum_widget_size percent times 0.25, so the default 15 gives 0.0375;
        // the app passes 0.0.
        ConfigClass.set_widget_size(widget_is > 0 ? appPreferences.getInt("PREF_zum_widget_size", 15) * 0.01 * 0.25 : 0.0);
        float bitmap_size = ConfigClass.Bitmap_size_X;
        Bitmap bitmap = Bitmap.createBitmap((int) bitmap_size, (int) bitmap_size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas_width = canvas.getWidth();
        canvas_height = canvas.getHeight();
        DataRefresher.canvas_size = canvas_width;
        // Colour 0 clears the new bitmap to full transparency.
        canvas.drawColor(0);
        darawBody();
        // The body and the scale go straight onto the bitmap; everything after is drawn on top of
        // them.
        drawScale(widget_is, context);

        RectF layer = new RectF();
        layer.set(canvas_width / 2 - ConfigClass.big_circle_radius, canvas_width / 2 - ConfigClass.big_circle_radius,
                canvas_width / 2 + ConfigClass.big_circle_radius, canvas_width / 2 + ConfigClass.big_circle_radius);
        // Sectors and Shadow share one layer bounded by the outer circle. Shadow's DST_OUT fade
        // therefore erases only pixels in that layer, and the body and scale beneath stay intact
        // when restore() composites it.
        canvas.saveLayer(layer, null, Canvas.ALL_SAVE_FLAG);
        darawSectors24(events, context);
        // Shadow also stores the hour angle that HourHands uses, so it must stay before HourHands.
        Shadow();
        canvas.restore();
        HourHands();
        MinHands();
        // hole clears the centre after the hands, cutting through everything drawn so far. The
        // widget centre clock is drawn afterwards, on top of the hole.
        hole();
        // Widgets show the centre clock unless PREF_time_area is 1; the custom_theme_WEAR style
        // shows it even then.
        if (widget_is > 0 && (!appPreferences.getString("PREF_time_area", "4").equals("1")
                || ConfigClass.this_style.equals("custom_theme_WEAR"))) {
            dravCenter(widget_is);
        }
        if (ConfigClass.all_transparent < 250) {
            try {
                // DST_IN with a colour whose alpha is all_transparent scales every pixel's alpha
                // by all_transparent/255, so 128 halves it. Values of 250 and above skip this
                // pass.
                int alpha = (ConfigClass.all_transparent & 0xff) << 24;
                canvas.drawColor(alpha, PorterDuff.Mode.DST_IN);
            } catch (Exception e) {}
        }
        return bitmap;
    }


    /**
     * Absolute dial angle: whole minutes since 1 January four years before the current year,
     * times degrees per minute, minus 90 so the angle matches Canvas arcs, where 0° is at 3 o'clock.
     * Growth is not wrapped, so angles keep increasing, and events across a year boundary still
     * compare correctly. Any failure returns 0.
     */
    public static float get_absolutely_angle_by_milis(long milis) {
        float general_angle  = 0;
        try {
            //находим текущий год
            Calendar c = Calendar.getInstance(ConfigClass.tz);
            c.setTimeInMillis(System.currentTimeMillis());
            int year_now = c.get(Calendar.YEAR);
            //отсчёт от начала года, на 4 года раньше текущего
            Calendar cs = Calendar.getInstance(ConfigClass.tz);
            // The base depends on the current year only, so all times are measured from one base.
            cs.set(Calendar.YEAR, year_now - 4);
            cs.set(Calendar.MONTH, 00);
            cs.set(Calendar.DAY_OF_MONTH, 1);
            cs.set(Calendar.HOUR_OF_DAY, 00);
            cs.set(Calendar.MINUTE, 00);
            cs.set(Calendar.SECOND, 00);
            cs.set(Calendar.MILLISECOND, 00);
            long oneFourYearMillis = cs.getTimeInMillis();
            //количество минут с начала отсчёта
            long fapsed4year_sec = (long) Math.floor((milis - oneFourYearMillis)/1000L);
            long fapsed4year_min = (long) Math.floor(fapsed4year_sec/60L);


            // Degrees per minute come from ConfigClass.grad_in_min. With 0.25 an hour adds 15
            // degrees, and with 0.5 it adds 30.
            float pos = fapsed4year_min*ConfigClass.grad_in_min;

            general_angle = pos;

            int direction = 1;
            // For a reversed 24-hour dial the offset is +90 instead of −90; the minute term keeps
            // its sign.
            if(ConfigClass.hour_mode == 24 && ConfigClass.reverce_24_dial == -1) {direction = -1;}
            general_angle = general_angle - (direction * 90);
        } catch (Exception e) {}
        return general_angle;
    }

    /**
     * Removes whole turns only from angles above 360, by truncating the quotient. 725 gives 5 and
     * 720 gives 0, while 360 stays 360 and negative angles pass unchanged.
     */
    public static float angle_before_360(float angle_before_360){
        if(angle_before_360 > 360){
            angle_before_360 = angle_before_360 - (int)(angle_before_360 / 360) * 360;
        }
        return angle_before_360;
    }

    /**
     * Strikes through a sector title in the title's rotated frame, only when the status is
     * crossed. The title path is the diagonal y = x, so a segment from (a, a) to (b, b) runs along
     * the text. Raising x and lowering y by the same amount shifts a segment sideways off that
     * line.
     */
    public static void draw_strike_text_in_sector(boolean nepusto, Paint paint_sec, String two_words_start, String two_words_end, String String_event_alarm_code) {
        if (String_event_alarm_code.equals("crossed")) {

            // The centre of line one on the diagonal, at 31.3% of the bitmap size.
            float xo = (float) (ConfigClass.Bitmap_size_X * 0.313);
            // A TextPaint copy keeps the stroke width change away from the shared title paint.
            paint_sec = new TextPaint(paint_sec);
            float[] mArray0 = Utils.getTextWidth_08(paint_sec,two_words_start);
            float[] mArray1 = Utils.getTextWidth_08(paint_sec,two_words_end);

            paint_sec.setStrokeWidth(ConfigClass.event_delay_stoke/1.8f);
            if(nepusto == false)
                canvas.drawLine(xo - mArray0[0]/2  + 0 ,
                        xo - mArray0[0]/2 - 0 ,
                        xo + mArray0[0]/2 + 0,
                        xo + mArray0[0]/2 - 0,
                        paint_sec);
            else if(nepusto == true) {
                // Two-line titles get two strokes. The first is shifted 1.4 offsets to one side
                // for line one. The second is shifted 1.8 offsets the other way for line two,
                // starts where line one starts and is as long as line two.
                canvas.drawLine(xo - mArray0[0]/2  + ConfigClass.text_otstup_horiz * 1.4f,
                        xo - mArray0[0]/2 - ConfigClass.text_otstup_horiz * 1.4f,
                        xo + mArray0[0]/2 + ConfigClass.text_otstup_horiz * 1.4f,
                        xo + mArray0[0]/2 - ConfigClass.text_otstup_horiz * 1.4f,
                        paint_sec);

                canvas.drawLine(xo - mArray0[0]/2  - ConfigClass.text_otstup_horiz * 1.8f,
                        xo - mArray0[0]/2 + ConfigClass.text_otstup_horiz * 1.8f,
                        xo - mArray0[0]/2 - ConfigClass.text_otstup_horiz * 1.8f + mArray1[0],
                        xo - mArray0[0]/2 + ConfigClass.text_otstup_horiz * 1.8f + mArray1[0],
                        paint_sec);

            }
        }
    }

    /**
     * Paints the background as two rings and a disc, all centred. Each ring's radius is reduced by
     * half its stroke so the stroke stays inside the nominal radius: radius 200 with a 20 px
     * stroke is drawn at 190 and covers 180 to 200.
     */
    public static void darawBody(){
        canvas.save();
        Paint p = new Paint();
        p.setColor(Color.parseColor(ConfigClass.bg_1));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(ConfigClass.big_circle_stoke_width);
        p.setAntiAlias(true);
        canvas.drawCircle(canvas_width /2, canvas_height /2, ConfigClass.big_circle_radius - ((float) ConfigClass.big_circle_stoke_width /2), p);
        p = new Paint();
        p.setColor(Color.parseColor(ConfigClass.bg_2));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(ConfigClass.two_circle_stoke_width);
        p.setAntiAlias(true);
        canvas.drawCircle(canvas_width /2, canvas_height /2, ConfigClass.two_circle_radius - ((float) ConfigClass.two_circle_stoke_width /2), p);
        final Paint p2 = new Paint();
        p2.setColor(Color.parseColor(ConfigClass.bg_3));
        p2.setAntiAlias(true);
        final Path tickMarkPath = new Path();
        // The disc alpha is applied only when bg_alpha is positive; otherwise the colour's own
        // alpha remains.
        if (ConfigClass.bg_alpha > 0)
            p2.setAlpha(ConfigClass.bg_alpha);
        tickMarkPath.addCircle( canvas_width /2,  canvas_height /2, ConfigClass.three_circle_radius, Path.Direction.CW);
        canvas.drawPath(tickMarkPath, p2);
        canvas.restore();
    }

    //вывод часовых и минутных рисок
    public static void drawScale(int widget_id, Context context) {
        // One save covers the whole scale. Each loop turns the canvas by a fixed step, and the
        // single restore at the end undoes all of these turns.
        canvas.save();
        int scale_hour_x0 = canvas_width /2;
        int scale_hour_y0 = canvas_height /2;

        // Numbering layout for widgets: 2 puts numbers inside the dial with long lines, 3 puts
        // them outside, leaving 3, 6, 9 and 12 blank, and 4 adds short outside ticks. For the app,
        // only main_PREF_numbering_widget_in_app decides between inside numbers and plain lines.
        Integer id_radio_hour_position = Integer.parseInt(appPreferences.getString("PREF_numbering_hours","2"));
        Integer id_radio_hour_position_24 = Integer.parseInt(appPreferences.getString("PREF_numbering_hours_24","2"));
        Boolean widget_use_alpha = appPreferences.getBoolean("PREF_widget_logo_use",true);


        Paint scale_hour_line_paint = new Paint();
        int scale_hour_line_color = Color.parseColor(ConfigClass.scale_hour);
        scale_hour_line_paint.setColor(scale_hour_line_color);
        scale_hour_line_paint.setStrokeWidth(ConfigClass.scale_hour_StrokeWidth);
        scale_hour_line_paint.setAntiAlias(true);

        Paint scale_hour_paint = new Paint();
        int scale_hour_color = Color.parseColor(ConfigClass.scale_hour_numb_outside_color);
        scale_hour_paint.setColor(scale_hour_color);
        scale_hour_paint.setTextSize(ConfigClass.scale_hour_number);
        scale_hour_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        scale_hour_paint.setAntiAlias(true);

        Paint scale_hour_paint_inside = new Paint();
        int scale_hour_inside_color = Color.parseColor(ConfigClass.scale_hour_numb_inside_color);
        scale_hour_paint_inside.setColor(scale_hour_inside_color);
        scale_hour_paint_inside.setTextSize(ConfigClass.scale_hour_number);
        scale_hour_paint_inside.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        scale_hour_paint_inside.setAntiAlias(true);

        Paint scale_inside_icon = new Paint(scale_hour_paint_inside);
        scale_inside_icon.setTextSize((float) (ConfigClass.scale_hour_number * 1.3));

        Typeface materialIcons = ConfigClass.fontCache.get("fonts/materialIcons-regular.ttf");
        if (materialIcons == null) {
            try {
                materialIcons = Typeface.createFromAsset(context.getAssets(), "fonts/materialIcons-regular.ttf");
            } catch (Exception e) {}
            ConfigClass.fontCache.put("fonts/materialIcons-regular.ttf", materialIcons);
        }
        try{scale_inside_icon.setTypeface(materialIcons);} catch (Exception e) {}

        Paint scale_minutes_paint = new Paint();
        int scale_minutes_color = Color.parseColor(ConfigClass.scale_outside_color);
        scale_minutes_paint.setColor(scale_minutes_color);
        scale_minutes_paint.setStrokeWidth(ConfigClass.hand_depth/2);
        scale_minutes_paint.setAntiAlias(true);

        Paint scale_center_minutes_paint = new Paint();
        int scale_center_minutes_color = Color.parseColor(ConfigClass.scale_min_color);
        scale_center_minutes_paint.setColor(scale_center_minutes_color);
        scale_center_minutes_paint.setStrokeWidth(ConfigClass.hand_depth * 0.35f);
        scale_center_minutes_paint.setAntiAlias(true);

        boolean more_otsup = appPreferences.getBoolean("main_PREF_numbering_widget_in_app",true);

        Integer id_radio_minut_dem = Integer.parseInt(appPreferences.getString("PREF_min_dashes","1"));
        if (ConfigClass.hour_mode == 12){

            // Dial-start hour angle: current hour × 30 minus the past part in degrees. It decides
            // which icon replaces the label in the third position.
            Long now = System.currentTimeMillis() + milis_plus_;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);


            float hour_hend_position = c.get(Calendar.HOUR_OF_DAY) * 30 - (float) old_events/3600000*(ConfigClass.grad_in_min * 60);

            // Labels count from 10, because the counter is advanced before drawing. Each 30-degree
            // canvas turn moves the next label one hour clockwise, and after 12 the count wraps to
            // 1.
            int currentHour = 9;

            for(int ai = 0; ai <= 11; ai++)
            {
                // The custom_theme_WEAR style forces inside numbering and minute-dash mode 1,
                // whatever the settings say.
                if(ConfigClass.this_style.equals("custom_theme_WEAR")){
                    more_otsup = true;
                    id_radio_hour_position = 2;
                    id_radio_minut_dem = 1;
                }

                if(((widget_id > 0 && id_radio_hour_position == 2)
                        ||
                        (widget_id <= 0 && more_otsup == true))
                        )
                {
                    // Hour line on the vertical through the centre. scale_hour_x0 also serves as a
                    // y value and scale_hour_y0 as an x value, which works because the canvas is
                    // square.
                    canvas.drawLine(
                            scale_hour_x0,
                            (float) (scale_hour_x0 - ConfigClass.oval_delay_radius * 1.1),
                            scale_hour_y0,
                            scale_hour_y0 - ConfigClass.center_radius * 1.15f,
                            scale_hour_line_paint
                    );
                }
                else{
                    // With plain lines, minute-dash modes 2 and 4 start the line at the outer
                    // circle, and other modes start it at the third circle's radius.
                    if(id_radio_minut_dem == 2 || id_radio_minut_dem == 4){
                        canvas.drawLine(
                                scale_hour_x0,
                                scale_hour_x0 - ConfigClass.big_circle_radius,
                                scale_hour_y0,
                                scale_hour_y0 - ConfigClass.center_radius * 1.0f,
                                scale_hour_line_paint
                        );
                    }
                    else
                    {
                        canvas.drawLine(
                                scale_hour_x0,
                                scale_hour_x0 - ConfigClass.three_circle_radius,
                                scale_hour_y0,
                                scale_hour_y0 - ConfigClass.center_radius * 1.0f,
                                scale_hour_line_paint
                        );
                    }
                }
                //цифры часов внутри циферблата
                if(
                  ((widget_id > 0 && id_radio_hour_position == 2)
                  ||
                  (widget_id <= 0 && more_otsup == true))
                  ){
                    canvas.save();
                    if (currentHour < 12) {currentHour++;} else {currentHour = currentHour - 11;}

                    String text = String.valueOf(currentHour);
                    Paint scale_hour_paint_inside_replace = new Paint(scale_hour_paint_inside);

                    // With PREF_12_change_to_icon on, the third label (12) becomes one of two icon
                    // glyphs. The first is chosen when the dial-start angle lies in 0..360, which
                    // at 30 degrees per hour means a dial-start hour from 0 to 11.
                    if(Boolean.valueOf(appPreferences.getBoolean("PREF_12_change_to_icon",true)) && ai == 2)
                    {
                        scale_hour_paint_inside_replace = new Paint(scale_inside_icon);

                            if(hour_hend_position >= 0 && hour_hend_position < 360)
                            {
                                text = "\uE430";
                            }
                            else
                            {
                                text = "\uE3A8";
                            }
                    }

                    float[] mArray0 = Utils.getTextWidth(scale_hour_paint_inside_replace, text);

                    float txt_hours_radius = ConfigClass.big_circle_radius/3f;
                    float txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.56);


                    // Two-digit labels and each icon get their own fixed radii.
                    if(currentHour >= 10 && currentHour <= 12)
                    {
                        txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.375);
                        txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.57);
                    }
                    //рисуем иконку
                    if(text.equals("\uE430"))
                    {
                        txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.385);
                        txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.56);
                    }

                    //рисуем иконку
                    if(text.equals("\uE3A8"))
                    {
                        txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.21);
                        txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.48);
                    }

                    // Counter-rotates about the label's own centre by the accumulated ai × 30, so
                    // every label stays upright while its position follows the turning canvas.
                    canvas.rotate(-(ai) * 30,
                            txt_hours_radius + (mArray0[0] / 2),
                            txt_hours_radius_seplex);

                    if(widget_id <= 0)
                    {
                        scale_hour_paint_inside_replace.setColor(Color.parseColor(ConfigClass.activity_inside_numbering_color));
                    }
                    else {
                        scale_hour_paint_inside_replace.setColor(Color.parseColor(ConfigClass.scale_hour_numb_inside_color));
                    }


                    // With inside-through numbering on a widget outside the WEAR style, CLEAR
                    // punches the digits out as transparent holes.
                    if((ConfigClass.scale_hour_numb_inside_through == true) &&
                       (widget_id > 0 ) &&
                       (ConfigClass.this_style.equals("custom_theme_WEAR") != true))
                    {
                        scale_hour_paint_inside_replace.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    }

                    canvas.drawText(
                            text,
                            txt_hours_radius,
                            txt_hours_radius_seplex + (mArray0[1] / 2),
                            scale_hour_paint_inside_replace);

                    canvas.restore();


                }

                //цифры часов снаружи, кроме 3, 6, 9, 12
                if(widget_id > 0 && id_radio_hour_position == 3)
                {
                    canvas.save();
                    if (currentHour < 12) {currentHour++;} else {currentHour = currentHour - 11;}

                    String text = String.valueOf(currentHour);
                    if(currentHour == 3 || currentHour == 6 || currentHour == 9 || currentHour == 12) { text = ""; }

                    // Outside labels share one x offset, with separate offsets for 10 and 11.
                    float txt_hours_radius = ConfigClass.big_circle_radius/45f;
                    if(currentHour == 11){txt_hours_radius = 0;}
                    if(currentHour == 10){txt_hours_radius = ConfigClass.big_circle_radius/-135f;}

                    float[] mArray0 = Utils.getTextWidth(scale_hour_paint, text);

                    canvas.rotate(-(ai) * 30,
                            txt_hours_radius + (mArray0[0] / 2),
                            (float) (ConfigClass.big_circle_radius/2.25));

                    canvas.drawText(
                            text,
                            txt_hours_radius,
                            (float) (ConfigClass.big_circle_radius/2.25 + mArray0[1] / 2),
                            scale_hour_paint);

                    canvas.restore();
                }

                //короткие риски снаружи
                if(widget_id > 0 && id_radio_hour_position == 4)
                {
                    float scale_dug_y0 = ConfigClass.big_circle_radius;

                    canvas.drawLine(
                            scale_hour_x0,
                            scale_dug_y0 / -11f,
                            scale_hour_x0,
                            (float) (scale_dug_y0 / -22.5),
                            scale_minutes_paint
                    );
                }

                // Advances one hour position; twelve turns add up to 360 degrees.
                canvas.rotate( 30,
                        scale_hour_x0,
                        scale_hour_y0);

                //рисование логотипа
                if(widget_use_alpha == true && widget_id > 0 &&  ai == 8)
                {
                    // The logo text is drawn once, at the ninth position, along the same
                    // corner-to-centre diagonal used for titles.
                    Path pathText = new Path();
                    pathText.lineTo(500, 500);
                    scale_hour_line_paint.setTextSize(ConfigClass.sectograph_widget_text_size);
                    canvas.drawTextOnPath("Sectograph", pathText, ConfigClass.text_otstup_top, ConfigClass.text_otstup_horiz, scale_hour_line_paint);
                }

            }
        }



        if(ConfigClass.hour_mode == 24){
            int smesh_or_time;
            // A reversed 24-hour dial starts the loop at +30 degrees and a normal one at −150,
            // half a turn apart; labels also counter-rotate by this amount.
            if(ConfigClass.reverce_24_dial == -1) {smesh_or_time = 30;} else {smesh_or_time = -150;}
            canvas.rotate( smesh_or_time,
                    scale_hour_x0,
                    scale_hour_y0);

            int currentHour = 9;

            for(int ai = 0; ai <= 23; ai++)
            {

            if(((widget_id > 0 && id_radio_hour_position_24 == 2)
                    ||
                    (widget_id <= 0 && more_otsup == true))
                    )
            {
                canvas.drawLine(
                        scale_hour_x0,
                        (float) (scale_hour_x0 - ConfigClass.oval_delay_radius * 1.1),
                        scale_hour_y0,
                        scale_hour_y0 - ConfigClass.center_radius * 1.15f,
                        scale_hour_line_paint
                );
            }
            else{
                // Even positions get long lines from the outer circle. Odd positions get shorter
                // ones that start at 84% of it and end farther from the centre.
                if(ai %2 == 0){
                    canvas.drawLine(
                            scale_hour_x0,
                            scale_hour_x0 - ConfigClass.big_circle_radius,
                            scale_hour_y0,
                            scale_hour_y0 - ConfigClass.center_radius * 1.0f,
                            scale_hour_line_paint
                    );
                }
                else
                {
                    canvas.drawLine(
                            scale_hour_x0,
                            scale_hour_x0 - ConfigClass.big_circle_radius * 0.84f,
                            scale_hour_y0,
                            scale_hour_y0 - ConfigClass.center_radius * 2.62f,
                            scale_hour_line_paint
                    );
                }
            }


            if(
              ((widget_id > 0 && id_radio_hour_position_24 == 2)  || (widget_id <= 0 && more_otsup == true))
             ){
                canvas.save();
                // Labels again start at 10 and wrap from 24 to 1.
                if (currentHour < 24) {
                    currentHour++;
                } else {
                    currentHour = currentHour - 23;
                }

                String text = String.valueOf(currentHour);

                Paint scale_hour_paint_inside_replace = new Paint(scale_hour_paint_inside);

                //рисуем иконку
                if(ai == 2)
                {
                    // Positions 2 and 14 (labels 12 and 24 in plain numbering) always show icon
                    // glyphs.
                    scale_hour_paint_inside_replace = new Paint(scale_inside_icon);
                    text = "\uE430";
                }

                //рисуем иконку
                if(ai == 14)
                {
                    scale_hour_paint_inside_replace = new Paint(scale_inside_icon);
                    text = "\uE3A8";
                }

                //1 - показывать часы после 12 в формате am/pm
                int ampm_mode = 0;
                // PREF_ampm_24: 1 follows the system 12/24-hour setting, 2 forces 12-hour labels
                // and 3 forces 24-hour labels; unknown values keep 24-hour labels.
                switch(Integer.parseInt(appPreferences.getString("PREF_ampm_24","1")))
                {
                    case 1:
                        ampm_mode = (hour_24_settings) ? 0 : 1;
                        break;
                    case 2:
                        ampm_mode = 1;
                        break;
                    case 3:
                        ampm_mode = 0;
                        break;
                    default:
                        break;
                }


                // The conversion writes back into currentHour, so after label 12 the counter runs
                // 13→1, then 2, 3 and so on without another subtraction. Position 14 then reads 12
                // and keeps its icon.
                if(ampm_mode != 0 && currentHour > 12 && ai != 14)
                    {
                        currentHour = currentHour - 12;
                        text = String.valueOf(currentHour);
                    }
                Boolean simple_24_dial = appPreferences.getBoolean("PREF_simple_24_dial",false);
                // In simple mode, odd hours are replaced by a small glyph at 30% of the number
                // size, with its own radius below.
                if((currentHour & 1) != 0 && simple_24_dial == true)
                {
                    scale_hour_paint_inside_replace = new Paint(scale_inside_icon);
                    scale_hour_paint_inside_replace.setTextSize((float) (ConfigClass.scale_hour_number * 0.3));
                    text = "\uE061";
                }

                if(widget_id <= 0)
                {
                    scale_hour_paint_inside_replace.setColor(Color.parseColor(ConfigClass.activity_inside_numbering_color));
                }
                else {
                    scale_hour_paint_inside_replace.setColor(Color.parseColor(ConfigClass.scale_hour_numb_inside_color));
                }

                    float[] mArray0 = Utils.getTextWidth(scale_hour_paint_inside_replace, text);

                float txt_hours_radius = ConfigClass.big_circle_radius/3f;
                float txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.56);

                // Labels 10 and above get different position tweaks on normal and reversed dials,
                // and each dial has its own icon positions.
                if(currentHour >= 10 && currentHour <= 24 && !text.equals("\uE061") && ConfigClass.reverce_24_dial == -1)
                {
                    txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.375);
                    txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.57);
                    //рисуем иконку
                    if(ai == 2)
                    {
                        txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.385);
                        txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.56);
                    }
                    //рисуем иконку
                    if(ai == 14)
                    {
                        txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.1);
                        txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.67);
                    }
                }

                if(currentHour >= 10 && currentHour <= 24 && !text.equals("\uE061") && ConfigClass.reverce_24_dial == 1)
                {
                    txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.375);
                    txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.57);
                    //рисуем иконку
                    if(ai == 14)
                    {
                        txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.21);
                        txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.48);
                    }
                    if(currentHour == 11)
                    {
                        txt_hours_radius = (float) (ConfigClass.big_circle_radius/3.15);
                        txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.61);
                    }
                }

                //рисуем иконку
                if(text.equals("\uE061"))
                {
                    txt_hours_radius = (float) (ConfigClass.big_circle_radius/2.9);
                    txt_hours_radius_seplex = (float) (ConfigClass.big_circle_radius/1.6);
                }

                    // The counter-rotation undoes both ai × 15 and the starting turn, keeping
                    // labels upright.
                    canvas.rotate((-ai) * 15 - smesh_or_time,
                            txt_hours_radius + (mArray0[0] / 2),
                            txt_hours_radius_seplex);

                if((ConfigClass.scale_hour_numb_inside_through == true) &&
                        (widget_id > 0 ) &&
                        (ConfigClass.this_style.equals("custom_theme_WEAR") != true))
                {
                    scale_hour_paint_inside_replace.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }

                canvas.drawText(
                        text,
                        txt_hours_radius,
                        txt_hours_radius_seplex + (mArray0[1] / 2),
                        scale_hour_paint_inside_replace);

                canvas.restore();


            }
            // Twenty-four steps of 15 degrees complete one turn.
            canvas.rotate( 15,
                    scale_hour_x0,
                    scale_hour_y0);


    }
        }

        //минутные риски
        boolean rezim_rovno_2 = false;
        // Minute dashes are drawn in mode 1 always, mode 2 only in the app, mode 3 only on widgets
        // and mode 4 never; the WEAR style forces mode 1.
        if(ConfigClass.this_style.equals("custom_theme_WEAR") == true){id_radio_minut_dem = 1;}
        if(id_radio_minut_dem == 1){rezim_rovno_2 = true;}
        if(id_radio_minut_dem == 2 && widget_id <= 0){rezim_rovno_2 = true;}
        if(id_radio_minut_dem == 3 && widget_id > 0){rezim_rovno_2 = true;}
        if(id_radio_minut_dem == 4){rezim_rovno_2 = false;}

        if(rezim_rovno_2 == true)
        {
            for(int ai = 0; ai <= 59; ai++) {

                float multi;
                // Every fifth dash is thicker and, with the smaller multiplier, reaches farther
                // toward the centre.
                if(ai % 5 == 0){
                    multi = 1.03f;
                    scale_center_minutes_paint.setStrokeWidth(ConfigClass.hand_depth * 0.425f);
                }
                else
                {
                    multi = 1.065f;
                    scale_center_minutes_paint.setStrokeWidth(ConfigClass.hand_depth * 0.35f);
                }

                canvas.drawLine(scale_hour_x0,
                        scale_hour_x0 - ConfigClass.two_circle_radius,
                        scale_hour_x0,
                        scale_hour_x0 - ConfigClass.three_circle_radius * multi,
                        scale_center_minutes_paint
                );
                // Sixty 6-degree steps make one turn.
                canvas.rotate(6, scale_hour_x0, scale_hour_y0);

            }

        }

// Undoes every rotation made since the save at the start of drawScale.
canvas.restore();

    }

    //рисуем центр циферблата: время и дату
    public static void dravCenter(int widget_id){

        // Draws the centre disc, an optional ring for the WEAR style and the time or date text. It
        // uses the shifted time, so a moved view shows the viewed time rather than the real one.
        Long now = System.currentTimeMillis() + milis_plus_;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int current_hour = c.get(Calendar.HOUR_OF_DAY);
        // In 12-hour form HOUR gives 0..11 and 0 is shown as 12; am/pm follows HOUR_OF_DAY, with
        // 12 and later counted as pm.
        if(hour_24_settings == false) {
            current_hour = c.get(Calendar.HOUR);
            if(current_hour == 0) {current_hour = 12;}
        }

        int current_minute = c.get(Calendar.MINUTE);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String time_am_pm = "";

        if(hour_24_settings == false) {if(c.get(Calendar.HOUR_OF_DAY) >= 12) {time_am_pm = "pm";} else {time_am_pm = "am";}  }
        String time_string_normal = String.valueOf(current_minute);
        if (current_minute < 10) {time_string_normal = "0" + time_string_normal;}
        String current_time = String.valueOf(current_hour) + ":" + time_string_normal;
        if(time_am_pm.equals("") == false) {current_time = String.valueOf(current_hour) + ":" + time_string_normal;}

        // Weekday and month names come from DateFormat patterns in the device locale; MM is the
        // two-digit month number.
        String weekday_name = DateFormat.format("EEE", c).toString(); //Tue
        String name_for_month_simple = DateFormat.format("MMM", c).toString(); //Dec
        String polnoe_name_for_month = DateFormat.format("MM", c).toString();      //12
        String curent_day = weekday_name + " " + day;

        int xo = canvas_width / 2;
        int yo = canvas_height / 2;

        String center_text_color = ConfigClass.center_text_color;
        Paint center_text = new Paint();
        center_text.setColor(Color.parseColor(center_text_color));
        center_text.setTextSize(ConfigClass.center_text_top);
        center_text.setAntiAlias(true);

        Paint center_bottom_text = new Paint();
        center_bottom_text.setColor(Color.parseColor(center_text_color));
        center_bottom_text.setTextSize(ConfigClass.center_text_bottom);
        center_bottom_text.setAntiAlias(true);

        Paint center_bg = new Paint();
        center_bg.setColor(Color.parseColor(ConfigClass.center_bg));
        center_bg.setAntiAlias(true);
        // center_alpha is applied only when it is positive.
        if(ConfigClass.center_alpha > 0) {
            center_bg.setAlpha(ConfigClass.center_alpha);
        }

        //кольцо вокруг центра для WEAR
        if(ConfigClass.this_style.equals("custom_theme_WEAR")) {

            // The ring fills the band between center_radius and center_circle_radius. A stroke of
            // that width at their midpoint covers the band exactly: radii 60 and 50 give a 10 px
            // stroke at 55.
            Float circle_width = ConfigClass.center_radius - ConfigClass.center_circle_radius;

            Paint center_circle_replace = new Paint();
            center_circle_replace.setColor(Color.parseColor(ConfigClass.center_circle_charge));
            center_circle_replace.setAntiAlias(true);
            center_circle_replace.setStyle(Paint.Style.STROKE);
            center_circle_replace.setStrokeWidth(circle_width);

            Float center_circle_radius_replace = ConfigClass.center_radius - (circle_width/2);
            RectF oval = new RectF();

            String wear_battery_circle = appPreferences.getString("PREF_WEAR_battery_circle", "2");
            // PREF_WEAR_battery_circle 1 draws the full ring in center_bg_2. Otherwise the right
            // half (from 12 o'clock clockwise to 6) uses center_circle_charge and the left half
            // center_circle_discharge, each fixed at 180 degrees.
            if (wear_battery_circle.equals("1")) {
                Paint center_bg_2 = new Paint(center_circle_replace);
                center_bg_2.setColor(Color.parseColor(ConfigClass.center_bg_2));
                oval.set(xo - center_circle_radius_replace, yo - center_circle_radius_replace, xo + center_circle_radius_replace, yo + center_circle_radius_replace);
                canvas.drawArc(oval, -90 , 360, false, center_bg_2);
            }
            else
            {
                center_circle_replace.setColor(Color.parseColor(ConfigClass.center_circle_charge));
                oval.set(xo - center_circle_radius_replace, yo - center_circle_radius_replace, xo + center_circle_radius_replace, yo + center_circle_radius_replace);
                canvas.drawArc(oval, -90 , 180, false, center_circle_replace);


                Paint center_circle_discharge = new Paint(center_circle_replace);
                center_circle_discharge.setColor(Color.parseColor(ConfigClass.center_circle_discharge));
                oval.set(xo - center_circle_radius_replace, yo - center_circle_radius_replace, xo + center_circle_radius_replace, yo + center_circle_radius_replace);
                canvas.drawArc(oval, 90 , 180, false, center_circle_discharge);
            }
        }


        //рисуем центр
        canvas.drawCircle(canvas_width /2, canvas_height /2, ConfigClass.center_circle_radius, center_bg);

        String area_text_center_clock = appPreferences.getString("PREF_time_area", "4");
        if(ConfigClass.this_style.equals("custom_theme_WEAR")) {
            area_text_center_clock = appPreferences.getString("PREF_WEAR_time_area", "4");
        }

        Paint center_bottom_text_N = new Paint(center_text);
        center_bottom_text_N.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The app always uses layout 4: time over weekday and day.
        if(widget_id <= 0) { area_text_center_clock = "4"; }
        switch (area_text_center_clock) {
            case "2": //только время
                if (time_am_pm.equals("") == true) {
                    center_bottom_text_N.setTextSize((float) (ConfigClass.center_text_top * 1.2));
                    DrawButtonsWidget.drawCenter(canvas, center_bottom_text_N, current_time, false);
                } else {
                    // The am/pm line sits below the time, at twice element 1 of its measured size,
                    // scaled to 75% for pm.
                    float percent = (time_am_pm.equals("pm")) ? 0.750f : 1.000f;

                    center_bottom_text_N.setTextSize((float) (ConfigClass.center_text_top * 1.1));

                    String current_time_parth1 = String.valueOf(current_hour) + ":" + time_string_normal;
                    float[] mArray_parth1 = Utils.getTextWidth(center_bottom_text_N, current_time_parth1);
                    // The time is centred with get_mutable_half_width, so a time starting with 1
                    // shifts a little further left.
                    float xo_current_time_parth1 = get_mutable_half_width(current_time_parth1, center_bottom_text_N);
                    float[] mArray_parth2 = Utils.getTextWidth(center_bottom_text, time_am_pm);

                    canvas.drawText(
                            current_time_parth1,
                            xo - xo_current_time_parth1,
                            yo,
                            center_bottom_text_N);

                    canvas.drawText(
                            time_am_pm,
                            xo - (mArray_parth2[0] / 2),
                            yo + (mArray_parth2[1] * 2) * percent,
                            center_bottom_text);
                }

                break;
            case "3":
            case "7": //только дата

                // Layout 3 gives day.month and 7 gives month.day, for example 5.03 or 03.5 on 5
                // March.
                String center_text_centezm3 = day + "." + polnoe_name_for_month;
                if (area_text_center_clock.equals("3")) {center_text_centezm3 = day + "." + polnoe_name_for_month;}
                if (area_text_center_clock.equals("7")) {center_text_centezm3 = polnoe_name_for_month + "." + day;}

                center_bottom_text_N.setTextSize((float) (ConfigClass.center_text_top * 1.15));
                DrawButtonsWidget.drawCenter(canvas, center_bottom_text_N, center_text_centezm3, false);
                break;
            case "4":
            case "5":
            case "6": //время и дата

                Paint center_bottom_text_N5 = new Paint(center_text);
                center_bottom_text_N5.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                // Layout 4 shows weekday and day, 5 day.month and 6 month.day, all lower-cased.
                String curent_day3_ulta = weekday_name + " " + day;
                if (area_text_center_clock.equals("5")) {curent_day3_ulta = day + "." + polnoe_name_for_month;}
                if (area_text_center_clock.equals("6")) {curent_day3_ulta = polnoe_name_for_month + "." + day;}
                try {curent_day3_ulta = curent_day3_ulta.toLowerCase();} catch(Exception e) {}

                float[] mArray5 = Utils.getTextWidth(center_bottom_text_N5, current_time);
                float xo_current_time = get_mutable_half_width(current_time, center_bottom_text_N5);
                float yo_current_time_nomer = yo + 0; //время
                float yo_current_time_nomer_N = (float) (yo * 1.1); //дата

                // With am/pm, the marker goes above the time at about 89% of the centre y. The
                // time drops by a quarter of its height, and the date moves to 1.125 × centre y in
                // a paint shrunk to 90%.
                if (time_am_pm.equals("") == true) {} else {
                    Paint center_bottom_text_N_r = new Paint(center_bottom_text);
                    center_bottom_text_N_r.setTextSize((float) (ConfigClass.center_text_bottom * 0.80));
                    center_bottom_text.setTextSize((float) (ConfigClass.center_text_bottom * 0.90));
                    float[] mArray5_del = Utils.getTextWidth(center_bottom_text_N_r, time_am_pm);
                    float percent_curent_day3 = (time_am_pm.equals("pm")) ? 0.890f : 0.895f;
                    canvas.drawText(
                            time_am_pm,
                            xo - (mArray5_del[0] / 2),
                            yo * percent_curent_day3,
                            center_bottom_text_N_r);

                    yo_current_time_nomer = yo + mArray5[1] / 4;
                    yo_current_time_nomer_N = (float) (yo * 1.125);
                }

                float[] mArray5_day = Utils.getTextWidth(center_bottom_text, curent_day3_ulta);
                canvas.drawText(
                        current_time, xo - xo_current_time, yo_current_time_nomer, center_bottom_text_N5);

                canvas.drawText(
                        curent_day3_ulta,
                        (float) (xo - (mArray5_day[0] / 2.05)),
                        yo_current_time_nomer_N,
                        center_bottom_text);
                break;
            case "1": //нет отображения
            default:
                break;
        }

    }

    //часовая стрелка и линия начала циферблата
    public static void HourHands() {
        // Draws the hour hand in one of three styles and a dashed line marking the dial start.
        int x0 = canvas_width / 2;
        int y0 = canvas_height / 2;

        float time = ConfigClass.grad_in_min * 60;
        // Angle stored by Shadow earlier in the same getBitmap call, with 0 at 12 o'clock. A line
        // drawn straight up and rotated by it points at the current hour.
        float rock_clock_angle = simple_hour_angle;

        Paint paintLine = new Paint();
        int line_color = Color.parseColor(ConfigClass.hands_lin);
        paintLine.setColor(line_color);
        paintLine.setAntiAlias(true);

        float hour_depth = ConfigClass.hand_depth;
        // PREF_hour_hand_depth values 0 to 3 scale the base width by 0.7, 1.1, 1.5 or 1.9; the
        // default 2 gives 1.5.
        int hour_hand_depth = appPreferences.getInt("PREF_hour_hand_depth",2);
        switch (hour_hand_depth) {
            case 0: hour_depth = (float) (hour_depth * 0.7); break;
            case 1: hour_depth = (float) (hour_depth * 1.1); break;
            case 2: hour_depth = (float) (hour_depth * 1.5); break;
            case 3: hour_depth = (float) (hour_depth * 1.9); break;
        }
        paintLine.setStrokeWidth(hour_depth);
        String hour_hand_id = appPreferences.getString("PREF_hour_hand", "2");
        Integer hour_hand_id_i = Integer.parseInt(hour_hand_id);

        if(ConfigClass.this_style.equals("custom_theme_WEAR")) {hour_hand_id_i = 2;}

        Paint paintLine_880008 = new Paint(paintLine);
        int line_color_880008 = Color.parseColor("#9e0129");
        paintLine_880008.setColor(line_color_880008);


        // Style 1 draws a full line from the ring to the centre. Style 2 draws a solid short hand
        // plus a faint dashed full-length line at alpha 60, and style 3 only the short hand. The
        // WEAR style always uses 2, and other values draw no hand.
        switch (hour_hand_id_i) {
            case 1:
                canvas.save();
                canvas.rotate(rock_clock_angle, x0, y0);
                canvas.drawLine(x0,
                        ConfigClass.big_circle_radius - ConfigClass.two_circle_radius,
                        x0,
                        y0,
                        paintLine);
                canvas.restore();
                break;
            case 2:
                Paint paintForDash = new Paint();
                int cbf_color = Color.parseColor(ConfigClass.hands_lin);
                paintForDash.setColor(cbf_color);
                paintForDash.setAlpha(60);

                paintForDash.setStrokeWidth(hour_depth);
                paintForDash.setAntiAlias(true);

                canvas.save();
                canvas.rotate(rock_clock_angle, x0, y0);
                canvas.drawLine     (x0,
                        y0,
                        x0,
                        ConfigClass.smal_hand_height,
                        paintLine);
                //пунктирное продолжение стрелки
                paintForDash.setPathEffect(new DashPathEffect(new float[]{ConfigClass.dashed_line, ConfigClass.dashed_line}, 0));
                canvas.drawLine(x0,
                        ConfigClass.big_circle_radius - ConfigClass.two_circle_radius,
                        x0,
                        y0,
                        paintForDash);
                canvas.restore();
                break;
            case 3:
                canvas.save();
                canvas.rotate(rock_clock_angle, x0, y0);
                canvas.drawLine(x0,
                        y0,
                        x0,
                        ConfigClass.smal_hand_height,
                        paintLine);
                canvas.restore();
                break;
        }

        //пунктирная линия начала циферблата
        canvas.save();
        paintLine_880008.setColor(Color.parseColor(ConfigClass.time_line_color));
        paintLine_880008.setStrokeWidth(1);
        paintLine_880008.setAntiAlias(true);

        DashPathEffect dashPath_Dot2 = new DashPathEffect(new float[] { ConfigClass.dashed_line,  ConfigClass.dashed_line}, 0);
        paintLine_880008.setPathEffect(dashPath_Dot2);

        // The dial start is the hand angle minus the past part in degrees. With old_events of one
        // hour and 0.5 degrees per minute, the dashed start line sits 30 degrees behind the hand.
        float time_milis_grad2 = (float) old_events/3600000*time;
        float test_center_circle2 = rock_clock_angle - time_milis_grad2;

        canvas.rotate((float) (test_center_circle2), canvas_width /2, canvas_height /2);
        canvas.drawLine(x0,
                ConfigClass.big_circle_radius -ConfigClass.two_circle_radius,
                x0,
                y0,
                paintLine_880008);
        canvas.restore();
    }

    public static void MinHands() {
        // PREF_min_hand 1 hides the minute hand, 3 makes it dashed and 4 makes it short.
        Integer hands_min_id_1 = Integer.parseInt(appPreferences.getString("PREF_min_hand","3"));
        if(hands_min_id_1 == 1) {return;}

        int x0 = canvas_width /2;
        int y0 = canvas_height /2;

        // The value from Utils.GetSysDatTime(12) is used as the minute. At 6 degrees per minute,
        // minute 15 turns an upward line by 90 degrees, to 3 o'clock.
        int minute = Utils.GetSysDatTime(12);

        minute = minute * 6;

        Paint olPaintLine =  new Paint();
        int line_color = Color.parseColor(ConfigClass.min_lin);
        olPaintLine.setColor(line_color);
        olPaintLine.setAntiAlias(true);


        float min_depth = ConfigClass.hand_depth / 2.5f;
        int min_hand_depth = appPreferences.getInt("PREF_min_hand_depth",0);
        // Depth values 0 to 3 scale the base width (hand_depth / 2.5) by 1.2, 1.7, 2.2 or 2.7.
        switch (min_hand_depth) {
            case 0: min_depth = (float) (min_depth * 1.2); break;
            case 1: min_depth = (float) (min_depth * 1.7); break;
            case 2: min_depth = (float) (min_depth * 2.2); break;
            case 3: min_depth = (float) (min_depth * 2.7); break;
        }
        olPaintLine.setStrokeWidth(min_depth);

        if(hands_min_id_1 == 3) {
            olPaintLine.setPathEffect(new DashPathEffect(new float[]{ConfigClass.dashed_line, ConfigClass.dashed_line}, 0));
        }

        float last_list = 1.0f;

        //короткая стрелка
        if(hands_min_id_1 == 4) {
            // A short hand starts 5.5 times farther down the vertical, so it stops well short of
            // the rim.
            last_list = 5.5f;
        }

        canvas.save();
        canvas.rotate((float) (minute), x0, y0);
        canvas.drawLine(x0,
                (ConfigClass.big_circle_radius -ConfigClass.two_circle_radius) * last_list,
                x0,
                y0,
                olPaintLine);
        canvas.restore();
    }


    /**
     * Fades the sectors around the dial start by drawing a sweep-gradient wedge with DST_OUT into
     * the sector layer, and stores the current hour angle for HourHands. The wedge begins 30
     * degrees before the dial start and ends at the hour hand unless the length cap cuts it short.
     * The gradient peaks about 31 degrees in, near the dial-start line, so sectors are erased most
     * there and fade back in on both sides.
     */
    public static void Shadow() {
        //угол часовой стрелки (в градусах)
        float time = ConfigClass.grad_in_min*60;
        // get_absolutely_angle_by_milis subtracts 90, so adding it back gives an angle with 0 at
        // 12 o'clock, reduced to at most 360.
        float rock_clock_angle = Utils.angle_before_360(get_absolutely_angle_by_milis(System.currentTimeMillis() + milis_plus_) + 90);
        simple_hour_angle = rock_clock_angle;

        //прошедшая часть циферблата в целых часах
        float old_hours = ConfigClass.old_events / 1000 / 60 / 60;
        // old_hours comes from integer division, so only whole past hours count; 90 minutes gives
        // 1.
        float rock_clock_angle2 = rock_clock_angle - old_hours * time;

        int current_dialog_color = Color.parseColor("#ff455656");

        float sektor_shads_alpha_radius = (float) (17 * 3);

            Integer transparent_old_part_sector = appPreferences.getInt("PREF_transparent_old_part_sector",50);
            float angle = 200;
            if(ConfigClass.hour_mode == 24)
            {
                // The third gradient stop, 51/angle of a turn, sets where the fade ends. angle is
                // 170, or 220 for one past hour, on a 24-hour dial, and 200, 100 or 80 for one to
                // three past hours on a 12-hour dial, each plus PREF_transparent_old_part_sector
                // (default 50). Other past-hour counts on a 12-hour dial keep 200 without the
                // setting; 51/270 of a turn is about 68 degrees.
                angle = (old_hours == 1) ? 220 + transparent_old_part_sector : 170 + transparent_old_part_sector;
            }
            else
            {
                angle = (old_hours == 1) ? 200 + transparent_old_part_sector : angle;
                angle = (old_hours == 2) ? 100 + transparent_old_part_sector : angle;
                angle = (old_hours == 3) ? 80 + transparent_old_part_sector : angle;
            }


            // Fixed to 1, which selects the three-stop gradient below and the DST_OUT mode.
            String id_radio_hour_position_transpatent = "1";

            canvas.save();
            int[] colors;
            float[] gradient_var;

            if(id_radio_hour_position_transpatent.equals("3") == true) {
                colors = new int[]{current_dialog_color, 0};
                gradient_var = new float[2];
                gradient_var[0] = 0f;
                gradient_var[1] = sektor_shads_alpha_radius/200;
                canvas.rotate(rock_clock_angle2 - 9 + 4, canvas_width / 2, canvas_height / 2);
            }
            else
            {
                colors = new int[]{0, current_dialog_color, 0};
                gradient_var = new float[3];
                gradient_var[0] = 0f;
                gradient_var[1] = sektor_shads_alpha_radius/600;
                gradient_var[2] = sektor_shads_alpha_radius/angle;
                // Rotating by dial start − 120 (in the 12-o'clock frame) puts the gradient's zero
                // and the arc's start 30 degrees before the dial start in Canvas angles, which run
                // 90 degrees behind that frame.
                canvas.rotate(rock_clock_angle2 - 120, canvas_width / 2, canvas_height / 2);
            }

            Shader shader = new SweepGradient(canvas_width/2, canvas_height/2,
                    colors, gradient_var);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setShader(shader);

            RectF oval5 = new RectF();
            // The radius reaches 0.2% beyond the second circle.
            float shadow_radius_end = (float) (ConfigClass.two_circle_radius * 1.002);
            oval5.set(
                    canvas_width / 2 - shadow_radius_end,
                    canvas_height / 2 - shadow_radius_end,
                    canvas_width / 2 + shadow_radius_end,
                    canvas_height / 2 + shadow_radius_end);

        if(id_radio_hour_position_transpatent.equals("1")){
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        int shadow_indent = 0;
        if(id_radio_hour_position_transpatent.equals("3"))
        {
            shadow_indent = 3;
        }

        //длина затенения: прошедшая часть плюс 30 градусов, не больше 90
        float rock_clock_angle22 = (float) old_events/3600000*time + 30;
        if(rock_clock_angle22 > 90){rock_clock_angle22 = 90;}

        if(ConfigClass.hour_mode != 24 && old_hours == 3){rock_clock_angle22 = 120;}
        canvas.drawArc(oval5,
                shadow_indent,
                rock_clock_angle22,
                true,
                p);

        canvas.restore();

    }

    //вырезаем отверстие в центре
    public static void hole (){

        // Clears a disc of center_radius at the centre to full transparency, through everything
        // already drawn on the canvas.
        Paint p99 = new Paint();

        p99.setStyle(Paint.Style.FILL);
        p99.setStrokeWidth(0);
        p99.setAntiAlias(true);
        p99.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Path tickMarkPath = new Path();
        tickMarkPath.addCircle(canvas_width /2, canvas_height /2, ConfigClass.center_radius, Path.Direction.CW);
        canvas.drawPath(tickMarkPath, p99);
    }

}
