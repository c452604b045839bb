package com.garberio.colorpicker;

/** Controls how the picker resolves light and dark theme resources. */
public enum ColorPickerThemeMode {
    FOLLOW_HOST,
    LIGHT,
    DARK
}
