package k0;

import app.calendar.callbacks.PageChangeListener;

/** App code left by the shrinker: delayed pager steps (2 after a search jump the full pager follows the month pager). */
public final class j_2 implements Runnable {
    public final int a;
    public final int b;
    public final Object c;

    public j_2(int position, int kind, Object owner) {
        this.a = kind;
        this.b = position;
        this.c = owner;
    }

    @Override
    public void run() {
        ((PageChangeListener) this.c).activity.viewPagerFull.setCurrentItem(this.b, false);
    }
}
