package com.mivebex.planeteves.Adapters;

import android.content.Context;

import com.mivebex.planeteves.Details.ProductDetails;

public class ProductQuantityAdapter extends ProductPickerAdapter {

	public ProductQuantityAdapter(Context context, String[] quantities) {
		super(context, quantities);
	}

	// Read back as the number after the ':' when the product goes to the cart.
	@Override
	void pick(String value) {
		// Keep the ':' in this prefix, because the cart reads the quantity from after it.
		ProductDetails.quantitySpinner.setText("Quantity : " + value);
	}
}
