/*
 * Signs a shopper up in the middle of adding to the cart, then logs them in with the same
 * credentials. A click on the sign-up button checks the three fields and the email pattern, then
 * starts LoadViewTask, which reads the trimmed values from the activity fields. Off the UI thread,
 * the task posts a customer-create XML request through sendPostRequest, logs in on success, and
 * stores the token and user id in the "LoginDetails" preferences. Back on the UI thread, a
 * successful result closes this screen and clicks the product screen's cart button again. Other
 * results show an error on the password field or a toast.
 */
package com.mivebex.planeteves.SignupLogin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Details.ProductDetails;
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

public class SignupDuringAddToCart extends SherlockActivity {

    /**
     * Inputs for the email, phone number and password; their trimmed text is copied into semail,
     * sphno and spass on each sign-up click.
     */
    EditText etemail, etphno, etpass;
    CheckBox showpassword;
    Button bsignup;
    /**
     * Written on the UI thread by the click handler and read later by LoadViewTask on its
     * background thread, so they must be set before execute() is called.
     */
    String semail, sphno, spass;
    /**
     * Filled from the login response inside doInBackground and then written to the "LoginDetails"
     * preferences.
     */
    String accesstoken, userid;
    ValidationManager mValidationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, even though the form is made of
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        }
        // The back view is looked up after the custom action bar layout is set; tapping it just
        // finishes this activity without signing up.
        RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setContentView(R.layout.signupemail);

        TextView tvbold = (TextView) findViewById(R.id.planeteves_bold_heading);
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        tvbold.setTypeface(font);

        TextView tvpls = (TextView) findViewById(R.id.planeteves_pls_login);
        Typeface tf_signup = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        tvpls.setTypeface(tf_signup);

        bsignup = (Button) findViewById(R.id.buttonSignUp);

        etemail = (EditText) findViewById(R.id.editTextEmail);
        etphno = (EditText) findViewById(R.id.editTextPhoneNumber);
        etpass = (EditText) findViewById(R.id.editTextPassword);
        showpassword = (CheckBox) findViewById(R.id.checkBoxshowPassword);

        // Formidable validation
        mValidationManager = new ValidationManager(getApplicationContext());

        // Set listener for show password check box
        showpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the typed password in both branches.
                    etpass.setSelection(etpass.getText().length());
                } else {
                    etpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etpass.setSelection(etpass.getText().length());
                }
            }
        });

        String emailRegularExpressionPattern = "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$";

        RegExpressionValueValidator emailAddressValidator = new RegExpressionValueValidator(etemail, emailRegularExpressionPattern, "Email address must be valid.");

        // The validator is kept under the key "emailAddress" and runs only when
        // validateAllAndSetError is called in the click handler, which puts the message on the
        // email field.
        mValidationManager.add("emailAddress", emailAddressValidator);

        bsignup.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf"));

        bsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Old errors are cleared first so that only the problems from this click stay
                // visible.
                etemail.setError(null);
                etphno.setError(null);
                etpass.setError(null);

                semail = etemail.getText().toString().trim();
                sphno = etphno.getText().toString().trim();
                spass = etpass.getText().toString().trim();

                // After trimming, a field that holds only spaces counts as empty. Only the first
                // empty field in the order email, phone, password gets an error. For example, a
                // filled email with an empty phone and an empty password marks just the phone
                // field.
                if (semail.matches("") || sphno.matches("") || spass.matches("")) {
                    if (semail.matches("")) {
                        etemail.setError("Please enter email");
                    }
                    else if (sphno.matches("")) {
                        etphno.setError("Please enter phone number");
                    } else if (spass.matches("")) {
                        etpass.setError("Please enter Password");
                    }
                } else if (mValidationManager.validateAllAndSetError()) {
                    // Network check
                    if (InternetChecking.isInternetAvailable(SignupDuringAddToCart.this)) {
                        // Reached only when all three fields are filled and the email matches the
                        // pattern; without a network only a toast is shown and nothing is sent.
                        new LoadViewTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check Internet Connection!!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Runs the sign-up and login calls behind a full-screen wait dialog. It keeps its result in
     * status for onPostExecute: null, the raw create response, or "Success".
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        Dialog dialog_guest;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog_guest = new Dialog(SignupDuringAddToCart.this);
            dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_guest.setContentView(R.layout.guest_dialog);
            dialog_guest.setCanceledOnTouchOutside(false);
            // A transparent, full-screen dialog that ignores touches outside it, so the form can't
            // be used while the requests run.
            dialog_guest.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dialog_guest.show();

            Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
            TextView plswait = (TextView) dialog_guest.findViewById(R.id.PlsWait);
            plswait.setTypeface(font_regular);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                OAuthBasenew o = new OAuthBasenew();
                // The customer-create endpoint; the URL, the consumer key, the secret and the POST
                // method go to getFinalUrl, and the request is posted to the URL it returns.
                String s_Url = MainActivity.MartjackSecureUrl + "DeveloperAPI/Customer/YOUR_MERCHANT_ID/Create";
                String s_url = o.getFinalUrl(s_Url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "POST");
                // Each user value is HTML-encoded before it goes into the XML, so characters like
                // "<" or "&" in a password become entities and can't break the markup. For
                // example, "a<b" is sent as "a&lt;b".
                status = sendPostRequest(s_url, "YOUR_MERCHANT_ID", "xml", "<customer><merchantId>YOUR_MERCHANT_ID</merchantId><UserName>" + TextUtils.htmlEncode(semail) + "</UserName><FirstName>First</FirstName><LastName>Last</LastName><MobileNo>" + TextUtils.htmlEncode(sphno) + "</MobileNo><Password>" + TextUtils.htmlEncode(spass) + "</Password><Gender>Female</Gender></customer>");

                // This is a substring test on the raw response body. When the create call fails,
                // status keeps that body, and onPostExecute looks for "InvalidPassword" in it.
                if (status.contains("Success")) {

                    // SignUp Successful Now Sign In with the same Credentials; signed in only once that login is stored
                    status = null;

                    JSON json = new JSON();

                    String str = MainActivity.MartjackSecureUrl + "DeveloperAPI/Customer/YOUR_MERCHANT_ID/Login";
                    str = o.getFinalUrl(str, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "POST");
                    // Logs in with the email and password just registered, using the same URL
                    // signing as the create call.
                    String s = JSON.sendPostRequest(str, semail, spass);

                    InputStream new_is = null;
                    try {
                        // The response string is wrapped in a UTF-8 stream so the DOM parser can
                        // read it.
                        new_is = IOUtils.toInputStream(s, "UTF-8");
                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Reject DTDs so the response cannot pull in external entities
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
                        doc = db.parse(new_is);
                    } catch (SAXException e) {

                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    // If parsing failed, doc is still null, so this throws. The outer catch then
                    // logs it and status stays null.
                    doc.getDocumentElement().normalize();

                    NodeList itemLst = doc.getElementsByTagName("Token");
                    // Each Token element overwrites the stored values, so with several Token
                    // elements the last one is what stays saved.
                    for (int i = 0; i < itemLst.getLength(); i++) {
                        Node item = itemLst.item(i);
                        if (item.getNodeType() == Node.ELEMENT_NODE) {
                            Element ielem = (Element) item;
                            NodeList token = ielem.getElementsByTagName("AccessToken");
                            NodeList iduser = ielem.getElementsByTagName("UserId");

                            // Takes the text of the first child of the first AccessToken and of
                            // the first UserId inside this Token.
                            accesstoken = token.item(0).getChildNodes().item(0).getNodeValue();
                            userid = iduser.item(0).getChildNodes().item(0).getNodeValue();

                            // The email is saved as both the name and the email, together with the
                            // password, the token and the user id. commit() writes at once, which
                            // is fine here because this runs off the UI thread.
                            SharedPreferences.Editor editor = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit();
                            editor.putString("name", semail);
                            editor.putString("email", semail);
                            editor.putString("password", spass);
                            editor.putString("accesstoken", accesstoken);
                            editor.putString("userid", userid);
                            editor.commit();
                            status = "Success";

                        }
                    }

                }

            } catch (Exception e) {
                // Any failure in either request, or in reading the response, ends up here. status
                // is then either null or the create response, depending on how far the task got.
                Log.i("CATCH_EXCEPTION", "SignupCart_340");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                dialog_guest.dismiss();

                // A null status throws here, and the catch below shows the internet message. That
                // covers a failed network read as well as a login response with no Token.
                if (status.contains("Success")) {

                    EasyTracker easyTracker = EasyTracker.getInstance(SignupDuringAddToCart.this);
                    easyTracker.send(MapBuilder.createEvent("Signed Up Via App", "Signed Up Via App", "Signed Up Via App", null).build());

                    // Writes a fixed "name" entry to the "SIGNUP" preferences as a marker that a
                    // sign-up through the app has happened.
                    SharedPreferences.Editor editor = getSharedPreferences("SIGNUP", Context.MODE_PRIVATE).edit();
                    editor.putString("name", "name");
                    editor.commit();

                    Toast.makeText(getApplicationContext(), "Successfully Signed In!!", Toast.LENGTH_SHORT).show();

                    // Hands the entered email to the product screen through its static field
                    // before this screen closes.
                    ProductDetails.name = etemail.getText().toString();
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    // Clicks the product screen's cart button again so the add-to-cart action is
                    // retried now that login details are stored.
                    ProductDetails.CartButton.performClick();

                } else if (status.contains("InvalidPassword")) {
                    etpass.setError("Please Enter a Valid Password");
                } else {
                    // Every other non-null response, with neither "Success" nor "InvalidPassword"
                    // in it, is reported as an email that already exists.
                    Toast.makeText(getApplicationContext(), "SignUp Failed!! Email already Exists", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Posts the three values as URL-encoded form fields named MerchantId, InputFormat and
     * InputData. It returns the response body as one string, or null if the request or the read
     * fails.
     */
    public static String sendPostRequest(String requestURL,
                                         String MerchantId, String InputFormat, String InputData) {

        // Stays null unless the whole body is read; callers must handle a null result.
        String theResponse = null;
        StringBuilder sb;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost http_post = new HttpPost(requestURL);
        BasicNameValuePair MerchantId_basic = new BasicNameValuePair(
                "MerchantId", MerchantId);
        BasicNameValuePair InputFormat_basic = new BasicNameValuePair(
                "InputFormat", InputFormat);
        BasicNameValuePair InputData_Basic = new BasicNameValuePair(
                "InputData", InputData);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(MerchantId_basic);
        nameValuePairs.add(InputFormat_basic);
        nameValuePairs.add(InputData_Basic);
        UrlEncodedFormEntity urlEncodedFormEntity;
        try {
            urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            http_post.setEntity(urlEncodedFormEntity);

            try {
                HttpResponse httpResponse = httpclient.execute(http_post);

                InputStream inputStream = httpResponse.getEntity().getContent();
                InputStreamReader isr = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(isr);
                sb = new StringBuilder();
                String bufferedStrChunk = null;
                // readLine drops line breaks, so lines of the body are joined with no separator.
                // Callers only do substring checks on the result.
                while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                    sb.append(bufferedStrChunk);
                }
                bufferedReader.close();
                theResponse = sb.toString();

            } catch (ClientProtocolException cpe) {
                System.out
                        .println("First Exception caz of HttpResponese :" + cpe);
                cpe.printStackTrace();
            } catch (IOException ioe) {
                System.out.println("Second Exception caz of HttpResponse :"
                        + ioe);
                ioe.printStackTrace();
            }

        } catch (UnsupportedEncodingException uee) {
            System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
            uee.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Each call makes its own client and releases its connections here, so no client is shared
        // between calls.
        httpclient.getConnectionManager().shutdown();
        return theResponse;
    }

}
