/*
 * Shows the payment choices for a checkout and starts the chosen payment. When the host activity
 * is ready, the fragment posts a PayU request through GetResponseTask, and that task calls
 * onGetResponse back on this fragment. onGetResponse keeps the modes the server reports, limited
 * to any modes passed in the arguments, and hands them to setAvailableModes. setAvailableModes
 * fills the list and wires the cash-on-delivery and Paytm buttons against the cart total. The
 * result is cached in the static PayU.paymentOptions so a recreated fragment reuses it. Each path
 * records its checkout label in FinalPage.CheckoutType_Mivebex.
 */
package com.payu.sdk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivebex.planeteves.Details.CartAddressDetails;
import com.mivebex.planeteves.Details.CartDetailsDisplay;
import com.mivebex.planeteves.FinalPage;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.sdk.GetResponseTask;
import com.payu.sdk.PayU;
import com.payu.sdk.PayU.PaymentMode;
import com.payu.sdk.PaymentListener;
import com.payu.sdk.PaymentOptionsActivity;
import com.payu.sdk.R;
import com.payu.sdk.adapters.PaymentModeAdapter;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements PaymentListener so it can serve as the callback of GetResponseTask. Row selections
 * are passed on to the host activity's own listener.
 */
public class PaymentOptionsFragment extends Fragment implements PaymentListener {

