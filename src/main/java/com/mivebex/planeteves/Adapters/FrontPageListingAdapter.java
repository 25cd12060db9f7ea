package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.os.AsyncTask;

import com.mivebex.planeteves.FrontPageList;
import com.mivebex.planeteves.R;

/**
 * Category grid of FrontPageList; reaching the last card loads the next page.
 */
public class FrontPageListingAdapter extends ProductCardAdapter {

	public FrontPageListingAdapter(Context context, String[] id, String[] name, String[] image,
			String[] availability, String[] mrp, String[] webprice) {
		super(context, R.layout.row_product_card, id, name, image, availability, mrp, webprice);
	}

	// The footer stays attached while more pages exist; its listener loads page pageno.
	@Override
	protected void loadNextPage() {
		// While FrontTask runs, nothing is requested, so a page still loading is not asked for
		// again.
		if (FrontPageList.FrontTask.getStatus() != AsyncTask.Status.RUNNING
				&& FrontPageList.gvFront.getFooterViewCount() > 0) {
			// Advanced before the click, because the footer's listener reads pageno.
			FrontPageList.pageno++;
			FrontPageList.footer_text.performClick();
		}
	}
}
