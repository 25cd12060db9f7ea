package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mivebex.planeteves.Details.ProductDetails;
import com.mivebex.planeteves.R;

/**
 * Quantity, colour and size pickers of ProductDetails (dialog_guest): one row per value; a tap
 * applies the value and closes the dialog.
 */
public abstract class ProductPickerAdapter extends ArrayAdapter<String> {

	Context context;

	public ProductPickerAdapter(Context context, String[] values) {
		super(context, R.layout.row_picker, values);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// row_picker must be a single TextView, which super.getView fills with the value.
		View rowView = super.getView(position, convertView, parent);
		final String value = getItem(position);
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick(value);
				// pick runs first, while the dialog that holds this list is still showing.
				ProductDetails.dialog_guest.dismiss();
			}
		});
		return rowView;
	}

	// What choosing the value does on the product screen.
	abstract void pick(String value);

	void saveForCart(String key, String value) {
		// commit() writes synchronously, so the cart can read the value at once.
		context.getSharedPreferences("FORCART", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
