/*
 * Implementers receive label text and checked state through separate calls.
 */
package app.widget.theme;

/** A listener for label text and checked state updates. */
public interface LabelListener {
    void setText(CharSequence label);
    void setChecked(boolean set);
}
