package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.calendar.callbacks.EventLoadTask;
import laboratory27.sectograph.CalendarViewer.ClMainActivity;

/** Time broadcasts for the calendar viewer (kind 1): each minute reloads the day's list, a clock or zone change redraws all. */
public final class NavigationGate extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public NavigationGate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind != 1) return;
        ClMainActivity a = (ClMainActivity) target;
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) a.pageHandler.post(new EventLoadTask(a, 3));
        else a.refreshEvents();
    }
}
