/*
 * Opens the sync help page in the user's language from the FAQ page it holds. When no app can
 * handle the view intent, it shows a toast instead.
 */
package laboratory27.sectograph;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import prox.lab.calclock.R;

// The link under the sync FAQ page: opens the calendar sync instructions in the browser.
public final class FaqLinkClickListener implements View.OnClickListener {
    public final Faq.faq_text_page page;

    public FaqLinkClickListener(Faq.faq_text_page page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        try {
            // The default locale's language code picks the page language; for example, a German
            // locale appends "de".
            Uri uri = Uri.parse("https://support.google.com/calendar/answer/37095?hl=" + Locale.getDefault().getLanguage());
            page.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(page.getBaseContext(), R.string.google_toast_calendar_instructions_browser_error, Toast.LENGTH_LONG).show();
        }
    }
}
