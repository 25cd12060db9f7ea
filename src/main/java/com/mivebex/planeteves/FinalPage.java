/*
 * Places an order at the end of checkout and then redirects the user to the main screen. onCreate
 * reads the checkout type and payment status from the launching Intent. Cash-on-delivery orders
 * must first pass a small addition quiz in a dialog; any other type goes straight to FinalTask.
 * FinalTask builds an order XML from the static cart and address arrays of CartAddressDetails and
 * posts it to a bulk-order endpoint, then posts a tracking copy through JSON and logs the user in
 * again. parse and the static fields accesstoken, Message and flag_offline carry results between
 * the background work and onPostExecute, which shows either a retry prompt or a notification.
 */
package com.mivebex.planeteves;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Details.CartAddressDetails;
import com.mivebex.planeteves.Details.CartDetailsDisplay;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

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

/**
 * Activity shown after payment; it has no back navigation and schedules an alarm whenever it is
 * paused.
 */
public class FinalPage extends SherlockActivity {
	TextView finish;
	String CheckoutType, PaymentStatus;
	/**
	 * Static so that the static sendPostRequest can send accesstoken as a header; doInBackground
	 * fills these from the LoginDetails preferences, and a later successful login overwrites
	 * accesstoken and userid.
	 */
	static String accesstoken, userid, name, email, password;
	/**
	 * Set by parse: true when the order response could not be read, false once a ResponseMessage
	 * element is found. Being static, it keeps its last value across instances of this activity.
	 */
	static boolean flag_offline = false;
	/**
	 * Default thank-you text; parse replaces it with the server's Message element when one is
	 * present.
	 */
	public static String Message = "Thank you for your Order. We will send you an email confirmation shortly.";
	/**
	 * Checkout type written into the tracking XML; onCreate assigns it only for "Cash on
	 * Delivery", so other types keep whatever value the static field already holds.
	 */
	public static String CheckoutType_Mivebex = "COD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.final_activity);
		// getExtras() must be non-null, so the caller has to supply both "type" and "status"
		// extras.
		CheckoutType = getIntent().getExtras().getString("type");
		PaymentStatus = getIntent().getExtras().getString("status");
		
		if (CheckoutType.equals("Cash on Delivery")){
			CheckoutType_Mivebex = "COD";
		} 
		
