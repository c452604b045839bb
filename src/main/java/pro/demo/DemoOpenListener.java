/*
 * Opens a DemoBottomSheet from a button on the host, translating the listener's action code into
 * the sheet's demo mode.
 */
package pro.demo;

import android.view.View;

import laboratory27.sectograph.Pro.ProLending;

public final class DemoOpenListener implements View.OnClickListener {
    public final int action;
    public final ProLending host;

    public DemoOpenListener(ProLending host, final int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        // Action 0 opens mode 4, 1 opens mode 3, 2 opens mode 1, and any other value opens mode 2.
        // Each click creates a new sheet and shows it on host.activity's support fragment manager
        // under the shared tag.
        switch (this.action) {

            case 0:
                DemoBottomSheet sheet4 = new DemoBottomSheet(4);
                sheet4.show(host.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
                break;

            case 1:
                DemoBottomSheet sheet3 = new DemoBottomSheet(3);
                sheet3.show(host.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
                break;

            case 2:
                DemoBottomSheet sheet1 = new DemoBottomSheet(1);
                sheet1.show(host.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
                break;

            default:
                DemoBottomSheet sheet2 = new DemoBottomSheet(2);
                sheet2.show(host.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
                break;
        }
    }
}
