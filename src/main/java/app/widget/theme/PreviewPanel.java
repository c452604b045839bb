/*
 * Declares a final BaseTransientBottomBar subclass that adds no behaviour of its own and passes all four
 * constructor arguments straight to BaseTransientBottomBar.
 */
package app.widget.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

public final class PreviewPanel extends BaseTransientBottomBar {

    public PreviewPanel(Context context, ViewGroup viewGroup, View followRef, ContentViewCallback defaultBg) {
        super(context, viewGroup, followRef, defaultBg);
    }
}
