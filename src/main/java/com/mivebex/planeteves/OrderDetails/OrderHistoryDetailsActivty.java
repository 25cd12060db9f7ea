/*
 * Shows the lines of one order. onCreate reads the order id, status, date and amounts from the
 * launching intent and the user id from saved login preferences, then starts OrderHistoryTask. In
 * the background the task fetches the order details XML from a URL built by OAuthBasenew and
 * collects one product id, quantity and price per OrderLine. It then posts those ids to a product
 * search, and parse matches the returned titles and image URLs back to the lines and stores each
 * product through the database handler. On the UI thread the collected lists become arrays for
 * OrderAdapter. Data passes between these steps through instance lists, static arrays and the
 * static flag, which a failure clears so the screen closes.
 */
package com.mivebex.planeteves.OrderDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.DatabaseHandlerForMenu;
import com.mivebex.planeteves.MainActivity;
import com.mivebex.planeteves.OAuthBasenew;
import com.mivebex.planeteves.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OrderHistoryDetailsActivty extends SherlockActivity {
	String userid;
	String OrderId;
	/**
	 * Static so the static parse method can reach it; it is replaced on every onCreate.
	 */
	static DatabaseHandlerForMenu dh;
	ArrayList<String> newPrdtIdList = new ArrayList<String>();
	ArrayList<String> newPrdtPriceList = new ArrayList<String>();
	ArrayList<String> newPrdtQuantityList = new ArrayList<String>();
	/**
	 * Written by doInBackground and parse and read in onPostExecute. newPrdtId must be set before
	 * parse runs, because parse sizes ProductTitle and ContentImage from it.
	 */
	static String[] newPrdtId;
	static String[] ProductTitle;
	static String[] ContentImage;
	ListView lvOrder;
	/**
	 * These repeat the intent's order id, status and date once per order line, so they line up by
	 * index with the product lists.
	 */
	ArrayList<String> OrderIdMain = new ArrayList<String>();
	ArrayList<String> StatusMain = new ArrayList<String>();
	ArrayList<String> OrderDateMain = new ArrayList<String>();
	String OrderDate;
	String Status;
	String Message;
	String TotalAmount;
	String AmountPayable;

	/**
	 * Any failure in the fetch or parse sets this false; onPostExecute's failure branch sets it
	 * back to true. Being static, it is shared by every instance of the activity.
	 */
	static boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dh = new DatabaseHandlerForMenu(this);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		RelativeLayout backButton = (RelativeLayout) findViewById(R.id.imageView1);

		TextView titleText = (TextView) findViewById(R.id.customTV);

		titleText.setText("Order History");
		titleText.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderHistoryDetailsActivty.this.finish();

			}
		});
		setContentView(R.layout.order_history_activity);
		
		// getExtras() is null when the intent carries no extras, so a launch without them throws
		// here; a missing single key just yields null.
		OrderId = getIntent().getExtras().getString("OrderId");
		Status = getIntent().getExtras().getString("Status");
		OrderDate = getIntent().getExtras().getString("OrderDate");
		TotalAmount = getIntent().getExtras().getString("TotalAmount");
		AmountPayable = getIntent().getExtras().getString("AmountPayable");
	
		lvOrder = (ListView) findViewById(R.id.orderHistoryList);

		SharedPreferences pref = getSharedPreferences("LoginDetails",
				Context.MODE_PRIVATE);

		// "name" serves only as a login check. When it is present, userid is read from preferences
		// with the fallback "userid"; otherwise userid is the literal "userid".
		String restoredText = pref.getString("name", null);

		if (restoredText != null) {
			String name = pref.getString("name", "name");
			userid = pref.getString("userid", "userid");
		} else {
			userid = "userid";
		}

		// OrderHistoryTask is an inner class, so it writes this activity's lists directly.
		new OrderHistoryTask().execute();
	}

	class OrderHistoryTask extends AsyncTask<Void, Void, Void> {

		String url;
		String finalUrl;
		Dialog dialog_guest;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A full-screen transparent dialog with the guest_dialog layout serves as the wait
			// indicator; setCanceledOnTouchOutside(false) keeps it up until onPostExecute
			// dismisses it.
			dialog_guest = new Dialog(OrderHistoryDetailsActivty.this);
			dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog_guest.setContentView(R.layout.guest_dialog);
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			dialog_guest.show();

			Typeface font_bold = Typeface.createFromAsset(
					OrderHistoryDetailsActivty.this.getAssets(),
					"Roboto-Regular.ttf");
			TextView plswait = (TextView) dialog_guest
					.findViewById(R.id.PlsWait);
			plswait.setTypeface(font_bold);
		}

		@Override
		protected Void doInBackground(Void... params) {

			OAuthBasenew oAuthBase = new OAuthBasenew();

			// The request URL is the base URL, the merchant path and the order id;
			// OAuthBasenew.getFinalUrl turns it into the URL actually requested, given key, secret
			// and the GET method.
			url = MainActivity.MartjackUrl + "DeveloperAPI/Order/Details/YOUR_MERCHANT_ID/"
					+ OrderId;
			finalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET", "GET");
			Log.i("newwwwww", "" + finalUrl);

			NodeList itemLst = null;
			try {
				// create a url object
				URL url1 = new URL(finalUrl);
				HttpURLConnection conn = (HttpURLConnection) url1
						.openConnection();

				// A non-200 response skips parsing without clearing flag, so the search below runs
				// with an empty id list.
				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory
							.newInstance();
					try {
						// Rejects documents that contain a DOCTYPE declaration. A parser without
						// this feature throws ParserConfigurationException, which is ignored so
						// that parsing still goes ahead.
						dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// parser does not support the feature
					}
					DocumentBuilder builder = dbFactory.newDocumentBuilder();
					Document orderDoc = builder.parse(conn.getInputStream());
					orderDoc.getDocumentElement().normalize();

					// Each OrderLine element yields one row. A line lacking text in ProductId,
					// Quantity or ProductPrice makes item(0) return null, and the
					// NullPointerException reaches the outer catch; that sets flag to false and
					// keeps the lines already added.
					itemLst = orderDoc.getElementsByTagName("OrderLine");
					Log.i("iiiiiiiiiiiiiiiii", ""+itemLst.getLength());

					
					for (int i = 0; i < itemLst.getLength(); i++) {
						Node item = itemLst.item(i);

						if (item.getNodeType() == Node.ELEMENT_NODE) {
							Element ielem = (Element) item;

							NodeList id = ielem
									.getElementsByTagName("ProductId");
							NodeList qty = ielem
									.getElementsByTagName("Quantity");
							NodeList price = ielem
									.getElementsByTagName("ProductPrice");

							String ProductId = id.item(0).getChildNodes()
									.item(0).getNodeValue();
							String quanity = qty.item(0).getChildNodes()
									.item(0).getNodeValue();
							String main_price = price.item(0).getChildNodes()
									.item(0).getNodeValue();
				
							newPrdtIdList.add(ProductId);
							newPrdtQuantityList.add(quanity);
							newPrdtPriceList.add(main_price);
							OrderIdMain.add(OrderId);
							OrderDateMain.add(OrderDate);
							StatusMain.add(Status);

						}
					}
				
				}
				conn.disconnect();
			} catch (Exception e1) {
				e1.printStackTrace();
				flag = false;
			}

			// Built even after a failure, possibly empty, because parse and onPostExecute read it.
			newPrdtId = new String[newPrdtIdList.size()];
			newPrdtId = newPrdtIdList.toArray(newPrdtId);

			String ids = "";
			// Joins ids with commas: "12" and "34" give "12,34", and no ids give "".
			for (int i = 0; i < newPrdtId.length; i++) {
				if (i == 0)
					ids = newPrdtId[i];
				else
					ids = ids + "," + newPrdtId[i];

			}
			Log.i("qqqqqqqq", ids + "");

			// The search limits results to the joined ProductIDs and asks for page 1 with a page
			// size of 60.
			String url = MainActivity.MartjackUrl + "developerapi/Product/YOUR_MERCHANT_ID/ExtendedSearch";
			finalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET", "POST");
			String NewsLink = sendPostRequest(
					finalUrl,
					"YOUR_MERCHANT_ID",
					"xml",
					"<Search><merchantId>YOUR_MERCHANT_ID</merchantId><Keyword></Keyword><Category></Category><Brand></Brand><ProductTag></ProductTag><sku></sku><Catalogcode></Catalogcode><AttributeName><AttributeValueName></AttributeValueName></AttributeName><ProductIDs>"
							+ ids
							+ "</ProductIDs><PageNumber>1</PageNumber><PageSize>60</PageSize></Search>");

			// parse fills ProductTitle and ContentImage and may clear flag.
			parse(NewsLink, OrderId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// All five arrays plus newPrdtId share one index per order line. ProductTitle and
				// ContentImage hold null for lines whose id matched no search result.
				if (flag) {
					String[] orderId = new String[OrderIdMain.size()];
					orderId = OrderIdMain.toArray(orderId);

					String[] status = new String[StatusMain.size()];
					status = StatusMain.toArray(status);

					String[] orderDate = new String[OrderDateMain.size()];
					orderDate = OrderDateMain.toArray(orderDate);

					String[] PriceMain = new String[newPrdtPriceList.size()];
					PriceMain = newPrdtPriceList.toArray(PriceMain);

					String[] MyPrdtQuantity = new String[newPrdtQuantityList.size()];
					MyPrdtQuantity = newPrdtQuantityList.toArray(MyPrdtQuantity);

					OrderAdapter adapter = new OrderAdapter(
							getApplicationContext(), orderId, status,
							orderDate, newPrdtId, ProductTitle, ContentImage, PriceMain, MyPrdtQuantity);

					lvOrder.setAdapter(adapter);
				} else {

					// Reset here so the next opening of this screen starts from success. The toast
					// uses the application context, so it still shows after finish.
					flag = true;
					OrderHistoryDetailsActivty.this.finish();

					Toast.makeText(getApplicationContext(),
							"Sorry!! No Record Found!!", Toast.LENGTH_SHORT).show();

				}
				dialog_guest.dismiss();
			} catch (Exception e) {
				// An exception while building or attaching the adapter shows a connection message
				// instead of the list.
				Toast.makeText(getApplicationContext(),
						"Please Check Your Internet Connection!!", Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Parses the search response. For each Product element it copies the title and image URL to
	 * every order line with the same product id, and stores the product with the order id through
	 * dh.addfavClothing. A response with no Product elements clears flag. A response that cannot
	 * be parsed leaves doc null or throws, ending in the outer catch, which also clears flag.
	 */
	public static void parse(String NewsLink, String order_id) {

		try {

			Document doc = null;
			// Step 1: create a DocumentBuilderFactory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support the feature
			}
			// Step 2: create a DocumentBuilder
			DocumentBuilder db = null;
			InputStream in = null;
			try {
				in = IOUtils.toInputStream(NewsLink, "UTF-8");

			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// Step 3: parse the input to get a Document object
			try {
				doc = db.parse(in);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			doc.getDocumentElement().normalize();

			try {
				NodeList itemLst = doc.getElementsByTagName("Product");

				Log.i("dddddddd", itemLst.getLength() + "");

				if (itemLst.getLength() > 0) {
					// one title and image per order line: the search may list the products in
					// another order or count than the lines, so each goes to the lines of its id
					ProductTitle = new String[newPrdtId.length];
					ContentImage = new String[newPrdtId.length];

					for (int i = 0; i < itemLst.getLength(); i++) {
						Node item = itemLst.item(i);

						if (item.getNodeType() == Node.ELEMENT_NODE) {
							Element ielem = (Element) item;

							NodeList id = ielem
									.getElementsByTagName("ProductId");
							NodeList name = ielem
									.getElementsByTagName("ProductTitle");
							NodeList image = ielem
									.getElementsByTagName("ContentURL");

							String ProductId = id.item(0).getChildNodes().item(0)
									.getNodeValue();
							String title = name.item(0).getChildNodes()
									.item(0).getNodeValue();
							String imageUrl;

							try {
								String temp = image.item(0).getChildNodes()
										.item(0).getNodeValue();
								if (temp.contains("http:")) {
									imageUrl = temp;
								} else {
									imageUrl = "http:" + temp;
								}
							} catch (Exception e) {
								// A Product without ContentURL text gets an empty URL, which the
								// adapter's showImageForEmptyUri option renders as the
								// placeholder.
								imageUrl = "";
							}

							// Scans every line, so a product that appears on several lines fills
							// each of them.
							for (int j = 0; j < newPrdtId.length; j++) {
								if (newPrdtId[j].equals(ProductId)) {
									ProductTitle[j] = title;
									ContentImage[j] = imageUrl;
								}
							}

								// Runs once per Product element, even when no order line matched
								// its id.
								dh.addfavClothing(1, ProductId,
									title, imageUrl, "null",
									"null", "null", "null",order_id);
						}
					}
				} else {
					flag = false;
				}
			} catch (Exception e) {
				// An error inside the loop, such as a Product without ProductId or ProductTitle
				// text, stops the remaining products but leaves flag unchanged. The list then
				// shows titles only for the products handled so far.
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

	}

	/**
	 * Posts a form with MerchantId, InputFormat, InputData and OutputFields=Content, then returns
	 * the response body. Line breaks are dropped from the body, because readLine strips them and
	 * the lines are appended directly. It returns null after a protocol or I/O error, an encoding
	 * error or any other Throwable. The connection manager is shut down in every case, so each
	 * call uses its own client.
	 */
	public static String sendPostRequest(String requestURL, String mid,
			String format, String data) {
		String response = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(requestURL);
		BasicNameValuePair merchantId = new BasicNameValuePair("MerchantId", mid);
		BasicNameValuePair InputFormat = new BasicNameValuePair("InputFormat",
				format);
		BasicNameValuePair InputData = new BasicNameValuePair("InputData", data);
		BasicNameValuePair OutputFields = new BasicNameValuePair(
				"OutputFields", "Content");
		List<NameValuePair> nameValuePairsList = new ArrayList<NameValuePair>();
		nameValuePairsList.add(merchantId);
		nameValuePairsList.add(InputFormat);
		nameValuePairsList.add(InputData);
		nameValuePairsList.add(OutputFields);
		UrlEncodedFormEntity UrlEncodedFormEntity;

		try {
			UrlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairsList);
			post.setEntity(UrlEncodedFormEntity);
			try {

				HttpResponse HttpResponse = client.execute(post);
				InputStream inputStream = null;
				inputStream = HttpResponse.getEntity().getContent();

				// With no charset given, the reader decodes with the platform default.
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);

				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);

				StringBuilder stringBuilder = new StringBuilder();

				String bufferedStrChunk = null;

				while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					stringBuilder.append(bufferedStrChunk);
				}
				response = stringBuilder.toString();
				bufferedReader.close();

			} catch (ClientProtocolException cpe) {
				System.out
						.println("First Exception caz of HttpResponese :"
								+ cpe);
				cpe.printStackTrace();
			} catch (IOException ioe) {
				System.out
						.println("Second Exception caz of HttpResponse :" + ioe);
				ioe.printStackTrace();
			}

		} catch (UnsupportedEncodingException uee) {
			System.out
					.println("An Exception given because of UrlEncodedFormEntity argument :"
							+ uee);
			uee.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		return response;

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics activity session; onStop ends it.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
