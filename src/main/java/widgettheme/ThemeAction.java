package widgettheme;

/** What the theme designer lets the user do. */
public enum ThemeAction {
    APPLY, CHANGE_TARGET, CREATE, DELETE, EXPORT, IMPORT, OPEN_PRO, PIN_HOME_WIDGET, PREVIEW, RENAME,
    RETURN_SELECTION, SAVE, WRITE_PREVIEW_BACKGROUND
}
