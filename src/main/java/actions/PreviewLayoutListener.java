package actions;

import android.view.View;

import laboratory27.sectograph.calvitec.CalviTec;

/** Keeps the designer's watch artwork on the preview when the canvas (kind 0) or the widget image (kind 1) is laid out anew. */
public final class PreviewLayoutListener implements View.OnLayoutChangeListener {
    public final CalviTec widget;
    public final int kind;

    public PreviewLayoutListener(CalviTec widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop || left != oldLeft || top != oldTop) {
            widget.layoutPreviewWidget();
        }
    }
}
