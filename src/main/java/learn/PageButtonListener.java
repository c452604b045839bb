package learn;

import android.view.View;

import laboratory27.sectograph.Graph.LearnLayout;

/** The tutorial's buttons: 0 close (first page) and 3 done (last page) end it in demo mode, 1 back, 2 next. */
public final class PageButtonListener implements View.OnClickListener {
    public final LearnLayout layout;
    public final int kind;

    public PageButtonListener(LearnLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0 || kind == 3) {
            layout.openDemoMode();
            return;
        }
        layout.page = Math.max(0, Math.min(layout.pageCount, layout.page + (kind == 1 ? -1 : 1)));
        layout.invalidate();
    }
}
