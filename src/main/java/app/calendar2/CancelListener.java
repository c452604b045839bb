/*
 * Treats dismissing the dialog as a refusal, reporting the request code to handleResult with both
 * flags false but without storing the declined preference.
 */
package app.calendar2;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final AuthManager owner;
    public final int requestCode;

    public CancelListener(AuthManager manager, int requestCode) {
        super();
        this.owner = manager;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.handleResult(requestCode, false, false);
    }
}
