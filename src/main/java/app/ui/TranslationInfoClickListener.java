/*
 * Handles the translation info modal's buttons. Action 0 closes the modal. Any other action opens
 * an email chooser with a preset recipient and subject, then closes the modal.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


public final class TranslationInfoClickListener implements View.OnClickListener {
    public final int action;
    public final Modals.Modal_translation_info translationModal;

    public TranslationInfoClickListener(Modals.Modal_translation_info translationModal, int action) {
        this.action = action;
        this.translationModal = translationModal;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                translationModal.finish();
                break;
            }
            default: {
                // ACTION_SENDTO with a mailto URI limits the targets to email apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO);

                intent.setData(Uri.fromParts("mailto", "team@mail.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Help with Sectograph translation");

                // createChooser shows the app picker every time instead of using a saved default.
                translationModal.startActivity(Intent.createChooser(intent, "Email developers"));
                translationModal.finish();
                break;
            }
        }
    }
}
