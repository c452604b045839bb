package colorpicker;

/** Receives color picker results. */
public interface ColorPickerListener {
    void onResult(ColorPickerResult r);
}
