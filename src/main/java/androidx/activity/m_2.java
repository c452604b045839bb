package androidx.activity;

import app.calendar.callbacks.MotionStateListener;
import app.palette.ColorPickerSheetHelper;
import scheduling.UpdateScheduler;
import app.widget.theme.ThemeViewHolder;

import colorpicker.ColorPickerDialogFragment;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.calvitec.CalviTec;

/** App code left by the shrinker: runnables over one object, chosen by kind. */
public final class m_2 implements Runnable {
    public final int a;
    public final Object b;

    public m_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 8: { // the original colour was tapped: go back to it
                ColorPickerDialogFragment fragment = (ColorPickerDialogFragment) this.b;
                fragment.state.setColor(fragment.state.originalColor, false);
                fragment.updateHexText();
                fragment.notifyColorChanged(7, true);
                return;
            }
            case 12: { // the calendar layout settled: the pagers take touches again
                ClMainActivity activity = (ClMainActivity) ((MotionStateListener) this.b).owner;
                activity.viewPager.setUserInputEnabled(true);
                activity.viewPagerFull.setUserInputEnabled(true);
                return;
            }
            case 13:
                ((MainActivity) ((MotionStateListener) this.b).owner).updateClockImage(MainActivity.timeOffsetMillis);
                return;
            case 17: {
                ColorPickerSheetHelper helper = (ColorPickerSheetHelper) this.b;
                helper.updatePosted = false;
                helper.fitScale();
                return;
            }
            case 19: { // the last sheet listener left: the designer may let its controller go
                CalviTec host = (CalviTec) ((UpdateScheduler) this.b).host;
                if (host.releasePending) {
                    host.releasePending = false;
                    host.releaseController();
                }
                return;
            }
            case 20: { // a failure on a worker thread is raised on the main thread
                Throwable th = (Throwable) this.b;
                throw th instanceof RuntimeException ? (RuntimeException) th : new RuntimeException(th);
            }
            default:
                ((ThemeViewHolder) this.b).renderPendingPreview();
        }
    }
}
