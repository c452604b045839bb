package laboratory27.sectograph.SettingsActivitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.calendar2.AuthManager;

import laboratory27.sectograph.SettingsActivitys.BaseSettingsFragment.OutlookSettingsFragment;

/**
 * Обработчик кнопки OK диалога - пользователь подтвердил сброс оформления.
 * Сбрасывает оформление и закрывает Activity с RESULT_OK.
 */
public final class ResetConfirmListener implements DialogInterface.OnClickListener {

    /** Ссылка на обработчик нажатия, через который доступен фрагмент настроек */
    public final ResetDesignClickListener owner;

    /**
     * Создаёт слушатель подтверждения сброса оформления.
     * @param owner обработчик нажатия, хранящий фрагмент настроек
     */
    public ResetConfirmListener(ResetDesignClickListener owner) {
        this.owner = owner;
    }

    /** Выполняет сброс оформления и закрывает Activity с RESULT_OK */
    @Override public final void onClick(DialogInterface dialog, int button) {
        OutlookSettingsFragment fragment = owner.fragment;
        AuthManager.resetDesign(fragment.context); // сбросить оформление

        Intent result = new Intent();
        fragment.getActivity().setResult(Activity.RESULT_OK, result);
        fragment.getActivity().finish();
    }
}
