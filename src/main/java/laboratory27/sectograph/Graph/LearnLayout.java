/*
 * A tutorial overlay that dims the main activity's screen, cuts transparent holes around the
 * widgets it is explaining, and draws one rounded text label per page for pages 0 to 12. Each
 * onDraw reads the theme and derives every size from the width of imageView1. It then restyles the
 * navigation buttons and counter and switches on page. drawLabel returns the label's position and
 * height; drawMarker uses them to place a connector line and the cut-out, and it reads the
 * lineCount that drawLabel leaves behind, so drawLabel must run first. Pages 0 and 9 start a
 * ValueAnimator whose update listener is given the offset that setDemoTime stored in
 * tutorialOffsetMillis.
 */
package laboratory27.sectograph.Graph;

import learn.PageAnimationListener;
import learn.PageButtonListener;
import learn.PageTimeUpdateListener;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.ViewUtils;
import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;

import com.google.android.material.button.MaterialButton;

import app.theme2.ThemeHelper;

import java.time.LocalTime;

import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.ModalsActivities.Modals;

import prox.lab.calclock.R;

/**
 * A View laid over the whole main activity. It draws nothing until mainActivity is assigned and
 * page is zero or more, and it finds every widget it highlights through mainActivity.
 */
public class LearnLayout extends View {

    public static final int UNSET = 0;
    /**
     * Host activity that every lookup goes through. While it is null, onDraw and openDemoMode both
     * return without doing anything.
     */
    public MainActivity mainActivity;
    public ValueAnimator pageAnimator;
    /**
     * Negative means the tutorial is hidden, and onDraw returns at once. Values 0 to pageCount
     * select a page, so pageCount is both the last index and the number shown in the counter.
     */
    public int page = -1;
    public final int pageCount = 12;
    /**
     * Starts at -1 and is replaced by setDemoTime. onDraw reads it through getTutorialOffset and
     * hands it to PageTimeUpdateListener as the base time shift.
     */
    public long tutorialOffsetMillis = -1;
    /**
     * Written by drawLabel from the StaticLayout and read by drawMarker's Toparea case, so it
     * always describes the label drawn just before the marker.
     */
    public int lineCount = 0;

    /**
     * All of these are recomputed from widgetSize on every draw and stay 0 before the first one.
     * Some are assigned from integer divisions, which truncate before widening to float: with
     * widgetSize 100, dotRadius is 2 rather than 2.13.
     */
    public float fullRadius, halfRadius, buttonRadius,
            listRadius, handRadius, sectorRadius, sectorArcRadius, centerTimeRadius, intervalRadius,
            handTailRadius, tickLength, strokeSize, dashSize, clockRadius, outlineWidth,
            smallTextSize, textSize, arcTextSize, numberTextSize, dotRadius, textArcScale;
    public int widgetSize;
    /**
     * Initial values only; onDraw overwrites all four from the theme before anything is painted.
     */
    public int overlayColor = 0xBF171819,
            textColor = 0xE6000000,
            backgroundColor = 0xFFFFFFFF,
            iconColor = 0xFFFFFFFF;
    public MaterialButton prevButton;
    public MaterialButton nextButton;
    public TextView counterText;
    public CardView counterBlock;
    /**
     * True only when ThemeHelper reports the UI theme string "black". It darkens the overlay and
     * turns on the white outlines around the cut-outs.
     */
    public boolean darkTheme;
    /**
     * Rebuilt on every draw and passed to WatchFaceUtils.computeHandAngle by every method here
     * that places something at the hand angle.
     */
    public CalendarWindow dayTimer;
    public final Context context;

    public LearnLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The context is kept for drawables and dp-to-pixel conversions in drawLabel, drawMarker and
     * getViewBounds.
     */
    public LearnLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Leaves the tutorial for demo mode. It hides the manual include, shows the fab again and
     * passes FALSE to WidgetPrefs.isManualNeedShow. It then resets the shared time offset and
     * opens the demo modal activity.
     */
    public final void openDemoMode() {
        if(mainActivity == null) {
            return;
        }
        // The running page animation is ended before the offset is reset, so its update listener
        // does not fire again after setDemoTime(-1) puts the clock back to the real time.
        if (pageAnimator != null) {
            pageAnimator.end();
        }
        View manual2 = mainActivity.findViewById(R.id.manual_layout_include);
        manual2.setVisibility(GONE);
        View fab = mainActivity.findViewById(R.id.fab_block);
        fab.setVisibility(VISIBLE);
        WidgetPrefs.isManualNeedShow(getContext(), Boolean.FALSE);
        // With -1 as the argument, setDemoTime sets MainActivity.timeOffsetMillis to 0 and clicks
        // the hidden reset button, so the watch face shows the real time again.
        setDemoTime(-1);
        Intent intent = new Intent(mainActivity, Modals.Modal_demo_mode.class);
        mainActivity.startActivity(intent);
    }

    /**
     * A hardware layer gives this view its own offscreen buffer. The CLEAR-mode paints in
     * drawMarker then erase holes in this layer only, and the activity's views show through the
     * holes.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Listeners are removed before cancel so that the cancel and end callbacks never reach this
     * detached view. The field is nulled so a later onDraw starts with no animator.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (pageAnimator != null) {
            pageAnimator.removeAllUpdateListeners();
            pageAnimator.removeAllListeners();
            pageAnimator.cancel();
            pageAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Redraws the whole overlay for the current page. The order matters: theme colours, then
     * sizes, then controls, then the overlay fill, then the page's labels and cut-outs, because
     * the cut-outs must be drawn after the fill to clear it.
     */
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        if (page < 0 || mainActivity == null) {
            return;
        }
        // The fab stays invisible while any page is drawn; openDemoMode is the one shown method
        // that makes it visible again.
        View fab = (View) mainActivity.findViewById(R.id.fab_block);
        fab.setVisibility(INVISIBLE);

        // Styling
        if (mainActivity != null) {
            // Colours come from the theme on every draw, so a theme change applies on the next
            // redraw. Only the overlay and the label background differ between dark and light.
            String theme = ThemeHelper.getUiTheme(mainActivity.getBaseContext());
            darkTheme = theme.equals("black");
            textColor = 0xFF222222;
            backgroundColor = darkTheme ? 0xFFF0F1F3 : 0xFFF9FAFB;
            iconColor = 0xFF4FAEE3;
            overlayColor = darkTheme ? 0xCC171819 : 0x99171819;
            dayTimer = new CalendarWindow(12, 0L, mainActivity.getBaseContext());
        }

