/*
 * Draws a vertical ruler of short horizontal ticks along the view's left edge, with every third
 * tick longer, spaced by a fixed step between a top and a bottom margin. The constructor converts
 * all sizes from dp to pixels once and keeps them in final fields, so only the paint colour can
 * change later, through either setColor overload, and each overload triggers a redraw.
 */
package laboratory27.sectograph.CalendarViewer.sequentialEventsList;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A side scale with ticks of alternating heights.
 */
public class TimelineSideView extends View{
    public final Paint paint;
    public final float strokeWidth;
    public final float tickSpacing;
    public final float shortTick;
    public final float longTick;
    public final float bottomMargin;

    public TimelineSideView(Context context, AttributeSet attrs){
        super(context, attrs);
        Resources r = context.getResources();
        strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.5f, r.getDisplayMetrics()
        );
        // The step adds the stroke width to the 5 dp gap, so neighbouring round-capped ticks keep
        // that gap clear. At density 2 this gives 10 + 3 = 13 px.
        tickSpacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5.0f, r.getDisplayMetrics()
        ) + strokeWidth;
        shortTick = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.0f, r.getDisplayMetrics()
        );
        longTick = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4.5f, r.getDisplayMetrics()
        );
        bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.0f, r.getDisplayMetrics()
        );

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#777777"));
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws the scale
     * @param canvas The canvas to draw on
     */
    @Override
    public final void onDraw(Canvas canvas){
        super.onDraw(canvas);
        float cur = bottomMargin;
        int count = 0;
        // Ticks start at the top margin and continue while they still fit above the bottom margin.
        // At density 2 and a height of 60 px they land at 4, 17, 30, 43 and 56 px, and the ticks
        // at counts 0 and 3 are long.
        while(cur <= getHeight() - bottomMargin){
            float tickSize = count % 3 == 0 ? longTick : shortTick;
            canvas.drawLine(0, cur, tickSize, cur, paint);
            cur += tickSpacing;
            count += 1;
        }
    }

    /**
     * Invalidates the view to make sure it's then redrawn; the position itself is not used
     * @param position List scroll position
     */
    public void setPosition(int position){
        invalidate();
    }

    /**
     * Sets the color of the scale
     * @param color Color to display
     */
    public void setColor(int color){
        paint.setColor(color);
        invalidate();
    }
    public void setColor(String pColor){
        try {
            // A string that Color.parseColor rejects falls back to grey instead of throwing.
            setColor(Color.parseColor(pColor));
        } catch (Exception e) {
            setColor(Color.GRAY);
        }
    }
}
