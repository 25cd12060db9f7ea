// Replaces com.payu.sdk.PaymentOptionsActivity (PayU payment SDK): plain billing stand-in, no network.
// Hosts PaymentOptionsFragment; choosing a mode shows a stand-in form that cannot take a payment.
// The payment stays unpaid: Back or Cancel returns RESULT_CANCELED. Only a test's own call to
// completePayment(true) returns RESULT_OK (extra "result" = "success").
package com.payu.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payu.sdk.fragments.PaymentOptionsFragment;

public class PaymentOptionsActivity extends FragmentActivity implements PaymentListener {

    private static final int CONTAINER_ID = 1;

    /** nabil: "loading" note, a click shows it; amal: heading, a click shows the payment options. */
    public static View nabil, amal;

    private static PaymentOptionsActivity sOpen;

    private FrameLayout mOptions;
    private LinearLayout mForm;
    private TextView mFormTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sOpen = this;
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        final TextView loading = new TextView(this);
        loading.setText("Loading payment options...");
        loading.setPadding(padding, padding, padding, padding);
        TextView heading = new TextView(this);
        heading.setText("Choose a payment option");
        heading.setPadding(padding, padding, padding, padding);
        mOptions = new FrameLayout(this);
        mOptions.setId(CONTAINER_ID);

        mForm = new LinearLayout(this);
        mForm.setOrientation(LinearLayout.VERTICAL);
        mForm.setPadding(padding, padding, padding, padding);
        mForm.setVisibility(View.GONE);
        mFormTitle = new TextView(this);
        TextView note = new TextView(this);
        note.setText("This build has no payment gateway: no payment can be made here.");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mForm.addView(mFormTitle);
        mForm.addView(note);
        mForm.addView(cancel);

        root.addView(loading);
        root.addView(heading);
        root.addView(mOptions);
        root.addView(mForm);
        setContentView(root);

        nabil = loading;
        nabil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading.setVisibility(View.VISIBLE);
                mOptions.setVisibility(View.GONE);
                mForm.setVisibility(View.GONE);
            }
        });
        amal = heading;
        amal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading.setVisibility(View.GONE);
                mOptions.setVisibility(View.VISIBLE);
                mForm.setVisibility(View.GONE);
            }
        });

        setResult(RESULT_CANCELED);
        if (savedInstanceState == null) {
            PaymentOptionsFragment fragment = new PaymentOptionsFragment();
            Bundle arguments = new Bundle();
            arguments.putIntArray("payment_options", getIntent().getIntArrayExtra("payment_options"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }

    @Override
    public void onPaymentOptionSelected(PayU.PaymentMode paymentMode) {
        mFormTitle.setText("Pay Rs. " + getIntent().getDoubleExtra("amount", 0) + " by " + paymentMode);
        mOptions.setVisibility(View.GONE);
        mForm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetResponse(String response) {
    }

    /** Test hook: ends the open payment screen as paid (RESULT_OK) or not (RESULT_CANCELED). */
    public static void completePayment(boolean paid) {
        if (sOpen != null) {
            sOpen.setResult(paid ? RESULT_OK : RESULT_CANCELED,
                    new Intent().putExtra("result", paid ? "success" : "failure"));
            sOpen.finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (sOpen == this) {
            sOpen = null;
        }
        super.onDestroy();
    }
}
