/*
 * Collects a delivery address for the current cart, sends it to the server and then hands the cart
 * total to PayU for payment. onCreate builds the form and fills it from the address saved after
 * the last accepted update, if there is one. It then starts LoadCountryTask, which on a first
 * visit fetches the customer record and may overwrite those fields. UpdateCartAddress, started
 * from the submit button or the saved-address tick, posts the form as XML through sendPostRequest.
 * On a response containing "Success" it stores the address, refills the public static cart arrays
 * from the response and starts payment, and onActivityResult passes a successful payment on to
 * FinalPage. The form fields and session values are static, and both background tasks read them
 * directly, so onCreate must have bound the views before either task runs.
 */
package com.mivebex.planeteves.Details;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Adapters.StateAdapter;
import com.mivebex.planeteves.AlarmReceiver;
import com.mivebex.planeteves.DatabaseHandler;
import com.mivebex.planeteves.DatabaseHandlerForMenu;
import com.mivebex.planeteves.FinalPage;
import com.mivebex.planeteves.MainActivity;
import com.mivebex.planeteves.OAuthBasenew;
import com.mivebex.planeteves.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.payu.sdk.PayU;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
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

public  class CartAddressDetails extends SherlockActivity{

	public static Dialog dialog1, dialog;

	/**
	 * Text of the Message element inside the last ResponseMessage element that UpdateCartAddress
	 * finds in the update response.
	 */
	String Message;

	/**
	 * Session values loaded from the "LoginDetails" preferences in onCreate. accesstoken becomes
	 * the Accesstoken header in sendPostRequest and email is appended to the PayU user
	 * credentials. If no login name is stored, they keep whatever static value they already held.
	 */
	public static String name, email, accesstoken;

	/**
	 * LoadCountryTask resets this to false at the start of each background run and sets it when
	 * the customer fetch throws; its onPostExecute then sends the user to MainActivity.
	 */
	static boolean flag_offline = false;

	/**
	 * Filled by UpdateCartAddress with one slot per Cart element in the update response, so index
	 * i in each array describes the same cart. StringDesc is the exception: it is sized and filled
	 * per CartItem together with the arrays below.
	 */
	public static String[] Bill_FirstName, Bill_LastName, Bill_Address1,
			Bill_Address2, Bill_CountryCode, Bill_StateCode,
			Bill_OtherCityName, Bill_Telephone, Bill_Mobile, Bill_PostCode,
			StringDesc, ProductCost, ShippingCost, TaxAmount, OrderTotal,
			VoucherCode;

	/**
	 * Parallel per-item arrays rebuilt from the CartItem elements of the update response. Index i
	 * in each array refers to the same cart line.
	 */
	public static String[] StringcartPrdtId, StringvariantId, StringwebPrice,
	StringQuantity, StringCartrefkey;

	/**
	 * Form fields bound in onCreate; UpdateCartAddress reads them to build the request body and to
	 * save the accepted address.
	 */
	public static EditText editTextFirstName,editTextLastName,editTextPhoneNumber,editTextAddress1,editTextAddress2,editTextCountry,editTextCity,editTextPincode; 
	
	/**
	 * State picker dialog, recreated on every accepted tap of the state field.
	 */
	public static Dialog dialog_load;
	
	/**
	 * Plain EditText used as the state field; it is filled either from the picker or from a saved
	 * or fetched address.
	 */
	public static EditText SpinnerState;
	
	/**
	 * List inside the current picker dialog, bound to a fresh StateAdapter on every tap.
	 */
	public static ListView listview_new_nabil;
	
	Typeface font_bold,font_regular;
	Button buttonSubmit;
	Button bCat;
	ListView lvCat;
	RelativeLayout rlCat;
	TextView tvCat;

	static  DatabaseHandlerForMenu dhm;
	static DatabaseHandler dh;
	
	TextView HeadingCartAddr;

