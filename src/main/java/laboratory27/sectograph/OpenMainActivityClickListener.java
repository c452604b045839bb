/*
 * Forwards a click to IntroSlider.openMainActivity, passing the slider captured at construction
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
        IntroSlider.openMainActivity(this.slider, v);
    }
}
