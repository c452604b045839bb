package laboratory27.sectograph.SettingsActivitys;

import android.app.AlertDialog;

import androidx.preference.Preference;

import laboratory27.sectograph.SettingsActivitys.BaseSettingsFragment.OutlookSettingsFragment;

import prox.lab.calclock.R;

/** Обработчик нажатия на кнопку сброса оформления. */
public final class ResetDesignClickListener implements Preference.OnPreferenceClickListener {
    /** Ссылка на внешний фрагмент настроек */
    public final OutlookSettingsFragment fragment;

    /**
     * Создаёт обработчик кнопки сброса оформления.
     * @param fragment фрагмент настроек, в котором расположена кнопка
     */
    public ResetDesignClickListener(OutlookSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Вызывается при нажатии на кнопку сброса оформления.
     * Показывает диалоговое окно с подтверждением операции.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        OutlookSettingsFragment fragment = this.fragment;
        // Показать диалоговое окно с подтверждением сброса оформления
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.context.getResources().getString(R.string.reset_design_confirm))
                .setNegativeButton(fragment.context.getResources().getString(R.string.colorpicker_cancel), new DialogCancelListener())
                .setPositiveButton(fragment.context.getResources().getString(R.string.colorpicker_ok), new ResetConfirmListener(this))
                .show();
        return true;
    }
}
