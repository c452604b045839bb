package com.garberio.colorpicker;

/** Java-friendly callback registered through the Fragment Result API. */
public interface ColorPickerListener {
    void onColorPickerEvent(ColorPickerEvent event);
}
