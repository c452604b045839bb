/*
 * Handles clicks on a DemoBottomSheet button, chosen by action: 0 dismisses the sheet, and any
 * other value starts the ProLending activity with an intent built from the sheet's context.
 */
package pro.demo;

import android.content.Intent;
import android.view.View;

import laboratory27.sectograph.Pro.ProLending;

public final class ProClickListener implements View.OnClickListener {
     public final int action;
     public final DemoBottomSheet host;

    public ProClickListener(DemoBottomSheet host, int action) {
        this.action = action;
        this.host = host;
    }

    public final void onClick(View view) {
        switch (action) {
            case 0:
                host.dismiss();
                break;
            default:
                host.startActivity(new Intent(host.context, ProLending.class));
                break;
        }
    }
}
