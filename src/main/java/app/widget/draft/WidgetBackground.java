package app.widget.draft;

/**
 * Схема фона widget instance.
 */
public enum WidgetBackground{
    /**
     * Фон отсутствует.
     */
    TRANSPARENT,
    /**
     * Черный фон.
     */
    BLACK,
    /**
     * Белый фон.
     */
    WHITE,
    /**
     * Пользовательский фон.
     */
    CUSTOM
}
