/*
 * Click listener that passes its captured Faq and the clicked view to DispatchClickListener kind 6 (demo mode, exit).
 */
package laboratory27.sectograph;

import android.view.View;

public final class FaqClickListener implements View.OnClickListener {
    public final Faq faq;

    public FaqClickListener(Faq faq) {
        this.faq = faq;
    }

    @Override
    public final void onClick(View v) {
        new app.ui.DispatchClickListener(6, this.faq).onClick(v);
    }
}