		// Category, action and label of the analytics event all carry the same text with the
		// checkout type appended; the value is null.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder
				.createEvent(
						"Item Bought using App with checkout type" + CheckoutType,
						"Item Bought using App with checkout type" + CheckoutType,
						"Item Bought using App with checkout type" + CheckoutType,
						null).build());
		
		
		finish = (TextView) findViewById(R.id.finish);

		if (CheckoutType.equals("Cash on Delivery")) {
				
			// Cash-on-delivery confirmation dialog; touching outside does not close it, so the
			// user must answer the quiz or press cancel.
			final Dialog dialog1 = new Dialog(this);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.cod_verification);
			dialog1.setCanceledOnTouchOutside(false);

			TextView cod_msg = (TextView) dialog1.findViewById(R.id.cod_msg);
			// Only index 0 of the cost and tax arrays is used, and both must hold parseable
			// numbers or parseDouble throws here in onCreate.
			double pc = Double.parseDouble(CartAddressDetails.ProductCost[0]);
			double tx = Double.parseDouble(CartAddressDetails.TaxAmount[0]);
			double pamt = pc+tx;
			// 28 is the shipping charge for a product total above 1000; the branches below raise
			// it for smaller totals. For example, cost 450 plus tax 30 gives pamt 480, which is
			// 500 or less, so sc becomes 98 and ot is "578.00".
			int sc = 28;
			String ot = String.format("%.2f", pamt+sc);
			
			if (pamt <= 500) {
				sc = 98;
				ot = String.format("%.2f", pamt+sc);
			} else if ((pamt > 500) && (pamt <= 1000)) {
				sc = 68;
				ot = String.format("%.2f", pamt+sc);
			}
			
			// The product total is printed as the raw double, while the grand total uses the
			// two-decimal string ot.
			cod_msg.setText(Html.fromHtml(getResources().getString(R.string.cod_msg)+"<br><br>"+
					"Product Total: <b><font color=#f2eb21>Rs " + pamt + "/-<font color=#004f6b></b>" + "<br>"+
					"Shipping Charge: <b><font color=#f2eb21>Rs " + sc + "/-<font color=#004f6b></b>" + "<br>"+
					"Total Amount: <b><font color=#f2eb21>Rs " + ot + "/-<font color=#004f6b></b>" + "<br><br>"));

			// Generate the random number
			Random r1 = new Random();
			// nextInt(4) returns 0 to 3, so each operand is 1 to 4 and the correct sum is 2 to 8.
			int i1 = r1.nextInt(4) + 1;
			int i2 = r1.nextInt(4) + 1;
			final TextView firstnumber = (TextView) dialog1
					.findViewById(R.id.firstnumber);
			final TextView secondnumber = (TextView) dialog1
					.findViewById(R.id.secondnumber);
			final EditText answer = (EditText) dialog1.findViewById(R.id.answer);
			firstnumber.setText(String.valueOf(i1));
			secondnumber.setText(String.valueOf(i2));

			final Button cod_submit = (Button) dialog1
					.findViewById(R.id.cod_submit);
			final Button cod_cancel = (Button) dialog1
					.findViewById(R.id.cod_cancel);
			cod_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// An empty or all-space answer only sets an error on the field and keeps the
					// dialog open.
					if (answer.getText().toString().trim().matches("")) {
						answer.setError("Please enter an answer!!");
					} 
					else {
						// The operands are read back from the TextViews rather than from i1 and
						// i2, so the check always uses the numbers currently on screen, including
						// regenerated ones.
						int first = Integer.parseInt(firstnumber.getText()
								.toString());
						int second = Integer.parseInt(secondnumber.getText()
								.toString());
						int ans = first + second;
						int user_ans = Integer.parseInt(answer.getText()
								.toString());
						if (user_ans == ans) {
							// The order is placed only after a correct answer, and the dialog is
							// dismissed right after starting the task.
							new FinalTask().execute();
							
							dialog1.dismiss();
						} 
						else {
							Toast.makeText(getApplicationContext(),
									"Sorry!! Wrong Answer", 1000)
									.show();
							// A wrong answer shows fresh operands, so the same sum cannot simply
							// be retried.
							Random r1 = new Random();
							int i1 = r1.nextInt(4) + 1;
							int i2 = r1.nextInt(4) + 1;
							firstnumber.setText(String.valueOf(i1));
							secondnumber.setText(String.valueOf(i2));
						}
					}

				}
			});

			cod_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling returns to the address screen and finishes this activity without
					// placing any order.
					Intent intent = new Intent(FinalPage.this,CartAddressDetails.class);
					startActivity(intent);
					finish();
				}
			});

			Window window = dialog1.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.CENTER;
			// Clearing FLAG_DIM_BEHIND leaves the activity behind the dialog at full brightness.
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			dialog1.show();

		} 
		else {	
			// Every checkout type other than cash on delivery places the order immediately, with
			// no quiz.
			new FinalTask().execute();

		}

	}

	/**
	 * Runs the whole order submission off the UI thread; onPreExecute covers the screen with a
	 * waiting dialog that onPostExecute dismisses.
	 */
	public class FinalTask extends AsyncTask<Void, Void, Void> {

		Dialog dialog_guest;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				dialog_guest = new Dialog(FinalPage.this);
				dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_guest.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog_guest.setContentView(R.layout.guest_dialog);
				dialog_guest.setCanceledOnTouchOutside(false);
				// MATCH_PARENT in both directions plus the transparent background turns the dialog
				// into a full-screen overlay behind the "please wait" text.
				dialog_guest.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
				dialog_guest.show();
				Typeface font_regular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");

				TextView plswait = (TextView) dialog_guest.findViewById(R.id.PlsWait);
				plswait.setTypeface(font_regular);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {


			SharedPreferences prefs = getSharedPreferences("LoginDetails",
					MODE_PRIVATE);

			// The "name" key decides whether a login is stored; the fallback defaults below only
			// apply if that key exists and another one is missing.
			String restoredText = prefs.getString("name", null);
			if (restoredText != null) {
				name = prefs.getString("name", "name"); // getting String
				email = prefs.getString("email", "email"); // getting String
				password = prefs.getString("password", "password"); // getting String
				userid = prefs.getString("userid", "userid"); // getting String
				accesstoken = prefs.getString("accesstoken", "accesstoken"); // getting String
			}

			OAuthBasenew oAuthBase = new OAuthBasenew();
			String url4 = MainActivity.MartjackSecureUrl + "developerapi/Order/BulkOrderCreation";
			// The bulk-order URL is passed through OAuthBasenew.getFinalUrl for a POST before use;
			// the same oAuthBase also produces the login URL further down.
			String finalUrl = oAuthBase.getFinalUrl(url4, "YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET", "POST");


			Random r = new Random();
			// nextInt(8999999) returns 0 to 8999998, so after adding 1000000 the reference is a
			// seven-digit number from 1000000 to 9999998. It is shared by the order, every item
			// and the payment.
			int num = (r.nextInt(9999999 - 1000000) + 1000000);
			String orderrefno = String.valueOf(num);

			Calendar c = Calendar.getInstance();
			// Order and transaction dates use month/day/year, for example 03/07/2024 style.
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			String formattedDate = df.format(c.getTime());

			// Cash-on-delivery orders overwrite the shared ShippingCost[0] and OrderTotal[0] with
			// the tiered charge, matching the amounts shown in the quiz dialog; other checkout
			// types keep the values already in CartAddressDetails.
			if (CheckoutType.equals("Cash on Delivery") || CheckoutType.equals("COD")) {
				double pc = Double.parseDouble(CartAddressDetails.ProductCost[0]);
				double tx = Double.parseDouble(CartAddressDetails.TaxAmount[0]);
				double pamt = pc+tx;

				if (pamt <= 500) {
					CartAddressDetails.ShippingCost[0] = "98";
					double sc = Double.parseDouble(CartAddressDetails.ShippingCost[0]);
					CartAddressDetails.OrderTotal[0] = String.format("%.2f", pamt+sc);

				} else if ((pamt > 500) && (pamt <= 1000)) {
					CartAddressDetails.ShippingCost[0] = "68";
					double sc = Double.parseDouble(CartAddressDetails.ShippingCost[0]);
					CartAddressDetails.OrderTotal[0] = String.format("%.2f", pamt+sc);
				}
				else {
						CartAddressDetails.ShippingCost[0] = "28";
						double sc = Double.parseDouble(CartAddressDetails.ShippingCost[0]);
						CartAddressDetails.OrderTotal[0] = String.format("%.2f", pamt+sc);
				}
			}

			// ordervalue excludes shipping and is rounded to a whole number: OrderTotal "578.00"
			// minus ShippingCost "98" gives 480.0, sent as 480. The payment amount below still
			// carries the full total.
			double total_value = Double.parseDouble(CartAddressDetails.OrderTotal[0]) - Double.parseDouble(CartAddressDetails.ShippingCost[0]);
			int round_total_value = (int) Math.round(total_value);

			// Opens <orders><order> without closing them; address, items and payment must be
			// appended in that order, and payment supplies the closing tags.
			String order = "<orders><order>" + "<orderrefno>" + orderrefno+ "</orderrefno>" + "<orderdate>"+ formattedDate+ "</orderdate>"+ "<customertype>Registered User</customertype>"+ "<userid>"+ TextUtils.htmlEncode(CartAddressDetails.email)+ "</userid>" + "<orderamountstatus>NO</orderamountstatus>" + "<ordervalue>"+ round_total_value+ "</ordervalue>"+ "<orderstatus>Authorized</orderstatus>"+ "<orderconfirmationmail>YES</orderconfirmationmail>" + "<paymentlinkstatus>YES</paymentlinkstatus>"+ "<calculateshippingtax>NO</calculateshippingtax>"+ "<vouchercode></vouchercode>";

			// Shipping and billing fields are both filled from the same Bill_* arrays, so the two
			// addresses are always identical. Each value is HTML-encoded so that characters such
			// as & or < do not break the XML.
			String address = "<shipfirstname>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_FirstName[0]) + "</shipfirstname>"	+ "<shiplastname>" + TextUtils.htmlEncode(CartAddressDetails.Bill_LastName[0])+ "</shiplastname>" + "<shipaddress1>"	+ TextUtils.htmlEncode(CartAddressDetails.Bill_Address1[0])+ "</shipaddress1>" + "<shipaddress2>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_Address2[0])+ "</shipaddress2>" + "<shipcity>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_OtherCityName[0]) + "</shipcity>"	+ "<shipstate>" + TextUtils.htmlEncode(CartAddressDetails.Bill_StateCode[0]) + "</shipstate>"+ "<shipcountry>" + TextUtils.htmlEncode(CartAddressDetails.editTextCountry.getText().toString()) + "</shipcountry>"	+ "<shipzip>" + TextUtils.htmlEncode(CartAddressDetails.Bill_PostCode[0])+ "</shipzip>"+ "<shiplandline></shiplandline>"	+ "<shipmobile>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_Mobile[0])+ "</shipmobile>"+ "<shipemail>" + TextUtils.htmlEncode(CartAddressDetails.email)	+ "</shipemail>" + "<billfirstname>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_FirstName[0])+ "</billfirstname>" + "<billlastname>" + TextUtils.htmlEncode(CartAddressDetails.Bill_LastName[0])	+ "</billlastname>"+ "<billaddress1>" + TextUtils.htmlEncode(CartAddressDetails.Bill_Address1[0])+ "</billaddress1>" + "<billaddress2>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_Address2[0])+ "</billaddress2>" + "<billcity>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_OtherCityName[0]) + "</billcity>" + "<billstate>"	+ TextUtils.htmlEncode(CartAddressDetails.Bill_StateCode[0]) + "</billstate>"	+ "<billcountry>" + TextUtils.htmlEncode(CartAddressDetails.editTextCountry.getText().toString())+ "</billcountry>"+ "<billzip>" + TextUtils.htmlEncode(CartAddressDetails.Bill_PostCode[0])	+ "</billzip>"	+ "<billlandline></billlandline>"+ "<billmobile>"+ TextUtils.htmlEncode(CartAddressDetails.Bill_Mobile[0])+ "</billmobile>"+ "<billemail>"	+ TextUtils.htmlEncode(CartAddressDetails.email)+ "</billemail>"+ "<giftmsg></giftmsg>"	+ "<deliveredon></deliveredon>" + "<shippingmode></shippingmode>"	+ "<locationcode></locationcode>"+ "<deliveryslotcode></deliveryslotcode>"+ "<items>";


			// Begins with </items>, so it only forms valid XML when placed after the item list.
			String payment = "</items>"+ "<payments>" + "<payment>"	+ "<orderrefno>" + orderrefno	+ "</orderrefno>" + "<checkouttype>"	+ CheckoutType+ "</checkouttype>" + "<paymentno></paymentno>" + "<amount>"	+ CartAddressDetails.OrderTotal[0]+ "</amount>"+ "<transaciondate>"	+ formattedDate+ "</transaciondate>"+ "<paymentstatus>"+ PaymentStatus+ "</paymentstatus>"+ "</payment>"+ "</payments>"	+ "</order>" + "</orders>";


			String items = null;
			// The arrays are sized by the product id array; StringvariantId, StringQuantity,
			// StringwebPrice and StringDesc are indexed with the same i, so they need at least as
			// many entries.
			int productCount = CartAddressDetails.StringcartPrdtId.length;
			String[] SKU = new String[CartAddressDetails.StringcartPrdtId.length];
			String[] Variant_SKU = new String[CartAddressDetails.StringcartPrdtId.length];
			List<String> Data_sku = new ArrayList<String>();
			List<String> Data_variant_sku = new ArrayList<String>();

			String t = "";

			for (int i = 0; i < productCount; i++) {

				try {
					// A new database handler is opened for each product; a lookup failure is
					// ignored and the previous lists are used.
					DatabaseHandlerForMenu db = new DatabaseHandlerForMenu(FinalPage.this);
					Data_sku = db.getDataSKU(5, CartAddressDetails.StringcartPrdtId[i], "SKU");
					Data_variant_sku = db.getDataVariantSKU(5, CartAddressDetails.StringvariantId[i], "VarientSKU");
				} catch (Exception e) {

				}

				// Each pass overwrites SKU[i], so when the lookup returns several rows, only the
				// last one is kept.
				for (int j = 0; j < Data_sku.size(); j++) {
					SKU[i] = Data_sku.get(j);
				}

				for (int j = 0; j < Data_variant_sku.size(); j++) {
					try {
						Variant_SKU[i] = Data_variant_sku.get(j);
					} catch (Exception e) {
						Variant_SKU[i] = "";
					}
				}

				// The first item carries the whole shipping amount; every later item sends 0, so
				// shipping is counted only once per order.
				if (i == 0) {

					if ((Variant_SKU[i] == null) || Variant_SKU[i].isEmpty()) {
						Variant_SKU[i] = "";
					}

					items = "<item>" + "<orderrefno>" + orderrefno  + "</orderrefno>" + "<sku>" + SKU[i] + "</sku>" + "<variantsku>" + Variant_SKU[i] + "</variantsku>" + "<qty>" + CartAddressDetails.StringQuantity[i]	+ "</qty>" + "<unitprice>" + CartAddressDetails.StringwebPrice[i]	+ "</unitprice>"	+ "<shippingamount>" + CartAddressDetails.ShippingCost[0] + "</shippingamount>" + "<tax>0</tax>"+ "<shippingdiscount>0</shippingdiscount>"	+ "<linediscount>0</linediscount>"	+ "</item>";

					t = items;
				} else {

					if ((Variant_SKU[i] == null) || Variant_SKU[i].isEmpty()) {
						Variant_SKU[i] = "";
					}


					// t holds the items built so far, so items ends up as the concatenation of
					// every item element in cart order.
					items = t + "<item>" + "<orderrefno>" + orderrefno  + "</orderrefno>" + "<sku>" + SKU[i] + "</sku>" + "<variantsku>" + Variant_SKU[i] + "</variantsku>" + "<qty>" + CartAddressDetails.StringQuantity[i] + "</qty>" + "<unitprice>" + CartAddressDetails.StringwebPrice[i] + "</unitprice>" + "<shippingamount>0</shippingamount>" + "<tax>0</tax>" + "<shippingdiscount>0</shippingdiscount>"	+ "<linediscount>0</linediscount>"	+ "</item>";

					t = items;
				}

			}

			// The concatenation order is required because order and address leave their elements
			// open and payment closes them.
			String inputString = order + address + items + payment;
			// The response body, or null if the request failed, is handed to parse, which sets
			// Message and flag_offline for onPostExecute.
			String status = sendPostRequest(finalUrl,"YOUR_MERCHANT_ID", "xml", inputString);
			parse(status);
			
			//WebService Hit for Sending Details for Ecommerce Tracking!!

			try{
			t = "";

			for (int i = 0; i < productCount; i++) {

				try {
					DatabaseHandlerForMenu db = new DatabaseHandlerForMenu(FinalPage.this);
					Data_sku = db.getDataSKU(5, CartAddressDetails.StringcartPrdtId[i], "SKU");
					Data_variant_sku = db.getDataVariantSKU(5, CartAddressDetails.StringvariantId[i], "VarientSKU");
				} catch (Exception e) {

				}

				for (int j = 0; j < Data_sku.size(); j++) {
					SKU[i] = Data_sku.get(j);
				}

				for (int j = 0; j < Data_variant_sku.size(); j++) {
					try {
						Variant_SKU[i] = Data_variant_sku.get(j);
					} catch (Exception e) {
						Variant_SKU[i] = "";
					}
				}

				if (i == 0) {

					if ((Variant_SKU[i] == null) || Variant_SKU[i].isEmpty()) {
						Variant_SKU[i] = "";
					}

					// Same item list as before plus a product title; & is replaced with "and"
					// because the title is not HTML-encoded like the address fields.
					items = "<item>" + "<orderrefno>" + orderrefno  + "</orderrefno>"  + "<producttitle>" + CartAddressDetails.StringDesc[i].replaceAll("&","and")  + "</producttitle>" + "<sku>" + SKU[i] + "</sku>" + "<variantsku>" + Variant_SKU[i] + "</variantsku>" + "<qty>" + CartAddressDetails.StringQuantity[i]	+ "</qty>" + "<unitprice>" + CartAddressDetails.StringwebPrice[i]	+ "</unitprice>"	+ "<shippingamount>" + CartAddressDetails.ShippingCost[0] + "</shippingamount>" + "<tax>0</tax>"+ "<shippingdiscount>0</shippingdiscount>"	+ "<linediscount>0</linediscount>"	+ "</item>";

					t = items;
				} else {

					if ((Variant_SKU[i] == null) || Variant_SKU[i].isEmpty()) {
						Variant_SKU[i] = "";
					}

					items = t + "<item>" + "<orderrefno>" + orderrefno  + "</orderrefno>"   + "<producttitle>" + CartAddressDetails.StringDesc[i].replaceAll("&","and")  + "</producttitle>" +  "<sku>" + SKU[i] + "</sku>" + "<variantsku>" + Variant_SKU[i] + "</variantsku>" + "<qty>" + CartAddressDetails.StringQuantity[i] + "</qty>" + "<unitprice>" + CartAddressDetails.StringwebPrice[i] + "</unitprice>" + "<shippingamount>0</shippingamount>" + "<tax>0</tax>" + "<shippingdiscount>0</shippingdiscount>"	+ "<linediscount>0</linediscount>"	+ "</item>";

					t = items;
				}
			}


			//order xml generation
			String order_mivebex = "<orders><order>" + "<orderrefno>" + orderrefno+ "</orderrefno>" + "<orderdate>"+ formattedDate+ "</orderdate>"+ "<customertype>Registered User</customertype>"+ "<userid>"+ TextUtils.htmlEncode(CartAddressDetails.email)+ "</userid>" + "<orderamountstatus>NO</orderamountstatus>" + "<ordervalue>"+ CartAddressDetails.OrderTotal[0]+ "</ordervalue>"+ "<orderstatus>Authorized</orderstatus>"+ "<orderconfirmationmail>YES</orderconfirmationmail>" + "<paymentlinkstatus>YES</paymentlinkstatus>"+ "<calculateshippingtax>NO</calculateshippingtax>"+ "<vouchercode>" + CartDetailsDisplay.Voucher_CODE + "</vouchercode>";

			//payments xml generation
			String payment_mivebex = "</items>"+ "<payments>" + "<payment>"	+ "<orderrefno>" + orderrefno	+ "</orderrefno>" + "<checkouttype>"	+ CheckoutType_Mivebex+ "</checkouttype>" + "<paymentno></paymentno>" + "<amount>"	+ CartAddressDetails.OrderTotal[0]+ "</amount>"+ "<transaciondate>"	+ formattedDate+ "</transaciondate>"+ "<paymentstatus>"+ PaymentStatus+ "</paymentstatus>"+ "</payment>"+ "</payments>"	+ "</order>" + "</orders>";

			//address string generation

			String address_mivebex_dash =  "<address>" 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_FirstName[0]) + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_LastName[0])  + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_Address1[0])  + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_Address2[0])  + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_OtherCityName[0]) + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_StateCode[0])  + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.editTextCountry.getText().toString()) + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_PostCode[0])  + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.Bill_Mobile[0])    + "," 
					+ TextUtils.htmlEncode(CartAddressDetails.email) 
					+ "</address>";

			//Input String to pass to WS
			String inputString_mivebex_dash = order_mivebex + "" + address_mivebex_dash + "<state>" + TextUtils.htmlEncode(CartAddressDetails.Bill_StateCode[0]) + "</state>" + "<os>android</os>" + "<items>" + items + payment_mivebex;

			// Sends the tracking XML through JSON under the name "ecommerce_order"; any exception
			// is only logged.
			JSON.sendPost_OrderDetails("ecommerce_order",inputString_mivebex_dash);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// User Signed In details!!

			try {
				String user_name = "", password = "";
				JSON jp = new JSON();

				// Resets the stored cart count to zero now that the order has been submitted.
				SharedPreferences.Editor editor_count = getSharedPreferences("CartCount", MODE_PRIVATE).edit();
				editor_count.putString("name", "name");
				editor_count.putInt("cartcountint", 0);
				editor_count.commit();

				SharedPreferences prefs_ = getSharedPreferences("LoginDetails",MODE_PRIVATE);

				String restoredText_ = prefs_.getString("name", null);
				if (restoredText_ != null) {
					user_name = prefs_.getString("email", ""); // getting
					password = prefs_.getString("password", ""); // getting

				}

				// Login WebService Details!!

				String url = MainActivity.MartjackSecureUrl + "DeveloperAPI/Customer/YOUR_MERCHANT_ID/Login";

				String finalUrl1 = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY",
						"YOUR_CONSUMER_SECRET", "POST");

				// Logs in again with the stored email and password; the response reuses the status
				// variable, which parse has already consumed.
				status = jp.sendPostRequest(finalUrl1, user_name,
						password);

				// The token is only read when the response text contains this exact success
				// phrase.
				if (status.contains("Logged In successfully")) {


					InputStream in = null;
					try {
						in = IOUtils.toInputStream(status, "UTF-8");
					} catch (IOException e1) {

						e1.printStackTrace();
					}

					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();

					DocumentBuilder db = null;
					try {
						db = dbf.newDocumentBuilder();
					} catch (ParserConfigurationException e1) {

						e1.printStackTrace();
					}

					Document doc = null;
					try {
						doc = db.parse(in);
					} catch (SAXException e1) {

						e1.printStackTrace();
					} catch (IOException e1) {

						e1.printStackTrace();
					}

					doc.getDocumentElement().normalize();

					NodeList itemLst = doc.getElementsByTagName("Token");

					for (int i = 0; i < itemLst.getLength(); i++) {

						Node item = itemLst.item(i);

						if (item.getNodeType() == Node.ELEMENT_NODE) {
							Element ielem = (Element) item;

							NodeList token = ielem
									.getElementsByTagName("AccessToken");
							NodeList iduser = ielem.getElementsByTagName("UserId");


							// Takes the text of the first AccessToken and UserId under each Token
							// element; with several Token elements, the last one wins.
							accesstoken = token.item(0).getChildNodes().item(0).getNodeValue();
							userid = iduser.item(0).getChildNodes().item(0).getNodeValue();
							
							// Stores the email as both name and email, so the "name" key stays set
							// and later reads of LoginDetails treat the user as logged in.
							SharedPreferences.Editor editor = getSharedPreferences("LoginDetails",MODE_PRIVATE).edit();

							editor.putString("name", user_name);

							editor.putString("email", user_name);

							editor.putString("password", password);

							editor.putString("accesstoken", accesstoken);

							editor.putString("userid", userid);


							editor.commit();
							
							
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();	
			}

			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// dialog_guest is created in onPreExecute and must exist here for the dismiss to work.
			dialog_guest.dismiss();

			// flag_offline was set by parse during doInBackground, which has finished by the time
			// onPostExecute runs.
			if (flag_offline) {
				finish.setText("Please Check Your Internet Connection and Click The Refresh Button!!");

				Drawable drawable = getResources().getDrawable(R.drawable.refresh2);

				finish.setCompoundDrawablePadding(10);
				// The four arguments are left, top, right and bottom, so the refresh icon appears
				// below the text.
				finish.setCompoundDrawablesWithIntrinsicBounds(null, null,null, drawable);


				finish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping relaunches this activity with the same type and status extras
						// and finishes this instance, which repeats the whole flow, including the
						// cash-on-delivery quiz.
						Intent intent = new Intent(FinalPage.this,FinalPage.class);
						intent.putExtra("type", CheckoutType);
						intent.putExtra("status", PaymentStatus);
						startActivity(intent);
						finish();
					}
				});
			} else {

				String email_nab = "";
				SharedPreferences prefs = getSharedPreferences("LoginDetails",
						MODE_PRIVATE);
				String restoredText = prefs.getString("name", null);
				if (restoredText != null) {
					email_nab = prefs.getString("email", ""); // getting String
				}
				
				// The email comes from LoginDetails, which a successful re-login has just
				// rewritten; with no stored login it is an empty string.
				showNotification("Thank you for your Order. We will send an email confirmation shortly to " + email_nab, FinalPage.this);
				// Leaves a "show" marker under SHOWNOTIFICATIONAFTERPAY for other screens to read
				// after the payment.
				SharedPreferences.Editor editor = getSharedPreferences("SHOWNOTIFICATIONAFTERPAY", MODE_PRIVATE).edit();
				editor.putString("name", "show");
				editor.commit();
				Intent intent = new Intent(
						getApplicationContext(), MainActivity.class);
				startActivity(intent);

			}
		}

	}
	

	/**
	 * Reads the order response XML and copies the first Message text inside each ResponseMessage
	 * element into the static Message field. Any exception, including the null Document left after
	 * a failed parse, sets flag_offline to true. A response without ResponseMessage changes
	 * neither field.
	 */
	public void parse(String NewsLink) {
		try {

			InputStream in = null;
			try {
				in = IOUtils.toInputStream(NewsLink, "UTF-8");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = null;

			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {

				e.printStackTrace();
			}
			Document doc = null;

			try {
				doc = db.parse(in);
			} catch (SAXException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// If parsing failed, doc is still null here, and the exception it throws reaches the
			// outer catch that marks the order as offline.
			doc.getDocumentElement().normalize();

			NodeList itemLst = doc.getElementsByTagName("ResponseMessage");

			for (int i = 0; i < itemLst.getLength(); i++) {

				Node item = itemLst.item(i);

				// check for child type
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					// get element from the node
					Element ielem = (Element) item;
					NodeList Order_id = ielem.getElementsByTagName("Message");
					Message = Order_id.item(0).getChildNodes().item(0).getNodeValue();
					flag_offline = false;
				}
			}

		} catch (Exception e) {

			flag_offline = true;

		}
	}

	/**
	 * Posts MerchantId, InputFormat and InputData as a URL-encoded form with the static
	 * accesstoken as a header, and returns the body with its lines joined and no line breaks.
	 * Every exception is printed and the method returns null. The connection manager is shut down
	 * in both cases.
	 */
	public static String sendPostRequest(String requestURL,
			String MerchantId, String InputFormat, String InputData) {
		String response = null;
		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(requestURL);
		httpPost.addHeader("Accesstoken", accesstoken);

		BasicNameValuePair MerchantRequest = new BasicNameValuePair("MerchantId",MerchantId);
		BasicNameValuePair InputRequest = new BasicNameValuePair("InputFormat",InputFormat);
		BasicNameValuePair InputDataRequest = new BasicNameValuePair("InputData",InputData);

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(MerchantRequest);
		nameValuePairList.add(InputRequest);
		nameValuePairList.add(InputDataRequest);

		try {
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
			httpPost.setEntity(urlEncodedFormEntity);

			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				InputStream inputStream = httpResponse.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();

				String bufferedStrChunk = null;

				// readLine drops line terminators, so a multi-line response comes back as one
				// line.
				while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					stringBuilder.append(bufferedStrChunk);
				}
				bufferedReader.close();
				response = stringBuilder.toString();

			} catch (ClientProtocolException cpe) {
				System.out.println("First Exception caz of HttpResponese :"  + cpe);
				cpe.printStackTrace();
			} catch (IOException ioe) {
				System.out.println("Second Exception caz of HttpResponse :"  + ioe);
				ioe.printStackTrace();
			}

		} catch (UnsupportedEncodingException uee) {
			System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
			uee.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();
		return response;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Each pause schedules the alarm again; request code 1 and an identical Intent give the
		// same PendingIntent, so a new alarm replaces the previous one instead of adding a second.
		scheduleAlarm();
	}


	/**
	 * Sets a one-shot RTC_WAKEUP alarm 21 minutes from now that broadcasts to AlarmReceiver,
	 * waking the device if it is asleep.
	 */
	public void scheduleAlarm() {
		// Set the alarm here.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 21);

		// Intent to start the Alarm Broadcast Receiver
		Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getBaseContext(), 1, intent, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
				pendingIntent);
	}
	
	/**
	 * Left empty so the back button cannot leave this screen while the order is being placed.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	/**
	 * Posts a notification with big-text style that opens Mainsplash with the message under "push"
	 * and activity_action 2. Each call uses a new id, so earlier notifications are not replaced.
	 */
	static void showNotification(String message, Context context){

		/* Create a NotificationBuilder using NotificationCompat.Builder,
		 * using the Context passed as a parameter.
		 */
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		String title = context.getString(R.string.app_name);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		Notification notification =   mBuilder
				.setSmallIcon(icon)
				.setTicker(title)
				.setWhen(when)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))// large text support
				.setContentText(message)
				.build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

		/* a time-based identifier for this notification
		 */
		int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

		Intent notificationIntent = new Intent(context, Mainsplash.class);
		Bundle c = new Bundle();
		c.putString("push", message);

		c.putInt("activity_action", 2);
		notificationIntent.putExtras(c);

		// NEW_TASK is needed because the context may not be an activity; CLEAR_TOP and SINGLE_TOP
		// reuse an existing Mainsplash instead of stacking another one.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, iUniqueId,  notificationIntent, 0);

		//set all the details
		notification.setLatestEventInfo(context,title,message,intent);
		//General icons
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Adds the system default sound and vibration without clearing any other defaults already
		// set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		//Finally fire it away!!
		notificationManager.notify(iUniqueId, notification);

	}



}
