package app.widget.theme;

/** Application widget types. */
public enum ThemeTarget {
    /** Home widget theme. */
    HOME,
    /** Wear widget theme. */
    WEAR,
    /** Notification widget theme. */
    NOTIFICATION,
}
