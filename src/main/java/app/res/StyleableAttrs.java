/*
 * Exposes two int arrays of attribute ids as public static fields, for code that reads styleable
 * attributes.
 */
package app.res;

/** Attribute id arrays for styleable declarations. */
public abstract class StyleableAttrs {

    public static final int[] attrIdsPrimary = new int[] {
            2130969401, 2130969913
    };

    public static final int[] attrIdsSecondary = new int[] {
            16842931, 2130969416, 2130969417, 2130969418,
            2130969467, 2130969477, 2130969478
    };
}
