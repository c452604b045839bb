/*
 * Draws a dimmed, paged tutorial over the main activity. startManual attaches the activity and,
 * for "init", opens page 0, locks portrait, writes two preferences and shifts the displayed time.
 * Each onDraw then recomputes sizes from the width of imageView1, rebinds the arrow buttons, and
 * draws the current page's text and highlights. Highlight positions are read from live views
 * through getViewCenter, and most radii scale with that width. currentPage is the only navigation
 * state: the arrow listeners change it and invalidate, and closing runs closeManual, which
 * restores the layout and resets the time shift.
 */
package laboratory27.sectograph.Graph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.Modals;
import laboratory27.sectograph.Globals;
import laboratory27.sectograph.Utils;

import prox.lab.calclock.R;

/**
 * This view is a manual shown atop the main content as several semi-transparent pages,
 * which can be navigated using arrow buttons.
 * <p>
 * The elements of the main view that a page explains are referred via hardcoded ids and highlighted
 * by cutting circular holes into the dark overlay. The explanation texts are the string resources
 * manual_page_0, ..., manual_page_10. Drawing is done via drawManualPage function.
 * <p>
 * When the manual is closed, the demo mode modal from "Modals.java" is started.
 */
public class ManualLayout extends View {

    /**
     * Set by the first startManual call and never replaced; every view lookup goes through it, so
     * while it is null onDraw draws only the dark fill.
     */
    private Activity activity;

    private Context mContext = null;

    /**
     * Current page of the manual, 0 is the intro page; a negative value hides the manual.
     */
    public int currentPage = -1;
    /**
     * a total number of pages in manual, excluding intro page. First page should be numbered as 1.
     */
    public int pageCount = 10;


    /**
     * Line count of the text laid out by the latest drawPageText call; drawMarker reads it for the
     * "Toparea" role, so the page text must be drawn before that marker.
     */
    private int lineCount = 0;

    /**
     * Pixel sizes, all recomputed from widgetSize by updateSizes at the start of each onDraw; they
     * stay 0 until the first draw with an attached activity.
     */
    private float topAreaRadius = 0,
            widgetRadius = 0,
            buttonRadius = 0,
            listRadius = 0,

    handRadius = 0,
            spareRadius = 0,
            sectorRadius = 0,
            sectorDistance = 0,
            intervalRadius = 0,
            intervalDistance = 0,
            ringRadius = 0,
            tailLength = 0,
            strokeWidth = 0,
            dashUnit = 0,
            faceRadius = 0,
            dialRadius = 0,
            titleTextSize = 0,
            textSize = 0,
            arcTextSize = 0,
            numeralTextSize = 0,
            markerRadius = 0,
            arcTextScale = 0;


    public ManualLayout(Context context) {
        super(context);

        init(context, null);

    }

