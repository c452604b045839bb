/*
 * Runs once per frame of a zoom animation on a DemoBottomSheet. The animated fraction sets the
 * padding of the gesture zoom container and picks an hour mode from a fixed table of six. It
 * redraws with weekend demo events only when the picked mode differs from the host's selectedMode,
 * and then stores it there.
 */
package pro.demo;

import android.animation.ValueAnimator;
import android.os.Bundle;

import app.ui.util.ViewUtils;
import app.watchface.CalendarWindow;
import app.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class ThemeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DemoBottomSheet host;
    public final long widgetId;
    public final Bundle extras;

    public ThemeAnimatorUpdateListener(DemoBottomSheet host, long widgetId, Bundle extras) {
        this.host = host;
        this.widgetId = widgetId;
        this.extras = extras;
    }

    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        try {
            float animatedValue = (Float) valueAnimator.getAnimatedValue();
            // Padding grows linearly with the fraction, from 60 dp at 0 to 90 dp at 1, so a
            // fraction of 0.1 gives 63 dp.
            int newPadding = (int) ViewUtils.dpToPx(60.0f + animatedValue * 30.0f, host.context);
            host.gestureZoomContainer.setPadding(newPadding, newPadding, newPadding, newPadding);
            // The fraction times 5, rounded, is the index: 1.0 gives 5 and mode 24, 0.3 gives 2
            // and mode 4, and 0.1 gives 1 and mode 3.
            int mode = Integer.valueOf(new Integer[] {2, 3, 4, 6, 12, 24}[Math.round(animatedValue * (float) 5)]);
            if (Arrays.asList(new Integer[] {2, 3, 4, 6, 12, 24}).contains(mode)) {
                if (mode != host.selectedMode) {
                    CalendarWindow calendarWindow = new CalendarWindow(mode, this.widgetId, host.context);
                    ArrayList demoEvents = WidgetUtils.buildWeekendDemoEvents(calendarWindow, host.context);
                    host.drawSectograph(mode, demoEvents, this.extras, null, this.widgetId);
                }

                host.selectedMode = mode;
            }

        } catch (Exception ignored) {}

    }
}
