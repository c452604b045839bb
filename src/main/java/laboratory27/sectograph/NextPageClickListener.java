/*
 * Forwards a click to IntroButtonClickListener (kind 1, next page), passing the slider captured at construction and the
 * clicked view.
 */
package laboratory27.sectograph;

import android.view.View;

public final class NextPageClickListener implements View.OnClickListener {
    public final IntroSlider slider;

    public NextPageClickListener(final IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void onClick(View v) {
        new IntroButtonClickListener(this.slider, 1).onClick(v);
    }
}
