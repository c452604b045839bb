/*
 * Forwards a click to IntroButtonClickListener (kind 2, done), passing the slider captured at construction
 * and the clicked view.
 */
package laboratory27.sectograph;

import android.view.View;

public final class OpenMainActivityClickListener implements View.OnClickListener {
    public final IntroSlider slider;

    public OpenMainActivityClickListener(final IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void onClick(View v) {
        new IntroButtonClickListener(this.slider, 2).onClick(v);
    }
}
