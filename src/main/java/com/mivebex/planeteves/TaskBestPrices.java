/*
 * Builds the home screen's second product row from the "secondsection" table. first() loads seven
 * column lists with DatabaseHandler.getData and copies them into shared static arrays. It then
 * gives those arrays to a PopularProductsAdapter on MainActivity.bestprices and sets the heading
 * bprice from entry 1 of "CategoryNameTomas". Item clicks read the same static arrays, clear the
 * product's Color and Size records, and launch ProductDetails with the row's values. No rows, or
 * an exception after loading, leaves the heading and list hidden.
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

public class TaskBestPrices {

	Context c;
	/**
	 * Shared by all instances and reassigned by each constructor; the click listener uses
	 * whichever handler was set last.
	 */
	static DatabaseHandler dh;
	/**
	 * Index i in every array is the same product. Being static, these arrays are what a later
	 * click reads, even if first() ran again in between.
	 */
	static String prdtId[];
	static String prdtName[];
	static String prdtImage[];
	static String availability[];
	static String mrp[];
	static String webprice[];
	static String SKU[];
	static String description[];

	public TaskBestPrices(Context c) {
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

		// A throwing getData leaves its list and the ones after it empty. Empty ids take the
		// hiding branch. Any other empty column breaks the copy loop below, which also hides the
		// section.
		try {
			Data_Id = dh.getData(2, "secondsection");
			Data_Name = dh.getData(3, "secondsection");
			Data_Image = dh.getData(4, "secondsection");
			Data_Availability = dh.getData(5, "secondsection");

			Data_MRP = dh.getData(6, "secondsection");
			Data_Webprice = dh.getData(7, "secondsection");
			Data_Description = dh.getData(8, "secondsection");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("TOMAS_", "taskbest: " + Data_Id.size());

		try {
			if (Data_Id.size() > 0) {
				prdtId = new String[Data_Id.size()];
				prdtName = new String[Data_Id.size()];
				prdtImage = new String[Data_Id.size()];
				availability = new String[Data_Id.size()];
				mrp = new String[Data_Id.size()];
				webprice = new String[Data_Id.size()];
				description = new String[Data_Id.size()];

				// Every column list must be at least as long as Data_Id, because each is read at
				// index i; a shorter one ends in the catch below, which hides the section.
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
				// Entry 1 names this row. The size check skips the heading when the list holds
				// fewer than two names, so the heading keeps its layout text.
				Data_Cat = dh.getData(2, "CategoryNameTomas");
				if (Data_Cat.size() > 1) {
					String s = Data_Cat.get(1);
					MainActivity.bprice.setText(s);
				}

				// Only six arrays go to the adapter; description is kept for the details screen.
				PopularProductsAdapter padapter = new PopularProductsAdapter(c,
						prdtId, prdtName, prdtImage, availability, mrp,
						webprice);
				MainActivity.bestprices.setAdapter(padapter);
				MainActivity.bestprices
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Intent in = new Intent(c,
										ProductDetails.class);

								// Clearing happens before the launch so the details screen starts
								// without stale Color or Size entries for this product id; an
								// error here is printed and ignored.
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
								// Android requires this flag when starting an activity from a
								// context that is not an Activity.
								in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								c.startActivity(in);

							}
						});

			}

			else {
				MainActivity.bprice.setVisibility(View.GONE);
				MainActivity.bestprices.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			// Unlike the empty-list branch, this path also prints the stack trace before hiding
			// the heading and list.
			e.printStackTrace();
			MainActivity.bprice.setVisibility(View.GONE);
			MainActivity.bestprices.setVisibility(View.GONE);

		}

	}

}
