package designmode;

import app.widget.WidgetUtils;
import laboratory27.sectograph.calvitec.CalviTec;

/** Switches the designer to another design mode (1 home widget, 2 watch, 3 notification): saves it and rebuilds the screen in it. */
public final class DesignModeAction implements Runnable {
    public final int mode;
    public final int kind;
    public final CalviTec widget;

    public DesignModeAction(int mode, int kind, CalviTec widget) {
        this.mode = mode;
        this.kind = kind;
        this.widget = widget;
    }

    @Override
    public void run() {
        WidgetUtils.setIntPref(mode, widget.getBaseContext(), "DEVISE_OR_WEAR_DESIGN_MODE");
        widget.getIntent().putExtra("laboratory27.sectograph.extra.INITIAL_DESIGN_MODE", mode);
        widget.recreate();
    }
}
