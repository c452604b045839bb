/*
 * Handles clicks on the widget editor's controls, and the constructor's mode picks which control.
 * Modes 0 and 2 open the mode menu only when CHANGE_TARGET is among the allowed actions. Mode 1
 * flips the preview background between 1 and 2. Any other mode flips detailSide and redraws the
 * header, the detail button and the preview. All the state it reads and writes lives on the shared
 * CalviTec instance.
 */
package app.calvitec.actions;

import android.view.View;

import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.support.MultiTaskHandler;
import app.widget.WidgetUtils;
import widgettheme.ThemeAction;

public final class CalviTecClickListener implements View.OnClickListener {
    public final int mode;
    public final CalviTec widget;

    public CalviTecClickListener(final CalviTec widget, final int i) {
        this.mode = i;
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final CalviTec calviTec = this.widget;
                final ThemeAction changeTarget = ThemeAction.CHANGE_TARGET;
                if (calviTec.allowedActions.actions.contains(changeTarget)) {
                    calviTec.showModeMenu(view);
                    return;
                }
                return;
            }
            case 1: {
                final CalviTec calviTec = this.widget;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                int previewBackground;
                // Two-state toggle: a resolved background of 1 becomes 2, and any other value,
                // including 2, becomes 1.
                if (calviTec.resolvePreviewBackground() == 1) {
                    previewBackground = 2;
                }
                else {
                    previewBackground = 1;
                }
                final ThemeAction writePreviewBackground = ThemeAction.WRITE_PREVIEW_BACKGROUND;
                // With write permission the new value is persisted in the int preference
                // design_widget_bg; otherwise it is kept only in the widget's previewBackground
                // field.
                if (calviTec.allowedActions.actions.contains(writePreviewBackground)) {
                    WidgetUtils.setIntPref(previewBackground, calviTec.getBaseContext(), "design_widget_bg");
                }
                else {
                    calviTec.previewBackground = previewBackground;
                }
                // The toggle is updated in both cases, so it shows the value just chosen whether
                // or not it was persisted.
                calviTec.updateBackgroundToggle(previewBackground);
                return;
            }
            case 2: {
                final CalviTec calviTec = this.widget;
                final ThemeAction changeTarget = ThemeAction.CHANGE_TARGET;
                if (calviTec.allowedActions.actions.contains(changeTarget)) {
                    calviTec.showModeMenu(view);
                    return;
                }
                return;
            }
            default: {
                final CalviTec calviTec = this.widget;
                // Same flip as the background: 1 becomes 2, and any other value becomes 1.
                if (calviTec.detailSide == 1) {
                    calviTec.detailSide = 2;
                }
                else {
                    calviTec.detailSide = 1;
                }
                // The header is rebuilt for the current designMode, which this click does not
                // change; only detailSide differs.
                calviTec.updateDeviceHeader(calviTec.designMode);
                calviTec.updateDetailButton();
                calviTec.updateDetailButton();
                calviTec.updatePreview();
            }
        }
    }
}
