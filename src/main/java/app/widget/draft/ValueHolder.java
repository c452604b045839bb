/*
 * Holds a single ThemeSnapshot in a public final field that is set once at construction.
 */
package app.widget.draft;

public final class ValueHolder {
    public final ThemeSnapshot value;

    public ValueHolder(ThemeSnapshot value) {
        this.value = value;
    }
}
