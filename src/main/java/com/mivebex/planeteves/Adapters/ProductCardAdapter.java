package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.planeteves.R;

/**
 * The product card shared by the home rows, the similar products row, the category and search
 * grids and the wishlist: image, name, MRP, web price and an out-of-stock label.
 */
public class ProductCardAdapter extends ArrayAdapter<String> {

	Context context;
	int layout;
	String id[];
	String name[];
	String image[];
	String availability[];
	String mrp[];
	String webprice[];
	boolean lastBound = false;

	public ProductCardAdapter(Context context, int layout, String[] id, String[] name,
			String[] image, String[] availability, String[] mrp, String[] webprice) {
		// id is the adapter's item list, so getCount() is id.length. The other arrays are read at
		// the same index and must be at least as long.
		super(context, layout, id);
		this.context = context;
		this.layout = layout;
		this.id = id;
		this.name = name;
		this.image = image;
		this.availability = availability;
		this.mrp = mrp;
		this.webprice = webprice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		PopularProductsAdapter.showImage(context, image[position],
				(ImageView) rowView.findViewById(R.id.card_image));

		TextView title = (TextView) rowView.findViewById(R.id.card_name);
		title.setText(name[position]);

		TextView mrpText = (TextView) rowView.findViewById(R.id.card_mrp);
		mrpText.setText(context.getString(R.string.Rs) + mrp[position] + "/-");
		// OR-ing the flag keeps the strike-through on reused rows, so the MRP is always struck
		// through.
		mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		TextView price = (TextView) rowView.findViewById(R.id.card_price);
		price.setText(context.getString(R.string.Rs) + webprice[position] + "/-");

		// Only the exact text "False" shows the label; null or any other value hides it.
		rowView.findViewById(R.id.card_outofstock).setVisibility(
				"False".equals(availability[position]) ? View.VISIBLE : View.GONE);

		// The first time the last card is bound, the grids get the chance to load the next page.
		if (position == getCount() - 1 && !lastBound) {
			// Never reset here, so paging is offered at most once per adapter instance.
			lastBound = true;
			parent.post(new Runnable() {
				@Override
				public void run() {
					loadNextPage();
				}
			});
		}
		return rowView;
	}

	// Paging hook of the grid adapters; the rows have nothing more to load.
	protected void loadNextPage() {
	}
}
