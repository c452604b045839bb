/*
 * On confirmation, copies a stored user theme into a new editor draft and saves it. The click
 * commits an editor in state 3, restores the editor to the source theme and snapshots the previous
 * draft. It then opens a draft with origin USER_COPY and a unique copy name, and finally calls
 * saveTheme with the reload flag and the two callbacks it was built with.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import app.util.ActivityHelper;
import app.themes.restore.ThemeRecord;
import app.widget.support.MultiTaskHandler;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.widget.theme.ThemeEditor;

public final class ThemeCopyClickListener implements DialogInterface.OnClickListener {
    public final CalviTec widget;
    public final ThemeRecord theme;
    public final SeedColor target;
    public final boolean reload;
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public ThemeCopyClickListener(final CalviTec widget, final ThemeRecord theme, final SeedColor target, final boolean reload, final Runnable onSuccess, final Runnable onFailure) {
        this.widget = widget;
        this.theme = theme;
        this.target = target;
        this.reload = reload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CalviTec calviTec = this.widget;
        ThemeRecord theme = this.theme;
        SeedColor target = this.target;
        boolean reload = this.reload;
        Runnable onSuccess = this.onSuccess;
        Runnable onFailure = this.onFailure;
        MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
        // State 3 edits are committed before the editor is switched to the source theme.
        if (calviTec.themeEditor.state == 3) {
            calviTec.themeEditor.commit();
        }
        ThemeEditor editor = calviTec.themeEditor;
        // The source is identified by its encoded user-theme reference, and the same string is
        // passed to both restore and openDraft.
        String encode = ThemeReference.ofUser(theme.id).encode();
        SeedColor seedColor = ActivityHelper.parseThemePayload(theme.payloadJson);
        editor.restore(encode, seedColor, theme.updatedAt);
        calviTec.snapshotPreviousDraft();
        // openDraft reads previousRef, previousPayload and previousRevision right after
        // snapshotPreviousDraft, so the snapshot must come first.
        calviTec.themeEditor.openDraft(4, encode, target, calviTec.previousRef, calviTec.previousPayload, calviTec.previousRevision);
        // A copy starts with no base payload and no generator seed; both are cleared before
        // applyEditorState so values from the earlier draft are not applied.
        calviTec.basePayload = null;
        calviTec.draftOrigin = "USER_COPY";
        // The localized copy-name string is formatted with the source name, for example Night, and
        // the result then goes through uniqueThemeName.
        calviTec.draftName = calviTec.uniqueThemeName(calviTec.getString(R.string.widget_theme_copy_name, theme.name));
        calviTec.generatorSeed = null;
        calviTec.applyEditorState(true);
        calviTec.saveTheme(reload, onSuccess, onFailure);
    }
}
