/*
 * Click listener for the colored-arcs button: it passes the tap to
 * ProLandingPagerAdapter.showDemoSheet2, which opens purchase sheet mode 2.
 */
package laboratory27.sectograph.Pro;

import android.view.View;

public final class ShowDemoSheet2Listener implements View.OnClickListener {
    public final ProLandingPagerAdapter adapter;

    public ShowDemoSheet2Listener(ProLandingPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ProLandingPagerAdapter.showDemoSheet2(adapter, view);
    }
}
