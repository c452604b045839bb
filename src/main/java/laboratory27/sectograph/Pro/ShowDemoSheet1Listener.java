/*
 * Click listener for the stepped-sectors button: it passes the tap to
 * ProLandingPagerAdapter.showDemoSheet1, which opens purchase sheet mode 1.
 */
package laboratory27.sectograph.Pro;

import android.view.View;

public final class ShowDemoSheet1Listener implements View.OnClickListener {
    public final ProLandingPagerAdapter adapter;

    public ShowDemoSheet1Listener(ProLandingPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ProLandingPagerAdapter.showDemoSheet1(adapter, view);
    }
}
