package laboratory27.sectograph.SettingsActivitys;

import android.content.Context;

import androidx.preference.Preference;

import app.widget.draft.ThemeSnapshot;

import events.EventCallback;

import laboratory27.sectograph.SettingsActivitys.BaseSettingsFragment.WearFragment;

import app.themes.restore.ResetRestoreCallable;
import app.themes.restore.WidgetThemeController;

import app.theme.BuiltInThemes;
import app.theme.ThemeReference;

import app.widget.theme.CursorUtils;

/**
 * Callback, который определяет выбранную тему "wear" и обновляет preference "scheme".
 * Встроенные темы отображаются по локализованному имени напрямую,
 * пользовательские - через ThemeNameCallback после асинхронной загрузки.
 */
public final class SummaryLoadCallback implements EventCallback {

    /** Ссылка на внешний фрагмент, в котором обновляется описание */
    public final WearFragment fragment;

    /** Версия запроса - сравнивается с текущей, чтобы отбросить устаревшие колбэки */
    public final long version;

    /**
     * Создаёт callback для загрузки описания темы в preference "scheme".
     * @param fragment фрагмент, в котором будет обновлён текст
     * @param version версия текущего запроса
     */
    public SummaryLoadCallback(WearFragment fragment, long version) { this.fragment = fragment; this.version = version; }

    /**
     * Вызывается при успешном завершении.
     * Находит выбранную тему и отображает её имя в preference.
     */
    @Override
    public final void onEvent() {
        WearFragment fragment = this.fragment;
        long version = this.version;
        // Отбрасываем устаревший callback, если запрос уже не актуален
        if (version != fragment.requestCounter) return;
        if (!fragment.isAdded()) return;
        if (fragment.schemePreference == null) return;

        // Читаем сохранённый ключ темы для "wear"
        ThemeSnapshot helper = new ThemeSnapshot(fragment.context, 23);
        String key = "wear";
        ThemeSnapshot snapshot = helper.withKey(key);
        String storedKey = snapshot.value;
        ThemeReference ref;

        try {
            // Парсим сохранённый ключ темы, возвращаем дефолт при ошибке
            if (storedKey == null) {
                ref = BuiltInThemes.wearDark1;
            } else {
                ref = ThemeReference.parse(storedKey);
            }
        } catch (IllegalArgumentException iae) {
            // Неизвестный ключ - используем встроенную тему по умолчанию
            ref = BuiltInThemes.wearDark1;
        }

        int type = ref.type;
        Context context = fragment.context;
        if (type == 1) {
            // Встроенная тема: отображаем локализованное название напрямую
            CharSequence name = CursorUtils.getBuiltInThemeName(context, ref);
            if (version != fragment.requestCounter) return;
            if (!fragment.isAdded()) return;
            Preference pref = fragment.schemePreference;
            if (pref == null) return;
            pref.setSummary(name);
            return;
        }

        // Пользовательская тема: загружаем имя асинхронно
        WidgetThemeController controller = WidgetThemeController.getInstance(context);
        ResetRestoreCallable task = new ResetRestoreCallable(controller, ref.identifier, 1);
        ThemeNameCallback callback = new ThemeNameCallback(fragment, version);
        controller.submit(task, callback);
    }

    /**
     * Вызывается при ошибке - используем встроенную тему по умолчанию.
     * @param error причина ошибки
     */
    @Override
    public final void onError(Throwable error) {
        WearFragment fragment = this.fragment;
        // При ошибке используем встроенную тему по умолчанию
        CharSequence name = CursorUtils.getBuiltInThemeName(fragment.context, BuiltInThemes.wearDark1);
        if (version != fragment.requestCounter) return;
        if (!fragment.isAdded()) return;
        Preference pref = fragment.schemePreference;
        if (pref == null) return;
        pref.setSummary(name);

    }
}