        // Sizes
        widgetSize = get_widget_size();
        // Every radius and text size is a fixed fraction of the widget width. For example,
        // widgetSize 660 gives halfRadius 330, clockRadius 300, sectorRadius 132 and smallTextSize
        // about 45.5. The final textArcScale converts pixels to degrees on the small text arc in
        // page 5, whose radius is about 0.26 × widgetSize, so 222 / widgetSize is close to 360 /
        // (2π × radius). At 660 px, a 100 px string spans about 33.6°.
        fullRadius = (float) (widgetSize * 1);
        halfRadius = (float) (widgetSize * 0.5);
        buttonRadius = widgetSize / 7;
        listRadius = (float) (widgetSize * 0.8);
        handRadius = (float) (widgetSize / 5.7);
        sectorRadius = widgetSize / 5;
        sectorArcRadius = (float) (widgetSize / 3.3);
        centerTimeRadius = widgetSize / 8;
        intervalRadius = (float) (widgetSize / 3.4);
        dotRadius = widgetSize / 47;
        smallTextSize = (float) (widgetSize / 14.5);
        textSize = (float) (widgetSize / 15.7);
        arcTextSize = (float) (widgetSize / 15.5);
        numberTextSize = (float) (widgetSize / 10.3);
        handTailRadius = (float) (widgetSize / 8.7);
        tickLength = (float) (widgetSize / 10.2);
        strokeSize = widgetSize / 93;
        dashSize = widgetSize / 93;
        clockRadius = (float) (widgetSize / 2.2);
        outlineWidth = (widgetSize * 0.01f);
        textArcScale = (float) (222.0 / widgetSize);


