package pro.demo;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // make sure the behavior exists before changing its state
        ((BottomSheetDialog) dialogInterface).getBehavior().setState(3);
    }
}
