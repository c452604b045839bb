/*
 * Routes the system back press of one activity by kind. Kind 0 closes the main screen's start
 * drawer, 3 asks the designer to confirm discarding edits before finishing, 4 closes the widget
 * configuration preview, and any other kind simply finishes the activity.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;

import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.calvitec.CalviTec;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

/** App code left by the shrinker: back handling of one activity (0 main drawer, 1 finish, 3 designer, 4 widget config). */
public final class o0 extends OnBackPressedCallback {
    public final int a;
    public final Activity b;

    /**
     * The drawer callback starts enabled only if the drawer is open, so while disabled it leaves
     * the back press to other callbacks.
     */
    public o0(Activity activity, boolean drawerOpen) {
        super(drawerOpen);
        this.a = 0;
        this.b = activity;
    }

    public o0(Activity activity, int kind) {
        super(true);
        this.a = kind;
        this.b = activity;
    }

    @Override
    public void handleOnBackPressed() {
        switch (this.a) {
            case 0:
                ((MainActivity) this.b).drawerLayout.closeDrawer(GravityCompat.START);
                return;
            case 3: {
                CalviTec calviTec = (CalviTec) this.b;
                calviTec.confirmDiscardChanges(calviTec::finish, null);
                return;
            }
            case 4:
                ((HomeWidgetConfigActivity) this.b).closePreview();
                return;
            default:
                this.b.finish();
        }
    }
}
