/*
 * Runs after each layout pass and does one of two jobs, chosen by mode. Mode 0 reads how far the
 * clock image is scaled, locks the zoom swipe when the image is already near full size, restores
 * the saved swipe position and installs pinch and touch handling on the image. Any other mode
 * places the no-event icon vertically within the event list block.
 */
package laboratory27.sectograph;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.widget.WidgetUtils;
import app.ui.util.ViewUtils;

import prox.lab.calclock.R;

public final class LayoutZoomListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final int mode;

    public LayoutZoomListener(MainActivity activity, int i) {
        this.activity = activity;
        this.mode = i;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0:
                boolean z = MainActivity.isResumed;
                MainActivity a = activity;
                float[] f = new float[9];
                a.clockImage.getImageMatrix().getValues(f);
                // The image matrix holds the scale the ImageView applied when fitting the clock
                // drawable; MSCALE_X is its horizontal factor.
                a.scale = f[Matrix.MSCALE_X];
                if (a.scale >= 0.95) {
                    a.mainMotionLayout.getTransition(R.id.widgetZoomSwipe).setEnabled(false);
                    a.dragLine.setVisibility(View.INVISIBLE);
                }
                boolean savedPref = WidgetUtils.getOrSetBoolPref(a.context, "PREF_is_big_widget_zoom_swipe",
                        false, new Boolean[]{null});
                if (savedPref) {
                    a.mainMotionLayout.setProgress(1.0f);
                }
                ScaleGestureDetector scale = new ScaleGestureDetector(a, new ZoomScaleListener(a));
                a.clockImage.setOnTouchListener(new TouchDispatcher(a, scale));
                return;
            default:
                boolean z3 = MainActivity.isResumed;
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) activity.noEventIcon.getLayoutParams();
                float dp =
                        ViewUtils.dpToPx(130.0f, activity.noEventIcon.getContext());
                // Half the block height minus the 130 dp size divided by 1.2; for example an 800
                // px block at density 2 gives 400 - 260 / 1.2 ≈ 183 px of top margin.
                params.topMargin = (int) ((((float) activity.eventListBlock.getHeight()) / 2.0f)
                        - (dp / 1.2f));
                return;
        }
    }
}
