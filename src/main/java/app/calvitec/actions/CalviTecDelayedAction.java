/*
 * Continuations the design widget posts for later, chosen by action. Action 0 rebuilds the preview
 * when its required size has changed, and action 1 finishes the activity. Any other action
 * restarts the reroll button's pulse animation, stores the new animator on the widget's
 * rerollPulse holder and starts it.
 */
package app.calvitec.actions;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.anim.lifecycle.AnimationEndDispatcher;
import app.anim.update.AnimationUpdateDispatcher;
import app.backup.restore.RestoreHolder;
import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

/** Handles the various delayed UI continuations scheduled by the design widget. */
public final class CalviTecDelayedAction implements Runnable {

    public final int action;
    public final CalviTec widget;

    public CalviTecDelayedAction(CalviTec widget, int action) {
        this.action = action;
        this.widget = widget;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
                
                // Skipped while the color picker sheet is showing, so the preview is not rebuilt
                // underneath it.
                if (widget.getSupportFragmentManager().findFragmentByTag("design_widget_color_picker_sheet") == null) {
                    int i = widget.designMode;
                    // The detail panel counts as open only in design modes 1 or 2 with detailSide
                    // 2. For example, mode 2 with side 2 passes true, while mode 0 passes false
                    // whatever the side.
                    boolean detailOpen = (i == 1 || i == 2) && widget.detailSide == 2;
                    // The preview is rebuilt only when the needed size differs from the current
                    // previewSize.
                    if (widget.computePreviewSize(detailOpen) != widget.previewSize) {
                        widget.updatePreview();
                    }
                }
                return;
            case 1:
                widget.finish();
                return;
            default:
                MultiTaskHandler calviTec3 = CalviTec.SHARED_COUNTERS;
                // The pulse runs only on a live activity whose reroll button is visible and whose
                // editor is in state 5; in any other case the action silently does nothing.
                if (widget.isFinishing() || widget.isDestroyed()
                        || widget.rerollButton.getVisibility() != View.VISIBLE
                        || widget.themeEditor.state
                        != 5) {
                    return;
                }
                RestoreHolder pulse = widget.rerollPulse;
                final View button = (View) pulse.primary;
                // The holder's earlier pulse is reset before checking whether animators are
                // enabled, so even with animations off the old pulse does not linger.
                pulse.cancelAndHide();
                if (!ValueAnimator.areAnimatorsEnabled()) {
                    return;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(1050L);
                // A repeat count of 2 means three runs of 1050 ms each, about 3.15 s in all, and
                // each run restarts from 0.
                animator.setRepeatCount(2);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new AnimationUpdateDispatcher(11, pulse));
                animator.addListener(new AnimationEndDispatcher(5, pulse, animator));
                // Kept on the same holder as the button it animates, next to it in primary.
                pulse.secondary = animator;
                // Sets the button's starting scale and alpha and makes it visible before the first
                // animation frame arrives.
                button.setScaleX(1.08f);
                button.setScaleY(1.08f);
                button.setAlpha(0.78f);
                button.setVisibility(View.VISIBLE);
                animator.start();
        }
    }
}
