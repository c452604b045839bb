/*
 * Handles two confirmation dialogs for user themes, chosen by mode. Mode 0 marks the dialog
 * handled and saves the current theme without reload. Any other mode deletes a user theme. It
 * checks the DELETE permission and picks the first remaining user theme as a replacement. It
 * builds one OutboxEntry for each widget kind whose selection still points at the deleted theme,
 * marks a pending operation, and submits a ThemeDeleteCallable with a ThemeDao to handle the
 * result.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import androidx.appcompat.widget.e3_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import app.util.ActivityHelper;
import app.themes.restore.OutboxEntry;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeDeleteCallable;
import storage.ThemeSelection;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;
import app.widget.support.MultiTaskHandler;
import app.theme.BuiltInThemes;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import widgettheme.OperationCallback;
import widgettheme.ThemeAction;

public final class ThemeDeleteClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CalviTec widget;
    public final AtomicBoolean done;
    /**
     * onSuccess Runnable in mode 0; the ThemeRecord being deleted in any other mode.
     */
    public final Object first;
    /**
     * onFailure Runnable in mode 0; the OperationCallback used for messages in any other mode.
     */
    public final Object second;

    public ThemeDeleteClickListener(final CalviTec widget, final AtomicBoolean done, final Object first, final Object second, final int i) {
        this.mode = i;
        this.widget = widget;
        this.done = done;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                final Runnable onSuccess = (Runnable) this.first;
                final Runnable onFailure = (Runnable) this.second;
                final AtomicBoolean handled = this.done;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                handled.set(true);
                this.widget.saveTheme(false, onSuccess, onFailure);
                return;
            default:
                final ThemeRecord deletedTheme = (ThemeRecord) this.first;
                final String key = deletedTheme.id;
                final OperationCallback callback = (OperationCallback) this.second;
                final AtomicBoolean confirmed = this.done;
                final MultiTaskHandler counters2 = CalviTec.SHARED_COUNTERS;
                // The dialog is marked handled before the permission check, so a refused delete
                // still counts as answered.
                confirmed.set(true);
                final CalviTec calviTec = this.widget;
                if (!calviTec.allowedActions.actions.contains(ThemeAction.DELETE)) {
                    callback.showMessage(calviTec.getString(R.string.widget_theme_action_unavailable));
                    return;
                }
                final HashMap userThemeMap = calviTec.userThemeMap;
                // The remaining themes keep their order, and the first becomes the replacement.
                // For example, deleting A from [A, B, C] picks B, and deleting the only theme
                // leaves the replacement null.
                final ArrayList<ThemeRecord> list = new ArrayList<ThemeRecord>();
                for (final ThemeRecord t : (ArrayList<ThemeRecord>) calviTec.userThemes) {
                    if (!key.equals(t.id)) {
                        list.add(t);
                    }
                }
                ThemeRecord theme;
                if (list.isEmpty()) {
                    theme = null;
                } else {
                    theme = list.get(0);
                }
                final ArrayList<OutboxEntry> list2 = new ArrayList<OutboxEntry>();
                final ThemeReference deletedRef = ThemeReference.ofUser(key);
                // Every widget kind is checked against the selection registry; kinds that do not
                // reference the deleted theme get no entry.
                for (final WidgetKind kind : WidgetKind.values()) {
                    final String alarmIcon = ThemeDao.toTargetName(kind);
                    final ThemeSelection entry = calviTec.selectionRegistry.lookup(alarmIcon);
                    final String currentKey = entry.themeRef;
                    // A kind is affected when its stored themeRef equals the deleted theme's
                    // encoded reference, or when its userThemeId names the deleted theme.
                    final boolean equals = deletedRef.encode().equals(currentKey);
                    final boolean equals2 = key.equals(entry.userThemeId);
                    if (!equals && !equals2) {
                        continue;
                    }
                    ThemeReference ref;
                    // If the selection is the deleted theme itself, the kind falls back to its
                    // default. Otherwise the current reference is kept only if it still resolves:
                    // a type 1 reference must be built in and belong to this kind, and any other
                    // type must be in userThemeMap. An unparsable reference also falls back to the
                    // default.
                    if (equals) {
                        ref = CalviTec.defaultThemeFor(kind);
                    } else {
                        final ThemeReference themeRef = CalviTec.parseThemeRef(currentKey);
                        if (themeRef == null) {
                            ref = CalviTec.defaultThemeFor(kind);
                        } else if (themeRef.type == 1) {
                            if (themeRef.kind != kind || !BuiltInThemes.isBuiltIn(themeRef)) {
                                ref = CalviTec.defaultThemeFor(kind);
                            } else {
                                ref = themeRef;
                            }
                        } else if (!userThemeMap.containsKey(themeRef.identifier)) {
                            ref = CalviTec.defaultThemeFor(kind);
                        } else {
                            ref = themeRef;
                        }
                    }
                    ThemeRecord themeRecord;
                    // Only type 2 references look up a stored record; every other type leaves
                    // themeRecord null and uses built-in settings below.
                    if (ref.type == 2) {
                        themeRecord = (ThemeRecord) userThemeMap.get(ref.identifier);
                    } else {
                        themeRecord = null;
                    }
                    final String clearAction = "clear";
                    String targetAction;
                    // With a replacement, the primary action is set with the replacement's id;
                    // with none left, it is clear with a null id. The fallback action is always
                    // the opposite of the primary one.
                    if (theme == null) {
                        targetAction = clearAction;
                    } else {
                        targetAction = "set";
                    }
                    String fallbackAction;
                    if (theme == null) {
                        fallbackAction = "set";
                    } else {
                        fallbackAction = clearAction;
                    }
                    String replacementKey;
                    if (theme == null) {
                        replacementKey = null;
                    } else {
                        replacementKey = theme.id;
                    }
                    final boolean user = ref.type == 2;
                    // A type 2 reference missing from userThemeMap stops the whole delete: e3_2.n
                    // is called, no pending operation is started, nothing is submitted, and the
                    // entries built so far are dropped.
                    if (user && themeRecord == null) {
                        e3_2.n(ref, "Desired user theme payload not found: ");
                        return;
                    }
                    String seed;
                    // Seed payload: the resolved user theme's JSON; otherwise, with no
                    // replacement, the serialized default settings for this kind; otherwise the
                    // replacement theme's JSON.
                    if (user) {
                        seed = themeRecord.payloadJson;
                    } else if (theme == null) {
                        seed = ActivityHelper.serializeThemePayload(BuiltInThemes.createSettings(CalviTec.defaultThemeFor(kind)));
                    } else {
                        seed = theme.payloadJson;
                    }
                    String payload;
                    // The hash comes from the stored record for user references and is computed
                    // from built-in settings for the rest.
                    if (user) {
                        payload = themeRecord.payloadHash;
                    } else {
                        payload = ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(ref));
                    }
                    // Each entry gets a fresh random UUID and the current time in milliseconds.
                    list2.add(new OutboxEntry(ThemeDao.toTargetName(kind), UUID.randomUUID().toString(), ref.encode(), payload, 1, targetAction, replacementKey, seed, "keep", fallbackAction, System.currentTimeMillis()));
                }
                // The pending operation is registered before submit, so it is in place however
                // soon the repository reports back.
                calviTec.beginPendingOperation(4, ThemeReference.ofUser(key).encode(), deletedTheme.payloadHash, false);
                final WidgetThemeController themeRepository = calviTec.themeRepository;
                final String deletedKey = deletedTheme.id;
                final long timestamp = deletedTheme.revision;
                // One entry list is shared by the callable and the ThemeDao handler, and the
                // deleted theme's revision is passed as the timestamp.
                final ThemeDao onSuccessRunnable = new ThemeDao(calviTec, deletedTheme, callback, list2, false);
                themeRepository.submit(new ThemeDeleteCallable(themeRepository, deletedKey, timestamp, list2, 0), onSuccessRunnable);
        }
    }
}
