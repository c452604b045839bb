/*
 * Forwards a click to IntroButtonClickListener (kind 0, previous page), passing the slider captured at construction and
 * the clicked view.
 */
package laboratory27.sectograph;

import android.view.View;

public final class PreviousPageClickListener implements View.OnClickListener {
    public final IntroSlider slider;

    public PreviousPageClickListener(final IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void onClick(View v) {
        new IntroButtonClickListener(this.slider, 0).onClick(v);
    }
}
