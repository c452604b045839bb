package widgets;

/** A screen that reloads its events after the event menu changed one. */
public interface WidgetFilter {
    void refresh();
}
