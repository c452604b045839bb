package app.widget.support;

import app.themes.restore.ThemeRecord;

/** Takes a theme row that a lookup found. */
public interface ThemeRecordListener {
    void onThemeRecord(ThemeRecord record);
}
