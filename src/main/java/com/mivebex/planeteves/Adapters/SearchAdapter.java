package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.os.AsyncTask;

import com.mivebex.planeteves.R;
import com.mivebex.planeteves.SearchActivity;

/**
 * Search result grid of SearchActivity; reaching the last card loads the next page.
 */
public class SearchAdapter extends ProductCardAdapter {

	public SearchAdapter(Context context, String[] id, String[] name, String[] image,
			String[] availability, String[] mrp, String[] webprice) {
		super(context, R.layout.row_product_card, id, name, image, availability, mrp, webprice);
	}

	// The footer stays attached while more pages exist; its listener loads page pageno.
	@Override
	protected void loadNextPage() {
		// While SearchTask runs, nothing is requested, so a page still loading is not asked for
		// again.
		if (SearchActivity.SearchTask.getStatus() != AsyncTask.Status.RUNNING
				&& SearchActivity.gvFront.getFooterViewCount() > 0) {
			// Advanced before the click, because the footer's listener reads pageno.
			SearchActivity.pageno++;
			SearchActivity.footer_text.performClick();
		}
	}
}
