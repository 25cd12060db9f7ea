/*
 * Loads the first product row of the home screen from the "firstsection" table and ends the
 * loading state. first() reads seven column lists via DatabaseHandler.getData and copies them into
 * static arrays. It sets the heading ourtv from entry 0 of "CategoryNameTomas", hides plsloading,
 * and binds the arrays to MainActivity.popularProducts with a PopularProductsAdapter. A click
 * clears the product's Color and Size data and opens ProductDetails with its fields. With no rows,
 * the heading and list are hidden instead.
 */
package com.mivebex.planeteves;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mivebex.planeteves.Adapters.PopularProductsAdapter;
import com.mivebex.planeteves.Details.ProductDetails;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class TaskFirst {

	Context c;
	/**
	 * An instance field here, so each listener keeps the handler of the instance that created it.
	 */
	DatabaseHandler dh;
	/**
	 * Static parallel arrays, one product per index, read by the click listener when an item is
	 * tapped.
	 */
	static String prdtId[];
	static String prdtName[];
	static String prdtImage[];
	static String availability[];
	static String mrp[];
	static String webprice[];
	static String SKU[];
	static String description[];

	public TaskFirst(Context c) {
		this.c = c;
		dh = new DatabaseHandler(c);
	}

	void first() {

		List<String> Data_Id = new ArrayList<String>();
		List<String> Data_Name = new ArrayList<String>();
		List<String> Data_Description = new ArrayList<String>();
		List<String> Data_Image = new ArrayList<String>();
		List<String> Data_MRP = new ArrayList<String>();
		List<String> Data_Webprice = new ArrayList<String>();
		List<String> Data_Availability = new ArrayList<String>();

		// No try block anywhere in first(): any exception from these reads or the steps below
		// propagates to the caller.
		Data_Id = dh.getData(2, "firstsection");
		Data_Name = dh.getData(3, "firstsection");
		Data_Image = dh.getData(4, "firstsection");

		Data_Availability = dh.getData(5, "firstsection");
		Data_MRP = dh.getData(6, "firstsection");
		Data_Webprice = dh.getData(7, "firstsection");
		Data_Description = dh.getData(8, "firstsection");
		Log.i("TOMAS_", "taskfirst: " + Data_Id.size());

		if (Data_Id.size() > 0) {
			prdtId = new String[Data_Id.size()];
			prdtName = new String[Data_Id.size()];
			prdtImage = new String[Data_Id.size()];
			availability = new String[Data_Id.size()];
			mrp = new String[Data_Id.size()];
			webprice = new String[Data_Id.size()];
			description = new String[Data_Id.size()];

			// Each column is read at index i, so one shorter than Data_Id throws
			// IndexOutOfBoundsException out of first(), and the loading view is then never hidden.
			for (int i = 0; i < Data_Id.size(); i++) {
				prdtId[i] = Data_Id.get(i);
				prdtName[i] = Data_Name.get(i);
				prdtImage[i] = Data_Image.get(i);
				availability[i] = Data_Availability.get(i);
				mrp[i] = Data_MRP.get(i);
				webprice[i] = Data_Webprice.get(i);
				description[i] = Data_Description.get(i);
			}
		}

		List<String> Data_Cat = new ArrayList<String>();

		Data_Cat = dh.getData(2, "CategoryNameTomas");

		// The heading is set whenever a category name exists, even if the row is about to be
		// hidden because it has no products.
		if (Data_Cat.size() > 0) {
			String s = Data_Cat.get(0);
			MainActivity.ourtv.setText(s);
		}

		// Hidden after the data is read, whether or not the section has rows.
		MainActivity.plsloading.setVisibility(View.GONE);
		if (Data_Id.size() > 0) {
			PopularProductsAdapter padapter = new PopularProductsAdapter(c,
					prdtId, prdtName, prdtImage, availability, mrp, webprice);
			MainActivity.popularProducts.setAdapter(padapter);
			MainActivity.popularProducts
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							Intent in = new Intent(c, ProductDetails.class);

							// Unguarded, unlike the other sections: an exception here escapes the
							// click handler before the details screen starts.
							dh.clearall(prdtId[position] + "Color");
							dh.clearall(prdtId[position] + "Size");

							in.putExtra("prdtId", prdtId[position]);
							in.putExtra("prdtName", prdtName[position]);
							in.putExtra("prdtImage", prdtImage[position]);
							in.putExtra("availability", availability[position]);
							in.putExtra("mrp", mrp[position]);
							in.putExtra("webprice", webprice[position]);
							in.putExtra("description", description[position]);
							// Required by Android when launching an activity from a context that
							// is not an Activity.
							in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							c.startActivity(in);
						}
					});
		}

		else {
			MainActivity.ourtv.setVisibility(View.GONE);
			MainActivity.popularProducts.setVisibility(View.GONE);
		}
	}

}
