/*
 * Fills the discounted-products row on the home screen from the "fourthsection" table. first()
 * reads seven column lists via DatabaseHandler.getData and copies them into static arrays. It then
 * binds those arrays to MainActivity.discounted through PopularProductsAdapter and sets the
 * heading discount from entry 3 of "CategoryNameTomas". A click uses the arrays at the tapped
 * position to clear stored Color and Size data and open ProductDetails. An empty id list, or a
 * failure during copying or binding, hides the heading and list.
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

public class TaskDiscounted {

	Context c;
	/**
	 * Static, so each new instance replaces the handler that every existing click listener calls.
	 */
	static DatabaseHandler dh;
	/**
	 * Parallel static arrays holding one product per index; click handlers read them at tap time,
	 * so they reflect the latest successful load.
	 */
	static String prdtId[];
	static String prdtName[];
	static String prdtImage[];
	static String availability[];
	static String mrp[];
	static String webprice[];
	static String SKU[];
	static String description[];

	public TaskDiscounted(Context c) {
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

		// These reads sit outside any try, so an exception from getData leaves first() entirely
		// and the section is neither filled nor hidden.
		Data_Id = dh.getData(2, "fourthsection");
		Data_Name = dh.getData(3, "fourthsection");
		Data_Image = dh.getData(4, "fourthsection");
		Data_Availability = dh.getData(5, "fourthsection");

		Data_MRP = dh.getData(6, "fourthsection");
		Data_Webprice = dh.getData(7, "fourthsection");
		Data_Description = dh.getData(8, "fourthsection");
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

				// Each column is read at index i, so it needs at least Data_Id.size() entries; a
				// shorter one ends in the catch below, which hides the section.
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
				// Entry 3 of the category list titles this row. With three or fewer names the
				// heading text is left as it was.
				Data_Cat = dh.getData(2, "CategoryNameTomas");
				if (Data_Cat.size() > 3) {
					String s = Data_Cat.get(3);
					MainActivity.discount.setText(s);
				}

				// The description array is not passed here; it is used only in the click extras.
				PopularProductsAdapter padapter = new PopularProductsAdapter(c,
						prdtId, prdtName, prdtImage, availability, mrp,
						webprice);
				MainActivity.discounted.setAdapter(padapter);
				MainActivity.discounted
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Intent in = new Intent(c,
										ProductDetails.class);

								// A failed clear is only printed; the product still opens.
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
								// Needed so startActivity works when c is an application or other
								// non-Activity context.
								in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								c.startActivity(in);

							}
						});

			}

			else {
				MainActivity.discount.setVisibility(View.GONE);
				MainActivity.discounted.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Reached by column lists shorter than the id list, or by errors in the category
			// lookup or binding; the section is hidden and the error is discarded.
			MainActivity.discount.setVisibility(View.GONE);
			MainActivity.discounted.setVisibility(View.GONE);
		}

	}
}
