package androidx.emoji2.text;

import androidx.core.provider.FontsContractCompat;

import app.calendar.callbacks.EventsLoadTask;
import app.calendar.callbacks.PageChangeListener;
import app.widget.WidgetUtils;

import b3.k_2;

import cache.EventCache;

import event.popup.EventPopup;

import java.util.ArrayList;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.WidgetDataRefresher;

/** App code left by the shrinker: runnables holding an int e and an object i, chosen by kind. */
public final class i_2 implements Runnable {
    public final int a;
    public final int e;
    public final Object i;

    public i_2(int e, int kind, Object i) {
        this.a = kind;
        this.e = e;
        this.i = i;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 3: { // the month pager settled on page e: follow it with the date and the full pager
                ClMainActivity activity = ((PageChangeListener) this.i).activity;
                activity.currentPosition = this.e;
                activity.updateDateView(false);
                return;
            }
            case 4: { // the full pager still rests on page e: bring the month pager there
                ClMainActivity activity = ((PageChangeListener) this.i).activity;
                if (activity.targetPosition == this.e && activity.currentPosition != this.e) {
                    activity.viewPager.setCurrentItem(this.e, false);
                }
                return;
            }
            case 6: { // refreshes the main screen's event list unless a pause came in between
                MainActivity activity = (MainActivity) this.i;
                if (this.e != activity.pauseGeneration) {
                    return;
                }
                new EventsLoadTask(this, WidgetUtils.buildEventConfig(activity.getBaseContext(), MainActivity.timeOffsetMillis, 0, 100),
                        new ArrayList(EventCache.events), false, new EventPopup(activity, new k_2(7, activity)), 1).run();
                return;
            }
            case 7:
                ((WidgetDataRefresher) this.i).updateWidgets(false, this.e);
                return;
            default:
                ((FontsContractCompat.FontRequestCallback) this.i).onTypefaceRequestFailed(this.e);
        }
    }
}
