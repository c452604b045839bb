package sheets;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import colorpicker.ColorPickerDialogFragment;
import colorpicker.PickerConfig;

/** Shows the colour picker sheet for a request under a tag, once (the sheet's height comes with the request). */
public abstract class SheetPresenter {
    public static void show(FragmentManager fragmentManager, PickerConfig config, String tag, float heightFraction) {
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("l27_colorpicker_request", config);
        ColorPickerDialogFragment sheet = new ColorPickerDialogFragment();
        sheet.setArguments(args);
        sheet.show(fragmentManager, tag);
    }
}
