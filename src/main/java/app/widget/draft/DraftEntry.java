/*
 * Immutable pair of two strings, key and value, fixed at construction.
 */
package app.widget.draft;

/** Пара строк: ключ и значение. */
public final class DraftEntry {
    public final String key;

    public final String value;

    public DraftEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
