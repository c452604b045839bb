package app.calvitec.actions;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.r1_2;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.calvitec.CalviTec;

import r1.o;
import app.widget.support.MultiTaskHandler;
import t0.r0_2;
import app.calendar.timeline.DayTimelineFragment;
import timezone.TimezoneUtil;
import app.widget.theme.ArcTextUtils;
import x0.a_2;
import x0.e_2;

public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredActionRunnable(final int i, final Object target) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final CalviTec calviTec = (CalviTec)this.target;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                calviTec.layoutPreviewWidget();
                break;
            case 1:
                final DayTimelineFragment dayTimelineFragment = (DayTimelineFragment)this.target;
                if (dayTimelineFragment.isAdded()) {
                    dayTimelineFragment.getActivity();
                    final String timezone = TimezoneUtil.currentTimezone();
                    final Time currentTime = dayTimelineFragment.currentTime;
                    currentTime.timezone = timezone;
                    currentTime.normalize(true);
                }
                break;
            case 2:
                final MotionLayout containerLayout = ClMainActivity.containerLayout;
                if (containerLayout != null) {
                    containerLayout.onTouchEvent((MotionEvent)this.target);
                    break;
                }
                break;
            case 3:
                final o fastScroller = (o)this.target;
                final ValueAnimator animator = fastScroller.z;
                final int state = fastScroller.A;
                switch (state) {
                    case 2:
                    case 1:
                        if (state == 1) {
                            animator.cancel();
                        }
                        fastScroller.A = 3;
                        animator.setFloatValues(new float[] { (float)animator.getAnimatedValue(), 0.0f });
                        animator.setDuration(500L);
                        animator.start();
                        break;
                }
                return;
            case 4:
                ((StaggeredGridLayoutManager)this.target).E0();
                break;
            case 5:
                final View iconView = ((TextInputLayout)this.target).i.m;
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                break;
            case 6:
                try {
                    ((Runnable)this.target).run();
                }
                catch (Exception ex) {
                    ArcTextUtils.logError("Executor", "Background execution failure.", ex);
                }
                break;
            case 7:
                final e_2 autoScroll = (e_2)this.target;
                final r1_2 listView = autoScroll.i;
                final a_2 scroller = autoScroll.d;
                if (!autoScroll.t) {
                    break;
                }
                if (autoScroll.r) {
                    autoScroll.r = false;
                    scroller.e = AnimationUtils.currentAnimationTimeMillis();
                    scroller.g = -1L;
                    scroller.f = scroller.e;
                    scroller.h = 0.5f;
                }
                if (scroller.g <= 0L || AnimationUtils.currentAnimationTimeMillis() <= scroller.g + scroller.i) {
                    if (!autoScroll.e()) {
                        autoScroll.t = false;
                        break;
                    }
                    if (autoScroll.s) {
                        autoScroll.s = false;
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        listView.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    if (scroller.f != 0L) {
                        final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        final float value = scroller.a(currentAnimationTimeMillis);
                        final long elapsed = currentAnimationTimeMillis - scroller.f;
                        scroller.f = currentAnimationTimeMillis;
                        autoScroll.v.scrollListBy((int)(elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d));
                        final WeakHashMap viewMap = r0_2.a;
                        listView.postOnAnimation((Runnable)this);
                        break;
                    }
                    com.nimbusds.jose.a_2.o("Cannot compute scroll delta before calling start()");
                    break;
                }
                else {
                    autoScroll.t = false;
                    break;
                }
            default:
                ((Carousel)this.target).v.setProgress(0.0f);
                throw null;
        }
    }
}
