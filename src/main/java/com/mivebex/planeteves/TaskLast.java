/*
 * Populates the last product row of the home screen from the "sixthsection" table. first() reads
 * seven column lists through DatabaseHandler.getData, copies them into static arrays, and binds
 * them to MainActivity.last through PopularProductsAdapter. The heading lasttv comes from entry 5
 * of "CategoryNameTomas". A tapped item clears its stored Color and Size data and opens
 * ProductDetails with the array values at that position. An empty id list, or an exception while
 * copying or binding, hides both views.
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

public class TaskLast {

	Context c;
	/**
	 * Per instance, so each click listener keeps using the handler of the instance that registered
	 * it.
	 */
	DatabaseHandler dh;
	/**
	 * Static parallel arrays indexed by product position; the click listener reads them when the
	 * tap happens.
	 */
	static String prdtId[];
	static String prdtName[];
	static String prdtImage[];
	static String availability[];
	static String mrp[];
	static String webprice[];
	static String SKU[];
	static String description[];

	public TaskLast(Context c) {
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

		// A getData exception is logged and leaves the remaining lists empty. Empty ids hide the
		// section below. A later empty column fails the copy loop: two ids with an empty image
		// list throw on get(0), and the section is hidden.
		try {
			Data_Id = dh.getData(2, "sixthsection");
			Data_Name = dh.getData(3, "sixthsection");
			Data_Image = dh.getData(4, "sixthsection");
			Data_Availability = dh.getData(5, "sixthsection");

			Data_MRP = dh.getData(6, "sixthsection");
			Data_Webprice = dh.getData(7, "sixthsection");
			Data_Description = dh.getData(8, "sixthsection");
		} catch (Exception e) {
			Log.i("CATCH_EXCEPTION", "TaskLast_" + 73, e);
		}
		Log.i("qqqqqqqqqqqqqqqqqqqqqqdisc", "" + Data_Id.size());

		try {
			if (Data_Id.size() > 0) {
				prdtId = new String[Data_Id.size()];
				prdtName = new String[Data_Id.size()];
				prdtImage = new String[Data_Id.size()];
				availability = new String[Data_Id.size()];
				mrp = new String[Data_Id.size()];
				webprice = new String[Data_Id.size()];
				description = new String[Data_Id.size()];

				// Each column list is read at index i and must cover every id; a short one
				// ends in the catch below, which hides the section.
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
				// This row uses entry 5, so the heading is only replaced when at least six
				// category names exist.
				Data_Cat = dh.getData(2, "CategoryNameTomas");
				if (Data_Cat.size() > 5) {
					String s = Data_Cat.get(5);
					MainActivity.lasttv.setText(s);
				}

				// description stays out of the adapter and is only passed to ProductDetails.
				PopularProductsAdapter padapter = new PopularProductsAdapter(c,
						prdtId, prdtName, prdtImage, availability, mrp,
						webprice);
				MainActivity.last.setAdapter(padapter);
				MainActivity.last
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Intent in = new Intent(c,
										ProductDetails.class);

								// Errors while clearing the stored option data are printed, and
								// the launch continues.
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
								// Lets a context that is not an Activity start ProductDetails, as
								// Android requires.
								in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								c.startActivity(in);

							}
						});

			}

			else {
				MainActivity.lasttv.setVisibility(View.GONE);
				MainActivity.last.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			// Any exception in copying, the category lookup or binding is swallowed here; the
			// section is simply hidden.
			MainActivity.lasttv.setVisibility(View.GONE);
			MainActivity.last.setVisibility(View.GONE);

		}

	}
}
