/*
 * One-shot pre-draw listener that WidgetThemeSheetFragment.onStart adds below API 29. Just before
 * the sheet first draws, it re-runs the icon placement of the create and random buttons.
 */
package app.widget.theme;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.button.MaterialButton;

public final class IconRefreshPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;

    public IconRefreshPreDrawListener(View view, MaterialButton materialButton, MaterialButton materialButton2) {
        this.view = view;
        this.firstButton = materialButton;
        this.secondButton = materialButton2;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        View view = this.view;
        // Removes itself first, so it acts on a single frame only.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        MaterialButton createButton = this.firstButton;
        // Changing the gravity twice makes the button update its icon position twice, ending on
        // the second value.
        createButton.setIconGravity(1);
        createButton.setIconGravity(2);
        MaterialButton randomButton = this.secondButton;
        randomButton.setIconGravity(1);
        randomButton.setIconGravity(2);
        // Skips this draw and requests another frame so the buttons draw with the updated icons.
        view.postInvalidateOnAnimation();
        return false;
    }
}
