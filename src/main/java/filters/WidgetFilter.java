package filters;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import colorpicker.ColorPickerListener;
import colorpicker.ColorPickerResult;
import picker.ColorPickerHelper;

/** Kind 3 hands a fragment result on to the held filter, kind 17 to the colour picker helper, kind 4 a picked colour to its listener; kind 16 holds the designer screen that listens to theme file transfers. */
public final class WidgetFilter implements FragmentResultListener {
    public final int kind;
    public final Object owner;

    public WidgetFilter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        if (kind == 3) ((WidgetFilter) owner).onFragmentResult(requestKey, result);
        else if (kind == 17) ((ColorPickerHelper) owner).onResult(result);
        else if (kind == 4) {
            ColorPickerResult picked = result.getParcelable("l27_colorpicker_result_event");
            if (picked != null) ((ColorPickerListener) owner).onResult(picked);
        }
    }
}
