package display;

// Receives picks on the palette wheel (PaletteWheelView reports them to the picker that set it).
public interface WheelSelectionListener {
}
