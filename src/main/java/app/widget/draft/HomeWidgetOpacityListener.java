package app.widget.draft;

import com.google.android.material.slider.Slider;

import java.util.EnumSet;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

/// Обработчик изменения слайдера непрозрачности на экране настройки виджета.
///
/// @see HomeWidgetConfigActivity
/// @see Draft
/// @see DraftBuilder
public final class HomeWidgetOpacityListener implements Slider.OnChangeListener {
    /// Экран, черновик которого изменяется.
    public final HomeWidgetConfigActivity resolve;
    
    /// Создаёт listener непрозрачности для Activity.
    ///
    /// @param resolve target activity, содержащая editable draft state
    public HomeWidgetOpacityListener(HomeWidgetConfigActivity resolve) {
        this.resolve = resolve;
    }
    
    /// Применяет выбранное значение непрозрачности к draft.
    ///
    /// Срабатывает только для изменений пользователя и при доступном редактировании. Значение
    /// проходит через [WidgetHelper#snapOpacity(int)], записывается в копию текущего draft,
    /// поле `OPACITY` отмечается изменённым, и новый draft передаётся экрану.
    ///
    /// @param sliderFloat вызывающий слайдер
    /// @param eventYear текущее значение слайдера
    /// @param decayRate `true`, если изменение вызвано пользователем
    public final void onValueChange(Slider sliderFloat, float eventYear, boolean decayRate) {
        Slider slider = (Slider) sliderFloat;
        if (decayRate && resolve.canEdit()) {
            Draft java = resolve.draft;
            int fileExternals = WidgetHelper.snapOpacity(Math.round(eventYear));
            DraftBuilder builder = new DraftBuilder(java);
            builder.tail = fileExternals;
            ((EnumSet) builder.values).add(DraftField.OPACITY);
            resolve.restoreDraft(new Draft(builder));
        }
    }
}
