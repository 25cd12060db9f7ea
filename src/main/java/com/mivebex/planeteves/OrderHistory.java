/*
 * Loads the signed-in user's order history from a remote XML API and shows one list row per
 * ordered product. onCreate reads the user id from "LoginDetails" and starts OrderHistoryTask,
 * which shows a full-screen wait dialog. In the background the task fetches the order list, then
 * the lines of each order, then each product's first image and its title. Results build up in the
 * activity's parallel lists and arrays. onPostExecute turns them into arrays for OrderAdapter and
 * dismisses the dialog.
 */
package com.mivebex.planeteves;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.OrderDetails.OrderAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OrderHistory extends SherlockActivity {
	ListView lvOrder;
	String userid;
	String Message;
	/**
	 * Per-product arrays indexed like newPrdtIdList. An entry stays null when the request for that
	 * product fails.
	 */
	String[] ProductTitle;
	String[] ContentImage;
	String[] newPrdtId;
	/**
	 * Per-order values, indexed by each Order element's position in the history response.
	 */
	String[] OrderId, Status,OrderDate;

	/**
	 * Parallel lists with one entry per order line, so index k in every list describes the same
	 * product line. The *Main lists repeat the owning order's id, date and status for each of its
	 * lines.
	 */
	ArrayList<String> newPrdtIdList = new ArrayList<String>();
	ArrayList<String> newPrdtPriceList = new ArrayList<String>();
	ArrayList<String> newPrdtQuantityList = new ArrayList<String>();
	ArrayList<String> OrderIdMain=new ArrayList<String>();
	ArrayList<String> StatusMain=new ArrayList<String>();
	ArrayList<String> OrderDateMain=new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrderHistory.this.finish();
			}
		});
		setContentView(R.layout.order_history_activity);
		lvOrder = (ListView) findViewById(R.id.orderHistoryList);

		// "name" is read only to test whether login details exist. If they don't, or no id is
		// stored, the literal "userid" is sent as the user id.
		SharedPreferences prefs = getSharedPreferences("LoginDetails",MODE_PRIVATE);
		String restoredText = prefs.getString("name", null);
		if (restoredText != null) {
			String name = prefs.getString("name", "name");
			userid = prefs.getString("userid", "userid");
		} else {
			userid = "userid";
		}
         // The network work runs off the main thread; the list is filled only in onPostExecute.
         new OrderHistoryTask().execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
  
    /**
     * Runs the whole fetch as one background job. doInBackground writes the activity's fields, and
     * AsyncTask runs onPostExecute only after it returns, so the fields are complete when read
     * there.
     */
    class OrderHistoryTask extends AsyncTask<Void, Void, Void> {
		Dialog dialog_guest;
		String finalUrl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Full-screen dialog with a transparent background that touching outside cannot
			// dismiss. It stays up until onPostExecute finishes.
			dialog_guest = new Dialog(OrderHistory.this);
			dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog_guest.setContentView(R.layout.guest_dialog);
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			dialog_guest.show();

			Typeface font_regular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
			
			TextView plswait = (TextView)dialog_guest.findViewById(R.id.PlsWait);
			plswait.setTypeface(font_regular);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The history request is signed for POST, while the per-order and per-product
				// requests below are signed for GET.
				OAuthBasenew Auth = new OAuthBasenew();

				String url = MainActivity.MartjackUrl + "DeveloperAPI/Order/History/YOUR_MERCHANT_ID";
				finalUrl = Auth.getFinalUrl(url, "YOUR_CONSUMER_KEY",
						"YOUR_CONSUMER_SECRET", "POST");
				Log.i("eeeeeeeee", "" + finalUrl);

				JSON jsonParser = new JSON();
				
				// Date range sent to the server. For current year Y, FromDate is 01-01-(Y-2) and
				// ToDate is 01-01-(Y+1), which covers the two previous years and the whole current
				// year.
				Calendar toCalendar = Calendar.getInstance();
				toCalendar.add(Calendar.YEAR, 1);
				String ToDate="01-01-"+toCalendar.get(Calendar.YEAR);
				
				Calendar fromCalendar = Calendar.getInstance();
				fromCalendar.add(Calendar.YEAR, -2);
				String FromDate="01-01-"+fromCalendar.get(Calendar.YEAR);
				
				Log.i("ffffff","userid "+userid+" : "+FromDate+" : "+ToDate);
				String result = jsonParser.sendPostRequestOrderHistory(finalUrl,userid,FromDate,ToDate);
				Log.i("ffffff", "" + result);
				
				// The POST response body is wrapped as a UTF-8 stream so the DOM parser can read
				// it.
				InputStream stream = null;
				try {
					stream = IOUtils.toInputStream(result, "UTF-8");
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

				// If parsing fails, doc stays null and the normalize call throws. The outer catch
				// absorbs that, and every list stays empty.
				Document doc = null;
				try {
					doc = db.parse(stream);
				} catch (SAXException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

				// normalize text representation
				doc.getDocumentElement().normalize();

				NodeList itemRespone = doc
						.getElementsByTagName("ResponseMessage");
				// Each ResponseMessage overwrites Message, so the last one found is kept.
				for (int i = 0; i < itemRespone.getLength(); i++) {

					Node item = itemRespone.item(i);

					if (item.getNodeType() == Node.ELEMENT_NODE) {

						Element ielem = (Element) item;

						NodeList msg = ielem
								.getElementsByTagName("Message");

						Message = msg.item(0).getChildNodes().item(0)
								.getNodeValue();

					}
				}

                NodeList itemLstforCart = doc.getElementsByTagName("Order");
				// Arrays are sized to the Order count. Each Order must contain OrderId, OrderDate
				// and Status with text; a missing one throws and ends the job through the outer
				// catch.
				OrderId = new String[itemLstforCart.getLength()];
				Status = new String[itemLstforCart.getLength()];
				OrderDate = new String[itemLstforCart.getLength()];
				
           for(int i=0;i<itemLstforCart.getLength();i++){
             Node item = itemLstforCart.item(i);
	          if (item.getNodeType() == Node.ELEMENT_NODE) {
		             Element ielem = (Element) item;

		             NodeList id = ielem.getElementsByTagName("OrderId");
		             NodeList orderdate = ielem.getElementsByTagName("OrderDate");
		             NodeList status = ielem.getElementsByTagName("Status");
		             
	                 OrderId[i] = id.item(0).getChildNodes().item(0).getNodeValue();
	                 OrderDate[i] = orderdate.item(0).getChildNodes().item(0).getNodeValue();
	                 Status[i] = status.item(0).getChildNodes().item(0).getNodeValue();
	                
	          }
            }
          
          int length=OrderId.length;
          // Makes one GET per order to fetch its lines. Example: order A with two lines and order
          // B with one give three entries in each list, with OrderIdMain = [A, A, B].
          for(int i=0;i<length;i++){
            String url1 = MainActivity.MartjackUrl + "DeveloperAPI/Order/Details/YOUR_MERCHANT_ID/"+OrderId[i];
			finalUrl = Auth.getFinalUrl(url1,"YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET", "GET");
			Log.i("newwwwww", "" + finalUrl);
			// A failure on one order is caught here, so later orders are still fetched. Only HTTP
			// 200 responses are parsed.
			try {
				URL url2 = new URL(finalUrl); //Get Final URL
				HttpURLConnection connect = (HttpURLConnection) url2.openConnection();
				int Response = connect.getResponseCode();
				if (Response == HttpURLConnection.HTTP_OK) {
					DocumentBuilderFactory dbfacs = DocumentBuilderFactory.newInstance();
					DocumentBuilder dBuilder = dbfacs.newDocumentBuilder();
					Document doc1 = dBuilder.parse(connect.getInputStream());
					doc1.getDocumentElement().normalize();
					NodeList itemLst = doc1.getElementsByTagName("OrderLine");
					Log.i("iiiiiiiiiiiiiiiii", "" + itemLst.getLength());
					for (int s = 0; s < itemLst.getLength(); s++) {
						Node item = itemLst.item(s);

						if (item.getNodeType() == Node.ELEMENT_NODE) {
							Element ielem = (Element) item;

							NodeList id = ielem.getElementsByTagName("ProductId");
							NodeList qty = ielem.getElementsByTagName("Quantity");
							NodeList price = ielem.getElementsByTagName("ProductPrice");

							String ProductId = id.item(0).getChildNodes().item(0).getNodeValue();
							String quanity = qty.item(0).getChildNodes().item(0).getNodeValue();
							String main_price = price.item(0).getChildNodes().item(0).getNodeValue();
							Log.i("kkkkkkkkkkkkkkkkk", "" + ProductId);
							newPrdtIdList.add(ProductId);
							newPrdtQuantityList.add(quanity);
							newPrdtPriceList.add(main_price);
							
							OrderIdMain.add(OrderId[i]);
							OrderDateMain.add(OrderDate[i]);
							StatusMain.add(Status[i]);
							
							
							
						};
					};
				};
				connect.disconnect();
			} catch (Exception exception) {
				exception.printStackTrace();
			};
          }


           // Turns the product ids into an array. The image loop, the title loop and the adapter
           // all index it by the same position.
           newPrdtId = new String[newPrdtIdList.size()];
           newPrdtId = newPrdtIdList.toArray(newPrdtId);
            
           ContentImage = new String[newPrdtIdList.size()];
					// A product that appears on several lines is fetched once per line.
					for (int b = 0; b < newPrdtIdList.size(); b++) {
						OAuthBasenew Auth1 = new OAuthBasenew();
						String url1 = MainActivity.MartjackUrl + "DeveloperAPI/Product/Contents/YOUR_MERCHANT_ID/"
						+ newPrdtId[b];
						String finalUrl = Auth1.getFinalUrl(url1,"YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET", "GET");
						try {
							URL url2 = new URL(finalUrl); // Get final URL
							HttpURLConnection connect = (HttpURLConnection) url2.openConnection();
							int Response = connect.getResponseCode();
							if (Response == HttpURLConnection.HTTP_OK) {
								DocumentBuilderFactory dbfacs = DocumentBuilderFactory.newInstance();
								DocumentBuilder dBuilder = dbfacs.newDocumentBuilder();
								Document doc1 = dBuilder.parse(connect.getInputStream());
								doc1.getDocumentElement().normalize();
								NodeList itemLst = doc1.getElementsByTagName("ProductContent");
								// Only the first ProductContent element is read, and its
								// LargeImage text becomes the image for this line.
								for (int s = 0; s < itemLst.getLength() && s < 1; s++) {
									Node item = itemLst.item(s);
									if (item.getNodeType() == Node.ELEMENT_NODE) {
										Element ielem = (Element) item;
										NodeList image = ielem.getElementsByTagName("LargeImage");
										ContentImage[b] = image.item(0) .getChildNodes().item(0).getNodeValue();
										Log.i("infooooooooo", "" + ContentImage[b]);
									};
								};
							};
							connect.disconnect();
						} catch (Exception exception) {
							exception.printStackTrace();
						};
					};
			
					ProductTitle = new String[newPrdtIdList.size()];
					for (int b = 0; b < newPrdtIdList.size(); b++) {
						OAuthBasenew Auth1 = new OAuthBasenew();
						String url1 = MainActivity.MartjackUrl + "DeveloperAPI/Product/Information/YOUR_MERCHANT_ID/"+ newPrdtId[b];
						String finalUrl = Auth1.getFinalUrl(url1,"YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET", "GET");
						try {
							URL url2 = new URL(finalUrl); // Get final URL
							HttpURLConnection connect = (HttpURLConnection) url2.openConnection();
							int Response = connect.getResponseCode();
							if (Response == HttpURLConnection.HTTP_OK) {
								DocumentBuilderFactory dbfacs = DocumentBuilderFactory.newInstance();
								DocumentBuilder dBuilder = dbfacs.newDocumentBuilder();
								Document doc1 = dBuilder.parse(connect.getInputStream());
								doc1.getDocumentElement().normalize();
								NodeList itemLst = doc1.getElementsByTagName("Product");
								// Likewise, only the first Product element supplies the title.
								for (int s = 0; s < itemLst.getLength() && s < 1; s++) {

									Node item = itemLst.item(s);

									if (item.getNodeType() == Node.ELEMENT_NODE) {

										Element ielem = (Element) item;

										NodeList title = ielem .getElementsByTagName("ProductTitle");
										ProductTitle[b] = title.item(0).getChildNodes().item(0).getNodeValue();
									};
								};
							};
							connect.disconnect();
						} catch (Exception exception) {
							exception.printStackTrace();
						};
					};
              
			} catch (Exception e) {
				// Any failure not caught earlier ends the job here. Whatever was already added to
				// the lists still reaches onPostExecute.
				Log.i("CATCH_EXCEPTION","OrderHistory_407");
				e.printStackTrace();
			}
			return null;
		};

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
            try{
			// Converts each list to an array for the adapter. All of them have one entry per order
			// line, matching newPrdtId, ProductTitle and ContentImage.
			String[] o=new String[OrderIdMain.size()];
			String [] o1=OrderIdMain.toArray(o);
			
			String[] s=new String[StatusMain.size()];
			String [] s1=StatusMain.toArray(s);
			
			String[] od=new String[OrderDateMain.size()];
			String [] od1=OrderDateMain.toArray(od);
			
			String[] price=new String[newPrdtPriceList.size()];
			String [] price1=newPrdtPriceList.toArray(price);
			
			String[] quantity=new String[newPrdtQuantityList.size()];
			String [] quantity1=newPrdtQuantityList.toArray(quantity);
			
			OrderAdapter adapter = new OrderAdapter(getApplicationContext(),o1,s1,od1,newPrdtId,ProductTitle,ContentImage,price1,quantity1);
			lvOrder.setAdapter(adapter);
			dialog_guest.dismiss();
            }catch(Exception e){
            	// Any exception while building or setting the adapter shows a connection warning
            	// instead of the list.
            	Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!", Toast.LENGTH_SHORT).show();
            }
			
		}
	}
}
