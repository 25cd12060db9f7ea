package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivebex.planeteves.Details.WishlistDetailsDisplay;
import com.mivebex.planeteves.R;

/**
 * Wishlist rows: the product card with a delete control. The control sets deletePrdtId and clicks
 * WishlistDetailsDisplay.delete; row taps reach the list's own listener.
 */
public class WishlistAdapter extends ProductCardAdapter {

	/**
	 * Static hand-off to WishlistDetailsDisplay; each delete tap overwrites it.
	 */
	public static String deletePrdtId;

	public WishlistAdapter(Context context, String[] id, String[] name, String[] image,
			String[] availability, String[] mrp, String[] webprice, String[] description) {
		super(context, R.layout.row_wishlist, id, name, image, availability, mrp, webprice);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		rowView.findViewById(R.id.wishlist_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the click, because performClick runs the delete listener straight
				// away on this thread.
				deletePrdtId = id[position];
				WishlistDetailsDisplay.delete.performClick();
			}
		});
		return rowView;
	}
}
