/*
 * Handles the two buttons of the Google sync info modal. Action 0 opens an FAQ text page, passing
 * key 9 and a title, and leaves the modal open. Any other action stores the modal's dontShowAgain
 * flag and closes the modal. ToggleCheckedListener mode 0 keeps that flag in step with a checkbox.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import laboratory27.sectograph.Faq;

import prox.lab.calclock.R;

public final class GoogleSyncInfoClickListener implements View.OnClickListener {
    public final int action;
    public final Modals.Modal_about_google_sync_info infoModal;

    public GoogleSyncInfoClickListener(Modals.Modal_about_google_sync_info infoModal, int action) {
        this.action = action;
        this.infoModal = infoModal;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                String title = infoModal.getResources()
                        .getString(R.string.info_modal_google_sync_under_link_1);
                Bundle bundle = new Bundle();
                bundle.putInt("key", 9);
                bundle.putString("title", title);

                // The FAQ page receives key and title as intent extras.
                Intent intent = new Intent(infoModal, Faq.faq_text_page.class);
                intent.putExtras(bundle);
                infoModal.startActivity(intent);
                break;
            }
            default: {
                SharedPreferences sharedPrefs =
                        PreferenceManager.getDefaultSharedPreferences(infoModal.getBaseContext());
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("no_show_google_sync_info_pref",
                        infoModal.dontShowAgain);
                // commit writes synchronously, so the flag is stored before the modal finishes.
                editor.commit();
                infoModal.finish();
                break;
            }
        }
    }
}
