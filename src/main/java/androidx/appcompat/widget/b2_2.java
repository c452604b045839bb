package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

/** App code left by the shrinker: touch listeners (2 the calendar list header drives the layout's motion, 3 the modal body keeps its touches). */
public final class b2_2 implements View.OnTouchListener {
    public final int a;
    public final Object b;

    public b2_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.a == 2) {
            return ClMainActivity.containerLayout.onTouchEvent(event);
        }
        return true;
    }
}
