package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/** Product lookups on a product details list. */
public final class BillingUtils {
    private BillingUtils() {}

    /** The entries of the list whose product id is the given one, in list order. */
    public static List findProducts(String productId, List products) {
        ArrayList found = new ArrayList();
        if (products != null) for (Object product : products) if (product != null && productId.equals(((ProductDetails) product).getProductId())) found.add(product);
        return found;
    }
}
