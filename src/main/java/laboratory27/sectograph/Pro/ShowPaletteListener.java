package laboratory27.sectograph.Pro;

import android.view.View;

// Palette button of a landing page: opens demo sheet mode 4.
public final class ShowPaletteListener implements View.OnClickListener {
    public final ProLandingPagerAdapter adapter;

    public ShowPaletteListener(ProLandingPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ProLandingPagerAdapter.showDemoSheet4(adapter, view);
    }
}
