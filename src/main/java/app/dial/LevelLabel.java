/*
 * Pairs an integer level with a text label; holds data only.
 */
package app.dial;

public final class LevelLabel {
    public int level;
    public String label;
}
