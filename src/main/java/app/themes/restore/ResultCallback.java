/*
 * Receives a step's result as a plain Object, which each implementation casts to the type it
 * expects.
 */
package app.themes.restore;

public interface ResultCallback {
    void onResult(Object value);
}
