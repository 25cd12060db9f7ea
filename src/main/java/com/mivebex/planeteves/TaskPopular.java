package com.mivebex.planeteves;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivebex.planeteves.Details.SimilarProductsTask;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the six home sections: the product ids Mainsplash stored under "one_ids" to "six_ids" are
 * looked up with one ExtendedSearch each and stored under "firstsection" to "sixthsection", which
 * the section tasks then bind in onPostExecute.
 */
public class TaskPopular extends AsyncTask<Void, Void, Void> {

	Context c;
	static final String[] IDS = { "one_ids", "two_ids", "three_ids", "four_ids", "five_ids", "six_ids" };
	static final String[] SECTIONS = { "firstsection", "secondsection", "thirdsection",
			"fourthsection", "fifthsection", "sixthsection" };

	public TaskPopular(Context c) {
		// Holds the application context so that a task outliving the screen that started it does
		// not keep that screen alive.
		this.c = c.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		DatabaseHandler dh = new DatabaseHandler(c);
		for (int n = 0; n < IDS.length; n++) {
			List<String> ids = dh.getData(2, IDS[n]);
			// An empty id list sends no request, and that section keeps its stored rows.
			if (ids.size() > 0) {
				String url = MainActivity.MartjackUrl + "developerapi/Product/YOUR_MERCHANT_ID/ExtendedSearch";
				String finalUrl = new OAuthBasenew().getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "POST");
				// PageSize equals the number of ids, so every listed product comes back in the
				// single page 1.
				String result = SimilarProductsTask.sendPostRequest(finalUrl, "YOUR_MERCHANT_ID", "xml", "<Search><merchantId>YOUR_MERCHANT_ID</merchantId><Keyword></Keyword><Category></Category><Brand></Brand><ProductTag></ProductTag><sku></sku><Catalogcode></Catalogcode><AttributeName><AttributeValueName></AttributeValueName></AttributeName><ProductIDs>" + TextUtils.join(",", ids) + "</ProductIDs><PageNumber>1</PageNumber><PageSize>" + ids.size() + "</PageSize></Search>");
				parse(dh, result, SECTIONS[n]);
			}
		}
		return null;
	}

	/**
	 * Replaces the section's rows with the reply's products, read as FrontPageList.parse reads
	 * them. A reply that does not parse keeps the old rows; a product lacking a field is skipped.
	 */
	static void parse(DatabaseHandler dh, String result, String key) {
		NodeList itemLst;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// A reply that carries a DOCTYPE is refused here, and like any other parse failure it
			// leaves the section's rows untouched.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			itemLst = dbf.newDocumentBuilder().parse(IOUtils.toInputStream(result, "UTF-8"))
					.getElementsByTagName("Product");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The rows are cleared only after a parse succeeds, so a failed fetch never empties a
		// section.
		dh.clearall(key);
		for (int i = 0; i < itemLst.getLength(); i++) {
			Element ielem = (Element) itemLst.item(i);
			try {
				String image;
				try {
					image = value(ielem, "ContentURL");
					if (!image.contains("http:")) {
						image = "http:" + image;
					}
				} catch (Exception e) {
					image = "";
				}
				String description;
				try {
					description = value(ielem, "ShortDescription");
				} catch (Exception e) {
					description = "Sorry! No Description Found.";
				}
				// A product missing its id, title, stock, MRP or web price throws here and is
				// skipped by the catch below.
				dh.addfavClothing(1, value(ielem, "ProductId"), value(ielem, "ProductTitle"), image,
						value(ielem, "IsInStock"), value(ielem, "MRP"), value(ielem, "WebPrice"),
						description, key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// First element of that name below ielem: its text. Also read by CartDetailsDisplay.
	public static String value(Element ielem, String tag) {
		// Throws when the tag is absent or has no child node; callers rely on this to detect a
		// missing field.
		return ielem.getElementsByTagName(tag).item(0).getChildNodes().item(0).getNodeValue();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Each section binds in its own try block, so one failure neither stops the rest nor keeps
		// the loading view showing.
		try {
			new TaskFirst(c).first();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			new TaskBestPrices(c).first();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			new TaskBestOffers(c).first();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			new TaskDiscounted(c).first();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			new TaskFifth(c).first();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			new TaskLast(c).first();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainActivity.plsloading.setVisibility(View.GONE);
	}
}
