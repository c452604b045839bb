package laboratory27.sectograph.EventEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A duration seek bar in the editor sheet: while dragged it keeps the sheet's scroll view from taking the touch. */
public class EditorDurationSeekBar extends AppCompatSeekBar {
    public EditorDurationScrollView sheetScroll;

    public EditorDurationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSheetScroll(EditorDurationScrollView scroll) {
        if (sheetScroll != null) sheetScroll.seekDragging = false;
        sheetScroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (sheetScroll != null) {
            int a = e.getActionMasked();
            sheetScroll.seekDragging = a != MotionEvent.ACTION_UP && a != MotionEvent.ACTION_CANCEL;
            getParent().requestDisallowInterceptTouchEvent(sheetScroll.seekDragging);
        }
        return super.onTouchEvent(e);
    }
}
