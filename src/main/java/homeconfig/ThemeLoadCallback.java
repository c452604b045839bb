/*
 * Takes the theme records the loader fetched and works out where the home widget configuration
 * screen starts. It drops the reply if a newer request has started, and it reads the widget
 * appearance from preferences. It looks up the user theme id stored for the home-screen target and
 * matches it against the records. It checks the matched record's payload hash, then picks a style
 * and a base theme. The choice is posted to the activity's UI thread, and failures post a
 * WidgetTaskRunnable with 0 under the same generation check.
 */
package homeconfig;

import android.content.Context;

import androidx.appcompat.widget.y_2;

import java.util.List;

import app.eventeditor.CalendarSettings;
import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeRecord;
import app.util.ActivityHelper;
import app.widget.draft.ContextHolder;
import app.widget.draft.PreferencesReader;
import app.widget.draft.ThemeApplyTask;
import app.widget.draft.ThemeSnapshot;
import app.widget.draft.WidgetAppearance;
import app.widget.draft.WidgetTaskRunnable;
import app.widget.draft.WidgetType;
import app.widget.theme.ThemeDefinition;

/**
 * Turns the theme library and the stored home widget settings into the configuration's starting choice
 * (code 1, 2 when the chosen user theme is gone, 3 when it changed) and hands it to the screen.
 */
public final class ThemeLoadCallback implements RestoreListener {
    public final ThemeLoader loader;
    /**
     * Stamp of the request this callback answers; it is compared with the loader's latest so that
     * replies to older requests are dropped.
     */
    public final long generation;
    public final boolean pro;
    public final CalendarSettings result;

    public ThemeLoadCallback(ThemeLoader loader, long generation, boolean pro, CalendarSettings result) {
        this.loader = loader;
        this.generation = generation;
        this.pro = pro;
        this.result = result;
    }

    @Override
    public void onSuccess(Object value) {
        // A newer load has started since this one, and delivering now would replace its choice
        // with stale data.
        if (!loader.isLatest(generation)) return;
        Context context = ((ContextHolder) loader.source).context;
        WidgetAppearance appearance = new PreferencesReader(context).load(pro);
        // Unreadable settings take the same error path as a failed load.
        if (appearance == null) {
            onError(new IllegalStateException("Home widget settings are invalid"));
            return;
        }
        // The snapshot's entry for the home-screen target holds the user theme id, if any, stored
        // for that widget.
        String userId = new ThemeSnapshot(context, 23).lookup(ThemeDao.toTargetName(WidgetKind.HOME_SCREEN)).userThemeId;
        ThemeDefinition custom = null;
        int code = 1;
        if (userId != null) {
            ThemeRecord record = null;
            // value is treated as a list of ThemeRecord. The loop never stops early, so with
            // duplicate ids the last match wins.
            for (Object item : (List) value) {
                if (userId.equals(((ThemeRecord) item).id)) record = (ThemeRecord) item;
            }
            if (record == null) {
                code = 2;
            } else {
                SeedColor payload = ActivityHelper.parseThemePayload(record.payloadJson);
                // A payload becomes a theme only when its recomputed hash equals the stored one.
                // On a mismatch custom stays null and the choice counts as changed.
                if (ActivityHelper.hashThemePayload(payload).equals(record.payloadHash)) {
                    custom = ThemeDefinition.create(ThemeReference.ofUser(record.id), record.revision, payload);
                } else {
                    code = 3;
                }
            }
        } else if (appearance.storedTheme == WidgetType.CUSTOM) {
            // Settings still name a custom theme although no user theme id is stored, so the theme
            // counts as gone.
            code = 2;
        }
        // A missing theme, or custom without a verified user theme, falls back to light. For
        // example, code 3 with a stored CUSTOM theme gives style LIGHT and the built-in light
        // base.
        WidgetType style = appearance.theme == null || appearance.theme == WidgetType.CUSTOM && custom == null
                ? WidgetType.LIGHT : appearance.theme;
        ThemeReference builtIn = style == WidgetType.DARK ? BuiltInThemes.homeDark : BuiltInThemes.homeLight;
        // style stays CUSTOM only when custom was built above. Every other style takes the
        // built-in dark or light theme with revision 0.
        ThemeDefinition base = style == WidgetType.CUSTOM ? custom
                : ThemeDefinition.fromBuiltIn(builtIn, 0L, BuiltInThemes.createSettings(builtIn));
        // The screen is updated on the UI thread, and the task receives the generation together
        // with the whole choice.
        loader.activity.runOnUiThread(new ThemeApplyTask(result, generation,
                new y_2(code, custom, base, appearance, appearance.storedTheme, style)));
    }

    @Override
    public void onError(Throwable throwable) {
        // Failures reach the screen as a WidgetTaskRunnable with 0, and only for the latest
        // request.
        if (loader.isLatest(generation)) loader.activity.runOnUiThread(new WidgetTaskRunnable(result, generation, 0));
    }
}
