/*
 * Loads the server cart on every resume with CartTask, a signed GET of the carts endpoint sent
 * with the saved access token. The XML gives the totals, an optional voucher, and one CartItem per
 * line with its id, quantity and price. Names and images are preferably taken from the persistent
 * store's AddtoCart and TO_GET_CART_IMAGE rows. On success the task publishes OrderTotal and
 * Voucher_CODE, writes the line count to "CartCount", and fills the list and totals; an empty cart
 * hides everything but EmptyCart. Checkout moves on to CartAddressDetails and closes this screen.
 */
package com.mivebex.planeteves.Details;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Adapters.PopularProductsAdapter;
import com.mivebex.planeteves.DatabaseHandlerForMenu;
import com.mivebex.planeteves.MainActivity;
import com.mivebex.planeteves.OAuthBasenew;
import com.mivebex.planeteves.R;
import com.mivebex.planeteves.TaskPopular;
import com.mivebex.planeteves.VoucherActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user's cart as the server holds it: its lines and totals, or EmptyCart. Sets OrderTotal and
 * Voucher_CODE for the checkout screens and the "CartCount" badge; reloads on every resume.
 */
public class CartDetailsDisplay extends SherlockActivity {

	// [0] = product cost + tax + shipping, "%.2f"; the amount charged by PayU and Paytm.
	public static String[] OrderTotal = {"0.00"};
	// The cart's voucher code, or "".
	public static String Voucher_CODE = "";

	ListView cartdetailsLV;
	TextView EmptyCart, cartProductCost, cartTax, cartShipping, cartOrderTotal;
	View cartTotalsLL;
	Button buttonVoucher, buttonCheckout;
	Typeface font_regular;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		// The custom action bar view is set before setContentView, and customTV and imageView1 are
		// looked up in it.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		TextView customTV = (TextView) findViewById(R.id.customTV);
		customTV.setText("Your Cart");
		customTV.setTypeface(font_regular);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setContentView(R.layout.cart_details_display);
		cartdetailsLV = (ListView) findViewById(R.id.cartdetailsLV);
		EmptyCart = (TextView) findViewById(R.id.EmptyCart);
		cartTotalsLL = findViewById(R.id.cartTotalsLL);
		cartProductCost = (TextView) findViewById(R.id.cartProductCost);
		cartTax = (TextView) findViewById(R.id.cartTax);
		cartShipping = (TextView) findViewById(R.id.cartShipping);
		cartOrderTotal = (TextView) findViewById(R.id.cartOrderTotal);
		buttonVoucher = (Button) findViewById(R.id.buttonVoucher);
		buttonCheckout = (Button) findViewById(R.id.buttonCheckout);

