/*
 * Routes completion, error, busy-state and message callbacks from theme operations, plus clicks on
 * the design-mode popup menu, back into one CalviTec widget. The mode fixed at construction picks
 * the branch in onComplete and onError: mode 0 resolves or reports a pending operation, and any
 * other mode reports a theme apply. Both paths act only while calviTec.isTransferIdle() returns
 * true, so a result that arrives while a transfer is active is ignored. Menu clicks hand a
 * DesignModeAction to confirmDiscardChanges instead of changing designMode directly.
 */
package app.calvitec.actions;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import callbacks.CompletionListener;
import designmode.DesignModeAction;
import app.widget.support.MultiTaskHandler;
import widgettheme.OperationCallback;

public final class CalviTecActionCallback implements CompletionListener, OperationCallback, PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the branch in onComplete and onError: 0 for the pending-operation path, any other
     * value for the theme-apply path. showMessage, setBusy and onMenuItemClick do not read it.
     */
    public final int mode;
    public final CalviTec widget;

    public CalviTecActionCallback(final CalviTec widget, final int i) {
        this.mode = i;
        this.widget = widget;
    }

    @Override
    public void onComplete() {
        switch (this.mode) {
            case 0: {
                final CalviTec calviTec = this.widget;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                if (calviTec.isTransferIdle()) {
                    calviTec.resolvePendingOperation();
                    return;
                }
                return;
            }
            default: {
                final CalviTec calviTec = this.widget;
                final MultiTaskHandler counters2 = CalviTec.SHARED_COUNTERS;
                if (calviTec.isTransferIdle()) {
                    calviTec.onThemeApplied();
                }
            }
        }
    }

    @Override
    public void showMessage(final CharSequence charSequence) {
        final CalviTec calviTec = this.widget;
        final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
        calviTec.showToast(charSequence);
    }

    @Override
    public void setBusy(final boolean busy) {
        final CalviTec calviTec = this.widget;
        final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
        // The busy flag itself is not used; any change of busy state just redraws the controls
        // from the widget's current fields.
        calviTec.refreshControls();
    }

    @Override
    public void onError(final Throwable t) {
        switch (this.mode) {
            case 0: {
                final CalviTec calviTec = this.widget;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                if (calviTec.isTransferIdle()) {
                    // The error state is stored before refreshControls and requestUpdate, so both
                    // already see themeAvailable as false and the new lastError.
                    calviTec.themeAvailable = false;
                    calviTec.lastError = t.getLocalizedMessage();
                    calviTec.refreshControls();
                    calviTec.updateScheduler.requestUpdate();
                    calviTec.showToast(t.getLocalizedMessage());
                    return;
                }
                return;
            }
            default: {
                final CalviTec calviTec = this.widget;
                final MultiTaskHandler counters2 = CalviTec.SHARED_COUNTERS;
                if (calviTec.isTransferIdle()) {
                    calviTec.onApplyFailed(t);
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        final CalviTec calviTec = this.widget;
        if (itemId == R.id.menu_design_mode_device) {
            final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
            // Choosing the mode that is already active does nothing but still consumes the click:
            // with designMode 1, the device item returns true and no dialog is shown.
            if (calviTec.designMode != 1) {
                // The first DesignModeAction argument is the target mode (1 device, 2 watch, 3
                // notification), the same value compared with designMode above.
                calviTec.confirmDiscardChanges(new DesignModeAction(1, 4, calviTec), null);
            }
            return true;
        }
        if (itemId == R.id.menu_design_mode_watch) {
            final MultiTaskHandler counters2 = CalviTec.SHARED_COUNTERS;
            if (calviTec.designMode != 2) {
                calviTec.confirmDiscardChanges(new DesignModeAction(2, 4, calviTec), null);
            }
            return true;
        }
        if (itemId == R.id.menu_design_mode_notification) {
            final MultiTaskHandler counters3 = CalviTec.SHARED_COUNTERS;
            if (calviTec.designMode != 3) {
                calviTec.confirmDiscardChanges(new DesignModeAction(3, 4, calviTec), null);
            }
            return true;
        }
        // Unknown item ids return false, so the popup menu does not treat the click as handled.
        return false;
    }
}
