/*
 * Recomputes the sheet's top padding on every state change and slide. While the sheet's top is
 * above the status bar inset, padding fills the gap and the status bar icons follow the sheet's
 * brightness. Otherwise the padding resets and the window's own icon appearance returns. The
 * sheet's brightness is read once at construction. setWindow must be called before icons can
 * change, and it records the appearance to restore.
 */
package sheet;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.color.MaterialColors;

/** Pads an edge-to-edge bottom sheet below the status bar once it reaches it, and keeps the status bar icons readable over it. */
public final class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final WindowInsetsCompat insets;
    /**
     * Boxed so that null can mean the background colour was unreadable; the saved window
     * appearance is used instead.
     */
    private final Boolean lightSheet;
    private Window window;
    private boolean lightStatusBar;

    public EdgeToEdgeCallback(View sheet, WindowInsetsCompat insets) {
        this.insets = insets;
        ColorStateList tint = ViewCompat.getBackgroundTintList(sheet);
        if (tint != null) lightSheet = MaterialColors.isColorLight(tint.getDefaultColor());
        else if (sheet.getBackground() instanceof ColorDrawable) lightSheet = MaterialColors.isColorLight(((ColorDrawable) sheet.getBackground()).getColor());
        else lightSheet = null;
    }

    public void setWindow(Window window) {
        // Skipping the same window keeps the saved appearance from being overwritten by one this
        // callback set.
        if (this.window == window) return;
        this.window = window;
        if (window != null) lightStatusBar = WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars();
    }

    @Override
    public void onStateChanged(View sheet, int newState) {
        setPaddingForPosition(sheet);
    }

    @Override
    public void onSlide(View sheet, float slideOffset) {
        setPaddingForPosition(sheet);
    }

    private void setPaddingForPosition(View sheet) {
        // Uses the insets captured at construction; later inset changes are not seen.
        int top = insets.getSystemWindowInsetTop();
        // For example, with an inset of 24 and a sheet top of 10, the padding is 14, keeping
        // content below the status bar.
        if (sheet.getTop() < top) {
            setLight(lightSheet == null ? lightStatusBar : lightSheet);
            sheet.setPadding(sheet.getPaddingLeft(), top - sheet.getTop(), sheet.getPaddingRight(), sheet.getPaddingBottom());
        } else if (sheet.getTop() != 0) {
            setLight(lightStatusBar);
            sheet.setPadding(sheet.getPaddingLeft(), 0, sheet.getPaddingRight(), sheet.getPaddingBottom());
        }
    }

    private void setLight(boolean light) {
        if (window != null) WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
