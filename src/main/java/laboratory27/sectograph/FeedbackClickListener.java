/*
 * Opens a chooser for writing a feedback email to a fixed mailto address. The subject carries the
 * app version and the Android release, so version V on release R gives "Sectograph v.V R". The
 * constructor overload picks the action from the host type: an about page closes after launching,
 * while a FAQ screen stays open.
 */
package laboratory27.sectograph;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import base.BaseActivity;

import prox.lab.calclock.R;

public final class FeedbackClickListener implements View.OnClickListener{
    public final int action;
    public final String version;
    public final BaseActivity host;

    public FeedbackClickListener(AboutPage host, String version){
        action = 0;
        this.version = version;
        this.host = host;
    }
    /**
     * A Faq subclass such as the text page also lands here, because overload resolution uses the
     * declared type of the argument.
     */
    public FeedbackClickListener(Faq host, String version){
        action = 1;
        this.version = version;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Sectograph v." + version + " " + Build.VERSION.RELEASE);

                // The cast holds because only the AboutPage constructor sets action 0.
                AboutPage page = (AboutPage) host;
                page.startActivity(Intent.createChooser(i, page.getResources().getString(R.string.intent_feedback)));
                page.finish();
                break;
            }
            default: {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Sectograph v." + version + " " + Build.VERSION.RELEASE);

                Faq faq = (Faq) host;
                faq.startActivity(Intent.createChooser(i, faq.getResources().getString(R.string.intent_feedback)));
            }
        }
    }
}
