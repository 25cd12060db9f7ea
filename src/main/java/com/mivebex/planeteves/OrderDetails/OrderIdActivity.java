/*
 * Shows the signed-in user's order history. onCreate sets up a custom action bar, reads the user
 * id from the "LoginDetails" preferences and starts OrderHistoryTask. On a background thread the
 * task signs a POST URL with OAuthBasenew, sends the user id and a date window through JSON, and
 * parses the XML reply into five parallel arrays held on the activity, one slot per Order element.
 * onPostExecute dismisses the wait dialog and hands those arrays to OrderIdAdapter; any exception
 * there shows a toast and leaves the screen. The arrays are written only in doInBackground and
 * read only after it returns.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.JSON;
import com.mivebex.planeteves.MainActivity;
import com.mivebex.planeteves.OAuthBasenew;
import com.mivebex.planeteves.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OrderIdActivity extends SherlockActivity{

	/**
	 * The list the adapter fills; it is looked up after setContentView.
	 */
	ListView lvOrder;
	/**
	 * Parallel arrays: index s of each holds one field of the s-th Order element. They stay null
	 * until doInBackground assigns them.
	 */
	String[] OrderId, TotalAmount, AmountPayable,OrderDate, Status;
	/**
	 * Holds the Message text of the last ResponseMessage element parsed.
	 */
	String Message;	
	
	/**
	 * Sent with the history request. It falls back to the literal "userid" when no login is
	 * stored.
	 */
	String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The title and back views belong to the custom action bar layout, so they can be looked
		// up here, before setContentView.
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);

		TextView tv = (TextView) findViewById(R.id.customTV);
		tv.setText("Order History");
		Typeface font_regular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		tv.setTypeface(font_regular);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		
		
		
		setContentView(R.layout.order_history_activity);
		
		lvOrder=(ListView)findViewById(R.id.orderHistoryList);
		// "name" is only a presence check for a stored login. When it exists, userid is read with
		// "userid" as its default when the key is missing.
		SharedPreferences prefs= getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
		String restoredText = prefs.getString("name", null);
		if (restoredText != null) {
			 restoredText = prefs.getString("name", "name");
		     userid = prefs.getString("userid","userid");
		}
		else 
			userid="userid";
		
		// The history is fetched once per onCreate.
		new OrderHistoryTask().execute();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	
	/**
	 * Runs the request and parsing off the UI thread and fills the activity's arrays for
	 * onPostExecute to bind.
	 */
	class OrderHistoryTask extends AsyncTask<Void, Void, Void>{
		
		Dialog dialog_guest;
		String finalUrl;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A full-screen, transparent wait dialog. Touching outside does not close it, so it
			// stays until onPostExecute dismisses it.
			dialog_guest = new Dialog(
					OrderIdActivity.this);
			dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog_guest.setContentView(R.layout.guest_dialog);
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			dialog_guest.show();

			Typeface font_regular = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			TextView plswait = (TextView) dialog_guest
					.findViewById(R.id.PlsWait);
			plswait.setTypeface(font_regular);
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				OAuthBasenew oAuthBase = new OAuthBasenew();
				String url = MainActivity.MartjackSecureUrl + "DeveloperAPI/Order/History/YOUR_MERCHANT_ID";

				// Builds a signed URL for a POST. It is kept in finalUrl and used for the request
				// below.
				finalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY",
						"YOUR_CONSUMER_SECRET", "POST");
				
				JSON json = new JSON();
				
			
				
				// The window runs from Jan 1 two years back to Jan 1 next year. With current year
				// Y, FromDate is "01-01-(Y-2)" and ToDate is "01-01-(Y+1)".
				Calendar c = Calendar.getInstance();
			   c.add(Calendar.YEAR, 1);
				
				
			   String ToDate="01-01-"+c.get(Calendar.YEAR);
			   
				Calendar c1 = Calendar.getInstance();
				c1.add(Calendar.YEAR, -2);
			   
				String FromDate="01-01-"+c1.get(Calendar.YEAR);
			   Log.i("ffffff", "userid "+userid+" : "+FromDate+" : "+ToDate);
				
			   
			   
				// Returns the response body as a string, which is logged and then parsed as XML.
				String status = json.sendPostRequestOrderHistory(finalUrl, userid, FromDate, ToDate);
				Log.i("ffffff", ""+status);
				
				InputStream in = null;
				// DocumentBuilder parses from a stream, so the string is wrapped as UTF-8 bytes.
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
					// never load external entities from the response
					db.setEntityResolver(new EntityResolver() {
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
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

				// Merges adjacent text nodes so that item(0) of each element's children holds its
				// whole text value.
				doc.getDocumentElement().normalize();
				
				NodeList itemRespone = doc.getElementsByTagName("ResponseMessage");
				
				// Each matching element overwrites Message, so only the last one remains.
				for (int s = 0; s < itemRespone.getLength(); s++) {
					Node item = itemRespone.item(s);
					if (item.getNodeType() == Node.ELEMENT_NODE) {

						Element ielem = (Element) item;

						NodeList msg = ielem
								.getElementsByTagName("Message");						
						Message = msg.item(0).getChildNodes().item(0)
								.getNodeValue();						
					}

				}
				
							
				
				NodeList itemLstforCart = doc.getElementsByTagName("Order");
				// All five arrays are sized to the number of Order elements found anywhere in the
				// document. With none, they are empty rather than null.
				OrderId = new String[itemLstforCart.getLength()];
				Status = new String[itemLstforCart.getLength()];
				TotalAmount= new String[itemLstforCart.getLength()];
				AmountPayable=new String[itemLstforCart.getLength()];
				OrderDate= new String[itemLstforCart.getLength()];
				
				

				for (int s = 0; s < itemLstforCart.getLength(); s++) {
					
					
					Node item = itemLstforCart.item(s);
					if (item.getNodeType() == Node.ELEMENT_NODE) {

						Element ielem = (Element) item;

						// getElementsByTagName searches every descendant, and only the first match
						// of each name is read.
						NodeList id = ielem
								.getElementsByTagName("OrderId");
						NodeList tamt = ielem
								.getElementsByTagName("TotalAmount");
						NodeList amtpay = ielem
								.getElementsByTagName("AmountPayable");
						NodeList odate = ielem
								.getElementsByTagName("OrderDate");
						NodeList stat = ielem
								.getElementsByTagName("Status");
						

						OrderId[s] = id.item(0).getChildNodes().item(0)
								.getNodeValue();						
						TotalAmount[s] = tamt.item(0).getChildNodes().item(0)
								.getNodeValue();						
						AmountPayable[s] = amtpay.item(0).getChildNodes().item(0)
								.getNodeValue();					
						OrderDate[s] = odate.item(0).getChildNodes().item(0)
								.getNodeValue();
						Status[s] = stat.item(0).getChildNodes().item(0)
								.getNodeValue();	
					}

				}
				

			
				
			}catch(Exception e){
				// Every exception ends up here and the method still returns null. onPostExecute
				// then judges the result only from the state of OrderId.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				
				// The dialog is dismissed first, so it goes away even if binding the list then
				// throws.
				dialog_guest.dismiss();
				
				
				
				// If the fetch failed before the arrays were filled, OrderId is null and this throws, which
				// lands in the catch and leaves the screen with a toast.
				if(OrderId.length==0)
					findViewById(R.id.order_NO).setVisibility(View.VISIBLE);
				
				// The arguments are passed as id, status, date, total, payable, matching the
				// adapter constructor's order rather than the field order.
				OrderIdAdapter adapter=new OrderIdAdapter(getApplicationContext(), OrderId, Status,OrderDate,TotalAmount,AmountPayable);
				
				lvOrder.setAdapter(adapter);
				
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Sorry!! Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
			 // Closes the history screen after a failed load.
			 onBackPressed();
				
			}
		}		
		
	}

	

}
