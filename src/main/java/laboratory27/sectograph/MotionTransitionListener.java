/*
 * Reacts to the main MotionLayout transition between the normal and enlarged dial. While a
 * transition runs, a non-empty event list is swapped for the empty-list layout with its text
 * hidden. On completion the list returns, whether the end state is the big dial is saved, and the
 * pinch and tap handlers are reinstalled.
 */
package laboratory27.sectograph;

import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.prefs.AppPrefs;
import prox.lab.calclock.R;

class MotionTransitionListener implements MotionLayout.TransitionListener {
    final MainActivity this$0;

    MotionTransitionListener(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
        // This happens only when the list has rows, so a truly empty list keeps its usual empty
        // view.
        if (this.this$0.eventListView.getCount() > 0) {
            this.this$0.eventListView.setVisibility(View.GONE);
            this.this$0.emptyListLayout.setVisibility(View.VISIBLE);
            this.this$0.emptyListText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        if (this.this$0.eventListView.getCount() > 0) {
            this.this$0.eventListView.setVisibility(View.VISIBLE);
            this.this$0.emptyListLayout.setVisibility(View.GONE);
            this.this$0.emptyListText.setVisibility(View.VISIBLE);
        }

        boolean isBig = currentId == R.id.big_widget;
        AppPrefs.isBigWidgetZoomSwipe(this.this$0.context, isBig);

        // Posted, so setupZoomGesture runs after this callback, once the dial is at its new size.
        new Handler().post(this.this$0::setupZoomGesture);
    }
}
