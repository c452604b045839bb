/*
 * Lets a host show the picker and receive its events through the Fragment Result API. show opens a
 * picker sheet for a ColorPickerRequest, eventBundle packs a ColorPickerEvent under one fixed key,
 * and register reads that key from results posted for a request key and passes each event to a
 * ColorPickerListener. The key constant is what ties the packing side to the reading side, so both
 * must keep using it.
 */
package com.garberio.colorpicker;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

/** Fragment Result API bridge for Java hosts. */
public final class ColorPickerContract {
    /**
     * Key of the event inside the result bundle, not the request key that results are posted
     * under.
     */
    static final String RESULT_EVENT = "l27_colorpicker_result_event";

    private ColorPickerContract() {
    }

    static Bundle eventBundle(ColorPickerEvent event) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT_EVENT, event);
        return bundle;
    }

    public static void register(
            FragmentManager fragmentManager,
            LifecycleOwner lifecycleOwner,
            String requestKey,
            ColorPickerListener listener
    ) {
        ColorRole.requireText(requestKey, "requestKey");
        fragmentManager.setFragmentResultListener(
                requestKey,
                lifecycleOwner,
                (ignoredKey, result) -> {
                    // Sets the loader so the ColorPickerEvent CREATOR can be found if the bundle
                    // is still in parcelled form.
                    result.setClassLoader(ColorPickerEvent.class.getClassLoader());
                    ColorPickerEvent event = result.getParcelable(RESULT_EVENT);
                    // A result without an event under the key is dropped without calling the
                    // listener.
                    if (event != null) {
                        listener.onColorPickerEvent(event);
                    }
                }
        );
    }

    public static boolean show(
            FragmentManager fragmentManager,
            ColorPickerRequest request,
            String fragmentTag
    ) {
        ColorRole.requireText(fragmentTag, "fragmentTag");
        // Committing the sheet after state is saved would throw. An existing fragment with the
        // same tag means a picker is already showing, so it is not stacked a second time.
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(fragmentTag) != null) {
            return false;
        }
        ColorPickerBottomSheetFragment
                .newInstance(request)
                .show(fragmentManager, fragmentTag);
        return true;
    }
}
