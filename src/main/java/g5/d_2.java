package g5;

import android.view.View;

import app.palette.ColorPickerSheetHelper;

/** App code left by the shrinker: layout change listeners (2 the colour sheet helper re-fits on the next frame). */
public final class d_2 implements View.OnLayoutChangeListener {
    public final int a;
    public final Object b;

    public d_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ((ColorPickerSheetHelper) this.b).scheduleUpdate();
    }
}
