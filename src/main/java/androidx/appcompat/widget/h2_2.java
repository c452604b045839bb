package androidx.appcompat.widget;

import android.widget.PopupWindow;

/** App code left by the shrinker: the popup's dismiss listener when the menu has no dismiss callback of its own. */
public final class h2_2 implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        // no dismiss callback was set on this popup menu
    }
}
