/*
 * Immutable holder for a single boolean that is fixed when the object is built.
 */
package app.themes.restore;

public final class BooleanFlag {
    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
