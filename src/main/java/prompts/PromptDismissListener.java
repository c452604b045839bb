/*
 * Supplies the snackbar's content animation as plain alpha fades, using the delay and duration the
 * snackbar passes in. The fade-in starts from fully transparent, and the fade-out starts from
 * fully opaque.
 */
package prompts;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/** Fades a prompt's own view in and out with its snackbar. */
public final class PromptDismissListener implements BaseTransientBottomBar.ContentViewCallback {
    public final View view;
    public final int kind;

    public PromptDismissListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void animateContentIn(int delay, int duration) {
        // The start alpha is set explicitly, so the fade begins hidden even if an earlier
        // animation left the view partly visible.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
    }

    @Override
    public void animateContentOut(int delay, int duration) {
        view.setAlpha(1f);
        view.animate().alpha(0f).setDuration(duration).setStartDelay(delay).start();
    }
}