	/**
	 * Defaults that parseFirstTimeAddress overwrites with server values. stat keeps "State" unless
	 * a state was parsed, and LoadCountryTask.onPostExecute uses that to decide whether to copy
	 * these values into the form. The form's country is always set to "India", so count never
	 * reaches the form.
	 */
	String fnam = "First Name", lnam = "Last Name", phn = "Phone Number", count = "India", stat = "State", addr = "Address 1", cit = "City", pin = "Pincode";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dh = new DatabaseHandler(this);
		dhm = new DatabaseHandlerForMenu(this);
		// Keeps the soft keyboard closed when the screen opens, so the saved-address card stays
		// visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		
		// Looked up before setContentView; the id lives in the custom action bar view installed
		// just above, which is already part of the window.
		RelativeLayout back = (RelativeLayout) findViewById( R.id.imageView1);
		back.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), CartDetailsDisplay.class);
				// The "address_back" extra marks this return to the cart; onBackPressed starts the
				// same screen without it.
				intent.putExtra("address_back","1");
				startActivity(intent);
				finish();
			}
		});
		
		
		font_bold = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");
		font_regular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		
		// Every findViewById below depends on this layout, so the layout must be set before those
		// lookups.
		setContentView(R.layout.cart_address_new_details);
		
		HeadingCartAddr = (TextView)findViewById(R.id.HeadingCartAddr);
		HeadingCartAddr.setTypeface(font_regular);
		
		// Saved-address card; it stays hidden unless the "SAVEDADDRESS" preferences hold a first
		// name.
		LinearLayout savedlinear=(LinearLayout)findViewById(R.id.savedlinear);
		TextView savedaddress=(TextView)findViewById(R.id.savedaddress);
		TextView justsaved=(TextView)findViewById(R.id.justsaved);
		TextView tick=(TextView)findViewById(R.id.tick);
		TextView cross=(TextView)findViewById(R.id.cross);
		
		editTextFirstName = (EditText)findViewById(R.id.editTextFirstName);
		editTextLastName = (EditText)findViewById(R.id.editTextLastName);
		editTextPhoneNumber = (EditText)findViewById(R.id.editTextPhoneNumber);
		editTextAddress1 = (EditText)findViewById(R.id.editTextAddress1);
		editTextAddress2 = (EditText)findViewById(R.id.editTextAddress2);
		editTextCountry = (EditText)findViewById(R.id.editTextCountry);
		SpinnerState = (EditText)findViewById(R.id.editTextState);
		editTextCity = (EditText)findViewById(R.id.editTextCity);
		editTextPincode = (EditText)findViewById(R.id.editTextPincode);
		buttonSubmit = (Button)findViewById(R.id.buttonSubmit);
		buttonSubmit.setTypeface(font_bold);
		
		// Parallel with arraySpinnerCodes: both hold 36 entries, and the same index names the same
		// state. Adding or removing a state means editing both arrays at the same position.
		String[] arraySpinner = new String[] {
			    "Andaman And Nicobar Islands","Andhra Pradesh","Arunachal Pradesh","Assam","Bihar","Chandigarh","Chhattisgarh","Dadra And Nagar Haveli","Daman And Diu","Delhi","Goa","Gujarat","Haryana","Himachal Pradesh","Jammu And Kashmir","Jharkhand","Karnataka","Kerala","Lakshadweep","Madhya Pradesh","Maharashtra","Manipur","Meghalaya","Mizoram","Nagaland","Odisha","Puducherry","Punjab","Rajasthan","Sikkim","Tamil Nadu","Telangana","Tripura","Uttar Pradesh","Uttarakhand","West Bengal"
			};
		
		final String[] arraySpinnerCodes = new String[] {
			    "AN","AP","AR","AS","BR","CH1","CT","DN","DD","DL","GA","GJ","HR","HP","JK","JH","KA","KL","LD","MP","MH","MN","ML","MZ","NL","OR","PY","PB","RJ","SK","TN","TG","TR","UP","UL","WB"
			};
		
		SpinnerState.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Field is briefly disabled against repeated taps, then the state picker opens
				if (!SpinnerState.isFocusable()) 
				{
		        	// Disabling the field for 1000 ms stops a quick double tap from opening two
		        	// pickers; the posted runnable re-enables it.
		        	SpinnerState.setEnabled(false);
		        	Handler handler = new Handler(); 
				    handler.postDelayed(new Runnable() { 
				         public void run() { 
				        	 SpinnerState.setEnabled(true);
				         } 
				    }, 1000);

					DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
					int width = displaymetrics.widthPixels;
					int height = displaymetrics.heightPixels;
					
					dialog_load = new Dialog(CartAddressDetails.this);
					dialog_load.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog_load.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog_load.setContentView(R.layout.dialog_for_addr);
					// Touches outside do not close the picker; rl_close below dismisses it.
					dialog_load.setCanceledOnTouchOutside(false);
					// Sizes the picker relative to the screen. For example, a 1080 x 1920 display
					// gives a window of (int)(1080 / 1.34) = 805 by 960 pixels.
					dialog_load.getWindow().setLayout( (int)(width/1.34), height/2);
					dialog_load.show();
					
					final EditText search_country = (EditText)dialog_load.findViewById(R.id.search_country); 
					TextView pls_wait_dialog = (TextView)dialog_load.findViewById(R.id.pls_wait_dialog); 
					pls_wait_dialog.setTypeface(font_regular);
					
					RelativeLayout rl_close =(RelativeLayout)dialog_load.findViewById(R.id.rl_close);
					rl_close.setOnClickListener(new OnClickListener() {			
						@Override
						public void onClick(View v) {							
							dialog_load.dismiss();
						}
					});					
					
					TextView heading_nabil = (TextView)dialog_load.findViewById(R.id.heading_nabil); 
					heading_nabil.setTypeface(font_regular);
					
					listview_new_nabil = (ListView)dialog_load.findViewById(R.id.listview_new_nabil); 
					
			        // A new adapter over the full lists is built on every open, so a filter typed
			        // in an earlier picker does not carry over.
			        final StateAdapter pqa = new StateAdapter(CartAddressDetails.this,arraySpinnerCodes,arraySpinner);			        
			        listview_new_nabil.setAdapter(pqa);
					
			        search_country.setVisibility(View.VISIBLE);
					search_country.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						
						@Override
						public void afterTextChanged(Editable arg0) {
							// The query is lower-cased with the device locale before
							// StateAdapter.filter receives it.
							String text = search_country.getText().toString().toLowerCase(Locale.getDefault());
							pqa.filter(text);
						}
					});
				}	        	
			}
		});

		// Tints each field's background drawable black; the state field is not included in this
		// tinting.
		editTextFirstName.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		editTextLastName.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		editTextPhoneNumber.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		editTextAddress1.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		editTextAddress2.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		editTextCountry.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		editTextCity.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		editTextPincode.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

		final SharedPreferences prefs = getSharedPreferences("LoginDetails",
				Context.MODE_PRIVATE);
		String restoredText = prefs.getString("name", null);

		// The session values are reloaded only when a login name is stored. If only the name is
		// present, email and accesstoken fall back to the literal default strings.
		if (restoredText != null) {
			name = prefs.getString("name", "name");
			email = prefs.getString("email", "email");
			accesstoken = prefs.getString("accesstoken", "accesstoken");
		}
		
		// Started before the saved address is applied below, but its onPostExecute runs later on
		// the UI thread. On a first visit where the server returned a state, it therefore
		// overwrites the fields filled here.
		new LoadCountryTask().execute();
		
		SharedPreferences prefs1 = getSharedPreferences("SAVEDADDRESS",
					Context.MODE_PRIVATE);
		// This key is written only by UpdateCartAddress after a response containing "Success", so
		// the card appears only once an address has been accepted.
		String restoredText1 = prefs1.getString("fname", null);
		
		if (restoredText1 != null) {
			
			String fname = prefs1.getString("fname", "fname");
			String lname = prefs1.getString("lname", "lname");
			String phno = prefs1.getString("phno", "phno");
			String country = prefs1.getString("country", "India");
			String state = prefs1.getString("state", "state");
			final String addr1 = prefs1.getString("addr1", "addr1");
			String addr2 = prefs1.getString("addr2", "addr2");
			String city = prefs1.getString("city", "city");
			String pincode = prefs1.getString("pincode", "pincode");
			
			savedlinear.setVisibility(LinearLayout.VISIBLE);
			// "address2" is the placeholder that the submit button writes for an empty Address 2,
			// and "addr2" is the default when the key is missing. Either one is treated as no
			// second line, so the card shows name, Address 1, city, state, pincode and phone.
			if(addr2.equals("address2") || addr2.equals("addr2"))
			{
			savedaddress.setText(fname + " " +lname + "\n" + addr1 + "\n" + city + "\n" +state + ", "+country+ "\n" + "Pincode: "+pincode + "\n" + "Phone no: "+phno);
			}
			else
			{
				savedaddress.setText(fname + " " +lname + "\n" + addr1 + "\n" +addr2 + "\n" + city + "\n" +state + ", "+country+ "\n" + "Pincode: "+pincode + "\n" + "Phone no: "+phno);	
			}
			savedaddress.setTypeface(font_regular);
			justsaved.setTypeface(font_bold);
			cross.setTypeface(font_bold);
			tick.setTypeface(font_bold);
			
			// Prefilling the form lets the tick resubmit the saved address unchanged, because
			// UpdateCartAddress reads these fields.
			SpinnerState.setText(state);
			editTextFirstName.setText(fname);
			editTextLastName.setText(lname);
			editTextPhoneNumber.setText(phno);
			editTextAddress1.setText(addr1);
			editTextAddress2.setText(addr2);
			editTextCountry.setText(country);
			editTextCity.setText(city);
			editTextPincode.setText(pincode);
			
		
			// The tick posts the prefilled form directly and skips the empty-field and city checks
			// done by the submit button.
			tick.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {	
						new UpdateCartAddress().execute();					
				}
			});  
			
			// Hides the card only; the prefilled fields stay as they are.
			cross.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {	
					savedlinear.setVisibility(LinearLayout.GONE);
				}
			});  
		
		
		
		// This listener is attached only when a saved address exists. It clears every field except
		// country, which stays "India".
		TextView change=(TextView)findViewById(R.id.delete);
		change.setTypeface(font_regular);
		change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				savedlinear.setVisibility(LinearLayout.GONE);
				
				editTextFirstName.setText("");
				editTextLastName.setText("");
				editTextPhoneNumber.setText("");
				editTextAddress1.setText("");
				editTextAddress2.setText("");
				SpinnerState.setText("");
				editTextCity.setText("");
				editTextPincode.setText("");
				
			}
		});
		}
		
		// Runs after the saved address is applied, so the country is always "India" even if a
		// different country was saved. The click listener does nothing.
		editTextCountry.setText("India");
		 editTextCountry.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {	
			}
		});
		
		buttonSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The city may contain only ASCII letters and spaces. Digits, hyphens, dots and
				// accented letters fail this check.
				Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
				Matcher ms = ps.matcher(editTextCity.getText().toString());
				boolean bs = ms.matches();
				
				// Clears errors left from an earlier tap, so only the current problem is shown.
				editTextFirstName.setError(null);
				editTextLastName.setError(null);
				editTextPhoneNumber.setError(null);
				editTextAddress1.setError(null);
				editTextCountry.setError(null);
				editTextCity.setError(null);
				editTextPincode.setError(null);
				
				// When any required field is blank, only the first blank field in the order of the
				// chain below gets an error. That order is first name, last name, phone, address,
				// country, city, pincode and then state, so a blank state is flagged only after
				// every other field is filled.
				if(editTextFirstName.getText().toString().trim().matches("") || editTextLastName.getText().toString().trim().matches("") || editTextPhoneNumber.getText().toString().trim().matches("") || editTextAddress1.getText().toString().trim().matches("") || editTextCountry.getText().toString().trim().matches("") || SpinnerState.getText().toString().trim().matches("") || editTextCity.getText().toString().trim().matches("") || editTextPincode.getText().toString().trim().matches(""))
				{
					if(editTextFirstName.getText().toString().trim().matches(""))
					{
						editTextFirstName.setError("Please Enter First Name");
					}
					else if(editTextLastName.getText().toString().trim().matches(""))
					{
						editTextLastName.setError("Please Enter Last Name");
					}
					else if(editTextPhoneNumber.getText().toString().trim().matches(""))
					{
						editTextPhoneNumber.setError("Please Enter Phone Number");
					}
					else if(editTextAddress1.getText().toString().trim().matches(""))
					{
						editTextAddress1.setError("Please Enter Address");
					}
					else if(editTextCountry.getText().toString().trim().matches(""))
					{
						editTextCountry.setError("Please Enter Country");
					}
					else if(editTextCity.getText().toString().trim().matches(""))
					{
						editTextCity.setError("Please Enter City");
					}
					else if(editTextPincode.getText().toString().trim().matches(""))
					{
						editTextPincode.setError("Please Enter Pincode");
					}
					else if(SpinnerState.getText().toString().trim().matches(""))
					{
						SpinnerState.setError("Please Enter State");
					}
					
				}
				else if(!bs || editTextCity.getText().toString().length() <= 2)
				{
					editTextCity.setError("Please Enter Valid City Name");
				}
				else
				{

					// An empty Address 2 is replaced by the placeholder "address2". That
					// placeholder is what gets posted and saved, and the saved-address card later
					// hides it.
					if(editTextAddress2.getText().toString().trim().matches(""))
					{
						editTextAddress2.setText("address2");					
					}
					//////////////Update Cart Address
					new UpdateCartAddress().execute();
					
				}
	
			}
		});


	}

	/**
	 * Posts MerchantId, InputFormat and InputData as a URL-encoded form to the URL in key, with
	 * the static accesstoken as the Accesstoken header. It returns the response body with its
	 * lines joined and the line breaks removed. On any exception it returns null, so callers must
	 * check for null before using the result.
	 */
	public static String sendPostRequest(String key, String MerchantId,
			String InputFormat, String InputData) {
		// Stays null on every failure path, which is what the method returns then.
		String response = null;

		// Create HttpClient object.
		HttpClient httpClient = new DefaultHttpClient();

		// Pass URL to HttpPost Object
		HttpPost httpPost = new HttpPost(key);

		// Set Authorization Token
		httpPost.addHeader("Accesstoken", accesstoken);

		// Declare and Initialize list of NameValuePair Object.
		BasicNameValuePair merchantIdBasicNameValuePair = new BasicNameValuePair(
				"MerchantId", MerchantId);
		BasicNameValuePair InputFormatBasicNameValuePair = new BasicNameValuePair(
				"InputFormat", InputFormat);
		BasicNameValuePair InputDataBasicNameValuePair = new BasicNameValuePair(
				"InputData", InputData);

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

		// Add object into list.
		nameValuePairList.add(merchantIdBasicNameValuePair);
		nameValuePairList.add(InputFormatBasicNameValuePair);
		nameValuePairList.add(InputDataBasicNameValuePair);

		try {
			// Encode values of list
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					nameValuePairList);

			// Pass Encoded data to HttpPost Object.
			httpPost.setEntity(urlEncodedFormEntity);

			// execute method is used to take response.
			try {

				// Create object of HttpResponse.
				HttpResponse httpResponse = httpClient.execute(httpPost);

				// Take content from httpResponse.
				HttpEntity httpEntity = httpResponse.getEntity();

				// Take response from HttpEntity object and store into
				// inputStream.
				InputStream inputStream = httpEntity.getContent();

				// Creating InputStreamReader object because we want to read
				// data from stream into inputStreamReader
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);

				// Creating BufferedReader object because we want to read data
				// into buffer
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);

				/*
				 * Create object of String Builder because Append data one by
				 * one as per that chunk.
				 */
				StringBuilder stringBuilder = new StringBuilder();

				String bufferedStrChunk = null;

				/*
				 * Read line from bufferedReader in bufferedStrChunk
				 */
				while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					stringBuilder.append(bufferedStrChunk);
				}
				bufferedReader.close();
				response = stringBuilder.toString();
				// Shuts down the connection manager on the success path; the matching call after
				// the catch blocks covers the failure paths.
				httpClient.getConnectionManager().shutdown();
				return response;

			} catch (ClientProtocolException cpe) {
				System.out
						.println("First Exception caz of HttpResponese :" + cpe);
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
		} catch (Throwable e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();
		return response;
	}

	// Escapes user input before it is placed inside the XML request body
	private static String escapeXml(String value) {
		// The ampersand must be replaced first; otherwise the "&" in the entities added later
		// would be escaped again. For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PayU.RESULT && resultCode == RESULT_OK) {
			Intent intent2 = new Intent(CartAddressDetails.this, FinalPage.class);
			intent2.putExtra("type", "Online Payment");
			intent2.putExtra("status", "Paid");
			startActivity(intent2);
		}
	}

	//////////////////////Back Pressed
	@Override
	public void onBackPressed() {
		
		Intent intent=new Intent(getApplicationContext(), CartDetailsDisplay.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onPause() {		
		super.onPause();
		scheduleAlarm();
	}
	
	   /**
	    * Arms a wake-up alarm 21 minutes after the current time that broadcasts to AlarmReceiver.
	    * The PendingIntent always uses request code 1 and the same intent, so AlarmManager.set
	    * replaces any earlier pending alarm. Each pause therefore pushes the alarm back: paused at
	    * time t it fires at t + 21 minutes, and paused again at t + 15 it moves to t + 36.
	    */
	   public void scheduleAlarm()
	   {
	      // Set the alarm here.
		   
		String strDateFormat = "yyyy/MM/dd/HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);  
		Calendar c = Calendar.getInstance();
        
        c.add(Calendar.MINUTE, 21);
		   
	      Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
	      PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 1, intent, 0);

	      AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	      alarmManager.set(AlarmManager.RTC_WAKEUP,(c.getTimeInMillis()), pendingIntent);
	   } 
	
	@Override
	protected void onStart() {
		// Reports the screen start to the analytics tracker; onStop reports the matching stop.
		super.onStart();		
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	////////////////////First time Load Address
	class LoadCountryTask extends AsyncTask<Void, Void, Void> {
	
		/**
		 * Signed GET URL for the customer record, built on the UI thread in onPreExecute so that
		 * doInBackground only has to fetch it.
		 */
		String savedaddrURL;
		/**
		 * Shadows the outer static name. Here it holds "first", or the marker read from
		 * "FIRSTTIMEADDRCHECK".
		 */
		String name;
		Dialog dialog_guest;
		
		/**
		 * Shows a full-screen wait dialog that onPostExecute dismisses, then builds the customer
		 * URL. userid comes from the login preferences; otherwise it keeps the literal fallback.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog_guest = new Dialog(
					CartAddressDetails.this);
			dialog_guest
					.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog_guest
					.setContentView(R.layout.guest_dialog);
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			dialog_guest.show();
			
			Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
			TextView plswait=(TextView)dialog_guest.findViewById(R.id.PlsWait);
			plswait.setTypeface(font_bold);
			
			String userid = "YOUR_GUEST_USER_ID";
			
			SharedPreferences prefs = getSharedPreferences("LoginDetails",
					Context.MODE_PRIVATE);
			String restoredText = prefs.getString("name", null);
			if (restoredText != null) {
				String name = prefs.getString("name", "name");
				userid = prefs.getString("userid", "YOUR_GUEST_USER_ID");
			}
						
			OAuthBasenew oAuthBase1 = new OAuthBasenew();
			
			// The customer path ends in userid, so the record fetched belongs to the logged-in
			// user, or to the fallback id when no one is logged in.
			String savedaddr = MainActivity.MartjackSecureUrl + "DeveloperAPI/Customer/YOUR_MERCHANT_ID/"+userid;
			 savedaddrURL = oAuthBase1.getFinalUrl(savedaddr,
					"YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "GET");			
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			flag_offline = false;
			SharedPreferences prefs = getSharedPreferences("FIRSTTIMEADDRCHECK",
					Context.MODE_PRIVATE);
			// The marker is absent until parseFirstTimeAddress has parsed a Customer element.
			// Until then each visit counts as "first" and fetches again, and after that the fetch
			// is skipped.
			String restoredText = prefs.getString("name", null);
			if (restoredText != null) {
				name =  prefs.getString("name", "second");
			} else {
				name = "first";
			}
			
			if(name.equals("first"))
			{ 
				parseFirstTimeAddress(savedaddrURL);
			}
			
			return null;
		}


		/**
		 * Copies the parsed values into the form only when a state was parsed, that is, when stat
		 * is no longer "State". Other missing values arrive as their defaults; for example, a
		 * record without Pin puts "Pincode" in the field. Address 2 is always set to the
		 * "address2" placeholder.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		
			dialog_guest.dismiss();

			if(!stat.equals("State"))
			{
				editTextFirstName.setText(fnam);
				editTextLastName.setText(lnam);
				editTextPhoneNumber.setText(phn);
				editTextAddress1.setText(addr);
				editTextAddress2.setText("address2");
				editTextCountry.setText("India");
				editTextCity.setText(cit);
				editTextPincode.setText(pin);
			}		
			
			// A failed fetch shows a toast and starts MainActivity in a new task. This activity is
			// not finished by that call.
			if (flag_offline) {
				
				Toast.makeText(getApplicationContext(),
						"Please Check Your Internet Connection!!", 2000)
						.show();
				Intent intent = new Intent(CartAddressDetails.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} 
			
			}	

		/**
		 * Parses the body only for HTTP 200; any other status leaves the defaults in place without
		 * setting flag_offline. Any exception, from the network or the XML parser, sets
		 * flag_offline. When several Customer elements are present, the last one's values remain.
		 */
		public void parseFirstTimeAddress(String NewsLink) {
			try {
				URL url = new URL(NewsLink);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				int responseCode = connection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(connection.getInputStream());
					doc.getDocumentElement().normalize(); 
					 
					NodeList itemLst = doc.getElementsByTagName("Customer");

					for (int i = 0; i < itemLst.getLength(); i++) {
						Node item = itemLst.item(i);
						if (item.getNodeType() == Node.ELEMENT_NODE) {

							Element ielem = (Element) item;
							NodeList fname = ielem
									.getElementsByTagName("FirstName");
							NodeList lname = ielem
									.getElementsByTagName("LastName");
							NodeList no = ielem
									.getElementsByTagName("MobileNo");
							NodeList country = ielem.getElementsByTagName("Country");
							NodeList state = ielem.getElementsByTagName("State");
							NodeList addr1 = ielem.getElementsByTagName("PostalAddress");
							NodeList city1 = ielem.getElementsByTagName("City");
							NodeList pin1 = ielem.getElementsByTagName("Pin");
							
							
							// Each field is read separately. A missing tag, or an empty one with
							// no text child, throws inside its own try and restores that field's
							// default, without affecting the others.
							try {
								fnam = fname.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
								fnam = "First Name";
							}
							
							try {
								lnam = lname.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
								lnam = "Last Name";
							}
							
							try {
								phn = no.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
								 phn = "Phone Number";
							}
							
							try {
								count = country.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
								 count = "Country";
							}
							
							try {
								stat = state.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
								 stat = "State";
							}
							
							try {
								addr = addr1.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
								addr = "Address 1";
							}
							
							try {
								cit = city1.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
							cit = "City";
							}
							
							try {
								pin = pin1.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception je) {
							pin = "Pincode";
							}
							
							// The first-visit marker is written once per parsed Customer element,
							// so later visits skip the fetch.
							SharedPreferences.Editor editor = getSharedPreferences("FIRSTTIMEADDRCHECK", Context.MODE_PRIVATE).edit();
							editor.putString("name", "second");
							editor.commit();
						}

					}
					
				}
				// Reached only when no exception was thrown; an exception jumps straight to the
				// catch.
				connection.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
				flag_offline = true;

			}
		}
	}

	////////Update CartAddress
	public class UpdateCartAddress extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Holds the raw response body from sendPostRequest, or null. A parse failure replaces it
		 * with a retry message. onPostExecute branches on its contents.
		 */
		String status;
		Dialog dialog_guest;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog_guest = new Dialog(CartAddressDetails.this);
			dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog_guest.setContentView(R.layout.guest_dialog);
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			dialog_guest.show();
			
			Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
			TextView plswait=(TextView)dialog_guest.findViewById(R.id.PlsWait);
			plswait.setTypeface(font_bold);
			
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {	
			
			OAuthBasenew oAuthBase = new OAuthBasenew();
			 String url = MainActivity.MartjackSecureUrl + "developerapi/carts/UpdateAddress/YOUR_MERCHANT_ID";
			 String finalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET", "POST");
			 
			 
			 String countrycode = "IN";
        
			 String response = sendPostRequest(finalUrl,
					"YOUR_MERCHANT_ID", "xml",
					"<Cart><BillFirstName>"+escapeXml(editTextFirstName.getText().toString())+""+"</BillFirstName><BillLastName>"+escapeXml(editTextLastName.getText().toString())+""+"</BillLastName><BillAddress1>"+escapeXml(editTextAddress1.getText().toString())+""+"</BillAddress1><BillAddress2>"+escapeXml(editTextAddress2.getText().toString())+""+"</BillAddress2><BillCountry>"+escapeXml(editTextCountry.getText().toString())+""+"</BillCountry><BillCountryCode>"+countrycode+"</BillCountryCode><BillState>"+escapeXml(SpinnerState.getText().toString())+""+"</BillState><BillCity>"+escapeXml(editTextCity.getText().toString())+""+"</BillCity><BillOtherCity>"+escapeXml(editTextCity.getText().toString())+""+"</BillOtherCity><BillTelephoneCode>0</BillTelephoneCode><BillTelephone>"+escapeXml(editTextPhoneNumber.getText().toString())+""+"</BillTelephone><BillMobileCode>0</BillMobileCode><BillMobile>"+""+escapeXml(editTextPhoneNumber.getText().toString())+"</BillMobile><BillZip>"+escapeXml(editTextPincode.getText().toString())+""+"</BillZip><ShipFirstName>"+escapeXml(editTextFirstName.getText().toString())+""+"</ShipFirstName><ShipLastName>"+escapeXml(editTextLastName.getText().toString())+""+"</ShipLastName><ShipAddress1>"+escapeXml(editTextAddress1.getText().toString())+""+"</ShipAddress1><ShipAddress2>"+escapeXml(editTextAddress2.getText().toString())+""+"</ShipAddress2><ShipCountry>"+escapeXml(editTextCountry.getText().toString())+""+"</ShipCountry><ShipCountryCode>"+countrycode+"</ShipCountryCode><ShipState>"+escapeXml(SpinnerState.getText().toString())+""+"</ShipState><ShipCity>"+escapeXml(editTextCity.getText().toString())+""+"</ShipCity><ShipOtherCity>"+escapeXml(editTextCity.getText().toString())+""+"</ShipOtherCity><ShipTelephoneCode>0</ShipTelephoneCode><ShipTelephone>"+escapeXml(editTextPhoneNumber.getText().toString())+""+"</ShipTelephone><ShipMobileCode>0</ShipMobileCode><ShipMobile>"+escapeXml(editTextPhoneNumber.getText().toString())+""+"</ShipMobile><ShipZip>"+escapeXml(editTextPincode.getText().toString())+""+"</ShipZip><IsShippingAddressDiffernt>True</IsShippingAddressDiffernt></Cart>");
	
			 status = response;
			 
			 // Any response containing "Success" stores the form in "SAVEDADDRESS" before parsing
			 // begins, so the address stays saved even if the parsing below fails.
			 if(status != null && status.contains("Success"))
			 {
				 SharedPreferences.Editor editor = getSharedPreferences("SAVEDADDRESS", Context.MODE_PRIVATE).edit();
				 editor.putString("fname", editTextFirstName.getText().toString());
				 editor.putString("lname", editTextLastName.getText().toString());
				 editor.putString("phno", editTextPhoneNumber.getText().toString());
				 editor.putString("country", editTextCountry.getText().toString());
				 editor.putString("state", SpinnerState.getText().toString());
				 editor.putString("addr1", editTextAddress1.getText().toString());
				 editor.putString("addr2", editTextAddress2.getText().toString());
				 editor.putString("city", editTextCity.getText().toString());
				 editor.putString("pincode", editTextPincode.getText().toString());
				 editor.commit();
				 ///////Xml Parsing
				 
				 InputStream in = null;
				try {
					in = IOUtils.toInputStream(status, "UTF-8");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				 DocumentBuilder db=null;
					try {
						db = dbf.newDocumentBuilder();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					}
					Document doc=null;
					try {
						// A parse failure leaves doc null. The normalize call below then throws
						// into the outer catch, which replaces status with the retry message.
						doc = db.parse(in);
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				try {
					doc.getDocumentElement().normalize();	
					
					
					// When several ResponseMessage elements are present, Message keeps the text of
					// the last one.
					NodeList itemRespone = doc.getElementsByTagName("ResponseMessage");
					 for (int i = 0; i < itemRespone.getLength(); i++) {
                    Node item = itemRespone.item(i);
                    if (item.getNodeType() == Node.ELEMENT_NODE) {

                        Element ielem = (Element) item;
                        NodeList msg = ielem.getElementsByTagName("Message");
                        Message = msg.item(0).getChildNodes().item(0).getNodeValue();
                    }
                    }
					 
					 
					 // Every Cart array is sized to the number of Cart elements. A missing
					 // required tag in any Cart throws into the catch below, which turns status
					 // into the retry message.
					 NodeList itemLstforCart = doc.getElementsByTagName("Cart");
					 ProductCost = new String[itemLstforCart.getLength()];
					 ShippingCost = new String[itemLstforCart.getLength()];
					 TaxAmount = new String[itemLstforCart.getLength()]; 	
					 OrderTotal = new String[itemLstforCart.getLength()];							 
					 
					 Bill_FirstName = new String[itemLstforCart.getLength()];
					 Bill_LastName = new String[itemLstforCart.getLength()];
					 Bill_Address1 = new String[itemLstforCart.getLength()];
					 Bill_Address2 = new String[itemLstforCart.getLength()];
					 Bill_CountryCode = new String[itemLstforCart.getLength()];
					 Bill_StateCode = new String[itemLstforCart.getLength()];
					 Bill_OtherCityName = new String[itemLstforCart.getLength()];
					 Bill_Telephone = new String[itemLstforCart.getLength()];
					 Bill_Mobile = new String[itemLstforCart.getLength()];
					 Bill_PostCode = new String[itemLstforCart.getLength()];
					 VoucherCode = new String[itemLstforCart.getLength()];
				
					
					 for (int i = 0; i < itemLstforCart.getLength(); i++) {
							
	                    Node item = itemLstforCart.item(i);
					 if (item.getNodeType() == Node.ELEMENT_NODE) {
							
						 	Element ielem = (Element) item;
							NodeList pcost = ielem.getElementsByTagName("ProductCost");
							NodeList scost = ielem.getElementsByTagName("ShippingCost");
							NodeList tamt = ielem.getElementsByTagName("TaxAmount");
							NodeList ototal = ielem.getElementsByTagName("OrderTotal");
							NodeList vcode = ielem.getElementsByTagName("VoucherCode");
							
							NodeList b1 = ielem.getElementsByTagName("Bill_FirstName");
							NodeList b2 = ielem.getElementsByTagName("Bill_LastName");
							NodeList b3 = ielem.getElementsByTagName("Bill_Address1");
							NodeList b4 = ielem.getElementsByTagName("Bill_Address2");
							NodeList b5 = ielem.getElementsByTagName("Bill_CountryCode");
							NodeList b6 = ielem.getElementsByTagName("Bill_StateCode");
							NodeList b7 = ielem.getElementsByTagName("Bill_OtherCityName");
							NodeList b8 = ielem.getElementsByTagName("Bill_Telephone");
							NodeList b9 = ielem.getElementsByTagName("Bill_Mobile");
							NodeList b10 = ielem.getElementsByTagName("Bill_PostCode");
							
							Bill_FirstName[i] = b1.item(0).getChildNodes().item(0).getNodeValue();
							Bill_LastName[i] = b2.item(0).getChildNodes().item(0).getNodeValue();
							Bill_Address1[i] = b3.item(0).getChildNodes().item(0).getNodeValue();
							Bill_Address2[i] = b4.item(0).getChildNodes().item(0).getNodeValue();
							Bill_CountryCode[i] = b5.item(0).getChildNodes().item(0).getNodeValue();
							Bill_StateCode[i] = b6.item(0).getChildNodes().item(0).getNodeValue();
							Bill_OtherCityName[i] = b7.item(0).getChildNodes().item(0).getNodeValue();
							Bill_Telephone[i] = b8.item(0).getChildNodes().item(0).getNodeValue();
							Bill_Mobile[i] = b9.item(0).getChildNodes().item(0).getNodeValue();
							Bill_PostCode[i] = b10.item(0).getChildNodes().item(0).getNodeValue();
												 
							ProductCost[i] = pcost.item(0).getChildNodes().item(0).getNodeValue();
							ShippingCost[i] = scost.item(0).getChildNodes().item(0).getNodeValue();
							TaxAmount[i] = tamt.item(0).getChildNodes().item(0).getNodeValue();
				////////////Parsing of order total start
							 OrderTotal[i] = CartDetailsDisplay.OrderTotal[0];
							
							 double pc;
							 pc = Double.parseDouble(ProductCost[i]);	
							 
							 double tx;
							 tx = Double.parseDouble(TaxAmount[i]);	
							 
							 // Shipping depends on product cost plus tax: up to 500 it is 49,
							 // above 500 and up to 1000 it is 29, and above that it is 0. For
							 // example, 450 + 30 = 480 gives "529.00", and 900 + 50 = 950 gives
							 // "979.00".
							 double pamt = pc+tx;
							 
							if(pamt <= 500)
							{
								ShippingCost[i] = "49";
								
								double sc = Double.parseDouble(ShippingCost[i]);
								OrderTotal[i] = String.format("%.2f", pamt + sc);
								
							
							}
							else if(pamt > 500 && pamt <= 1000)
							{
								ShippingCost[i] = "29";
								double sc = Double.parseDouble(ShippingCost[i]);
								OrderTotal[i] = String.format("%.2f", pamt + sc);
							}
							else
							{
								ShippingCost[i] ="0";
								double sc = Double.parseDouble(ShippingCost[i]);
								OrderTotal[i] = String.format("%.2f", pamt + sc);
							}
				////////////Parsing of order total end					
							
							try{
								// The voucher code is optional; a missing or empty tag stores "".
								VoucherCode[i] = vcode.item(0).getChildNodes().item(0).getNodeValue();	
							}
							catch (Exception e) {
								VoucherCode[i] ="";
							}
							
					 }
	                    }
	                    
	                  
					 // The CartItem arrays are rebuilt in step, so index i in each one describes
					 // the same line item. The description tag is read in lower case.
					 NodeList itemLst = doc.getElementsByTagName("CartItem");
	                    
	                    StringcartPrdtId = new String[itemLst.getLength()];
	                    StringvariantId = new String[itemLst.getLength()];
	                    StringwebPrice = new String[itemLst.getLength()];
	                    StringQuantity = new String[itemLst.getLength()];
	                    StringDesc = new String[itemLst.getLength()];
	                    StringCartrefkey = new String[itemLst.getLength()];
	                    
	                    for (int i = 0; i < itemLst.getLength(); i++) {

	                        Node item = itemLst.item(i);
	                        if (item.getNodeType() == Node.ELEMENT_NODE) {

	                            Element ielem = (Element) item;
	                            NodeList id = ielem
	                                    .getElementsByTagName("ProductId");
	                            NodeList variantid = ielem
	                                    .getElementsByTagName("VariantProductId");
	                            NodeList webprice = ielem
	                                    .getElementsByTagName("WebPrice");
	                            NodeList quantity = ielem
	                                    .getElementsByTagName("Quantity");
	                            NodeList desc = ielem
	                                    .getElementsByTagName("description");
	                            NodeList cartrefkey = ielem
	                                    .getElementsByTagName("CartReferenceKey");
	                            
	                            StringcartPrdtId[i] = id.item(0).getChildNodes().item(0).getNodeValue();
	                            StringvariantId[i] = variantid.item(0).getChildNodes().item(0).getNodeValue();
	                            StringwebPrice[i] = webprice.item(0).getChildNodes().item(0).getNodeValue();
	                            StringQuantity[i] = quantity.item(0).getChildNodes().item(0).getNodeValue();
	                            StringDesc[i] = desc.item(0).getChildNodes().item(0).getNodeValue();
	                            StringCartrefkey[i] = cartrefkey.item(0).getChildNodes().item(0).getNodeValue();
	                            
	                            
	                        }
	                    }
				} catch (Exception e) {
					// Any parsing error ends up here. The replacement status no longer contains
					// "Success", so onPostExecute shows it as an error toast.
					e.printStackTrace();
					status = "Please Try After Some Time!!";
				}
	                    
				 		}
				 				 
				return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Success starts PayU with the amount from CartDetailsDisplay.OrderTotal[0], not the
			// OrderTotal recomputed above, and its outcome comes back through onActivityResult. A
			// response containing "PinCode is" shows a fixed message. Anything else shows "Sorry!!
			// " followed by status, which reads "Sorry!! null" when the post failed.
			super.onPostExecute(result);
			
			dialog_guest.dismiss();
	
			 if(status != null && status.contains("Success"))
			 {
				
				// A value that cannot be parsed as a double throws NumberFormatException here on
				// the UI thread.
				double amount = Double.parseDouble(CartDetailsDisplay.OrderTotal[0]);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("txnid", "" + System.currentTimeMillis()); // Transaction ID.
				params.put("productinfo", "product"); // Product Information.
				params.put("user_credentials", "YOUR_PAYU_MERCHANT_KEY:" + email); // Optional User Credentials, if you want to fetch Cards.
				params.put("furl", "http://www.shop-host.example/payu/failure.php");
				params.put("surl", "http://www.shop-host.example/payu/success.php");
				PayU.getInstance(CartAddressDetails.this).startPaymentProcess(amount, params, new PayU.PaymentMode[]{PayU.PaymentMode.DC, PayU.PaymentMode.CC, PayU.PaymentMode.NB}); // Payment Methods.
				
			 }
			 else if(status != null && status.contains("PinCode is"))
			 {
				 Toast.makeText(getApplicationContext(), "Sorry!! PinCode is not serviceable for given address!!",Toast.LENGTH_LONG).show();
			 }
			 else
			 {
				 Toast.makeText(getApplicationContext(), "Sorry!! "+status,Toast.LENGTH_LONG).show();
			 }
		}
	}

	
}
