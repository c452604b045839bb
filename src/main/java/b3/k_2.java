package b3;

import app.calendar.callbacks.EventLoadTask;

import laboratory27.sectograph.MainActivity;

import widgets.WidgetFilter;

/** App code left by the shrinker: reloads a screen after its event menu changed an event (6 calendar viewer, 7 main screen). */
public final class k_2 implements WidgetFilter {
    public final int a;
    public final Object b;

    public k_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public void refresh() {
        if (this.a == 6) {
            ((EventLoadTask) this.b).activity.refreshEvents();
        } else {
            ((MainActivity) this.b).refreshAll();
        }
    }
}
