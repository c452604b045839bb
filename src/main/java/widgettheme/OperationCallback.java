package widgettheme;

/** The designer's side of a running theme operation: a short message and the busy state of its controls. */
public interface OperationCallback {
    void showMessage(CharSequence message);

    void setBusy(boolean busy);
}
