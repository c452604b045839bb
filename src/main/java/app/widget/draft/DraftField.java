package app.widget.draft;

/**
 * Настройки виджета, отмеченные в draft для сохранения.
 */
public enum DraftField {
    HOUR,
    THEME,
    BACKGROUND,
    OPACITY
}
