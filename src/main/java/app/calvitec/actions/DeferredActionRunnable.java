package app.calvitec.actions;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.AutoScrollHelper;
import androidx.recyclerview.widget.FastScroller;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.support.MultiTaskHandler;
import app.calendar.timeline.DayTimelineFragment;
import timezone.TimezoneUtil;
import app.widget.theme.ArcTextUtils;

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
                final FastScroller fastScroller = (FastScroller)this.target;
                final ValueAnimator animator = fastScroller.mShowHideAnimator;
                final int state = fastScroller.mAnimationState;
                switch (state) {
                    case 2:
                    case 1:
                        if (state == 1) {
                            animator.cancel();
                        }
                        fastScroller.mAnimationState = 3;
                        animator.setFloatValues(new float[] { (float)animator.getAnimatedValue(), 0.0f });
                        animator.setDuration(500L);
                        animator.start();
                        break;
                }
                return;
            case 4:
                ((StaggeredGridLayoutManager)this.target).checkForGaps();
                break;
            case 5:
                final View iconView = ((TextInputLayout)this.target).endLayout.endIconView;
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
                final AutoScrollHelper autoScroll = (AutoScrollHelper)this.target;
                final View listView = autoScroll.mTarget;
                final AutoScrollHelper.ClampedScroller scroller = autoScroll.mScroller;
                if (!autoScroll.mAnimating) {
                    break;
                }
                if (autoScroll.mNeedsReset) {
                    autoScroll.mNeedsReset = false;
                    scroller.mStartTime = AnimationUtils.currentAnimationTimeMillis();
                    scroller.mStopTime = -1L;
                    scroller.mDeltaTime = scroller.mStartTime;
                    scroller.mStopValue = 0.5f;
                }
                if (scroller.mStopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= scroller.mStopTime + scroller.mEffectiveRampDown) {
                    if (!autoScroll.shouldAnimate()) {
                        autoScroll.mAnimating = false;
                        break;
                    }
                    if (autoScroll.mNeedsCancel) {
                        autoScroll.mNeedsCancel = false;
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        listView.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    if (scroller.mDeltaTime != 0L) {
                        final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        final float value = scroller.getValueAt(currentAnimationTimeMillis);
                        final long elapsed = currentAnimationTimeMillis - scroller.mDeltaTime;
                        scroller.mDeltaTime = currentAnimationTimeMillis;
                        autoScroll.scrollTargetBy(0, (int)(elapsed * (value * 4.0f + -4.0f * value * value) * scroller.mTargetVelocityY));
                        listView.postOnAnimation((Runnable)this);
                        break;
                    }
                    com.nimbusds.jose.a_2.o("Cannot compute scroll delta before calling start()");
                    break;
                }
                else {
                    autoScroll.mAnimating = false;
                    break;
                }
            default:
                ((Carousel)this.target).mMotionLayout.setProgress(0.0f);
                throw null;
        }
    }
}
