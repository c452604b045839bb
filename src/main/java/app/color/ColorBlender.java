/*
 * Holds the Pro product id with a membership check, and builds the oval backdrop whose fill
 * follows the UI theme.
 */
package app.color;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

import app.theme2.ThemeHelper;

// The Pro product id and the round backdrop of the demo dial.
public final class ColorBlender {
    public static final String PRO_PRODUCT = "pro_billing_ind";

    /**
     * A null list counts as not containing the product.
     */
    public static boolean isProProduct(List products) {
        return products != null && products.contains(PRO_PRODUCT);
    }

    public static Drawable createBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // The black UI theme gets a faint white fill and any other theme a faint black one, both
        // at alpha 0x1A, about 10 percent.
        background.setColor("black".equals(ThemeHelper.getUiTheme(context)) ? 0x1AFFFFFF : 0x1A000000);
        return background;
    }
}
