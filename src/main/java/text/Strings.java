/*
 * Plain string concatenation helpers; a null argument appears in the result as the text "null".
 */
package text;

/** Joins two or four texts. */
public final class Strings {

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}
