/*
 * Collects an email, phone number and password, checks them, then registers the customer and logs
 * them in against a remote store API on a background thread. The sign-up click copies the trimmed
 * inputs into semail, sphno and spass, and LoadViewTask reads those fields later, so the task is
 * started only after they are set. The task posts an XML customer record through sendPostRequest.
 * Only if that reply contains Success does it log in, read an access token and user id from the
 * XML reply, and save them in the LoginDetails preferences. The task's status field carries the
 * outcome to onPostExecute, which shows an error or opens MainActivity.
 */
package com.mivebex.planeteves.SignupLogin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.InternetChecking;
import com.mivebex.planeteves.JSON;
import com.mivebex.planeteves.MainActivity;
import com.mivebex.planeteves.OAuthBasenew;
import com.mivebex.planeteves.R;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

/**
 * Screen for signing up with an email address; the sign-up button drives all network work through
 * LoadViewTask.
 */
public class SignupEmail extends SherlockActivity {

    EditText etemail,etphno,etpass;
    /**
     * Filled from the inputs on each valid click and read later by the background task, so they
     * hold the values from the most recent click.
     */
    String semail,sphno,spass;
    Button bsignup;
    ValidationManager mValidationManager;
    CheckBox showpassword;
    /**
     * Set only from the login reply's Token element and then copied into the LoginDetails
     * preferences.
     */
    String accesstoken,userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, until the user taps a field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);;
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        // The back control comes from the custom action bar layout set just above; tapping it
        // closes this screen.
        RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SignupEmail.this.finish();
            }
        });
        setContentView(R.layout.signupemail);
        Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        TextView watermark = (TextView)findViewById(R.id.planeteves_bold_heading);
        watermark.setTypeface(font_bold);
        Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        TextView plslogin = (TextView)findViewById(R.id.planeteves_pls_login);
        plslogin.setTypeface(font_regular);
        bsignup=(Button)findViewById(R.id.buttonSignUp);
        etemail=(EditText)findViewById(R.id.editTextEmail);
        etphno=(EditText)findViewById(R.id.editTextPhoneNumber);
        etpass=(EditText)findViewById(R.id.editTextPassword);
        showpassword=(CheckBox)findViewById(R.id.checkBoxshowPassword);
        mValidationManager = new ValidationManager(getApplicationContext());

        showpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type moves the cursor back to the start, so each branch calls
                // setSelection with the text length to put it after the last character again.
                if (isChecked)
                {
                    etpass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etpass.setSelection(etpass.getText().length());
                }
                else
                {
                    etpass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etpass.setSelection(etpass.getText().length());
                }
            }
        });
        String REGEX_PATTERN = "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$";
        // Registers the email check under the key emailAddress; validateAllAndSetError runs it on
        // each click and sets this message on the field when it fails.
        mValidationManager.add("emailAddress", new RegExpressionValueValidator(etemail,REGEX_PATTERN,"Email address must be valid."));

         bsignup.setTypeface(font_bold);
        bsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears errors left by an earlier click so that only the current problem is
                // shown.
                etemail.setError(null);
                etphno.setError(null);
                etpass.setError(null);
                semail = etemail.getText().toString().trim();
                sphno = etphno.getText().toString().trim();
                spass = etpass.getText().toString().trim();
                // Fields are checked in the order email, phone, password, and only the first empty
                // one gets an error. matches("") is true only for an empty string, and because of
                // the trim above, input of only spaces also counts as empty.
                if (semail.matches(""))
                {
                    etemail.setError("Please enter email");
                }
                else if (sphno.matches(""))
                {
                    etphno.setError("Please enter phone number");
                }
                else if (spass.matches(""))
                {
                    etpass.setError("Please enter Password");
                }
                else
                {

                 // Reached only when all three fields are non-empty; the regex check then decides
                 // whether a request is sent at all.
                 if (mValidationManager.validateAllAndSetError())
                    {
                        if (InternetChecking.isInternetAvailable(SignupEmail.this)) { // return true if internet is available
                            // A fresh task is made on each click because an AsyncTask instance can
                            // be executed only once.
                            new LoadViewTask().execute();

                        } else {
                            Toast.makeText(getApplicationContext(), "Please Check Internet Connection!!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }


    /**
     * Shows a wait dialog, runs the create and login calls off the UI thread, then reports the
     * result; status is the only value passed from the background step to the UI step.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        Dialog dialog_guest;
        /**
         * Holds the raw create reply, or null after a successful create until a login token is
         * stored, when it becomes Success.
         */
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog_guest = new Dialog(SignupEmail.this);
            dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog_guest.setContentView(R.layout.guest_dialog);
            // Taps outside the dialog do not close it, so the full-screen wait layer stays until
            // onPostExecute dismisses it.
            dialog_guest.setCanceledOnTouchOutside(false);

            dialog_guest.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog_guest.show();
            Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
            TextView plswait = (TextView)dialog_guest.findViewById(R.id.PlsWait);
            plswait.setTypeface(font_regular);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String httpMethod = "POST";


                        OAuthBasenew oAuthBase = new OAuthBasenew();
                        // The endpoint is a signed URL. getFinalUrl is given the method string, so
                        // the same POST method must be used when sending.
                        String url = MainActivity.MartjackSecureUrl + "DeveloperAPI/Customer/YOUR_MERCHANT_ID/Create";
                        String getFinalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", httpMethod);
                        String URL = getFinalUrl;
                        String MerchantId = "YOUR_MERCHANT_ID";
                        String InputFormat = "xml";
                        // htmlEncode escapes markup characters so the XML stays well formed. An
                        // entered password a<b is sent as a&lt;b. First name, last name and gender
                        // are fixed values.
                        String InputData = "<customer><merchantId>YOUR_MERCHANT_ID</merchantId><UserName>"+TextUtils.htmlEncode(semail)+"</UserName><FirstName>First</FirstName><LastName>Last</LastName><MobileNo>" +
                                 TextUtils.htmlEncode(sphno) + "</MobileNo><Password>" + TextUtils.htmlEncode(spass) + "</Password><Gender>Female</Gender></customer>";
                        status = sendPostRequest(URL, MerchantId,
                                InputFormat, InputData);

                        // If sendPostRequest returned null, contains throws here, and the outer
                        // catch leaves status null.
                        if(status.contains("Success"))
                        {
                            status = null; // signed up and in only once the login below is stored
                            String httpMethod1 = "POST";
                            String url1 = MainActivity.MartjackSecureUrl + "DeveloperAPI/Customer/YOUR_MERCHANT_ID/Login";
                            String getFinalUrl1 = oAuthBase.getFinalUrl(url1, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", httpMethod1);
                            String URL1 = getFinalUrl1;
                            // Logs in with the same email and password just registered. The reply
                            // is then handed to an XML parser as a UTF-8 stream.
                            String new_status = JSON.sendPostRequest(URL1, semail, spass);
                            InputStream in = null;
                            try {
                                in = IOUtils.toInputStream(new_status, "UTF-8");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            // Refuse DOCTYPE declarations so the response cannot pull in external entities
                            try {
                                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            } catch (ParserConfigurationException e) {
                                e.printStackTrace();
                            }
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
                            // If any parsing step failed above, doc or db is null here, and the
                            // exception goes to the outer catch with status still null.
                            doc.getDocumentElement().normalize();
                            NodeList itemLst = doc.getElementsByTagName("Token");

                            // Each Token element overwrites the saved values, so the last one
                            // wins. A reply without Token leaves status null, which later shows
                            // the connection message.
                            for(int i =0 ; i< itemLst.getLength(); i++)
                            {
                                Node item = itemLst.item(i);
                                if(item.getNodeType() == Node.ELEMENT_NODE)
                                {
                                    Element ielem = (Element) item;
                                    NodeList token = ielem.getElementsByTagName("AccessToken");
                                    NodeList iduser = ielem.getElementsByTagName("UserId");
                                    // Takes the text of the first AccessToken and UserId under
                                    // this Token. If either is missing or empty, item returns null
                                    // and the exception ends the task with status null.
                                    accesstoken = token.item(0).getChildNodes().item(0).getNodeValue();
                                    userid =iduser.item(0).getChildNodes().item(0).getNodeValue();
                                    // commit writes synchronously, which is acceptable here
                                    // because this runs on the background thread. The email is
                                    // stored as both name and email.
                                    SharedPreferences.Editor editor1 = getSharedPreferences("LoginDetails", MODE_PRIVATE).edit();
                                    editor1.putString("name", semail);
                                    editor1.putString("email", semail);
                                    editor1.putString("password", spass);
                                    editor1.putString("accesstoken", accesstoken);
                                    editor1.putString("userid", userid);
                                    editor1.commit();
                                    status = "Success";

                                }
                            }
                        }

            } catch (Exception e) {
                // Every failure in the create or login steps ends here and is only logged. status
                // keeps its value at that moment, which is null after a successful create or the
                // raw reply otherwise.
                Log.i("CATCH_EXCEPTION", "SignupEmail_347");
            }



            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is read, so it closes even when the branch
            // below throws.
            dialog_guest.dismiss();
            try
            {
                // A null status throws here and falls to the catch, so any failed or incomplete
                // login shows the internet-connection message.
                if(status.contains("Success")) {
                    EasyTracker easyTracker = EasyTracker.getInstance(SignupEmail.this);
                    easyTracker.send(MapBuilder.createEvent("Signed Up Via App", "Signed Up Via App", "Signed Up Via App", null).build());
                    // Writes a fixed value under the SIGNUP preferences to record that sign-up
                    // finished.
                    SharedPreferences.Editor editor = getSharedPreferences("SIGNUP", MODE_PRIVATE).edit();
                    editor.putString("name", "name");
                    editor.commit();
                    //redirect to MainActivity page[Logged in page]
                    Toast.makeText(getApplicationContext(), "Successfully Signed In!!",
                            Toast.LENGTH_SHORT).show();
                    // This activity is not finished, so going back from MainActivity returns to
                    // this form.
                    Intent intent = new Intent(SignupEmail.this, MainActivity.class);
                    startActivity(intent);

                }
                else if(status.contains("InvalidPassword"))
               {
                   etpass.setError("Please Enter a Valid Password");
               }
                else
                {
                    // Covers any other non-null create reply, not only an email that already
                    // exists.
                    Toast.makeText(getApplicationContext(), "SignUp Failed!! Email already Exists",
                            Toast.LENGTH_SHORT).show();
                }}
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!",
                            Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts MerchantId, InputFormat and InputData as a UTF-8 form body to the given URL and
     * returns the response body as one string. It returns null if the request cannot be built or
     * sent, or if reading the reply fails.
     */
    public static String sendPostRequest(String requestURL, String MerchantId,
                                         String InputFormat, String InputData) {

        String msg = null;

        // A new client is made for each call and shut down before returning, so no connection is
        // reused between the create and login calls.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(requestURL);
        BasicNameValuePair bmerchant = new BasicNameValuePair("MerchantId",
                MerchantId);
        BasicNameValuePair binputformat = new BasicNameValuePair("InputFormat",
                InputFormat);

        BasicNameValuePair binput_data = new BasicNameValuePair("InputData",
                InputData);


        List<NameValuePair> parampost = new ArrayList<NameValuePair>();
        parampost.add(bmerchant);
        parampost.add(binputformat);
        parampost.add(binput_data);


        try {
            UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(parampost, "UTF-8");
            httppost.setEntity(uefe);
            try {
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                // The reader uses the platform default charset, because no encoding is passed to
                // InputStreamReader.
                InputStreamReader streamreader = new InputStreamReader(inputStream);
                BufferedReader bufferedreader = new BufferedReader(streamreader);
                StringBuilder str = new StringBuilder();
                String strchunk = null;
                // readLine drops line breaks, so a reply with "<a>" and "<b>" on separate lines
                // comes back as "<a><b>". Callers only search the result and parse it as XML.
                while ((strchunk = bufferedreader.readLine()) != null) {
                    str.append(strchunk);
                }
                bufferedreader.close();
                msg = str.toString();


            } catch (ClientProtocolException e) {
                System.out
                        .println("First Exception caz of HttpResponese :" + e);
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println("Second Exception caz of HttpResponse :" + e);
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            System.out
                    .println("An Exception given because of UrlEncodedFormEntity argument :"
                            + e);
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs on both the success and failure paths, because every exception is caught above.
        httpclient.getConnectionManager().shutdown();
        return msg;
    }

}
