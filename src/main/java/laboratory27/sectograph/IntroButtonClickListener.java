/*
 * Each instance handles one intro button: depending on its kind, it moves the pager one page back
 * or forward, or ends the intro.
 */
package laboratory27.sectograph;

import android.content.Intent;
import android.view.View;

import app.watchface.WidgetPrefs;

/** The intro's buttons: kind 0 back a page, 1 next page, 2 done (marks the intro seen and opens the main screen). */
public final class IntroButtonClickListener implements View.OnClickListener {

    public final IntroSlider host;
    public final int kind;

    public IntroButtonClickListener(IntroSlider host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The pager clamps the index, so back on the first page and next on the last page
                // leave the page unchanged.
                host.viewPager.setCurrentItem(host.viewPager.getCurrentItem() - 1);
                break;
            case 1:
                host.viewPager.setCurrentItem(host.viewPager.getCurrentItem() + 1);
                break;
            default:
                // The seen flag is stored before the main screen starts, and finish removes the
                // intro from the back stack.
                WidgetPrefs.isLearnPages(host.getBaseContext(), true);
                host.startActivity(new Intent(host, MainActivity.class));
                host.finish();
        }
    }
}