    public ManualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }

    /**
     * Converts a polar position around the centre of imageView1 into pixels, with the angle in
     * degrees measured as Canvas measures arcs (0 to the right, growing clockwise because y points
     * down). For angle 195 and radius 280 the offsets are about (-270, -72), left of and slightly
     * above the centre.
     */
    private int[] getPointOnCircle(final float angle, final float radius) {

        float radianAngle = (float) Math.toRadians(angle);

        int[] activityPoint = getViewCenter(activity, R.id.imageView1, "ImageView");

        int x = (int) (activityPoint[0] + radius * Math.cos(radianAngle));
        int y = (int) (activityPoint[1] + radius * Math.sin(radianAngle));

        int[] point = {x, y};

        return (point);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A negative page leaves the view fully transparent, which is how the overlay stays
        // hidden.
        if (currentPage < 0) return;

        // The 0xCC alpha dims everything underneath; drawMarker later cuts transparent holes into
        // this fill.
        canvas.drawColor(0xCC000000);

        if (activity == null) return;

        // The floating button block is hidden on every frame while a page is shown; closeManual
        // makes it visible again.
        activity.findViewById(R.id.fab_block).setVisibility(View.INVISIBLE);
        ((TextView) activity.findViewById(R.id.manual_counter_page)).setText((currentPage == 0 ?
                getResources().getString(R.string.manual_count_slides_text) : currentPage + " " + getResources().getString(R.string.manual_page_iz) + " 10"));


        // Sizes must be refreshed before drawing because every radius and text size derives from
        // the current width of imageView1; the buttons are rebound on each frame so their icons
        // and listeners follow currentPage.
        updateSizes();
        updateNavButtons();

        drawManualPage(currentPage, canvas);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Renders the view into its own offscreen bitmap, so the CLEAR-mode circles from
        // drawMarker erase the dark fill to transparency and reveal the views underneath.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each page draws its text first and its highlights after, because drawPageText returns the
     * position used for the connector lines and sets lineCount for the "Toparea" marker. A page
     * number outside 0..10 matches no case and shows only the dimmed screen.
     */
    private void drawManualPage(int theAge, Canvas canvas) {

        String manualText = "";

        int[] content = {0, 0};

        switch (theAge) {
            case 1:
                manualText = getResources().getString(R.string.manual_page_1);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getViewCenter(activity, R.id.imageView1, "ImageView"), "Widget", content);
                break;

            case 2:
                manualText = getResources().getString(R.string.manual_page_2);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getHandPoint(1), "Hand", content);
                drawMarker(canvas, getHandPoint(2), "Hand", content);
                break;

            case 3:
                manualText = getResources().getString(R.string.manual_page_3);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getPointOnCircle(195, sectorDistance), "Sector", content);
                break;

            case 4:
                manualText = getResources().getString(R.string.manual_page_4);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                // The interval marker gets {0, 0}, so no connector is drawn to it; only the two
                // sector markers link back to the text.
                drawMarker(canvas, getPointOnCircle(240, intervalDistance), "Interval", new int[]{0, 0});
                drawMarker(canvas, getPointOnCircle(285, sectorDistance), "Sector", content);
                drawMarker(canvas, getPointOnCircle(195, sectorDistance), "Sector", content);
                break;

            case 5:
                manualText = getResources().getString(R.string.manual_page_5);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                // Page 5 draws an illustrative clock face over the widget instead of cutting a
                // hole.
                drawClockFace(canvas, getViewCenter(activity, R.id.imageView1, "ImageView"), "Widget", content);
                break;

            case 6:
                manualText = getResources().getString(R.string.manual_page_6);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getHandPoint(3), "Hand", content);
                break;

            case 7:
                manualText = getResources().getString(R.string.manual_page_7);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getViewCenter(activity, R.id.clock_plu, "Button"), "Button", content);
                drawMarker(canvas, getViewCenter(activity, R.id.clock_min, "Button"), "Button", content);
                drawMarker(canvas, getViewCenter(activity, R.id.pre_day, "Button"), "Button", content);
                drawMarker(canvas, getViewCenter(activity, R.id.next_day, "Button"), "Button", content);
                break;

            case 8:
                manualText = getResources().getString(R.string.manual_page_8);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                // Points at getMarkerXY, just inside the widget's edge at the current shifted time
                // angle.
                drawMarker(canvas, getMarkerXY(), "Button", content);
                break;

            case 9:
                manualText = getResources().getString(R.string.manual_page_9);
                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getViewCenter(activity, R.id.reset, "Button"), "Button", content);
                break;

            case 0:
                manualText = getResources().getString(R.string.manual_page_0);

                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getViewCenter(activity, R.id.imageView1, "ImageView"), "Toparea", content);
                break;

            case 10:
                manualText = getResources().getString(R.string.manual_page_10);

                content = drawPageText(canvas, getAnchorPoint(1), manualText, theAge);
                drawMarker(canvas, getViewCenter(activity, R.id.imageView1, "ImageView"), "Widget", content);

                break;

        }

    }

    /**
     * Cuts a transparent circle at center, with a radius chosen by markerRole. When the second
     * value of contentDims is non-zero, it first draws a white connector from the page text to the
     * centre, plus a small dot at the text end. Because the line is drawn before the CLEAR circle,
     * the part inside the circle is erased, so the line appears to stop at the hole's edge. Roles
     * not listed keep the 200-pixel radius.
     */
    private void drawMarker(Canvas canvas, int[] center, String markerRole, int[] contentDims) {

        int contentWidth = contentDims[0];
        int contentHeight = contentDims[1];
        float radius = 200;

        Paint clear = new Paint();
        {
            clear.setStyle(Paint.Style.FILL);
            clear.setStrokeWidth(0);
            clear.setAntiAlias(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        Paint regular = new Paint();
        {
            regular.setColor(Color.WHITE);
            regular.setAntiAlias(true);
            regular.setStrokeWidth((float) (Globals.density * 0.6));
        }

        switch (markerRole) {
            case "Toparea":
                radius = topAreaRadius;

                // With two or fewer text lines the centre moves to 0.9 of its y; each line beyond
                // two lowers the factor by 0.1 (3 lines give 0.8, 4 give 0.7), lifting the hole as
                // the text grows. This writes into the caller's array; getViewCenter returns a new
                // array per call, so nothing else sees the change.
                float scaleFactor = (lineCount >= 3 ? (float) (0.9f - ((lineCount - 2) * 0.1)) : 0.9f);
                center[1] = (int) (center[1] * scaleFactor);

                break;

            case "Widget":
                radius = widgetRadius;
                break;

            case "Button":
                radius = buttonRadius;
                break;

            case "List":
                radius = listRadius;
                break;

            case "Sector":
                radius = sectorRadius;
                break;

            case "Hand":
                radius = handRadius;
                break;

            case "Interval":
                radius = intervalRadius;
                break;
        }

        // contentDims holds the top-left corner returned by drawPageText, so contentHeight is the
        // text's top y; a value of 0 skips the connector.
        if (contentHeight != 0) {

            float contentTopX = canvas.getWidth() / 2;
            // The connector starts at 97% of that y, just above the text block, at the horizontal
            // centre of the canvas.
            float contentTopY = (float) (contentHeight * 0.97);

            canvas.drawLine(contentTopX, contentTopY, center[0], center[1], regular);
            canvas.drawCircle(((int) canvas.getWidth() / 2), contentTopY, markerRadius, regular);

        }

        Path result = new Path();
        result.addCircle(center[0], center[1], radius, Path.Direction.CW);

        canvas.drawPath(result, clear);
    }

    /**
     * Returns a view's centre as its window position plus half its size, minus getStatusBarHeight.
     * For a view at window (100, 300) sized 200×80 with a 24-pixel bar, the result is (200, 316).
     * An unknown role leaves position and size at 0, giving (0, -bar). The role must match the
     * view's real type, or the cast throws a ClassCastException.
     */
    private int[] getViewCenter(Activity act, int id, String role) {

        int[] xy = new int[2];
        int[] xyo = new int[2];
        int w = 0, h = 0;

        switch (role) {
            case "Button":
                Button view = (Button) act.findViewById(id);


                view.getLocationInWindow(xyo);

                w = view.getWidth();
                h = view.getHeight();

                break;


            case "ImageView":
                ImageView imageView = (ImageView) act.findViewById(id);


                imageView.getLocationInWindow(xyo);

                w = imageView.getWidth();
                h = imageView.getHeight();


                break;

            case "TextView":
                TextView textView = (TextView) act.findViewById(id);


                textView.getLocationInWindow(xyo);

                w = textView.getWidth();
                h = textView.getHeight();

                break;

            case "ListView":
                ListView listView = (ListView) act.findViewById(id);


                listView.getLocationInWindow(xyo);

                w = listView.getWidth();
                h = listView.getHeight();

                break;


            default:
                xyo[0] = 0;
                xyo[1] = 0;

        }

        xy[0] = (xyo[0] + w / 2);
        xy[1] = (xyo[1] + h / 2 - getStatusBarHeight(act));

        return (xy);
    }

    /**
     * Lays the text out centred in a block 80% of the canvas width, using the title size on page
     * 0, and places its top five sixths of its height above the anchor's y. It returns that
     * top-left corner. With a 1080-pixel canvas the block is 864 wide with its left edge at 108.
     * An anchor y of 900 and a 150-pixel block give 900 − 125 = 775, then 751 after the 0.97
     * factor, or 790 with 1.02 on page 0.
     */
    private int[] drawPageText(Canvas canvas, int[] anchor, String text, int theAge) {

        int anchorX = anchor[0];
        int anchorY = anchor[1];
        int[] textPos = new int[2];

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        if (theAge == 0) textPaint.setTextSize(titleTextSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        StaticLayout layout = new StaticLayout(text, textPaint, (int) (canvas.getWidth() * 0.8f),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // The top of the line one past the last is the bottom of the final line, i.e. the total
        // block height.
        int textHeight = layout.getLineTop(layout.getLineCount());
        lineCount = layout.getLineCount();

        int textX = (int) ((canvas.getWidth() - canvas.getWidth() * 0.8f) / 2f);
        int textY = (int) (anchorY - textHeight / 1.2);

        if (theAge == 0) textY = (int) (textY * 1.02);
        else textY = (int) (textY * 0.97);

        // The translation is undone by restore, so the markers drawn afterwards use untransformed
        // coordinates.
        canvas.save();
        canvas.translate(textX, textY);
        layout.draw(canvas);
        canvas.restore();

        textPos[0] = textX;
        textPos[1] = textY;

        return textPos;
    }

    private void drawClockFace(Canvas canvas, int[] center, String roleString, int[] out) {

        int defaultLineColor = Color.WHITE;
        String angleColorString = Globals.mainColor;
        int angleColor = Color.parseColor(angleColorString);

        String numeralText = "";

        //-----------------------------CLOCK FACE AND HANDS-----------------------------

        Paint numeralPaint = new Paint();
        numeralPaint.setColor(angleColor);
        numeralPaint.setTextSize(numeralTextSize);
        numeralPaint.setAntiAlias(true);
        numeralPaint.setColor(defaultLineColor);

        Paint numPaint = new Paint(numeralPaint);
        numPaint.setTextAlign(Paint.Align.CENTER);

        canvas.save();

        // Each pass advances z before drawing, so for i = 0..11 z runs 6, 7, …, 12, 1, …, 5. At i
        // = 0 the label sits below the centre, where 6 belongs, and the cumulative 30° turn at the
        // end of each pass carries the next label clockwise round the face.
        int z = 5;
        for (int i = 0; i <= 11; i++) {

            canvas.save();

            z = (z < 12 ? z + 1 : z - 11);

            numeralText = String.valueOf(z);

            float[] out2 = Utils.measureText(numPaint, numeralText);

            float numeralHeight = out2[1];

            // Counter-rotating by −i·30° around the label's own vertical middle cancels the
            // accumulated turn, so each glyph stays upright while its position follows the circle.
            canvas.rotate((-i) * 30, center[0], (float) (center[1] + faceRadius * 1.1 - numeralHeight / 2));

            if ((z == 12) || (z == 3) || (z == 6) || (z == 9)) {
                float x = center[0];
                float y = (float) (center[1] + faceRadius * 1.1);

                canvas.drawText(numeralText, x, y, numPaint);
            }

            canvas.restore();


            canvas.rotate(30, center[0], center[1]);


        }
        // Discards the twelve accumulated 30° turns, 360° in total, along with the state saved
        // before the loop.
        canvas.restore();


        Paint remindLine = new Paint();

        remindLine.setColor(Color.parseColor("#ed0000"));
        remindLine.setAlpha(130);
        remindLine.setStrokeWidth((float) (strokeWidth * 1.5));
        remindLine.setAntiAlias(true);

        Paint redLine = new Paint();

        redLine.setColor(Color.parseColor("#ed0000"));
        redLine.setStrokeWidth((float) (strokeWidth * 1.5));
        redLine.setAntiAlias(true);


        // Adding MainActivity.timeShift, as getHandPoint and getMarkerXY also do, keeps every page
        // on the same shifted time.
        long sysMillisec = System.currentTimeMillis() + MainActivity.timeShift;
        int[] units = Utils.splitTime(sysMillisec);
        float preciseTime = Utils.timeToAngle(units);

        float dashLength = (float) (dashUnit * 1.5);
        float circleRadius = (float) (0.625 * faceRadius);
        float arcTextRadius = (float) (0.57 * faceRadius);
        String arcText = getResources().getString(R.string.manual_page_5_12hours);
        numeralPaint.setTextSize(arcTextSize);

        Path path = new Path();

        RectF arc = new RectF();

        arc.set(center[0] - (arcTextRadius),

                center[1] - (arcTextRadius),

                center[0] + (arcTextRadius),

                center[1] + (arcTextRadius)

        );

        float arcTextLength = Utils.measureText(numeralPaint, arcText)[0];
        // The label's pixel width times arcTextScale (222/widgetSize) is then used as an angle in
        // degrees: a 400-pixel label on a 930-pixel widget spans about 95.5°, half of it 47.7°.
        arcTextLength = (float) (arcTextScale * arcTextLength);

        // the text is centered on the point opposite to the current time
        float textArcCenter = preciseTime + 180;
        float halfTextLength = arcTextLength / 2;

        // The text path starts half the label span before the point opposite the current time and
        // runs 100°; any exception from drawing the text is caught and drawing continues.
        path.addArc(arc, textArcCenter - halfTextLength, 100);


        try {
            canvas.drawTextOnPath(arcText, path, 0f, 0f, numeralPaint);
        } catch (Exception e) {
        }

        Paint p2 = new Paint();

        p2.setAntiAlias(true);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(strokeWidth * 2);
        p2.setColor(Color.WHITE);
        arc = new RectF();
        float subAngle = 60;

        // A small dot of radius 0.2·ringRadius marks the interval start, 60° before the current
        // time, on the circle of radius 0.625·faceRadius.
        canvas.drawCircle((int) ((center[0]) + circleRadius * Math.cos(Math.toRadians((float) preciseTime - subAngle))),

                (int) (center[1] + circleRadius * Math.sin(Math.toRadians((float) preciseTime - subAngle))),

                (float) (0.2 * ringRadius),

                numeralPaint

        );

        arc.set(center[0] - (circleRadius), center[1] - (circleRadius), center[0] + (circleRadius), center[1] + (circleRadius));

        float deltAngle = 11.0f;

        // solid arcs on both sides of the text, leaving gaps for the text and the arrowheads
        float textArcEnd = textArcCenter + halfTextLength;
        float intervalEnd = preciseTime + 300;
        // With preciseTime 30 and a half span of 47.7, the label covers 162.3°–257.7°. This arc
        // runs from 263.7° for 49.3° to 313°, 17° short of intervalEnd (330°, i.e. preciseTime −
        // 60). The next arc runs from 30° for 121.3° to 151.3°, 11° short of the label.
        canvas.drawArc(arc, textArcEnd + 6, intervalEnd - textArcEnd - 23, false, p2);
        float halfArc = 180 - halfTextLength;
        canvas.drawArc(arc, preciseTime, halfArc - deltAngle, false, p2);

        //Интервал - 60 градусов
        p2.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        p2.setAlpha(180);
        // Covers preciseTime − 60 up to preciseTime, bridging the end of the first solid arc and
        // the start of the second.
        canvas.drawArc(arc, preciseTime - subAngle, subAngle, false, p2);


        // arrowheads at the ends of the solid arcs
        float[] tipAngles = new float[3];
        // Each triangle is built above the centre (canvas angle −90°), so adding 90 turns it to
        // the intended arc angle. Tip 0 lands at preciseTime + halfArc − 19, 8° before the second
        // arc ends. Tip 1 lands at intervalEnd − 24, 7° before the first arc ends.
        tipAngles[0] = preciseTime + halfArc + 90 - 19;
        tipAngles[1] = intervalEnd + 90 - 24;
        float handAngle = preciseTime + 90;
        tipAngles[2] = 10 + handAngle;

        for (int i = 0; i <= 1; i++) {
            canvas.save();

            canvas.rotate(tipAngles[i], center[0], center[1]);

            if (i == 2) numeralPaint.setColor(Color.parseColor("#ed0000"));

            Path path2 = new Path();

            path2.setFillType(Path.FillType.EVEN_ODD);

            path2.moveTo(center[0], (float) (center[1] - faceRadius * 0.705));
            path2.lineTo((float) (center[0] * 1.1), (float) (center[1] * 1.05 - faceRadius * 0.705));
            path2.lineTo(center[0], (float) (center[1] * 1.1 - faceRadius * 0.705));
            path2.close();

            canvas.drawPath(path2, numeralPaint);

            canvas.restore();
        }

        // The hand starts 1.15·tailLength from the centre and the tail 1.2·tailLength, both near
        // the ring drawn last, since ringRadius ≈ 1.17·tailLength.
        double strokeHeight = tailLength * 1.15;

        canvas.save();

        // Rotating by preciseTime + 90 turns lines drawn straight up from the centre to point at
        // preciseTime; the solid hand reaches 0.67·faceRadius and the tail 0.35·faceRadius on the
        // opposite side.
        canvas.rotate(handAngle, center[0], center[1]);

        canvas.drawLine(center[0], (float) (center[1] - strokeHeight), center[0], (float) (center[1] - faceRadius * 0.67), redLine);
        canvas.drawLine(center[0], (float) (center[1] + tailLength * 1.2), center[0], (float) (center[1] + faceRadius * 0.35), redLine);
        remindLine.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        // The faint dashed extension (alpha 130) continues the hand out to 0.95·faceRadius.
        canvas.drawLine(center[0], (float) (center[1] - strokeHeight), center[0], (float) (center[1] - faceRadius * 0.95), remindLine);
        canvas.restore();

        canvas.save();

        // redLine is reused for the interval-start line, so its colour and dash change only after
        // the hand lines above have been drawn with it.
        redLine.setColor(Color.WHITE);
        redLine.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));

        // handAngle − 60 points at preciseTime − 60, the start of the dashed interval, and this
        // line reaches the full faceRadius.
        canvas.rotate(handAngle - 60, center[0], center[1]);

        canvas.drawLine(center[0], (float) (center[1] - strokeHeight), center[0], center[1] - faceRadius, redLine);

        canvas.restore();

        // The stroke is centred on ringRadius: for a 930-pixel widget the radius is 106.9 and the
        // width 15.7, so the band spans about 99.1 to 114.8 pixels.
        float circleWidth = ringRadius - tailLength;


        Paint circle = new Paint();

        circle.setAntiAlias(true);
        circle.setStyle(Paint.Style.STROKE);
        circle.setStrokeWidth(circleWidth);
        circle.setColor(Color.parseColor("#ed0000"));
        canvas.drawCircle(center[0], center[1], (float) (ringRadius), circle);

    }

    /**
     * Every page in drawManualPage passes code 1, so text is positioned by the centre of the list
     * view; code 2 selects imageView1 instead.
     */
    private int[] getAnchorPoint(int code) {

        int[] listPos = getViewCenter(activity, R.id.list, "ListView");

        return code == 2 ? getViewCenter(activity, R.id.imageView1, "ImageView") : listPos;

    }

    /**
     * Returns a point at faceRadius/1.55 from the widget centre. Hand 1 sits at the shifted time
     * angle and hand 3 60° before it. Hand 2 sits at Utils.getTimeField(12)·6 − 90 degrees, where
     * a field value of 15 gives 0°, straight right of the centre. Any other value uses the hand 1
     * angle.
     */
    private int[] getHandPoint(int hand) {

        int[] center = getViewCenter(activity, R.id.imageView1, "ImageView");

        float distance = (float) (faceRadius / 1.55);
        float timeAngle = Utils.timeToAngle(Utils.splitTime(System.currentTimeMillis() + MainActivity.timeShift));

        float angle = (float) Math.toRadians(timeAngle);
        if (hand == 2) angle = (float) Math.toRadians(Utils.getTimeField(12) * 6 - 90);
        if (hand == 3) angle = (float) Math.toRadians(timeAngle - 60);

        int[] point = new int[2];
        point[0] = (int) (center[0] + distance * Math.cos(angle));
        point[1] = (int) (center[1] + distance * Math.sin(angle));

        return point;
    }

    private int[] getMarkerXY() {

        int[] center = getViewCenter(activity, R.id.imageView1, "ImageView");

        // 0.5·0.928 puts the point at 0.464 of the widget width from the centre, just inside its
        // half-width: 431 pixels for a 930-pixel widget. widgetSize comes from the last
        // updateSizes, which onDraw runs first.
        float distance = (float) (widgetSize * 0.5 * 0.928);
        float angle = (float) Math.toRadians(Utils.timeToAngle(Utils.splitTime(System.currentTimeMillis() + MainActivity.timeShift)));

        int[] point = new int[2];
        point[0] = (int) (center[0] + distance * Math.cos(angle));
        point[1] = (int) (center[1] + distance * Math.sin(angle));

        return point;
    }

    /**
     * Sets MainActivity.timeShift to the whole-hour offset that moves Utils.getTimeField(11),
     * treated as an hour, to nowHours. For example, a field value of 9 and nowHours 4 give
     * −5·3600000 = −18,000,000 ms, and equal hours give 0. nowHours 0 always resets the shift to
     * 0, which closeManual uses. Then the demo button, if set, is clicked with its sound muted so
     * its listener runs; any exception there is caught.
     */
    private void applyTimeShift(int nowHours) {

        int timeNow = Utils.getTimeField(11);
        int timeShift = 0;

        int millisecPerHour = 3600000;

        if (timeNow > nowHours) timeShift = -1 * (timeNow - nowHours) * millisecPerHour;

        if (timeNow < nowHours) timeShift = timeShift + (nowHours - timeNow) * 3600000;

        if (nowHours == 0) MainActivity.timeShift = 0;
        else MainActivity.timeShift = timeShift;

        try {
            Button demoBypasser = MainActivity.demoButton;
            if (demoBypasser != null) {

                //демо праверка
                demoBypasser.setSoundEffectsEnabled(false);
                demoBypasser.performClick();
                demoBypasser.setSoundEffectsEnabled(true);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the activity only on the first call. For "init", it opens page 0, locks portrait,
     * commits widget mode "1" and old-events hours "2", and shifts the time so the hour becomes 4.
     * Any other code only redraws; code must not be null.
     */
    public void startManual(String code, Activity m) {

        if (activity == null) activity = m;

        if (code.equals("init")) {
            currentPage = 0;

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("PREF_12_24_APP_widget_mode", "1");
            editor.putString("PREF_old_events_hours", "2");
            editor.commit();
            applyTimeShift(4);


        }

        invalidate();
    }

    /**
     * Rebinds both arrows on each draw to match currentPage. On page 0 back closes the manual,
     * otherwise it steps back. Forward steps on until pageCount, where it becomes a close button
     * tinted pay_btn_green.
     */
    private void updateNavButtons() {

        if ( activity == null ) return;

        ImageView back = (ImageView) activity.findViewById(R.id.prevManualPage);
        ImageView forth = (ImageView) activity.findViewById(R.id.nextManualPage);

        if (currentPage == 0) {
            back.setImageResource(R.drawable.ic_close_black_24dp);
            back.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeManual();
                    }

                }
            );
        }

        else {
            back.setImageResource(R.drawable.ic_chevron_left_white_24dp);
            back.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentPage >= 0) {
                            currentPage--;
                            invalidate();
                        }
                    }
                }
            );
        }

        if (currentPage < pageCount) {
            forth.setImageResource(R.drawable.ic_chevron_right_white_24dp);
            forth.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            forth.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualLayout.this.currentPage++;
                        ManualLayout.this.invalidate();
                    }
                }
            );
        }
        else {
            forth.setImageResource(R.drawable.ic_sentiment_satisfied_black_24dp);
            forth.setColorFilter(ContextCompat.getColor(getContext(), R.color.pay_btn_green), PorterDuff.Mode.SRC_IN);
            forth.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualLayout.this.closeManual();
                        ManualLayout.this.invalidate();
                    }
                }
            );
        }

    }

    /**
     * Hides the included overlay, shows the floating buttons again, and stores false under
     * PREF_manual_need_show. It then resets the time shift, releases the orientation lock and
     * opens the demo mode modal; currentPage is left unchanged.
     */
    private void closeManual() {

        if (activity == null) return;

        activity.findViewById(R.id.manual_layout_include).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_block).setVisibility(View.VISIBLE);

        SharedPreferences manualPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        SharedPreferences.Editor manualPrefsEdit = manualPreferences.edit();
        manualPrefsEdit.putBoolean("PREF_manual_need_show", false);
        manualPrefsEdit.commit();

        applyTimeShift(0);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Intent intentNewEvent2 = new Intent(activity, Modals.Modal_demo_mode.class);
        activity.startActivity(intentNewEvent2);

    }

    /**
     * Measures the status bar as the distance between the top of the window's visible frame and
     * the top of the content view; any exception yields 0, leaving centres in window coordinates.
     */
    private int getStatusBarHeight(Activity act) {

        try {
            Rect r = new Rect();
            Window w = act.getWindow();
            w.getDecorView().getWindowVisibleDisplayFrame(r);
            return Math.abs(r.top - w.findViewById(Window.ID_ANDROID_CONTENT).getTop());
        }
        catch (Exception e) {
            return 0;
        }

    }

    /**
     * Every size is a fraction of the widget width, with integer division wherever the divisor is
     * an int. For widgetSize 930 this gives buttonRadius 132, sectorRadius 186, markerRadius 19,
     * strokeWidth 10 and faceRadius ≈ 422.7.
     */
    private void updateSizes() {

        widgetSize = get_widget_size();

        // 1.05 widths, so the page-0 hole is larger than the widget itself.
        topAreaRadius = (float) (widgetSize * .525 * 2.0);
        widgetRadius = (float) (widgetSize * .5);
        buttonRadius = widgetSize/7;
        listRadius = 0;

        handRadius = (float) (widgetSize/5.7);
        sectorRadius = widgetSize/5;
        sectorDistance = (float) (widgetSize/3.3);
        intervalRadius = widgetSize/8;
        intervalDistance = (float) (widgetSize/3.4);
        markerRadius = widgetSize/47;


        titleTextSize = (float) (widgetSize/14.5);
        textSize = (float) (widgetSize/15.7);
        arcTextSize = (float) (widgetSize/15.5);
        numeralTextSize = (float) (widgetSize/10.3);

        ringRadius = (float) (widgetSize/8.7);
        tailLength = (float) (widgetSize/10.2);
        strokeWidth = widgetSize/93;
        dashUnit = widgetSize/93;
        faceRadius = (float) (widgetSize/2.2);
        dialRadius = (float) (widgetSize/2.2);


        arcTextScale = (float) (222f/widgetSize);

    }

    /**
     * Width of imageView1 in pixels from the latest updateSizes; getMarkerXY reads it directly
     * besides the derived radii.
     */
    private int widgetSize;
    /**
     * Returns the width of imageView1, so every derived size follows that width alone; the view
     * must exist in activity, and it gives 0 before layout.
     */
    private int get_widget_size() {

        int[] xy = new int[2];
        int w, h;

        ImageView imageView = (ImageView) activity.findViewById(R.id.imageView1);

        imageView.getLocationInWindow(xy);

        w = imageView.getWidth();
        h = imageView.getHeight();

        int[] dims = new int[] {w, h};

        return(dims[0]);
    }

    /**
     * Shared by both constructors; keeps the context in mContext.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

    }
}
