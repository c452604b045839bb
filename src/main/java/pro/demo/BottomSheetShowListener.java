package pro.demo;

import android.content.DialogInterface;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // make sure the behavior exists before changing its state
        j4.e_2 d = (j4.e_2) dialogInterface;
        if (d.l == null) {
            d.f();
        }
        d.l.Q(3);
    }
}
