package app.widget.draft;

import app.callbacks.ResultCallback;
import app.widget.theme.CancelHandle;
import app.widget.theme.ThemeOption;
import app.widget.theme.ThemeTarget;
import app.widget.theme.ThemeTaskFactory;

/** Вычисляет границы индикатора вкладок, выполняет HTTP-запросы и реализует обратные вызовы виджета. */
public class WidgetHelper
        implements CancelHandle,
        ThemeTaskFactory {

    /** Отмена не требует действий. */
    @Override
    public void cancel() {
    }

    /** Сообщает пустой результат и возвращает новый экземпляр. */
    @Override
    public CancelHandle create(ThemeOption    option,
                                        ThemeTarget       target,
                                        int                      i,
                                        int           result_code,
                                        ResultCallback callback) {
        callback.onResult(null);
        return new WidgetHelper();
    }

    /** Ограничивает процент непрозрачности диапазоном 0–100 и округляет до шага 5. */
    public static int snapOpacity(int opacityPercent) {
        int bounded = Math.max(0,
                Math.min(100, opacityPercent));
        int snapped = Math.round(bounded / 5.0f);
        return snapped * 5;
    }
}
