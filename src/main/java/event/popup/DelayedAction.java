/*
 * Runs a popup follow-up chosen by step. Step 0 posts a step 1 instance after 350 ms and a step 2
 * instance after 600 ms, so the listener refresh comes before the wear sync.
 * EventMenuClickListener sets a step 0 instance as the event remover's onDeleted callback.
 */
package event.popup;

import android.os.Handler;

import app.util.ActivityHelper;

/**
 * Step 0 schedules steps 1 and 2; step 1 refreshes the popup's listener, any other step updates the widgets.
 */
public final class DelayedAction implements Runnable {
    public final EventPopup popup;
    public final int step;

    public DelayedAction(EventPopup popup, int step) {
        this.step = step;
        this.popup = popup;
    }


    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // new Handler() binds to the calling thread's Looper, so step 0 must run on a
                // thread that has one.
                Handler handler = new Handler();
                handler.postDelayed(new DelayedAction(popup, 1), 350L);
                Handler handler2 = new Handler();
                handler2.postDelayed(new DelayedAction(popup, 2), 600L);
                break;

            case 1:
                if (popup.listener != null) {
                    popup.listener.refresh();
                }
                break;
            default:
                ActivityHelper.syncToWear(popup.hostActivity, 1, 1);
        }
    }

}
