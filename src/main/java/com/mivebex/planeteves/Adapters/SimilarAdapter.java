package com.mivebex.planeteves.Adapters;

import android.content.Context;

import com.mivebex.planeteves.R;

/**
 * Similar products row of ProductDetails (HListView); SimilarProductsTask handles the taps.
 */
public class SimilarAdapter extends ProductCardAdapter {

	public SimilarAdapter(Context context, String[] id, String[] name, String[] image,
			String[] availability, String[] mrp, String[] webprice) {
		// The base loadNextPage does nothing, so reaching the end of this row loads nothing more.
		super(context, R.layout.row_product_card, id, name, image, availability, mrp, webprice);
	}
}
