/*
 * Cancels the clicked dialog in modes 0 and 1; any other mode leaves it open.
 */
package app.ui;

// Dialog button listener that cancels the dialog for the known modes.
public final class DialogCancelClickListener implements android.content.DialogInterface.OnClickListener {

    public final int mode;

    public DialogCancelClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        // The pressed button index i is not read; only the mode set at construction decides.
        switch (mode) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            default:
                return;
        }
    }
}
