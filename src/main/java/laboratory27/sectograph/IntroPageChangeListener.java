package laboratory27.sectograph;

import androidx.viewpager.widget.ViewPager;

/** Keeps the intro's dots and buttons in step with the page shown. */
public final class IntroPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final IntroSlider host;

    public IntroPageChangeListener(IntroSlider host) {
        this.host = host;
    }

    @Override
    public final void onPageSelected(int position) {
        host.updateDots(position);
    }
}
