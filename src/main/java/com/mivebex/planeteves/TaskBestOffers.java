/*
 * Fills the home screen's third product row from the "thirdsection" table. first() reads seven
 * parallel columns through DatabaseHandler.getData, copies them into this class's static arrays,
 * and binds them to MainActivity.bestoffers through a PopularProductsAdapter. The row's heading
 * text comes from entry 2 of the "CategoryNameTomas" list. Clicking an item reads the static
 * arrays at that position, clears the product's stored Color and Size data, and opens
 * ProductDetails with the item's fields as extras. An empty id list, or an exception in the copy
 * and bind stage, hides both the heading and the row.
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

public class TaskBestOffers {

	Context c;
	/**
	 * Static and replaced by every constructor call, so the click listener uses the handler of the
	 * most recently built instance.
	 */
	static DatabaseHandler dh;
	/**
	 * Parallel arrays, one slot per row of the section. They are static, so the click listener
	 * reads whatever the latest successful first() stored, not a copy taken when the listener was
	 * made.
	 */
	static String prdtId[];
	static String prdtName[];
	static String prdtImage[];
	static String availability[];
	static String mrp[];
	static String webprice[];
	static String SKU[];
	static String description[];

	public TaskBestOffers(Context c) {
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

		// If one getData call throws, that list and every later one stay empty. An empty id list
		// takes the hiding branch. An empty later column makes the copy loop throw: for example,
		// three ids with an empty MRP list fail on get(0), and the section is hidden.
		try {
			Data_Id = dh.getData(2, "thirdsection");
			Data_Name = dh.getData(3, "thirdsection");
			Data_Image = dh.getData(4, "thirdsection");
			Data_Availability = dh.getData(5, "thirdsection");

			Data_MRP = dh.getData(6, "thirdsection");
			Data_Webprice = dh.getData(7, "thirdsection");
			Data_Description = dh.getData(8, "thirdsection");
		} catch (Exception e) {
			Log.i("CATCH_EXCEPTION", "TaskOffers_" + 73, e);
		}
		Log.i("qqqqqqqqqqqqqqqqqqqqqqoffr", "" + Data_Id.size());

		try {
			if (Data_Id.size() > 0) {
				prdtId = new String[Data_Id.size()];
				prdtName = new String[Data_Id.size()];
				prdtImage = new String[Data_Id.size()];
				availability = new String[Data_Id.size()];
				mrp = new String[Data_Id.size()];
				webprice = new String[Data_Id.size()];
				description = new String[Data_Id.size()];

				// Indexes every list by position in Data_Id, so all columns must have at least as
				// many rows as the id column; a shorter one ends in the catch below, which hides
				// the section.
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

			if (Data_Id.size() > 0) {
				List<String> Data_Cat = new ArrayList<String>();
				// Category names are read as a list. This row takes entry 2, and the size check
				// leaves the heading unchanged when fewer than three names exist.
				Data_Cat = dh.getData(2, "CategoryNameTomas");
				if (Data_Cat.size() > 2) {
					String s = Data_Cat.get(2);
					MainActivity.boffer.setText(s);
				}

				// The adapter does not receive the description array; descriptions only travel to
				// ProductDetails on click.
				PopularProductsAdapter padapter = new PopularProductsAdapter(c,
						prdtId, prdtName, prdtImage, availability, mrp,
						webprice);
				MainActivity.bestoffers.setAdapter(padapter);
				MainActivity.bestoffers
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Intent in = new Intent(c,
										ProductDetails.class);

								// A failure to clear the stored option data is only printed, and
								// the details screen still opens.
								try {
									dh.clearall(prdtId[position] + "Color");
									dh.clearall(prdtId[position] + "Size");
								} catch (Exception e) {
									e.printStackTrace();
								}
								in.putExtra("prdtId", prdtId[position]);
								in.putExtra("prdtName", prdtName[position]);
								in.putExtra("prdtImage", prdtImage[position]);
								in.putExtra("availability",
										availability[position]);
								in.putExtra("mrp", mrp[position]);
								in.putExtra("webprice", webprice[position]);
								in.putExtra("description", description[position]);
								// Lets startActivity work when c is not an Activity context, which
								// Android requires for launches from outside an Activity.
								in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								c.startActivity(in);

							}
						});

			}

			else {
				MainActivity.boffer.setVisibility(View.GONE);
				MainActivity.bestoffers.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any runtime exception from the copy loop, category lookup or binding ends here and
			// hides the section instead of propagating to the caller.
			MainActivity.boffer.setVisibility(View.GONE);
			MainActivity.bestoffers.setVisibility(View.GONE);
		}

	}
}
