/*
 * Click listener that passes its captured Faq and the clicked view to Faq.resetAndExit.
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
        Faq.resetAndExit(this.faq, v);
    }
}
