/*
 * Enumerates the widget actions that ActionSet gathers into sets, such as its editing group.
 */
package app.widget.theme;

public enum WidgetAction {
    PREVIEW,

    EDIT,

    DUPLICATE,

    CREATE,

    GENERATE,

    COLOR_PICKER,

    RETURN_SELECTION,

    SAVE,

    APPLY,

    IMPORT,

    RENAME,

    EXPORT,

    DELETE,

    PIN_HOME_WIDGET,

    CHANGE_TARGET,

    OPEN_PRO,

    WRITE_PREVIEW_BACKGROUND,
}
