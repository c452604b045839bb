package app.widget.theme;

import callbacks.ResultCallback;

public interface ThemeTaskFactory {
    CancelHandle start(ThemeOption themeOption, ThemeTarget themeTarget, int i, int i2, ResultCallback callback);
}
