/*
 * Receives the product-details reply from the billing helper and fills the price area of the
 * ProLending screen. On success it shows the first product's formatted price, hides the price
 * spinner and arms the order button. On any failed response it shows a red error message instead.
 */
package laboratory27.sectograph;

import android.graphics.Color;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import billing.BillingHelper;

class PriceLoadListener implements ProductDetailsResponseListener {
	final ProLending lending;
	final BillingHelper billingHelper;
	
	PriceLoadListener(ProLending lending, BillingHelper billingHelper)
	{
		this.lending = lending;
		this.billingHelper = billingHelper;
	}
	
	@Override
	public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> products)
	{
		// A null or empty product list with an OK code changes nothing: the spinner stays visible
		// and the order button gets no click listener.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			if (products != null) {
				if(products.size()>0){
					String priceText = products.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice();

					// An empty price also returns early, before the spinner is hidden and before
					// the button is armed.
					if (priceText == null || priceText.isEmpty()) return;

					lending.priceProgress.setVisibility(View.INVISIBLE);
					lending.priceText.setText(priceText);

					// The purchase listener gets both this object and the whole list, but it buys
					// only index 0, the same product whose price is shown.
					lending.orderButton.setOnClickListener(new PurchaseClickListener(this, products));
				}
			}
		} else {
			// Handle any other error codes.
			lending.unlockText.setTextColor(Color.RED);
			lending.unlockText.setText("Error connecting to the billing service. Please check your internet connection");
		}
	}			
}
