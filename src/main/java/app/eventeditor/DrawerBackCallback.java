/*
 * Decides what back does while the editor is shown. An open start drawer takes priority and
 * consumes the press. Otherwise two host-side checks decide whether the editor hides.
 */
package app.eventeditor;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/** Back: cierra el drawer lateral si está abierto; si no, oculta el editor cuando corresponde. */
public final class DrawerBackCallback extends OnBackPressedCallback {

    public final EditorSheetController host;
    public final NavigationGate gate;

    public DrawerBackCallback(EditorSheetController host, NavigationGate gate) {
        // Starts disabled, so it receives no back presses until something enables it.
        super(false);
        this.host = host;
        this.gate = gate;
    }

    @Override
    public final void handleOnBackPressed() {
        DrawerLayout layout = host.drawerLayout;
        if (layout.isDrawerOpen(GravityCompat.START)) {
            layout.closeDrawers();
            return;
        }
        // Short-circuits, so the discard confirmation is never asked while the gate reports the
        // current event busy.
        if (!gate.isBusy(host.currentEvent.eventId) && host.confirmDiscardChanges()) host.hideEditor();
    }
}