    /**
     * Host activity as listener. It is set in onAttach and cleared in onDetach, so it is only
     * usable while the fragment is attached.
     */
    PaymentListener mPaymentListener;
    /**
     * Modes currently shown. While this is null, onActivityCreated fetches the modes from the
     * server; otherwise it reuses the cached PayU.paymentOptions.
     */
    PaymentMode[] paymentOptions;
    /**
     * Modes the caller allowed, in the caller's order, or null when no "payment_options" array was
     * passed.
     */
    private PaymentMode[] mAvailableOptions;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set. Each int is used as an ordinal of PaymentMode, so it
        // must lie within PaymentMode.values(). For example, [0, 2] gives the first and third enum
        // constants.
        if(getArguments().getIntArray("payment_options") != null) {
            int[] modes = getArguments().getIntArray("payment_options");
            mAvailableOptions = new PaymentMode[modes.length];
            int i = 0;
            for (int m : modes) {
                mAvailableOptions[i++] = PaymentMode.values()[m];
            }
        }
    }

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_options, container, false);
       Drawable dw = getResources().getDrawable(R.drawable.card);
       // An alpha of 255 makes the drawable fully opaque.
       dw.setAlpha(255);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PaymentListener, or this cast throws
        // ClassCastException.
        mPaymentListener = (PaymentListener) activity;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        mPaymentListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance){
        super.onActivityCreated(savedInstance);
        // The click on nabil comes before any mode loading.
        PaymentOptionsActivity.nabil.performClick();

        if(paymentOptions == null) {
            // All modes are assigned first, so paymentOptions is non-null from here on, even while
            // the server request is still pending.
            paymentOptions = PayU.PaymentMode.values();
            //fetch modes from server in background
            //var1 is the user credentials, "default" when none were passed
            HashMap<String, String> varList = new HashMap<String, String>();
            // The activity must have been started with an extras bundle, because getExtras() is
            // dereferenced directly.
            if(getActivity().getIntent().getExtras().getString("user_credentials") == null)
                varList.put("var1", "default");
            else
                varList.put("var1", getActivity().getIntent().getExtras().getString("user_credentials"));

            try {
                // Builds signed POST parameters for the "payment_related_details_for_mobile_sdk"
                // command. NoSuchAlgorithmException comes from that step.
                List<NameValuePair> postParams = PayU.getInstance(getActivity()).getParams("payment_related_details_for_mobile_sdk", varList);
                GetResponseTask getResponse = new GetResponseTask(this);
                getResponse.execute(postParams);
                // The list is filled later, when GetResponseTask calls onGetResponse. If building
                // the parameters fails, the stack trace is printed and nothing is loaded.
                return;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }else{
            //reuse the modes already resolved
            setAvailableModes(null, PayU.paymentOptions);
        }
    }
    /**
     * Left empty because this fragment only produces selections. The host activity receives them
     * through mPaymentListener.
     */
    @Override
    public void onPaymentOptionSelected(PayU.PaymentMode paymentMode) {
        //Not implimented here and its a callback method.
    }

    @Override
    public void onGetResponse(String resp) {
        // The response can arrive after the fragment is detached, and every later step needs the
        // activity.
        if (getActivity() == null)
            return;
        // The resp string is ignored. Mode names are read from the static PayU.availableModes.
        JSONArray availableModes = PayU.availableModes;

        if(mAvailableOptions != null) {
            List<String> modes = new ArrayList<String>();
            List<String> customModes = new ArrayList<String>();
            try {
                for (int i = 0; i < availableModes.length(); ++i) {
                    modes.add(availableModes.getString(i));
                }

                for (int i = 0; i < mAvailableOptions.length; ++i) {
                    customModes.add(mAvailableOptions[i].toString());
                }

                // The result is the intersection, kept in the caller's order. For example, caller
                // [CC, NB, EMI] and server ["NB", "CC"] give [CC, NB].
                customModes.retainAll(modes);

                paymentOptions = new PayU.PaymentMode[customModes.size()];

                for (int i = 0; i < customModes.size(); ++i) {
                    // Enum.valueOf throws IllegalArgumentException for a name that is not a
                    // PaymentMode constant.
                    paymentOptions[i] = PayU.PaymentMode.valueOf(customModes.get(i));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cached so that a later onActivityCreated, with paymentOptions already set, can skip
            // the request.
            PayU.paymentOptions = paymentOptions;
            setAvailableModes(null, paymentOptions);
        }else{
            //set passed availableModes
            setAvailableModes(availableModes, null);
        }
    }

    /**
     * Callers pass exactly one non-null argument: either ready PaymentMode values, or a JSON array
     * of mode names to convert. The views are looked up in the activity's layout rather than the
     * fragment's.
     */
    private void setAvailableModes(JSONArray availableModes, PaymentMode[] availableOptions) {
        PaymentModeAdapter adapter;
        if(availableOptions != null) {
            adapter = new PaymentModeAdapter(getActivity(), availableOptions);
        } else {
            try {
                //convert the available mode names to payment modes
                paymentOptions = new PaymentMode[availableModes.length()];
                for(int i=0;i < availableModes.length();++i){
                    paymentOptions[i] = PaymentMode.valueOf(availableModes.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PayU.paymentOptions = paymentOptions;

            adapter = new PaymentModeAdapter(getActivity(), paymentOptions);
        }
        ListView listView = (ListView) getActivity().findViewById(R.id.paymentOptionsListView);
        listView.setScrollContainer(false);
        listView.setAdapter(adapter);

        TextView COD = (TextView) getActivity().findViewById(R.id.COD);
        // OrderTotal[0] must be a parseable number string. For example, "9500.00" shows cash on
        // delivery and "12000" hides it.
        if(Double.parseDouble(CartDetailsDisplay.OrderTotal[0]) < 10000) {
            COD.setVisibility(View.VISIBLE);
        }
        else {
            COD.setVisibility(View.GONE);
        }

        COD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The static label tells FinalPage how the order was paid.
                    FinalPage.CheckoutType_Mivebex = "COD";
                }catch(Exception e){
                    e.printStackTrace();
                }

                Intent intent2 = new Intent(getActivity(), FinalPage.class);
                // Cash on delivery skips any gateway, so FinalPage opens at once with status
                // "Pending".
                intent2.putExtra("type", "Cash on Delivery");
                intent2.putExtra("status", "Pending");
                startActivity(intent2);
            }
        });

        TextView Paytm = (TextView) getActivity().findViewById(R.id.Paytm);
        // Paytm is visible at every total. At 10000 and above only its margins change, to make up
        // for the hidden cash-on-delivery view.
        if(Double.parseDouble(CartDetailsDisplay.OrderTotal[0]) < 10000) {
            Paytm.setVisibility(View.VISIBLE);
        }

        else {
            int dps = 10;
            // Converts 10 dp to pixels for the current density. At density 2.0 it gives 20 px; the
            // int casts below truncate any fraction.
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getActivity().getResources().getDisplayMetrics());
            float leftMargin = margin;
            float topMargin = 0;
            float rightMargin = margin;
            float bottomMargin = margin;

            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)Paytm.getLayoutParams();
            p.setMargins((int) leftMargin, (int)topMargin, (int)rightMargin, (int)bottomMargin);
            Paytm.setVisibility(View.VISIBLE);
        }

        Paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    FinalPage.CheckoutType_Mivebex = "PAYTM";
                }catch(Exception e){
                    e.printStackTrace();
                }

                PaytmPGService Service = PaytmPGService.getProductionService();

                Map<String, String> paramMap = new HashMap<String, String>();

                Random rand = new Random(System.currentTimeMillis());
                // digit is 1 or 2 and number is 0 to 9999, so the suffix always has five digits,
                // from 10000 to 29999. For example, digit 2 and number 345 give "ORDER" + millis +
                // "20345".
                int digit = rand.nextInt(2)+1;
                int number = rand.nextInt(10000);
                String orderId = "ORDER"+System.currentTimeMillis()+(digit*10000+number);

                Log.d("LOG", "orderId " + orderId + " name " + CartAddressDetails.name + " email " + CartAddressDetails.email + " PhoneNumber " + CartAddressDetails.editTextPhoneNumber.getText().toString() + " OrderTotal " + CartDetailsDisplay.OrderTotal[0]);

                paramMap.put("ORDER_ID", orderId);
                paramMap.put("MID", "YOUR_PAYTM_MID");
                paramMap.put("CUST_ID", CartAddressDetails.name);
                paramMap.put("CHANNEL_ID", "WAP");
                paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
                paramMap.put("WEBSITE", "ShopWAP");
                // The amount sent is the same string that was used for the cash-on-delivery
                // threshold.
                paramMap.put("TXN_AMOUNT", CartDetailsDisplay.OrderTotal[0]);
                paramMap.put("THEME", "merchant");

                paramMap.put("EMAIL", CartAddressDetails.email);
                paramMap.put("MOBILE_NO", CartAddressDetails.editTextPhoneNumber.getText().toString());

                // The order is built from paramMap, including the buyer's name, email and phone
                // number taken from the static cart fields.
                PaytmOrder Order = new PaytmOrder(paramMap);

                // The first URL generates the transaction checksum on the server, and the second
                // verifies it.
                PaytmMerchant Merchant = new PaytmMerchant("https://payments.example/checkout/generateChecksum.php",
                        "https://payments.example/checkout/verifyChecksum.php");

                //Initializing the Paytm Service
                Service.initialize(Order, Merchant, null);

                //Starting the Payment Transaction
                Service.startPaymentTransaction(getActivity(), true, true,
                        new PaytmPaymentTransactionCallback() {
                            @Override
                            public void someUIErrorOccurred(String inErrorMessage) {
                                Log.d("LOG", "Payment Transaction Failed someUIErrorOccurred " + inErrorMessage);
                                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                                // All six failure callbacks log, show a toast and finish the
                                // activity. Only success goes on to FinalPage.
                                getActivity().finish();
                            }

                            @Override
                            public void onTransactionSuccess(Bundle inResponse) {
                                Log.d("LOG", "Payment Transaction is successful " + inResponse);

                                Toast.makeText(getActivity(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();

                                // The success path starts FinalPage without finishing this
                                // activity.
                                Intent intent2 = new Intent(getActivity(), FinalPage.class);
                                intent2.putExtra("type", "Online Payment");
                                intent2.putExtra("status", "Paid");
                                startActivity(intent2);
                            }

                            @Override
                            public void onTransactionFailure(String inErrorMessage,
                                                             Bundle inResponse) {
                                Log.d("LOG", "Payment Transaction Failed onTransactionFailure " + inErrorMessage);
                                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                                getActivity().finish();
                            }

                            @Override
                            public void networkNotAvailable() {
                                Log.d("LOG", "Payment Transaction Failed networkNotAvailable");
                                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                                getActivity().finish();
                            }

                            @Override
                            public void clientAuthenticationFailed(String inErrorMessage) {
                                Log.d("LOG", "Payment Transaction Failed clientAuthenticationFailed " + inErrorMessage);
                                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                                getActivity().finish();
                            }

                            @Override
                            public void onErrorLoadingWebPage(int iniErrorCode,
                                                              String inErrorMessage, String inFailingUrl) {
                                Log.d("LOG", "Payment Transaction Failed onErrorLoadingWebPage " + inErrorMessage);
                                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                                getActivity().finish();
                            }

                            @Override
                            public void onBackPressedCancelTransaction() {
                                Log.d("LOG", "Payment Transaction Failed onBackPressedCancelTransaction");
                                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                                getActivity().finish();
                            }
                        });
            }
        });



        //To choose Amal by default initially
        PaymentOptionsActivity.amal.performClick();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paymentOptionListView, View view,
                                    int position, long id) {
                // Forwards the PaymentMode held by the clicked adapter row to the host activity.
                mPaymentListener.onPaymentOptionSelected((PaymentMode) ((ListView)paymentOptionListView).getAdapter().getItem(position));

                try {
                    // The label is picked by row position rather than by the mode. Rows after the
                    // second leave CheckoutType_Mivebex unchanged.
                    if (position == 0)
                        FinalPage.CheckoutType_Mivebex = "Credit/Debit Card";
                    else if (position == 1)
                        FinalPage.CheckoutType_Mivebex = "Net Banking";
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
