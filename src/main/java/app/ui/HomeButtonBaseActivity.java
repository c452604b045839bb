/*
 * Base activity whose extra behaviour is fixed by a constructor mode. In mode 0, onCreate also
 * registers a back-press callback, an o0 built with this activity and 1. In mode 1, the toolbar
 * Home item is routed to the back-press dispatcher and consumed. Any other mode keeps the parent's
 * handling unchanged.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.o0;

public abstract class HomeButtonBaseActivity extends base.BaseActivity {

    public final int mode;

    public HomeButtonBaseActivity(final int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (mode) {
            default:
                super.onCreate(savedInstanceState);
                break;
            case 0:
                super.onCreate(savedInstanceState);
                // Registered with this activity as the lifecycle owner, so the callback is active
                // only while the activity is started.
                getOnBackPressedDispatcher().addCallback(this, new o0(this, 1));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (mode) {
            default:
                return super.onOptionsItemSelected(item);
            case 1:
                // Only the Home/Up item is intercepted; every other item still reaches the parent.
                if (android.R.id.home == item.getItemId()) {
                    getOnBackPressedDispatcher().onBackPressed();
                    return true;
                } else {
                    return super.onOptionsItemSelected(item);
                }
        }
    }
}
