/*
 * Declares a final BasePanel subclass that adds no behaviour of its own and passes all four
 * constructor arguments straight to BasePanel.
 */
package app.widget.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.panel.BasePanel;
import app.panel.PanelBackground;

public final class PreviewPanel extends BasePanel {

    public PreviewPanel(Context context, ViewGroup viewGroup, View followRef, PanelBackground defaultBg) {
        super(context, viewGroup, followRef, defaultBg);
    }
}
