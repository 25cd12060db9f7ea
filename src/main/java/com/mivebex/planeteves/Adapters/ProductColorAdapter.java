package com.mivebex.planeteves.Adapters;

import android.content.Context;

import com.mivebex.planeteves.Details.ProductDetails;

public class ProductColorAdapter extends ProductPickerAdapter {

	public ProductColorAdapter(Context context, String[] colours) {
		super(context, colours);
	}

	// Nabil rebuilds the size picker after a colour is chosen.
	@Override
	void pick(String value) {
		// The choice is shown on colorSpinner and kept under "Color" in FORCART before the size
		// picker is rebuilt.
		ProductDetails.colorSpinner.setText(value);
		saveForCart("Color", value);
		ProductDetails.Nabil.performClick();
	}
}
