/*
 * Shows the about screen as a themed modal with the installed version name. It also gives buttons
 * to close, share the app, send feedback mail tagged with the app and Android versions, and open a
 * translation info modal. setupClickListeners looks up views, so onCreate must call it after
 * setContentView. Taps on the icon are counted in a static field and open a separate modal once
 * enough of them add up.
 */
package laboratory27.sectograph;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import share.ShareHelper;
import app.theme2.ThemeHelper;
import app.ui.util.ViewUtils;

import prox.lab.calclock.R;

public class AboutPage extends base.BaseActivity
{
    /**
     * Static, so the count survives closing and reopening this screen while the process lives, and
     * taps spread over several visits add up.
     */
    static int secretTapCount = 0;

    private void setupClickListeners()
    {
        final RelativeLayout cancel = (RelativeLayout) findViewById(R.id.cancelAboutPage);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                finish();
            }
        }
        );

        final LinearLayout share = (LinearLayout) findViewById(R.id.shareBtn);
        share.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ShareHelper.shareApp(AboutPage.this);
            }
        }
        );

        final LinearLayout feedback = (LinearLayout) findViewById(R.id.feedbackBtn);
        final String appVersion = ViewUtils.getAppVersion(getBaseContext());
        final String androidVersion = Build.VERSION.RELEASE;
        feedback.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // SENDTO with a mailto URI offers only apps that handle mail, and finish() then
                // closes this screen once the chooser starts, as the translation button also does.
                Intent send = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@mail.example", null));
                // Both parts were read once when the listeners were set, so app version 1.2 on
                // Android 11 gives the subject "Sectograph v.1.2 11".
                String subject = "Sectograph v." + appVersion + " " + androidVersion;
                send.putExtra(Intent.EXTRA_SUBJECT, subject);

                String intend = getResources().getString(R.string.intent_feedback);
                startActivity(Intent.createChooser( send, intend));
                finish();
            }
        }
        );

        final LinearLayout textBtn = (LinearLayout) findViewById(R.id.translation_info);
        textBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent openModal = new Intent(AboutPage.this, laboratory27.sectograph.ModalsActivities.Modals.Modal_translation_info.class);
                AboutPage.this.startActivity(openModal);
                finish();
            }
        }
        );
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate and setContentView, so the theme helper has run before the
        // layout is inflated.
        ThemeHelper.applyModalTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modal_main_aboutapp);
        try
        {
            // Any failure here is swallowed, such as the package lookup throwing, and the text
            // keeps its layout default.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.verString)).setText(versionName + " (264) \ngoogleplay");
        } catch (Exception e) {/*NOP*/}
        setupClickListeners();

        /* enough taps on the icon open the hidden modal */
        ((ImageView) findViewById(R.id.about_icon)).setOnClickListener(new View.OnClickListener()
        {
            int nuberTaps = 7;
            public void onClick(View v)
            {
                // With nuberTaps at 7, taps one to six raise the count to 6. The seventh makes it
                // 7, opens the modal and resets the count to 0, so seven more taps open it again.
                if (secretTapCount < nuberTaps)
                {
                    secretTapCount++;
                    if (secretTapCount >= nuberTaps)
                    {
                        Intent openModal = new Intent(AboutPage.this, laboratory27.sectograph.ModalsActivities.Modals.Modal_about_secret.class);
                        AboutPage.this.startActivity(openModal);
                        secretTapCount = 0;
                    }
                }
            }
        }
        );

        ((LinearLayout) findViewById(R.id.about_titles)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            }
        }
        );
    }

}
