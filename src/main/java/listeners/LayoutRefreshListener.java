package listeners;

import android.view.View;

import app.eventeditor.EditorSheetController;

/** A layout change of the editor sheet's views (kind 3) lays the sheet out again. */
public final class LayoutRefreshListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public LayoutRefreshListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if (kind == 3 && (b - t != ob - ot || r - l != or - ol || t != ot)) ((EditorSheetController) owner).updateLayout();
    }
}
