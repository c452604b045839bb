/*
 * Makes a cancellable task from a theme option, target, two ints and a callback.
 */
package app.widget.theme;

import app.callbacks.ResultCallback;

public interface ThemeTaskFactory {
    CancelHandle create(ThemeOption themeOption, ThemeTarget themeTarget, int i, int i2, ResultCallback callback);
}
