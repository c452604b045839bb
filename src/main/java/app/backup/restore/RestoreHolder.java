/*
 * Holds state for listeners and views; kind decides how its two slots are read. Kind 0 reports a
 * stored throwable to a RestoreListener whether the step succeeds or fails. Kind 1 forwards a
 * BackupRecord to a CalendarTask, running a DispatchTask on the store's worker executor when a
 * record exists. Other kinds send results to a ResultCallback and errors to a RestoreCallback. The
 * View constructor, cancelAndHide and resetView treat primary as a view and secondary as its
 * animator.
 */
package app.backup.restore;

import android.animation.ValueAnimator;
import android.view.View;

import app.widget.restore.ThemeLoadTask;

import widget.calendar.CalendarTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

import app.scheduling.DispatchTask;

import app.themes.restore.BackupRecord;
import app.themes.restore.RestoreCallback;
import app.themes.restore.ResultCallback;

// Multi-purpose holder; what primary and secondary hold depends on kind.
public final class RestoreHolder implements app.themes.restore.RestoreListener {
    public final int kind;
    public Object primary;
    public Object secondary;

    @Override
    public void onSuccess(final Object o) {
        switch (this.kind) {
            case 0: {
                final Boolean done = (Boolean) o;
                ((RestoreListener) this.primary).onError((Throwable) this.secondary);
                return;
            }
            case 1: {
                final BackupRecord record = (BackupRecord) o;
                final CalendarTask callback = (CalendarTask) this.primary;
                // A null record completes the CalendarTask at once; otherwise secondary must be
                // the ThemeLoadTask whose worker executor runs the dispatch.
                if (record == null) {
                    callback.onComplete();
                } else {
                    ((Executor) ((ThemeLoadTask) this.secondary).workerExecutor).execute(new DispatchTask(this, record, callback, 5));
                }
                return;
            }
            default: {
                ((ResultCallback) this.primary).onResult(o);
                return;
            }
        }
    }

    public void cancelAndHide() {
        final ValueAnimator valueAnimator = (ValueAnimator) this.secondary;
        // The field is cleared before cancel() so any animator listener that cancel() notifies
        // already finds no animator stored.
        this.secondary = null;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.resetView();
    }

    public void resetView() {
        final View view = (View) this.primary;
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setAlpha(0.0f);
        // 4 is View.INVISIBLE: the view is hidden but keeps its layout space, and its scale is
        // reset to 1.
        view.setVisibility(4);
    }

    @Override
    public void onError(final Throwable t) {
        switch (this.kind) {
            case 0: {
                final Throwable t2 = (Throwable) this.secondary;
                // Throwable.addSuppressed throws IllegalArgumentException for the throwable
                // itself, so the same object is never attached; a different error becomes
                // suppressed and the original is the one reported.
                if (t != t2) {
                    t2.addSuppressed(t);
                }
                ((RestoreListener) this.primary).onError(t2);
                return;
            }
            case 1: {
                ((CalendarTask) this.primary).onError(t);
                return;
            }
            default: {
                final RestoreCallback restoreCallback = (RestoreCallback) this.secondary;
                switch (restoreCallback.kind) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        restoreCallback.restorer.onInitFailed(restoreCallback.callback, t);
                        break;
                    default:
                        restoreCallback.restorer.onInitFailed(restoreCallback.callback, t);
                        break;
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
        }
    }

    public RestoreHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public RestoreHolder(final View view) {
        this.kind = 8;
        this.primary = view;
        this.resetView();
    }

    /**
     * Kind 2 pref-only holder: primary is the operation id, which RestoreStepCallback reads as the
     * token, and secondary is a HashMap copy of the parsed preferences.
     */
    public RestoreHolder(final String s, final String s2, final LinkedHashMap linkedHashMap) {
        this.kind = 2;
        this.primary = s;
        this.secondary = new HashMap<>(linkedHashMap);
    }

    /**
     * secondary comes before primary here, the reverse of the three-argument constructor.
     */
    public RestoreHolder(final Object secondary, final Object primary, final int kind, final boolean flag) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public RestoreHolder() {
        this.kind = 11;
    }
}
