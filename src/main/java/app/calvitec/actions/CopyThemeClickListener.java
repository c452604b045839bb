/*
 * Turns a built-in theme into an editable copy. The widget's current draft is snapshotted first,
 * then a kind-4 draft is opened from the given theme together with the widget's previous
 * reference, payload and revision. Finally the widget's draft bookkeeping is reset for a copy and
 * onDone is run.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import app.theme.SeedColor;
import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

/** Handles the "copy theme" action. */
public final class CopyThemeClickListener implements DialogInterface.OnClickListener {

    public final CalviTec widget;
    public final String name;
    public final SeedColor theme;
    public final CharSequence label;
    public final Runnable onDone;

    public CopyThemeClickListener(CalviTec widget, String name,
              SeedColor theme, CharSequence label, Runnable onDone) {
        this.widget = widget;
        this.name = name;
        this.theme = theme;
        this.label = label;
        this.onDone = onDone;
    }

    @Override
    public final void onClick(DialogInterface activity, int which) {
        MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
        // Must run before openDraft, which is passed the widget's previousRef, previousPayload and
        // previousRevision fields.
        widget.snapshotPreviousDraft();
        widget.themeEditor.openDraft(4, name, theme,
                widget.previousRef, widget.previousPayload, widget.previousRevision);
        widget.basePayload = null;
        // The draft origin is recorded as BUILTIN_COPY; ThemeSaveConsumer later writes draftOrigin
        // into the saved record.
        widget.draftOrigin = "BUILTIN_COPY";
        // The localized copy name, formatted with label, goes through uniqueThemeName before it
        // becomes the draft name.
        widget.draftName = widget.uniqueThemeName(
                widget.getString(R.string.widget_theme_copy_name, label));
        // A copy carries no generator seed; only rerolled drafts set one.
        widget.generatorSeed = null;
        widget.maybeShowProPromo();
        // onDone is run without a null check, so it must not be null.
        onDone.run();
    }
}
