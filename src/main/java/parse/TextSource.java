package parse;

/** The characters being scanned. */
public final class TextSource {
    public final char[] chars;

    public TextSource(String text) {
        this.chars = text.toCharArray();
    }
}
