/*
 * Size picker rows. Choosing a size shows it on ProductDetails.textsize and stores it under "Size"
 * in the "FORCART" prefs.
 */
package com.mivebex.planeteves.Adapters;

import android.content.Context;

import com.mivebex.planeteves.Details.ProductDetails;

public class ProductSizeAdapter extends ProductPickerAdapter {

	public ProductSizeAdapter(Context context, String[] sizes) {
		super(context, sizes);
	}

	@Override
	void pick(String value) {
		ProductDetails.textsize.setText(value);
		saveForCart("Size", value);
	}
}