		buttonVoucher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning from VoucherActivity resumes this screen, so onResume reloads the cart
				// with its new voucher and totals.
				startActivity(new Intent(CartDetailsDisplay.this, VoucherActivity.class));
			}
		});
		buttonCheckout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CartDetailsDisplay.this, CartAddressDetails.class));
				// This screen is finished, so backing out of the address screen does not return
				// here.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is created on each resume, because an AsyncTask instance runs only once. Each
		// task shows its own full-screen wait dialog.
		new CartTask().execute();
	}

	class CartTask extends AsyncTask<Void, Void, Boolean> {
		Dialog dialog_guest;
		String accesstoken;
		String productCost, taxAmount, voucher;
		String[] prdtId, name, image, quantity, webprice;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog_guest = new Dialog(CartDetailsDisplay.this);
			dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog_guest.setContentView(R.layout.guest_dialog);
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog_guest.show();
			TextView plswait = (TextView) dialog_guest.findViewById(R.id.PlsWait);
			plswait.setTypeface(font_regular);

			SharedPreferences prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
			accesstoken = prefs.getString("accesstoken", "YOUR_GUEST_ACCESS_TOKEN");
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				String url = MainActivity.MartjackSecureUrl + "developerapi/carts/YOUR_MERCHANT_ID";
				// getFinalUrl signs the URL for a GET with the consumer key and secret. The
				// Accesstoken header identifies the user's cart.
				String finalUrl = new OAuthBasenew().getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "GET");
				HttpURLConnection conn = (HttpURLConnection) new URL(finalUrl).openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accesstoken", accesstoken);
				// A status of 400 or above still has its error body read and parsed. A body with
				// no Cart or CartItem leaves zero totals and zero lines, so the cart shows as
				// empty.
				InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuilder response = new StringBuilder();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Any response carrying a DOCTYPE declaration fails to parse, and the catch turns
				// that into the connection toast.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = dbf.newDocumentBuilder().parse(IOUtils.toInputStream(response.toString(), "UTF-8"));
				doc.getDocumentElement().normalize();

				// These defaults stand when the response has no Cart element.
				productCost = "0.00";
				taxAmount = "0.00";
				voucher = "";
				NodeList carts = doc.getElementsByTagName("Cart");
				if (carts.getLength() > 0) {
					Element cart = (Element) carts.item(0);
					productCost = TaskPopular.value(cart, "ProductCost");
					taxAmount = TaskPopular.value(cart, "TaxAmount");
					// VoucherCode is optional. Without it, voucher stays "" and Voucher_CODE is
					// cleared on success.
					if (cart.getElementsByTagName("VoucherCode").getLength() > 0) {
						voucher = TaskPopular.value(cart, "VoucherCode");
					}
				}

				DatabaseHandlerForMenu dhm = new DatabaseHandlerForMenu(CartDetailsDisplay.this);
				// getData keeps nulls and insertion order, so each id list lines up index by index
				// with the value list read under the same key.
				List<String> imageIds = dhm.getData(2, "TO_GET_CART_IMAGE");
				List<String> images = dhm.getData(3, "TO_GET_CART_IMAGE");
				List<String> nameIds = dhm.getData(2, "AddtoCart");
				List<String> names = dhm.getData(3, "AddtoCart");

				NodeList items = doc.getElementsByTagName("CartItem");
				int n = items.getLength();
				prdtId = new String[n];
				name = new String[n];
				image = new String[n];
				quantity = new String[n];
				webprice = new String[n];
				for (int i = 0; i < n; i++) {
					Element item = (Element) items.item(i);
					prdtId[i] = TaskPopular.value(item, "ProductId");
					quantity[i] = TaskPopular.value(item, "Quantity");
					webprice[i] = TaskPopular.value(item, "WebPrice");
					name[i] = TaskPopular.value(item, "description");
					// lastIndexOf lets the most recently stored row win when a product was stored
					// more than once. A null stored name keeps the XML description.
					int k = nameIds.lastIndexOf(prdtId[i]);
					if (k >= 0 && names.get(k) != null) {
						name[i] = names.get(k);
					}
					k = imageIds.lastIndexOf(prdtId[i]);
					// An item with no stored image gets an empty URL, which OPTIONS shows as
					// the_image.
					image[i] = k >= 0 ? images.get(k) : "";
				}

				SharedPreferences.Editor editor = getSharedPreferences("CartCount", MODE_PRIVATE).edit();
				editor.putString("name", "name");
				// The badge counts cart lines, not units: two lines of quantity 3 give 2.
				editor.putInt("cartcountint", n);
				editor.commit();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// Any network, parsing or store failure lands here and becomes the toast in
				// onPostExecute.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loaded) {
			super.onPostExecute(loaded);
			dialog_guest.dismiss();
			if (!loaded) {
				Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!", Toast.LENGTH_LONG).show();
				// On failure the previous list, totals and static fields are left as they were.
				return;
			}

			// Shipping by the rule of CartAddressDetails, so the amount charged is the amount recorded.
			double pamt = Double.parseDouble(productCost) + Double.parseDouble(taxAmount);
			// Shipping is 49 up to 500, 29 up to 1000, and free above that. For example, cost 450
			// plus tax 30 gives 480, shipping 49 and a total of "529.00".
			double sc = pamt <= 500 ? 49 : (pamt <= 1000 ? 29 : 0);
			// Locale.ROOT keeps a '.' decimal separator in OrderTotal whatever the device locale,
			// since the payment screens use it as the amount.
			OrderTotal = new String[] {String.format(Locale.ROOT, "%.2f", pamt + sc)};
			Voucher_CODE = voucher;

			final String rs = getString(R.string.Rs);
			cartProductCost.setText("Product Cost: " + rs + productCost + "/-");
			cartTax.setText("Tax: " + rs + taxAmount + "/-");
			cartShipping.setText("Shipping: " + rs + String.format(Locale.ROOT, "%.2f", sc) + "/-");
			cartOrderTotal.setText("Order Total: " + rs + OrderTotal[0] + "/-");

			// One row per cart line: image, name, quantity and unit price.
			cartdetailsLV.setAdapter(new ArrayAdapter<String>(CartDetailsDisplay.this, R.layout.row_cart_line, prdtId) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Rows reuse convertView. showImage resets the image before loading, so a
					// recycled row never keeps another line's picture.
					View rowView = convertView != null ? convertView
							: LayoutInflater.from(CartDetailsDisplay.this).inflate(R.layout.row_cart_line, parent, false);
					((TextView) rowView.findViewById(R.id.cartLineName)).setText(name[position]);
					((TextView) rowView.findViewById(R.id.cartLineQuantity)).setText("Quantity : " + quantity[position]);
					((TextView) rowView.findViewById(R.id.cartLinePrice)).setText(rs + webprice[position] + "/-");
					PopularProductsAdapter.showImage(CartDetailsDisplay.this, image[position], (ImageView) rowView.findViewById(R.id.cartLineImage));
					return rowView;
				}
			});
			// EmptyCart is toggled against the list, totals and both buttons, so only one of the
			// two states shows.
			boolean empty = prdtId.length == 0;
			EmptyCart.setText("Sorry! Your Cart is Empty!!");
			EmptyCart.setVisibility(empty ? View.VISIBLE : View.GONE);
			cartdetailsLV.setVisibility(empty ? View.GONE : View.VISIBLE);
			cartTotalsLL.setVisibility(empty ? View.GONE : View.VISIBLE);
			buttonVoucher.setVisibility(empty ? View.GONE : View.VISIBLE);
			buttonCheckout.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}
}
