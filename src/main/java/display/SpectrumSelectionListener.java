package display;

// Receives picks on the spectrum (SpectrumView reports them to the picker that set it).
public interface SpectrumSelectionListener {
}
