/*
 * Fills the home screen's fifth product strip from the stored "fifthsection" rows, and hides it
 * when there is nothing to show. first reads seven parallel arrays from DatabaseHandler by column
 * and sets the strip's title and adapter. It then installs a click listener that passes the
 * clicked index of every array to ProductDetails.
 */
package com.mivebex.planeteves;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivebex.planeteves.Adapters.PopularProductsAdapter;
import com.mivebex.planeteves.Details.ProductDetails;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.List;

/**
 * Section task for "fifthsection", bound to MainActivity.secondlast with its title in
 * secondlasttv. The flow of TaskLast; its arrays are final locals, as TaskLast's static ones
 * serve TaskLast's own clicks.
 */
public class TaskFifth {

	Context c;
	DatabaseHandler dh;

	public TaskFifth(Context c) {
		this.c = c;
		dh = new DatabaseHandler(c);
	}

	void first() {
		try {
			// The arrays are matched by index, so the click handler assumes all seven have the
			// same length as prdtId.
			final String[] prdtId = dh.getData(2, "fifthsection").toArray(new String[0]);
			final String[] prdtName = dh.getData(3, "fifthsection").toArray(new String[0]);
			final String[] prdtImage = dh.getData(4, "fifthsection").toArray(new String[0]);
			final String[] availability = dh.getData(5, "fifthsection").toArray(new String[0]);
			final String[] mrp = dh.getData(6, "fifthsection").toArray(new String[0]);
			final String[] webprice = dh.getData(7, "fifthsection").toArray(new String[0]);
			final String[] description = dh.getData(8, "fifthsection").toArray(new String[0]);
			if (prdtId.length > 0) {
				// This section's title is category name index 4.
				List<String> Data_Cat = dh.getData(2, "CategoryNameTomas");
				// With fewer than five category names, the title keeps whatever it showed before.
				if (Data_Cat.size() > 4) {
					MainActivity.secondlasttv.setText(Data_Cat.get(4));
				}
				MainActivity.secondlast.setAdapter(new PopularProductsAdapter(c, prdtId, prdtName,
						prdtImage, availability, mrp, webprice));
				MainActivity.secondlast
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The product's stored Color and Size entries are cleared before
								// its details open.
								dh.clearall(prdtId[position] + "Color");
								dh.clearall(prdtId[position] + "Size");
								Intent in = new Intent(c, ProductDetails.class);
								in.putExtra("prdtId", prdtId[position]);
								in.putExtra("prdtName", prdtName[position]);
								in.putExtra("prdtImage", prdtImage[position]);
								in.putExtra("availability", availability[position]);
								in.putExtra("mrp", mrp[position]);
								in.putExtra("webprice", webprice[position]);
								in.putExtra("description", description[position]);
								// The activity is started from a Context that need not be an
								// Activity, which requires a new task.
								in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								c.startActivity(in);
							}
						});
				// Returning here skips the hiding below, which runs only for an empty section or a
				// failure.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainActivity.secondlasttv.setVisibility(View.GONE);
		MainActivity.secondlast.setVisibility(View.GONE);
	}
}
