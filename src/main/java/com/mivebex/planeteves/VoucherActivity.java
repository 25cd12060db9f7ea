/*
 * Applies a voucher code to the user's cart and reports the server's answer. Submit reads the
 * trimmed code and starts VoucherTask, which shows a full-screen wait dialog. In the background
 * the task picks the stored login token or a guest token and builds a request URL with the code in
 * its path. It then calls parse123, which fetches that URL and puts the text of the XML reply's
 * Message element in the activity field message. onPostExecute reads message: a reply containing
 * "applied successfully" opens the cart screen, and any other reply shows a toast.
 */
package com.mivebex.planeteves;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Details.CartDetailsDisplay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class VoucherActivity extends SherlockActivity {
	/**
	 * voucher is set on the UI thread before the task starts, accesstoken and message are written
	 * on the background thread, and onPostExecute reads message only after doInBackground has
	 * returned.
	 */
	EditText etvoucher;
	String voucher,message,accesstoken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher);
		etvoucher = (EditText) findViewById(R.id.VoucherEdittext);
		Button SubmitVoucher = (Button) findViewById(R.id.SubmitVoucher);
		Button Cancel = (Button) findViewById(R.id.Cancel);
		
		SubmitVoucher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming removes spaces before and after the code; an empty field still starts a
				// request.
				voucher=etvoucher.getText().toString().trim();
				new VoucherTask().execute();
			}
		});
		
		Cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	public class VoucherTask extends AsyncTask<Void, Void, Void>{
		/**
		 * name, email, password and userid are filled only for a logged-in user and are not read
		 * anywhere else in this class.
		 */
		Dialog dialog_guest;
		String name,email,password,userid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog_guest = new Dialog(VoucherActivity.this);
			dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog_guest.setContentView(R.layout.guest_dialog);
			// The dialog fills the screen and ignores touches outside it, so it blocks input until
			// onPostExecute dismisses it.
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog_guest.show();  

			Typeface font_bold = Typeface.createFromAsset(getAssets(), "NOTOSANS-BOLD.TTF");

			TextView plswait = (TextView)dialog_guest.findViewById(R.id.PlsWait);

			plswait.setTypeface(font_bold);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			SharedPreferences prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
			String restoredText = prefs.getString("name", null);
			// A stored name marks a logged-in user, and only then are the stored values read, each
			// defaulting to its own key name if absent; otherwise the guest token goes in the
			// Accesstoken header.
			if (restoredText != null) {
				name = prefs.getString("name", "name");
				email = prefs.getString("email", "email");
				password = prefs.getString("password", "password");
				accesstoken = prefs.getString("accesstoken", "accesstoken");
				userid = prefs.getString("userid", "userid");
			}
			else
			{
				accesstoken="GUEST_ACCESS_TOKEN";
			}
			   
			OAuthBasenew oAuthBase = new OAuthBasenew();
			// The trimmed code is appended as the last path segment of the request.
			String url = MainActivity.MartjackSecureUrl + "developerapi/carts/ApplyVoucher/MERCHANT_ID/"+voucher;
			// getFinalUrl receives the plain URL, consumer key, consumer secret and method name,
			// and the string it returns is the URL that is actually requested.
			String finalUrl = oAuthBase.getFinalUrl(url, "CONSUMER_KEY","CONSUMER_SECRET", "GET");
			Log.i("ddddddddddddddddddd", ""+finalUrl);
			parse123(finalUrl);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog_guest.dismiss();
			// Success is decided only by this phrase in the server text; a null message, left by a
			// failed request or by a reply without ResponseMessage, takes the else branch.
			if(message!=null && message.contains("applied successfully"))
			{
				Toast.makeText(getApplicationContext(), ""+message, Toast.LENGTH_LONG).show();
				Intent intent=new Intent(VoucherActivity.this,CartDetailsDisplay.class);
				// Opens the cart screen with cart_back set to "0", then finishes so that Back does
				// not return to this form.
				intent.putExtra("cart_back", "0");
				startActivity(intent);
				finish();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Sorry!! "+message, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	// Requests the given URL and stores the response's message text in "message".
	public void parse123(String NewsLink) {
		try {
			URL url = new URL(NewsLink);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// optional default is GET
			conn.setRequestMethod("GET");

			//add request header
			conn.setRequestProperty("Accesstoken", accesstoken);

			// getResponseCode sends the request; for a status of 400 or above getInputStream
			// throws, and the outer catch leaves message as it was.
			int responseCode = conn.getResponseCode();

			Log.i("\nSending 'GET' request to URL : ", "" + url);
			Log.i("Response Code : ", "" + responseCode);

			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			// readLine drops line breaks, so the reply is joined into one line, which does not
			// change XML markup between tags.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			conn.disconnect();

			Log.i("print result", "" + response.toString());
			InputStream inputStream=null;
			try {
				inputStream = IOUtils.toInputStream(response.toString(),"UTF-8");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// A DOCTYPE in the reply makes parse throw, and together with the next line entity
				// references are not expanded.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db=null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			}
			Document doc=null;
			try {
				doc = db.parse(inputStream);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			doc.getDocumentElement().normalize();
			
                
			NodeList itemLstR = doc.getElementsByTagName("ResponseMessage");
			// Each ResponseMessage element overwrites message, so if there are several the last
			// one decides the result.
			for(int i = 0 ; i <itemLstR.getLength() ; i++){
				Node item = itemLstR.item(i);
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					Element ielem = (Element) item;
					NodeList id = ielem.getElementsByTagName("Message");
					try {
						// Takes the text of the first Message child; if that element or its text
						// is missing, the call chain throws and the fixed fallback text is used.
						message = id.item(0).getChildNodes().item(0).getNodeValue();
					} catch (Exception e) {
						message="Sorry!! Please Try After Some Time!!";
					}
					Log.i("ddddddddd", ""+message);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
