package app.widget.draft;

import app.themes.restore.ThemeRecord;

/** Gets a draft's stored theme row once it is read. */
public interface DraftListener {
    void onThemeLoaded(ThemeRecord theme);

    void onError(Throwable error);
}
