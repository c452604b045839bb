/*
 * Starts the billing purchase flow when the order button is tapped. It buys the first product in
 * the list received from the price reply, using the activity and billing helper reached through
 * the price listener.
 */
package laboratory27.sectograph;

import android.view.View;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

class PurchaseClickListener implements View.OnClickListener {
	final PriceLoadListener priceLoadListener;
	/**
	 * Raw list; index 0 is cast to ProductDetails when the button is clicked.
	 */
	final List products;
	
	PurchaseClickListener(PriceLoadListener priceLoadListener, List products){
	
		this.priceLoadListener = priceLoadListener;
		this.products = products;
	}

	@Override
	public void onClick(View view)
	{
		// Any exception, including a cast or index failure, is printed and swallowed, so the tap
		// then has no visible effect.
		try {
			priceLoadListener.billingHelper.launchPurchaseFlow(priceLoadListener.lending.activity, (ProductDetails)products.get(0));
		} catch (Exception e)
		{e.printStackTrace();}
	}
}
