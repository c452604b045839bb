/*
 * Adds itself as an item decoration on construction and paints the thumb drawable after the items
 * are drawn. It paints a vertical thumb along the right edge and a horizontal one along the bottom
 * edge. Offsets, sizes and active flags are set from outside. setState invalidates the list, so
 * showing or hiding takes effect on the next frame.
 */
package recycler;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/** Scroll thumbs over a list: drawn while state is not 0 (1 shown), placed by the list's scroll listener. */
public final class FastScroller extends RecyclerView.ItemDecoration {
    public final RecyclerView recyclerView;
    public final Drawable thumb;
    public final int minRange, thickness;
    /**
     * The track size is refreshed from the parent on every draw, even while the thumbs are hidden.
     */
    public int trackWidth, trackHeight, state;
    public boolean verticalActive, horizontalActive;
    public int verticalThumbOffset, verticalThumbSize, horizontalThumbOffset, horizontalThumbSize;

    public FastScroller(RecyclerView recyclerView, Drawable thumb, int thickness, int minRange) {
        this.recyclerView = recyclerView;
        this.thumb = thumb;
        this.thickness = thickness;
        this.minRange = minRange;
        recyclerView.addItemDecoration(this);
    }

    public final void setState(int state) {
        this.state = state;
        recyclerView.invalidate();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State s) {
        trackWidth = parent.getWidth();
        trackHeight = parent.getHeight();
        if (state == 0) return;
        if (verticalActive) {
            // The offset is the thumb's centre: offset 100 with size 40 gives top 80 and bottom
            // 120.
            int top = verticalThumbOffset - verticalThumbSize / 2;
            thumb.setBounds(trackWidth - thickness, top, trackWidth, top + verticalThumbSize);
            thumb.draw(c);
        }
        if (horizontalActive) {
            int left = horizontalThumbOffset - horizontalThumbSize / 2;
            // The horizontal thumb spans thickness pixels up from the bottom edge, centred on its
            // offset the same way.
            thumb.setBounds(left, trackHeight - thickness, left + horizontalThumbSize, trackHeight);
            thumb.draw(c);
        }
    }
}
