package app.themes.restore;

import androidx.room.util.DBUtil;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

// The theme library's DAO: inserts and row look-ups on the Room database.
public final class ThemeDatabaseHolder {
    public final WidgetThemeDatabase_Impl database;
    public final EntityInsertAdapter __insertAdapterOfUserWidgetThemeEntity = new EntityInsertAdapter(0);
    public final EntityInsertAdapter __insertAdapterOfWidgetThemeVariantEntity = new EntityInsertAdapter(1);
    public final EntityInsertAdapter __insertAdapterOfThemeBackupEntity = new EntityInsertAdapter(2);

    public ThemeDatabaseHolder(WidgetThemeDatabase_Impl database) {
        this.database = database;
    }

    public void insert(ThemeRecord record) {
        DBUtil.performBlocking(database, false, true, new ThemeWriteAction(this, record, 2));
    }

    public ThemeRecord findById(String id) {
        return (ThemeRecord) DBUtil.performBlocking(database, true, false, new ThemeRowQuery(id, 1));
    }

    // Moves the restore journal from one stage to the next; returns the number of rows changed.
    public int updateStage(long updatedAt, String operationToken, String expectedStage, String stage) {
        return (Integer) DBUtil.performBlocking(database, false, true,
                new JournalStageUpdate(updatedAt, stage, operationToken, expectedStage));
    }
}