        // Controls
        if (mainActivity != null) {
            // The prev/next buttons and the counter are looked up and retinted on every draw, so
            // they follow the colours just chosen.
            ConstraintLayout learnNavigationBlock = (ConstraintLayout) mainActivity.findViewById(R.id.learnNavigationBlock);

            prevButton = mainActivity.findViewById(R.id.prevManualPage);
            nextButton = mainActivity.findViewById(R.id.nextManualPage);
            counterBlock = mainActivity.findViewById(R.id.manual_counter_block);
            counterText = mainActivity.findViewById(R.id.manual_counter_page);

            // theme-aware styling
            prevButton.setIconTint(ColorStateList.valueOf(iconColor));
            nextButton.setIconTint(ColorStateList.valueOf(iconColor));
            counterText.setTextColor(textColor);
            prevButton.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            nextButton.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            counterBlock.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));


            // On the first page, the back button shows an inset close icon and gets listener code
            // 0. Every other page shows a left chevron and gets code 1.
            if (page == 0) {
                prevButton.setIcon(new InsetDrawable(getContext().getDrawable(R.drawable.ic_close_black_24dp), (int) 15));
                prevButton.setOnClickListener(new PageButtonListener(this, 0));
            } else {
                prevButton.setIconResource(R.drawable.ic_chevron_left_white_24dp);
                prevButton.setOnClickListener(new PageButtonListener(this, 1));
            }
            // The next button shows a chevron with code 2 until the last page (page == pageCount).
            // There it shows an inset check icon with code 3.
            if (page < pageCount) {
                nextButton.setIconResource(R.drawable.ic_chevron_right_white_24dp);
                nextButton.setOnClickListener(new PageButtonListener(this, 2));
            } else {
                nextButton.setIcon(new InsetDrawable(getContext().getDrawable(R.drawable.check_white), (int) 15));
                nextButton.setOnClickListener(new PageButtonListener(this, 3));
            }
        }

        // Page 0 shows its own counter string. Other pages show the page number, the
        // manual_page_iz string and pageCount, for example "3 <manual_page_iz> 12".
        String currentTitle = "";
        if (page == 0) {
            currentTitle = getResources().getString(R.string.manual_count_slides_text);
        } else {
            currentTitle = page + " " + getResources().getString(R.string.manual_page_iz) + " " + pageCount;
        }
        if (counterText != null) {
            counterText.setText(currentTitle);
        }

        // The whole canvas is filled with the translucent overlay first; drawMarker later clears
        // circles and rectangles out of this fill.
        canvas.drawColor(overlayColor);
        int currentPage = page;
        // The seekbar's finger icon is switched off on every page, and only page 9 turns it back
        // on further down.
        mainActivity.seekbar.setFingerIcon(false);

        // Animations offset
        if (pageAnimator != null) {
            // Any animator from the previous draw is ended before a page possibly starts a new
            // one, so at most one page animation is referenced by pageAnimator.
            pageAnimator.end();
        }
        long shifted = getTutorialOffset();


        // Animations set
        switch (currentPage) {
            case 0:
                // Draw Content
                String currentMessage0 = getResources().getString(R.string.manual_page_0);
                // Pages 0 to 9 and 12 anchor the label at the centre of the line list, so
                // drawLabel puts the label's bottom edge near that point.
                int[] currentLabel0 = drawLabel(canvas, getPageAnchor(1), currentMessage0, currentPage);
                int[] currentMarkerXY0 = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
                drawMarker(canvas, currentMarkerXY0, "Toparea", currentLabel0);
                // Animation
                ValueAnimator pageAnimation0 = ValueAnimator.ofFloat(0, 4);
                // Page 0 animates a float from 0 to 4 over 4 seconds with an anticipate-overshoot
                // curve. The update listener receives the stored tutorial offset.
                pageAnimator = pageAnimation0;
                TimeInterpolator interpolatePress = new AnticipateOvershootInterpolator();
                pageAnimation0.setDuration(4000);
                pageAnimation0.setInterpolator(interpolatePress);
                pageAnimation0.addListener(new PageAnimationListener(0, this));
                pageAnimation0.addUpdateListener(new PageTimeUpdateListener(this, shifted));
                pageAnimation0.start();
                break;
            case 1:
                // Draw Content
                String currentMessage1 = getResources().getString(R.string.manual_page_1);
                int[] currentLabel1 = drawLabel(canvas, getPageAnchor(1), currentMessage1, currentPage);
                int[] currentMarkerXY1 = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
                drawMarker(canvas, currentMarkerXY1, "Widget", currentLabel1);
                break;
            case 2:
                // Draw Content
                String currentMessage2 = getResources().getString(R.string.manual_page_2);
                int[] currentLabel2 = drawLabel(canvas, getPageAnchor(1), currentMessage2, currentPage);
                // Marker on the clock face at the current hour-hand position, see getHandPosition.
                int[] markerXY2 = getHandPosition(1);
                drawMarker(canvas, markerXY2, "Hand", currentLabel2);
                break;
            case 3:
                // Draw Content
                String currentMessage3 = getResources().getString(R.string.manual_page_3);
                int[] currentLabel3 = drawLabel(canvas, getPageAnchor(1), currentMessage3, currentPage);
                // Angles here follow the canvas convention, where 0° is 3 o'clock and angles grow
                // clockwise because y grows downward. So 195° sits just above 9 o'clock on the
                // sector-arc radius.
                int[] currentMarkerXY3 = getPolarPoint(195f, sectorArcRadius);
                drawMarker(canvas, currentMarkerXY3, "Sector", currentLabel3);
                break;
            case 4:
                // Draw Content
                String currentMessage4 = getResources().getString(R.string.manual_page_4);
                int[] currentLabel4 = drawLabel(canvas, getPageAnchor(1), currentMessage4, currentPage);
                int[] currentMarkerXY4 = getPolarPoint(195f, sectorArcRadius);
                drawMarker(canvas, currentMarkerXY4, "Sector", currentLabel4);
                // 285° lies just clockwise of 12 o'clock, so page 4 cuts two sector holes and one
                // interval hole.
                int[] currentMarkerXY5 = getPolarPoint(285f, sectorArcRadius);
                drawMarker(canvas, currentMarkerXY5, "Sector", currentLabel4);
                int[] currentMarkerXY6 = getPolarPoint(240f, intervalRadius);
                // A label array of zeros makes drawMarker treat the interval as having no label,
                // so it draws no connector line for it.
                drawMarker(canvas, currentMarkerXY6, "Interval", new int[]{0, 0, 0});
                break;
            case 5:
                // Draw Content
                String currentMessage5 = getResources().getString(R.string.manual_page_5);
                int[] currentLabel5 = drawLabel(canvas, getPageAnchor(1), currentMessage5, currentPage);
                // Page 5 cuts a hole over the widget centre and then draws its own clock diagram
                // on top: numerals, arcs, pointers, the hand and a centre ring.
                int[] currentMarkerXY7 = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
                drawMarker(canvas, currentMarkerXY7, "CenterTime", currentLabel5);

                // clock content
                int[] point = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
                Paint paint = new Paint();
                paint.setTextSize(numberTextSize);
                paint.setAntiAlias(true);
                paint.setColor(0xFFffffff);
                Paint hPaint = new Paint(paint);
                hPaint.setTextAlign(Paint.Align.CENTER);

                // The outer save undoes the 30° steps that build up around the centre. The inner
                // save and restore undo each label's counter-rotation.
                canvas.save();
                int currentH = 5; // incremented before use, so the first (bottom) label is 6
                // Each pass rotates the canvas another 30° clockwise around the centre, which
                // moves the bottom position through 7, 8 and onward. The rotation by -degrees × 30
                // about the label's own middle cancels that accumulated turn, so the numerals stay
                // upright.
                for (int degrees = 0; degrees <= 11; degrees++) {
                    canvas.save();
                    // currentH runs 6, 7, …, 12 in the first seven passes, then 12 − 11 = 1, and
                    // then 2 to 5. That gives twelve labels that match the 30° steps starting at
                    // the bottom.
                    if (currentH < 12) {
                        currentH += 1;
                    } else {
                        currentH -= 11;
                    }
                    // 12 clock nums
                    String textI = String.valueOf(currentH);
                    float[] mTextSize = ViewUtils.measureText(hPaint, textI);

                    // The label baseline sits 1.1 × clockRadius below the centre. Its pivot is
                    // half the text height above that, so the counter-rotation turns about the
                    // text's middle.
                    float yPos = (float) (point[1] + clockRadius * 1.1 - mTextSize[1] / 2);
                    int pivotX = point[0];
                    canvas.rotate(-degrees * 30, pivotX, yPos);

                    // nums 12,3,6,9 only
                    if (currentH == 12 || currentH == 3 || currentH == 6 || currentH == 9) {
                        canvas.drawText(textI, point[0], (float) (point[1] + clockRadius * 1.1), hPaint);
                    }

                    canvas.restore();
                    canvas.rotate(30, point[0], point[1]);
                }
                canvas.restore();

                Paint tailPaint = new Paint();
                tailPaint.setColor(Color.parseColor("#ed0000"));
                tailPaint.setAlpha(130);
                tailPaint.setStrokeWidth((float) (strokeSize * 1.5));
                tailPaint.setAntiAlias(true);

                Paint hourHandPaint = new Paint();
                hourHandPaint.setColor(Color.parseColor("#ed0000"));
                hourHandPaint.setStrokeWidth((float) (strokeSize * 1.5));
                hourHandPaint.setAntiAlias(true);

                // hours arc
                float currentAngle = WatchFaceUtils.normalizeAngle(
                        WatchFaceUtils.computeHandAngle(System.currentTimeMillis() + MainActivity.timeOffsetMillis,
                                dayTimer)) - 90;

                // currentAngle, computed just above, is the hand angle at real time plus
                // MainActivity.timeOffsetMillis, minus 90. That puts it in the canvas convention,
                // where 0° is 3 o'clock. The rotations below add 90 back because their shapes are
                // built pointing up.
                float dashWidth = (float) (dashSize * 1.5);
                float hourArcRadius = (float) (clockRadius * 0.625);
                float smallArcRadius = (float) (clockRadius * 0.57);

                // This text is laid along the small arc, centred on the point opposite the hand
                // (currentAngle + 180). tWidth is its length already converted to degrees by
                // textArcScale.
                String hoursNacoplencia12 = getResources().getString(R.string.manual_page_5_12hours);
                paint.setTextSize(arcTextSize);
                Path textPathV = new Path();
                RectF oval = new RectF();
                oval.set(point[0] - smallArcRadius,
                        point[1] - smallArcRadius,
                        point[0] + smallArcRadius,
                        point[1] + smallArcRadius);
                float tWidth = ViewUtils.measureText(paint, hoursNacoplencia12)[0] * textArcScale;
                float centerDegree = currentAngle + 180;
                // The path starts half the text's angular width before the centre and sweeps a
                // fixed 100°, which is longer than the text, so the whole string fits on it.
                textPathV.addArc(oval, centerDegree - (tWidth / 2), 100);
                try {
                    canvas.drawTextOnPath(hoursNacoplencia12, textPathV, 0, 0, paint);
                } catch (Exception e) {

                }

                // hour arc
                Paint arcPaint = new Paint();
                arcPaint.setAntiAlias(true);
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(strokeSize * 2);
                arcPaint.setColor(Color.WHITE);
                RectF rectF = new RectF();
                // focusDegree is 60° counter-clockwise from the hand. A dot at that angle on the
                // hour-arc radius marks where the dashed part of the arc begins.
                float focusDegree = currentAngle - 60;

                // dot at the focus point
                double focusRadians = Math.toRadians(focusDegree);
                canvas.drawCircle(
                        (int) (point[0] + hourArcRadius * Math.cos(focusRadians)),
                        (int) (point[1] + hourArcRadius * Math.sin(focusRadians)),
                        (float) (handTailRadius * 0.2),
                        paint);

                rectF.set(
                        point[0] - hourArcRadius,
                        point[1] - hourArcRadius,
                        point[0] + hourArcRadius,
                        point[1] + hourArcRadius);
                float textEndDegree = centerDegree + (tWidth / 2);
                float arcEndDegree = currentAngle + 300;
                // Worked example with currentAngle 0 and tWidth 30: centerDegree is 180,
                // textEndDegree 195 and arcEndDegree 300. This arc runs from 201° for 82°, ending
                // at 283°, which leaves gaps around the text and before the focus point.
                canvas.drawArc(rectF, textEndDegree + 6, arcEndDegree - textEndDegree - 23, false, arcPaint);
                float offset180 = 180 - (tWidth / 2);
                // With the same numbers, offset180 is 165, so this arc runs from the hand at 0°
                // for 154° and stops 11° before the text begins at 165°.
                canvas.drawArc(rectF, currentAngle, offset180 - 11, false, arcPaint);

                // dashes hour arc
                arcPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashWidth}, 0));
                // The dashed, dimmer arc covers the remaining 60° from focusDegree back to the
                // hand, closing the ring together with the two solid arcs.
                arcPaint.setAlpha(180);
                canvas.drawArc(rectF, focusDegree, 60, false, arcPaint);

                // draw hours and focus pointers
                float hourHandDegree = currentAngle + 90;
                // Rotations for three arrowheads that are built pointing up. The first two sit
                // near the ends of the solid arcs. The third sits 10° past the hour hand and is
                // drawn in red.
                float[] focusPointersRotate = {
                        currentAngle + offset180 + 90 - 19,
                        arcEndDegree + 90 - 24,
                        10 + hourHandDegree,
                };

                for (int i = 0; i <= 2; i++) {
                    canvas.save();
                    canvas.rotate(focusPointersRotate[i], point[0], point[1]);

                    // The shared paint turns red for the last arrowhead and is not set back; no
                    // later drawing in this page uses it.
                    if (i == 2) {
                        paint.setColor(Color.parseColor("#ed0000"));
                    }
                    Path pointer = new Path();
                    pointer.setFillType(Path.FillType.EVEN_ODD);
                    pointer.moveTo(point[0], (float) (point[1] - clockRadius * 0.705)); // Главная точка
                    pointer.lineTo((float) (point[0] * 1.1), (float) (point[1] * 1.05 - clockRadius * 0.705)); // основание стрелки
                    pointer.lineTo(point[0], (float) (point[1] * 1.1 - clockRadius * 0.705)); // Срединная точка
                    pointer.close();
                    canvas.drawPath(pointer, paint);

                    canvas.restore();
                }

                // draw hour hand
                canvas.save();
                // The hand is drawn as two segments with a gap around the centre. It goes up from
                // 1.25 × tickLength to 0.67 × clockRadius and down from 1.3 × tickLength to 0.35 ×
                // clockRadius. A dashed, translucent overlay then extends the upper segment to
                // 0.95 × clockRadius.
                canvas.rotate(hourHandDegree, point[0], point[1]);
                canvas.drawLine(point[0], (float) (point[1] - tickLength * 1.25), point[0], (float) (point[1] - clockRadius * 0.67), hourHandPaint);
                canvas.drawLine(point[0], (float) (point[1] + tickLength * 1.3), point[0], (float) (point[1] + clockRadius * 0.35), hourHandPaint);
                // draw hour hand tail
                tailPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashWidth}, 0));
                canvas.drawLine(point[0], (float) (point[1] - tickLength * 1.25), point[0], (float) (point[1] - clockRadius * 0.95), tailPaint);
                canvas.restore();

                // draw focus pointer
                canvas.save();
                // The same paint is reused in white and dashed for the focus line. It is rotated
                // 60° counter-clockwise from the hand, matching focusDegree and the dot drawn
                // earlier.
                hourHandPaint.setColor(Color.WHITE);
                hourHandPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashWidth}, 0));

                canvas.rotate(hourHandDegree - 60, point[0], point[1]);
                canvas.drawLine(point[0], (float) (point[1] - tickLength * 1.25), point[0], (float) (point[1] - clockRadius), hourHandPaint);
                canvas.restore();

                // draw center red rounded
                Paint redPaint = new Paint();
                // The ring's stroke width is handTailRadius − tickLength. At widgetSize 660 that
                // is about 75.9 − 64.7 ≈ 11.2 px, on a radius of about 85 px.
                float strokeW = (handTailRadius - tickLength);
                redPaint.setAntiAlias(true);
                redPaint.setStyle(Paint.Style.STROKE);
                redPaint.setStrokeWidth(strokeW);
                redPaint.setColor(Color.parseColor("#ed0000"));
                canvas.drawCircle(point[0], point[1], handTailRadius * 1.12f, redPaint);

                break;
            case 6:
                String currentMessage6 = getResources().getString(R.string.manual_page_6);
                int[] currentLabel6 = drawLabel(canvas, getPageAnchor(1), currentMessage6, currentPage);
                int[] markerXY6f = getHandPosition(3);
                drawMarker(canvas, markerXY6f, "Hand", currentLabel6);
                break;
            case 7:
                String currentMessage7 = getResources().getString(R.string.manual_page_7);
                int[] currentLabel7 = drawLabel(canvas, getPageAnchor(1), currentMessage7, currentPage);
                int[] markerXY7f1 = getViewBounds(mainActivity, R.id.clock_plu, "Button");
                drawMarker(canvas, markerXY7f1, "Button", currentLabel7);
                int[] markerXY7f2 = getViewBounds(mainActivity, R.id.clock_min, "Button");
                drawMarker(canvas, markerXY7f2, "Button", currentLabel7);
                int[] markerXY7f3 = getViewBounds(mainActivity, R.id.pre_day, "Button");
                drawMarker(canvas, markerXY7f3, "Button", currentLabel7);
                int[] markerXY7f4 = getViewBounds(mainActivity, R.id.next_day, "Button");
                drawMarker(canvas, markerXY7f4, "Button", currentLabel7);
                break;
            case 8:
                // Page numbers and string names differ from here on. Pages 8 and 9 swap the
                // manual_page_8 and manual_page_9 texts, and pages 10 to 12 use manual_page_11, 12
                // and 10.
                String currentMessage8 = getResources().getString(R.string.manual_page_9);
                int[] currentLabel8 = drawLabel(canvas, getPageAnchor(1), currentMessage8, currentPage);
                int[] markerXY8f = getViewBounds(mainActivity, R.id.reset_button, "Button");
                drawMarker(canvas, markerXY8f, "Button", currentLabel8);
                break;
            case 9:
                String currentMessage9 = getResources().getString(R.string.manual_page_8) + ".\n" + getResources().getString(R.string.manual_page_8_2);
                int[] currentLabel9 = drawLabel(canvas, getPageAnchor(1), currentMessage9, currentPage);
                int[] currentMarkerXY9 = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
                drawMarker(canvas, currentMarkerXY9, "Widget", currentLabel9);
                mainActivity.seekbar.setFingerIcon(true);
                // Page 9 animates through 0, 5, 6, 7 and back to 0 over 6 seconds. Its listener
                // gets the tutorial offset plus 4 hours (14,400,000 ms), and the seekbar shows its
                // finger icon meanwhile.
                ValueAnimator pageAnimation9 = ValueAnimator.ofFloat(0, 5, 6, 7, 0);
                pageAnimator = pageAnimation9;
                TimeInterpolator interpolatePress9 = new AccelerateDecelerateInterpolator();
                pageAnimation9.setDuration(6000);
                pageAnimation9.setInterpolator(interpolatePress9);
                pageAnimation9.addListener(new PageAnimationListener(0, this));
                pageAnimation9.addUpdateListener(new PageTimeUpdateListener(this, shifted + (4 * 60 * 60 * 1000L)));
                pageAnimation9.start();
                break;
            case 10:
                String currentMessage11 = getResources().getString(R.string.manual_page_11);
                // Pages 10 and 11 anchor the label on the widget centre. drawLabel centres those
                // labels vertically on the anchor instead of ending them at it.
                int[] currentLabel11 = drawLabel(canvas, getPageAnchor(2), currentMessage11, currentPage);
                int[] markerXY11f1 = getViewBounds(mainActivity, R.id.sequential_line_list, "RecyclerView");
                drawMarker(canvas, markerXY11f1, "List", currentLabel11);
                break;
            case 11:
                String currentMessage12 = getResources().getString(R.string.manual_page_12);
                int[] currentLabel12 = drawLabel(canvas, getPageAnchor(2), currentMessage12, currentPage);
                // RecyclerViewLeftElements makes getViewBounds report a centre shifted toward the
                // list's left edge, which drawMarker's ListLeft case then turns into a narrow
                // rectangle.
                int[] markerXY12f1 = getViewBounds(mainActivity, R.id.sequential_line_list, "RecyclerViewLeftElements");
                drawMarker(canvas, markerXY12f1, "ListLeft", currentLabel12);
                break;
            case 12:
                String currentMessage10 = getResources().getString(R.string.manual_page_10);
                int[] currentLabel10 = drawLabel(canvas, getPageAnchor(1), currentMessage10, currentPage);
                int[] currentMarkerXY10 = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
                drawMarker(canvas, currentMarkerXY10, "Widget", currentLabel10);
                break;
        }
    }

    // type 1: hour hand, 2: minute hand, 3: hour hand minus 60 degrees
    public final int[] getHandPosition(int timeType) {
        // The point lies at clockRadius / 1.55 from the widget centre. Here the -90 is applied
        // before normalizeAngle, but cos and sin give the same point either way. Type 2 ignores
        // the time offset and uses the device's current minute: minute 15 gives 0°, a point
        // straight right of the centre. Any type other than 2 or 3 behaves like type 1.
        int[] point = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
        float currentRadius = (float) (clockRadius / 1.55);
        float currentAngle = WatchFaceUtils.normalizeAngle(
                WatchFaceUtils.computeHandAngle(System.currentTimeMillis() + MainActivity.timeOffsetMillis,
                        dayTimer) - 90
        );
        float rotAngle = (float) Math.toRadians(currentAngle);

        if (timeType == 2) {
            LocalTime lt = LocalTime.now();
            rotAngle = (float) Math.toRadians((lt.getMinute() * 6) - 90);
        }

        if (timeType == 3) {
            rotAngle = (float) Math.toRadians((currentAngle - 60));
        }

        return new int[]{
                (int) (point[0] + currentRadius * Math.cos(rotAngle)),
                (int) (point[1] + currentRadius * Math.sin(rotAngle))};
    }

    /**
     * Same hand angle as getHandPosition, but on a radius of 0.464 × widgetSize, close to the
     * widget's rim.
     */
    private int[] getMarkerXY() {
        int[] point = getViewBounds(mainActivity, R.id.imageView1, "ImageView");
        float radius = (float) (widgetSize * 0.5 * 0.928);
        double rotAngle = (float) Math.toRadians(WatchFaceUtils.normalizeAngle(
                WatchFaceUtils.computeHandAngle(System.currentTimeMillis() + MainActivity.timeOffsetMillis,
                        dayTimer) - 90));

        return new int[]{
                (int) (point[0] + radius * Math.cos(rotAngle)),
                (int) (point[1] + radius * Math.sin(rotAngle))};
    }

    /**
     * Sets the shared clock offset so the watch face shows hour precent today. The offset is
     * (precent − currentHour) hours in milliseconds: at 15:xx, precent 9 gives −21,600,000. The
     * largest magnitude, 24 hours, is 86,400,000, which fits in an int. Passing -1 still computes
     * tutorialOffsetMillis, but the shared offset is forced to 0.
     */
    public final void setDemoTime(int precent) {
        int currentHour = ViewUtils.currentHour();

        if (currentHour > precent) {
            tutorialOffsetMillis = -(currentHour - precent) * 60 * 60 * 1000;
        }
        if (currentHour < precent) {
            tutorialOffsetMillis = (precent - currentHour) * 60 * 60 * 1000;
        }
        if (currentHour == precent) {
            tutorialOffsetMillis = 0;
        }
        if (precent == -1) {
            MainActivity.timeOffsetMillis = 0L;
        } else {
            MainActivity.timeOffsetMillis = tutorialOffsetMillis;
        }

        // Clicking the hidden reset button runs its click listener so the main screen picks up the
        // new offset. Sound effects are turned off only around the click, and any exception it
        // throws is swallowed.
        try {
            View resetButton = MainActivity.resetCurrentHideButton;
            if (resetButton != null) {
                resetButton.setSoundEffectsEnabled(false);
                resetButton.performClick();
                resetButton.setSoundEffectsEnabled(true);
            }
        } catch (Exception e) {

        }

    }

    public long getTutorialOffset() {
        return tutorialOffsetMillis;
    }

    /**
     * Returns {left, top, textHeight} of the label text in this view's coordinates, and records
     * the line count in lineCount. In landscape, the label is confined to the visible part of the
     * left block (pages 10 and 11) or the right block. That area is clipped to the canvas and cut
     * off at the top of the navigation block. It is dropped if it has no area left.
     */
    public final int[] drawLabel(Canvas canvas, int[] point, String text, int currentPage) {
        CharSequence message = new SpannableString(text);
        int y = point[1];

        boolean isVertical;

        // is vertical layout or horizontal
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isVertical = true;
        } else {
            isVertical = false;
        }

        // get visible rect coords for landscape
        Rect boundsRect = null;
        if (isVertical) {
            int blockId = currentPage == 10 || currentPage == 11 ? R.id.leftBlock : R.id.rightBlock;
            View infoBlock = mainActivity.findViewById(blockId);
            if (infoBlock != null && infoBlock.getWidth() > 0 && infoBlock.getHeight() > 0) {
                int[] infoBlockXY = new int[2];
                int[] canvasXY = new int[2];
                infoBlock.getLocationInWindow(infoBlockXY);
                getLocationInWindow(canvasXY);
                int left = Math.max(0, infoBlockXY[0] - canvasXY[0]);
                int top = Math.max(0, infoBlockXY[1] - canvasXY[1]);
                int right = Math.min(canvas.getWidth(), infoBlockXY[0] - canvasXY[0] + infoBlock.getWidth());
                int bottom = Math.min(canvas.getHeight(), infoBlockXY[1] - canvasXY[1] + infoBlock.getHeight());
                boundsRect = new Rect(left, top, right, bottom);
                // On page 0 in landscape, the label is moved to the right of the widget only when
                // at least 160 dp of width remains there. Otherwise it stays centred in the block.
                if (currentPage == 0) {
                    int widgetRight = getViewBounds(mainActivity, R.id.imageView1, "ImageView")[0] + (int) Math.ceil(fullRadius);
                    int minUsefulTextWidth = (int) ViewUtils.dpToPx(160, context);
                    if (boundsRect.right - widgetRight >= minUsefulTextWidth) {
                        boundsRect.left = Math.max(boundsRect.left, widgetRight);
                    }
                }
                View navigationBlock = mainActivity.findViewById(R.id.learnNavigationBlock);
                if (navigationBlock != null && navigationBlock.getHeight() > 0) {
                    int[] navigationBlockXY = new int[2];
                    navigationBlock.getLocationInWindow(navigationBlockXY);
                    boundsRect.bottom = Math.min(boundsRect.bottom, navigationBlockXY[1] - canvasXY[1]);
                }
                if (boundsRect.width() <= 0 || boundsRect.height() <= 0) {
                    boundsRect = null;
                }
            }
        }

        // paint style change if firstpage
        boolean isFirst = false;
        if (currentPage == 0) {
            isFirst = true;
        }
        boolean isAposition = false;
        if (currentPage == 10 || currentPage == 11) {
            isAposition = true;
        }
        boolean isIconPage = false;
        if (currentPage == 11) {
            isIconPage = true;
        }
        int textPadding = 40; // label padding
        int rectRadius = 70; // rounded rect corner radius
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(textColor); // heading color
        paint.setStyle(Paint.Style.FILL);

        float fontSize = textSize;
        if (isFirst) {
            fontSize = smallTextSize;
        }
        paint.setTextSize(fontSize);

        // By default the text is 80 % of the canvas width. Inside a bounds rectangle it is the
        // smaller of 80 % of that width and the width minus twice (12 dp + textPadding), and never
        // less than 1. For example, 600 px wide at density 3 gives min(480, 600 − 2 × 76) = 448.
        int textWidth = (int) (canvas.getWidth() * 0.8f);
        if (boundsRect != null) {
            int visibleAreaPadding = (int) ViewUtils.dpToPx(12, context);
            textWidth = Math.max(1, Math.min((int) (boundsRect.width() * 0.8f), boundsRect.width() - ((visibleAreaPadding + textPadding) * 2)));
        }

        if (isIconPage) {
            // Page 11's text carries placeholders "[icon0]" and "[icon1]". Every occurrence is
            // covered with an ImageSpan of the matching drawable, sized to the text size. A
            // drawable that fails to load leaves its placeholder as plain text.
            int[] idsResource = new int[]{
                    R.drawable.line_scale_icon,
                    R.drawable.line_hand_icon,
            };
            if (text != null) {
                message = new SpannableString(text);
                int iconSize = (int) paint.getTextSize();
                for (int i = 0; i < idsResource.length; i++) {
                    Drawable yourIcon = context.getDrawable(idsResource[i]);
                    if (yourIcon != null) {
                        yourIcon.setBounds(0, 0, iconSize, iconSize);
                        String syst = "[icon"+i+"]";
                        int currentIndex = text.indexOf(syst);
                        while (currentIndex != -1) {
                            int endIndex = currentIndex + syst.length();
                            // Apply the span to the range of the substitute word
                            ((SpannableString) message).setSpan(new ImageSpan(yourIcon, ImageSpan.ALIGN_BOTTOM), currentIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Find the next occurrence of the word
                            currentIndex = text.indexOf(syst, endIndex);
                        }
                    }
                }
            } else {
                message = new SpannableString("");
            }
        }

        // The layout is centre-aligned and exactly textWidth wide, so the rounded background below
        // always spans textWidth plus padding on each side.
        StaticLayout layout = new StaticLayout(message, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        int width = layout.getWidth();
        if (isFirst) {
            width = layout.getWidth();

            // The first page's text gets a horizontal two-colour gradient across the layout width
            // in place of the plain text colour.
            Shader textShader = new LinearGradient(0, 0, width, 0,

                    new int[]{
                            Color.parseColor("#2C7A9F"),
                            Color.parseColor("#C63D45"),
                    }, null, Shader.TileMode.CLAMP);
            paint.setShader(textShader);
        }

        int height = layout.getHeight();
        this.lineCount = layout.getLineCount();

        int currentStartX = (canvas.getWidth() - textWidth) / 2;
        // Outside the bounds case, the label ends at the anchor y, or is centred on it for pages
        // 10 and 11, and the result is pulled up by 5 %. For example, anchor 800 and height 200
        // give (800 − 200) × 0.95 = 570.
        int currentStartY = (int) ((y - height * (isAposition ? 0.5f : 1.0f)) * 0.95f);

        // With bounds, the label is centred horizontally in them, and its top is clamped so that
        // padding plus textPadding fits both above and below the text.
        if (boundsRect != null) {
            int visibleAreaPadding = (int) ViewUtils.dpToPx(12, context);
            currentStartX = boundsRect.left + ((boundsRect.width() - textWidth) / 2);
            currentStartY = Math.max(
                    boundsRect.top + visibleAreaPadding + textPadding,
                    Math.min(currentStartY, boundsRect.bottom - visibleAreaPadding - textPadding - height)
            );
        }

        canvas.save();
        canvas.translate(currentStartX, currentStartY);

        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(backgroundColor); // label background
        bgPaint.setStyle(Paint.Style.FILL);
        // The background is drawn in translated coordinates, so it reaches textPadding beyond the
        // text on all sides with 70 px corner radii.
        canvas.drawRoundRect(new RectF(-textPadding, -textPadding, layout.getWidth() + textPadding, height + textPadding), rectRadius, rectRadius, bgPaint);

        layout.draw(canvas);

        canvas.restore();
        return new int[]{currentStartX, currentStartY, height};
    }

    /**
     * Cuts the hole that reveals the target and, in portrait, draws a connector from the label to
     * it. textValueArray is drawLabel's result: index 0 is the label's x, index 1 its top y, index
     * 2 its height. A top of 0 means no label. The Toparea case writes the shifted centre back
     * into the caller's point array.
     */
    public final void drawMarker(Canvas canvas, int[] point, String widgetBlock, int[] textValueArray) {
        int textVPoint = textValueArray[0];
        int textHPoint = textValueArray[1];
        int textHeight = textValueArray[2];

        boolean isVertical;

        // is vertical layout or horizontal
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isVertical = true;
        } else {
            isVertical = false;
        }

        // is to bottom side marker
        float underPointerY;
        // When the label sits in the lower half of the screen (or is absent), the connector starts
        // just above the label, at its top × 0.94, and ends on the target centre. Otherwise it
        // starts below the label, at (top + height) × 1.1, and ends at 90 % of the target's y.
        if (textHPoint == 0 || textHPoint > (canvas.getHeight() / 2f)) {
            underPointerY = (textHPoint) * 0.94f;
        } else {
            underPointerY = (textHPoint + textHeight) * 1.1f;
        }

        // pointer to center
        float underPointerYnew = (point[1]) * 0.9f;
        if (textHPoint == 0 || textHPoint > (canvas.getHeight() / 2f)) {
            underPointerYnew = (point[1]);
        }

        // 200 px is kept only for names that match no case. ListLeft is one of them, but it takes
        // the rectangle branch below and never uses this radius.
        float checkRadius = 200f;

        RecyclerView list = mainActivity.findViewById(R.id.sequential_line_list);

        float listShellSize = list.getHeight();
        switch (widgetBlock) {
            case "Sector":
                checkRadius = sectorRadius;
                break;
            case "Toparea":
                checkRadius = fullRadius;
                if (isVertical) {
                    // In landscape, the top-area circle moves left by 20 % of the widget size.
                    point[0] = point[0] - Math.round(widgetSize * 0.2f);
                } else {
                    // adapt center point if lines are many
                    float aspectRatio = (float) canvas.getHeight() / Math.max(1, canvas.getWidth());
                    // In portrait, the circle's y is scaled by aspect ratio / 3.5, less 0.1 for
                    // each line beyond two when the label has four or more lines. For example,
                    // 1080 × 2160 gives 0.571, and with five lines it drops to 0.271.
                    float middlePointKoef = aspectRatio / 3.5f;
                    if (this.lineCount >= 4) {
                        middlePointKoef = (float) (middlePointKoef - ((this.lineCount - 2) * 0.1));
                    }
                    point[1] = (int) (point[1] * middlePointKoef);
                }
                break;
            case "Widget":
                checkRadius = halfRadius;
                break;
            case "List":
                checkRadius = listRadius;
                break;
            case "Hand":
                checkRadius = handRadius;
                break;
            case "Button":
                checkRadius = buttonRadius;
                break;
            case "CenterTime":
                checkRadius = centerTimeRadius;
                break;
            case "Interval":
                checkRadius = centerTimeRadius;
                break;
        }
        // line to middle of content
        Paint dot = new Paint();
        // The connector and its start dot are drawn only in portrait, only when a label exists,
        // and never for Toparea or CenterTime.
        dot.setColor(Color.WHITE);
        dot.setAntiAlias(true);
        dot.setStrokeWidth(outlineWidth);

        if (!isVertical && textHPoint != 0 && !widgetBlock.equals("Toparea") && !widgetBlock.equals("CenterTime")) {
            canvas.drawLine(canvas.getWidth() / 2f, underPointerY, point[0], underPointerYnew, dot);
            canvas.drawCircle(canvas.getWidth() / 2f, underPointerY, dotRadius, dot);
        }

        // cut-out paints
        Paint borderPaint = new Paint();
        // A CLEAR transfer mode erases the overlay pixels under the shape, so the activity shows
        // through. This relies on the layer set in onMeasure.
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(0f);
        borderPaint.setAntiAlias(true);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        Paint borderPaintStroke = new Paint();
        borderPaintStroke.setStyle(Paint.Style.STROKE);
        borderPaintStroke.setColor(Color.WHITE);
        borderPaintStroke.setStrokeWidth(outlineWidth / 2f);
        borderPaintStroke.setAntiAlias(true);

        if (widgetBlock.equals("List") || widgetBlock.equals("ListLeft")) {
            // The list hole is a rounded rectangle inset 6 dp on each side and starting 6 dp above
            // the list's top. By default it reaches the list's bottom.
            int pointerRadius = 30;
            int listWidth2 = list.getWidth();
            float visiblePad = ViewUtils.dpToPx(6, context);

            float scale = context.getResources().getDisplayMetrics().scaledDensity;
            Path circlePath = new Path();
            float LEFT = point[0] - (listWidth2 / 2f) + visiblePad;
            float TOP = point[1] - (listShellSize / 2) - visiblePad;
            float Right = point[0] + (listWidth2 / 2f) - visiblePad;
            // In landscape, ListLeft starts at the list's real left edge. With the ListLeft centre
            // from getViewBounds, the right edge lands 50 dp − 6 dp past the list's left side. For
            // example, a list at x 0, 1000 px wide at density 3 gives a centre at −350 and a right
            // edge at 132.
            if (isVertical && widgetBlock.equals("ListLeft")) {
                int[] listPos = new int[2];
                int[] canvasPos = new int[2];
                list.getLocationInWindow(listPos);
                getLocationInWindow(canvasPos);
                LEFT = listPos[0] - canvasPos[0] + visiblePad;
            }
            float BOTTOM = point[1] + (listShellSize / 2);
            // cover the first two list items only
            LinearLayoutManager mLayoutManager2 = (LinearLayoutManager) mainActivity.sequentialLineList.getLayoutManager();
            // When the items at adapter positions 1 and 2 are both laid out, the hole's bottom
            // becomes the list top plus their two heights plus 12 dp.
            if (mLayoutManager2 != null) {
                View firstVisibleItem = mLayoutManager2.findViewByPosition(1);
                View secondVisibleItem = mLayoutManager2.findViewByPosition(2);
                if (firstVisibleItem != null && secondVisibleItem != null) {
                    int firstHeight = firstVisibleItem.getHeight();
                    int secondHeight = secondVisibleItem.getHeight() + firstHeight;
                    BOTTOM = visiblePad * 2 + (point[1] - (listShellSize / 2) + secondHeight);
                }
            }
            circlePath.addRoundRect(LEFT, TOP, Right, BOTTOM, pointerRadius, pointerRadius, Path.Direction.CW);
            canvas.drawPath(circlePath, borderPaint);

            // In the dark theme, an outline is stroked around the hole. For circles it is skipped
            // on Toparea and Widget.
            if (darkTheme) {
                canvas.drawPath(circlePath, borderPaintStroke);
            }

        } else {
            // draw round for other elements
            Path circlePath = new Path();
            // Any other target gets a circular hole of checkRadius around the point, after any
            // Toparea shift.
            circlePath.addCircle((float) point[0], (float) point[1], (float) checkRadius, Path.Direction.CW);
            canvas.drawPath(circlePath, borderPaint);

            if (darkTheme && !widgetBlock.equals("Toparea") && !widgetBlock.equals("Widget")) {
                canvas.drawPath(circlePath, borderPaintStroke);
            }
        }

    }

    /**
     * Type 2 anchors on the widget centre; every other type anchors on the line list's centre. The
     * list centre is looked up even when type 2 returns the widget.
     */
    public final int[] getPageAnchor(int type) {
        int[] defaultXY = getViewBounds(mainActivity, R.id.sequential_line_list, "RecyclerView");
        switch (type) {
            case 2:
                return getViewBounds(mainActivity, R.id.imageView1, "ImageView");
            default:
                return defaultXY;
        }
    }

    /**
     * angle is in degrees in the canvas convention: 0° points right and angles grow clockwise. The
     * point is radius away from the widget centre, truncated to whole pixels.
     */
    public final int[] getPolarPoint(float angle, float radius) {
        float currentAngle = angle;
        float rotAngle = (float) Math.toRadians(currentAngle);
        int[] point = getViewBounds(mainActivity, R.id.imageView1, "ImageView");

        return new int[]{
                (int) (point[0] + radius * Math.cos(rotAngle)),
                (int) (point[1] + radius * Math.sin(rotAngle))};
    }

    /**
     * Returns a view's centre in this overlay's coordinates: its window position plus half its
     * size, minus this view's own window position. For example, a view at window x 100, 200 px
     * wide, with the overlay at window x 0, gives 200. The type string picks the cast, so it must
     * match the real view class. RecyclerViewLeftElements uses 100 dp minus the list width as the
     * width. An unrecognised type returns minus this view's window position.
     */
    public final int[] getViewBounds(Activity root, int viewId, String viewType) {
        int[] xyPos = new int[2];
        int currentWidth = 0;
        int currentHeight = 0;

        switch (viewType) {
            case "TextView":
                TextView view1 = (TextView) root.findViewById(viewId);
                view1.getLocationInWindow(xyPos);
                currentWidth = view1.getWidth();
                currentHeight = view1.getHeight();
                break;
            case "ImageView":
                ImageView view2 = (ImageView) root.findViewById(viewId);
                view2.getLocationInWindow(xyPos);
                currentWidth = view2.getWidth();
                currentHeight = view2.getHeight();
                break;
            case "Button":
                Button view3 = (Button) root.findViewById(viewId);
                view3.getLocationInWindow(xyPos);
                currentWidth = view3.getWidth();
                currentHeight = view3.getHeight();
                break;
            case "RecyclerView":
                RecyclerView view4 = (RecyclerView) root.findViewById(viewId);
                view4.getLocationInWindow(xyPos);
                currentWidth = view4.getWidth();
                currentHeight = view4.getHeight();
                break;
            case "RecyclerViewLeftElements":
                RecyclerView view5 = (RecyclerView) root.findViewById(viewId);
                view5.getLocationInWindow(xyPos);
                int firstElWidth = (int) ViewUtils.dpToPx(100, context);
                currentWidth = -view5.getWidth() + firstElWidth;
                currentHeight = view5.getHeight();
                break;
            default:
                currentWidth = 0;
                currentHeight = 0;
                break;
        }
        int[] canvasPos = new int[2];
        getLocationInWindow(canvasPos);
        return new int[]{xyPos[0] + (currentWidth / 2) - canvasPos[0], xyPos[1] + (currentHeight / 2) - canvasPos[1]};
    }

    /**
     * Returns only the current width of imageView1. Before that view is laid out, the width is 0,
     * and every size onDraw derives from it is 0 too.
     */
    private int get_widget_size() {
        int[] widgetSize = new int[]{0, 0};
        ImageView view2 = (ImageView) mainActivity.findViewById(R.id.imageView1);
        int[] xyPos = new int[2];
        view2.getLocationInWindow(xyPos);
        widgetSize[0] = view2.getWidth();
        widgetSize[1] = view2.getHeight();
        return widgetSize[0];
    }
}
