/*
 * Touch handler for the mode buttons of a DemoBottomSheet, with kind naming the button. When the
 * finger lifts, kind 0 starts an animated sweep through hour modes. Kinds 1 to 5 and any other
 * value instead call drawSectograph at once in modes 1, 2, 4, 6, 12 and 24, each with a
 * CalendarWindow and weekend demo events built for that mode. Every path then resets the hour
 * buttons and marks the touched view pressed.
 */
package pro.demo;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import animation.PageAnimationListener;
import app.watchface.CalendarWindow;
import app.widget.WidgetUtils;

public final class WidgetTouchListener implements View.OnTouchListener {
    public final int kind;
    public final DemoBottomSheet host;
    public final long widgetId;
    public final Bundle extras;

    public WidgetTouchListener(DemoBottomSheet host, long widgetId, Bundle extras, int kind) {
        this.kind = kind;
        this.host = host;
        this.widgetId = widgetId;
        this.extras = extras;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Kind is fixed for each instance, so one listener serves one button, and each case passes
        // the same mode number to both CalendarWindow and drawSectograph.
        switch (kind) {
            case 0: {
                // Action 1 is MotionEvent.ACTION_UP, so the work runs only when the finger lifts,
                // not on press or move.
                if (motionEvent.getAction() == 1) {
                    // The fraction runs from 1.0 down to 0.1 and back over 1.5 s at constant
                    // speed, which ThemeAnimatorUpdateListener turns into modes 24 down to 3 and
                    // back and padding from 90 dp to 63 dp and back.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.1f, 1.0f);
                    valueAnimator.setDuration(1500L);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.addListener(new PageAnimationListener(1, this.host));
                    valueAnimator.addUpdateListener( new ThemeAnimatorUpdateListener(this.host, this.widgetId, extras));
                    valueAnimator.start();
                    host.resetHourButtons();
                    // The pressed state is set after resetHourButtons returns, so that reset
                    // cannot clear it afterwards.
                    view.setPressed(true);
                }

                // Returning true for every action, ACTION_DOWN included, keeps the later events of
                // the gesture, and so the ACTION_UP, coming to this listener.
                return true;
            }
            case 1: {
                if (motionEvent.getAction() == 1) {
                    this.host.drawSectograph(1, WidgetUtils.buildWeekendDemoEvents(new CalendarWindow(1, this.widgetId, this.host.context), this.host.context), this.extras, null, this.widgetId);
                    this.host.resetHourButtons();
                    view.setPressed(true);
                }

                return true;
            }
            case 2: {
                if (motionEvent.getAction() == 1) {
                    this.host.drawSectograph(2, WidgetUtils.buildWeekendDemoEvents(new CalendarWindow(2, this.widgetId, this.host.context), this.host.context), this.extras, null, this.widgetId);
                    this.host.resetHourButtons();
                    view.setPressed(true);
                }

                return true;
            }
            case 3: {
                if (motionEvent.getAction() == 1) {
                    // Kind 3 maps to mode 4, not 3; kind 4 gives 6 and kind 5 gives 12.
                    this.host.drawSectograph(4, WidgetUtils.buildWeekendDemoEvents(new CalendarWindow(4, this.widgetId, this.host.context), this.host.context), this.extras, null, this.widgetId);
                    this.host.resetHourButtons();
                    view.setPressed(true);
                }

                return true;
            }
            case 4: {
                if (motionEvent.getAction() == 1) {
                    this.host.drawSectograph(6, WidgetUtils.buildWeekendDemoEvents(new CalendarWindow(6, this.widgetId, this.host.context), this.host.context), this.extras, null, this.widgetId);
                    this.host.resetHourButtons();
                    view.setPressed(true);
                }

                return true;
            }
            case 5: {
                if (motionEvent.getAction() == 1) {
                    this.host.drawSectograph(12, WidgetUtils.buildWeekendDemoEvents(new CalendarWindow(12, this.widgetId, this.host.context), this.host.context), this.extras, null, this.widgetId);
                    this.host.resetHourButtons();
                    view.setPressed(true);
                }

                return true;
            }
            default: {
                if (motionEvent.getAction() == 1) {
                    this.host.drawSectograph(24, WidgetUtils.buildWeekendDemoEvents(new CalendarWindow(24, this.widgetId, this.host.context), this.host.context), this.extras, null, this.widgetId);
                    this.host.resetHourButtons();
                    view.setPressed(true);
                }

                return true;
            }
        }
    }
}
