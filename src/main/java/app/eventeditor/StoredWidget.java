/*
 * Supplies an outline rounded by the given radius.
 */
package app.eventeditor;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Rounds the editor sheet's top corners. */
public final class StoredWidget extends ViewOutlineProvider {
    public final int radius;

    public StoredWidget(int radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // The rect extends radius below the view, so only the top corners show as rounded.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
    }
}
