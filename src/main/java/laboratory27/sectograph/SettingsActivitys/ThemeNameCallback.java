package laboratory27.sectograph.SettingsActivitys;

import androidx.preference.Preference;

import laboratory27.sectograph.SettingsActivitys.BaseSettingsFragment.WearFragment;

import prox.lab.calclock.R;

import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;

/**
 * Callback, вызываемый после загрузки пользовательской темы.
 * Обновляет preference "scheme" на имя найденной темы,
 * либо на запасное имя при неудаче.
 */
public final class ThemeNameCallback implements RestoreListener {

    /** Ссылка на внешний фрагмент, в котором обновляется описание */
    public final WearFragment fragment;

    /** Версия запроса - сравнивается с текущей, чтобы отбросить устаревшие колбэки */
    public final long version;

    /**
     * Создаёт callback для загрузки имени пользовательской темы.
     * @param fragment фрагмент, в котором будет обновлён текст
     * @param version версия текущего запроса
     */
    public ThemeNameCallback(WearFragment fragment, long version) { this.fragment = fragment; this.version = version; }

    /**
     * Вызывается после успешной загрузки темы.
     * Если тема найдена - отображает её имя, иначе - запасное имя.
     * @param result результат загрузки (ThemeRecord или null если тема не найдена)
     */
    @Override
    public final void onSuccess(Object result) {
        ThemeRecord record = (ThemeRecord) result;
        WearFragment fragment = this.fragment;
        CharSequence name;
        // Если тема не найдена - используем запасное имя
        if (record == null) {
            name = fragment.context.getText(R.string.widget_theme_user_fallback_name);
        } else {
            name = record.name;
        }
        if (version != fragment.requestCounter) return;
        if (!fragment.isAdded()) return;
        Preference pref = fragment.schemePreference;
        if (pref == null) return;
        pref.setSummary(name);
    }

    /**
     * Вызывается при ошибке загрузки - используем запасное имя.
     * @param error причина ошибки
     */
    @Override
    public final void onError(Throwable error) {
        WearFragment fragment = this.fragment;
        // При ошибке используем запасное имя темы
        CharSequence name = fragment.context.getText(R.string.widget_theme_user_fallback_name);
        if (version != fragment.requestCounter) return;
        if (!fragment.isAdded()) return;
        Preference pref = fragment.schemePreference;
        if (pref == null) return;
        pref.setSummary(name);
    }
}
