/*
 * Supplies drawables for image tags in HTML shown by the Google sync info modal and by an FAQ
 * page. Each source attribute is treated as the name of a drawable resource in the app's package.
 * Every image found is sized to a box of 20 by 18 dp, converted to pixels once in the constructor.
 * Both modes run the same lookup and differ only in the host class the stored activity is cast to.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.ui.util.ViewUtils;

import androidx.appcompat.app.AppCompatActivity;

import laboratory27.sectograph.Faq;

public final class HtmlImageGetter implements Html.ImageGetter {
    public final int mode;
    public final AppCompatActivity host;
    /**
     * Pixel sizes from ViewUtils.dpToPx, truncated to int.
     */
    public final int iconWidth;
    public final int iconHeight;

    public HtmlImageGetter(Modals.Modal_about_google_sync_info host) {
        this.mode = 0;
        this.host = host;
        this.iconWidth = (int) ViewUtils.dpToPx(20f, host.getBaseContext());
        this.iconHeight = (int) ViewUtils.dpToPx(18f, host.getBaseContext());
    }

    public HtmlImageGetter(Faq.faq_text_page host) {
        this.mode = 1;
        this.host = host;
        this.iconWidth = (int) ViewUtils.dpToPx(20f, host.getBaseContext());
        this.iconHeight = (int) ViewUtils.dpToPx(18f, host.getBaseContext());
    }

    @Override
    public Drawable getDrawable(String source) {
        switch (mode) {
            case 0: {
                Modals.Modal_about_google_sync_info modal = (Modals.Modal_about_google_sync_info) host;
                Drawable image = null;
                // A null or empty source returns null without any lookup.
                if (source != null && !source.equals("")) {
                    int id = modal.getBaseContext().getResources()
                            .getIdentifier(source, "drawable",
                                    modal.getBaseContext().getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so unknown names
                    // also yield null.
                    if (id != 0) {
                        image = modal.getResources().getDrawable(id);
                        // Html sizes the image span from these bounds, so every image is drawn at
                        // the same icon size.
                        image.setBounds(0, 0, iconWidth, iconHeight);
                    }
                }
                return image;
            }
            default: {
                Faq.faq_text_page modal = (Faq.faq_text_page) host;
                Drawable image = null;
                if (source != null && !source.equals("")) {
                    int id = modal.getBaseContext().getResources()
                            .getIdentifier(source, "drawable",
                                    modal.getBaseContext().getPackageName());
                    if (id != 0) {
                        image = modal.getResources().getDrawable(id);
                        image.setBounds(0, 0, iconWidth, iconHeight);
                    }
                }
                return image;
            }
        }
    }
}
