/*
 * Subclass of BaseTransientBottomBar whose public constructor passes the context, parent view
 * group, content view and content callback straight to the superclass.
 */
package app.widget.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

public final class WidgetThemeSnackbar extends BaseTransientBottomBar {
    public WidgetThemeSnackbar(Context context, ViewGroup viewGroup, View view, ContentViewCallback contentCallback) {
        super(context, viewGroup, view, contentCallback);
    }
}
