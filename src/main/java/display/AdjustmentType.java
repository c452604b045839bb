/*
 * Two kinds of adjustment a value can target: brightness and alpha.
 */
package display;

public enum AdjustmentType {
    BRIGHTNESS,
    ALPHA
}
