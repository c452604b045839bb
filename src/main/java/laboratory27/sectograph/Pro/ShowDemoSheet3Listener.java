/*
 * Click listener for the 24-hour-mode button: it passes the tap to
 * ProLandingPagerAdapter.showDemoSheet3, which opens purchase sheet mode 3.
 */
package laboratory27.sectograph.Pro;

import android.view.View;

public final class ShowDemoSheet3Listener implements View.OnClickListener {
    public final ProLandingPagerAdapter adapter;

    public ShowDemoSheet3Listener(ProLandingPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ProLandingPagerAdapter.showDemoSheet3(adapter, view);
    }
}
