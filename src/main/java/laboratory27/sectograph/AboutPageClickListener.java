/*
 * Handles clicks on the about page. The action code fixed at construction decides what a tap does:
 * count taps toward a hidden modal, close the page, share the app, or open translation info and
 * then close.
 */
package laboratory27.sectograph;

import android.content.Intent;
import android.view.View;

import share.ShareHelper;

import laboratory27.sectograph.ModalsActivities.Modals;

public final class AboutPageClickListener implements View.OnClickListener{
    public final int action; public final AboutPage page;
    public AboutPageClickListener(AboutPage page, int action){
        this.action = action;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            // secretTapCount is static, so all listeners share one count and it survives page
            // recreation. Taps one to six only count, and the seventh opens the modal and resets
            // the count to zero.
            case 0:// the seventh tap opens the secret modal
                if (AboutPage.secretTapCount < 7) {
                    AboutPage.secretTapCount += 1;
                    if (AboutPage.secretTapCount >= 7) {
                        page.startActivity(new Intent(page, Modals.Modal_about_secret.class));
                        AboutPage.secretTapCount = 0;
                    }
                }
                break;
            case 1:{
                page.finish();
                break;
            }
            case 2:{
                ShareHelper.shareApp(page);
                break;
            }
            // Any code other than 0, 1 or 2 lands here.
            default:{
                page.startActivity(new Intent(page, Modals.Modal_translation_info.class));
                page.finish();
            }
        }
    }
}
