/*
 * Single-method handle returned by ThemeTaskFactory.create, exposing cancel().
 */
package app.widget.theme;

public interface CancelHandle {
    void cancel();
}
