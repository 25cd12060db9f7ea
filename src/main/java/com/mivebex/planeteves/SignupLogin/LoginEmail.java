/*
 * Login screen for the commerce API. The button checks the fields in order: empty email, empty
 * password, email pattern, then connectivity. It then runs LoginTask, which signs the login URL
 * with OAuthBasenew, posts the credentials, reads the XML reply and stores the token. The task's
 * result picks the toast and, on success, calls afterLogin. openSignup and afterLogin are the
 * hooks a subclass overrides, and semail and spass carry the entered values from the click to the
 * task and those hooks.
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

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Login form: signs the customer in, stores "LoginDetails" and opens MainActivity.
 * LoginDuringAddToCart reuses it and only changes what follows a login and the sign-up link.
 */
public class LoginEmail extends SherlockActivity {

    EditText etemail, etpass;
    /**
     * Set on each login click and read by the task and the hooks, so they hold the trimmed values
     * of the latest attempt.
     */
    String semail, spass;
    Button blogin;
    ValidationManager mValidationManager;
    CheckBox showpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        // customTV and imageView1 belong to the custom action bar view, which is why they can be
        // looked up before setContentView.
        TextView customTV = (TextView) findViewById(R.id.customTV);
        customTV.setText("Login");
        customTV.setTypeface(font_regular);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(R.layout.login_email);
        blogin = (Button) findViewById(R.id.buttonLogin);
        etemail = (EditText) findViewById(R.id.editTextEmail);
        etpass = (EditText) findViewById(R.id.editTextPassword);
        showpassword = (CheckBox) findViewById(R.id.checkBoxshowPassword);
        TextView signup = (TextView) findViewById(R.id.textViewSignup);
        mValidationManager = new ValidationManager(getApplicationContext());

        showpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the cursor, so it is put back after the last
                // character.
                etpass.setSelection(etpass.getText().length());
            }
        });
        String REGEX_PATTERN = "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$";
        mValidationManager.add("emailAddress", new RegExpressionValueValidator(etemail, REGEX_PATTERN, "Email address must be valid."));

        blogin.setTypeface(font_bold);
        blogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etemail.setError(null);
                etpass.setError(null);
                semail = etemail.getText().toString().trim();
                // The password is trimmed too, so leading or trailing spaces never reach the
                // server.
                spass = etpass.getText().toString().trim();
                // matches("") is true only for an empty string. The pattern check runs only once
                // both fields are filled, so at most one error shows per click.
                if (semail.matches("")) {
                    etemail.setError("Please enter email");
                } else if (spass.matches("")) {
                    etpass.setError("Please enter Password");
                } else if (mValidationManager.validateAllAndSetError()) {
                    if (InternetChecking.isInternetAvailable(LoginEmail.this)) {
                        new LoginTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check Internet Connection!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        signup.setTypeface(font_regular);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignup();
            }
        });
    }

    /** The sign-up link. */
    protected void openSignup() {
        // This screen is not finished, so back from sign-up returns here.
        startActivity(new Intent(LoginEmail.this, SignupEmail.class));
    }

    /** After "LoginDetails" holds the new login. */
    protected void afterLogin() {
        // Finishing keeps back from MainActivity from returning to the login form.
        Intent intent = new Intent(LoginEmail.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private class LoginTask extends AsyncTask<Void, Integer, Boolean> {
        Dialog dialog_guest;
        /**
         * Raw reply body, or null when the post failed; onPostExecute uses it to tell a network
         * failure from a refused login.
         */
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog_guest = new Dialog(LoginEmail.this);
            dialog_guest.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog_guest.setContentView(R.layout.guest_dialog);
            // A full-screen transparent dialog that outside touches cannot close; it covers the
            // form while the request runs.
            dialog_guest.setCanceledOnTouchOutside(false);
            dialog_guest.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog_guest.show();
            TextView plswait = (TextView) dialog_guest.findViewById(R.id.PlsWait);
            plswait.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String url = MainActivity.MartjackSecureUrl + "DeveloperAPI/Customer/YOUR_MERCHANT_ID/Login";
                // Only the URL's oauth query is signed; the merchant id, email and password go
                // unsigned in the form body.
                String finalUrl = new OAuthBasenew().getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "POST");
                status = JSON.sendPostRequest(finalUrl, semail, spass);
                // Success is judged by this phrase in the reply. A reply without it returns false
                // with status set, which shows as invalid credentials.
                if (status == null || !status.contains("Logged In successfully")) {
                    return false;
                }
                InputStream in = IOUtils.toInputStream(status, "UTF-8");
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Refuse DOCTYPE declarations so the response cannot pull in external entities
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                // A reply that is not well-formed XML throws here and ends in the catch below.
                Document doc = dbf.newDocumentBuilder().parse(in);
                doc.getDocumentElement().normalize();
                NodeList itemLst = doc.getElementsByTagName("Token");
                for (int i = 0; i < itemLst.getLength(); i++) {
                    Node item = itemLst.item(i);
                    if (item.getNodeType() == Node.ELEMENT_NODE) {
                        Element ielem = (Element) item;
                        // A Token without an AccessToken or UserId child, or with an empty one,
                        // throws a NullPointerException here, so the login fails even though the
                        // phrase matched.
                        String accesstoken = ielem.getElementsByTagName("AccessToken").item(0).getChildNodes().item(0).getNodeValue();
                        String userid = ielem.getElementsByTagName("UserId").item(0).getChildNodes().item(0).getNodeValue();
                        // The email also serves as the stored name; commit writes synchronously,
                        // which is acceptable on this background thread.
                        SharedPreferences.Editor editor = getSharedPreferences("LoginDetails", MODE_PRIVATE).edit();
                        editor.putString("name", semail);
                        editor.putString("email", semail);
                        editor.putString("password", spass);
                        editor.putString("accesstoken", accesstoken);
                        editor.putString("userid", userid);
                        editor.commit();
                        // Only the first Token element is used; a reply with the phrase but no
                        // Token falls through to false.
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any failure returns false. Since status may already hold the reply, the user
                // then sees the invalid-credentials toast.
                Log.i("CATCH_EXCEPTION", "LoginEmail");
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean loggedIn) {
            super.onPostExecute(loggedIn);
            // The dialog is dismissed before afterLogin, which may finish this activity.
            dialog_guest.dismiss();
            if (loggedIn) {
                Toast.makeText(getApplicationContext(), "Successfully Logged In!!", Toast.LENGTH_SHORT).show();
                afterLogin();
            } else if (status == null) {
                Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Login Failed!! Invalid Email or Password", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
