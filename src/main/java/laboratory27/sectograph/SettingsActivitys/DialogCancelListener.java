package laboratory27.sectograph.SettingsActivitys;

import android.content.DialogInterface;

/**
 * Обработчик кнопки отмены диалога подтверждения сброса оформления.
 * Просто закрывает диалог без каких-либо действий.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    /** Отменяет диалог сброса оформления */
    @Override public final void onClick(DialogInterface dialog, int button) {
        dialog.cancel();
    }
}
