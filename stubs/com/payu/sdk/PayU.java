// Replaces com.payu.sdk.PayU (PayU payment SDK): plain billing stand-in, no network. Opens this
// stand-in's PaymentOptionsActivity for a result; the payment stays unpaid (see that activity).
package com.payu.sdk;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PayU {

    public static final int RESULT = 100;

    public enum PaymentMode { CC, DC, NB }

    public static JSONArray availableModes;
    public static PaymentMode[] paymentOptions;

    private final Activity mActivity;

    private PayU(Activity activity) {
        mActivity = activity;
    }

    public static PayU getInstance(Activity activity) {
        return new PayU(activity);
    }

    public void startPaymentProcess(double amount, HashMap<String, String> params, PaymentMode[] modes) {
        Intent intent = new Intent(mActivity, PaymentOptionsActivity.class);
        intent.putExtra("amount", amount);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        int[] ordinals = new int[modes.length];
        for (int i = 0; i < modes.length; i++) {
            ordinals[i] = modes[i].ordinal();
        }
        intent.putExtra("payment_options", ordinals);
        mActivity.startActivityForResult(intent, RESULT);
    }

    /** The request of a command: the command, its variables and a SHA-512 hash of their values. */
    public List<NameValuePair> getParams(String command, HashMap<String, String> vars)
            throws NoSuchAlgorithmException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("command", command));
        StringBuilder hashed = new StringBuilder(command);
        for (Map.Entry<String, String> var : new TreeMap<String, String>(vars).entrySet()) {
            params.add(new BasicNameValuePair(var.getKey(), var.getValue()));
            hashed.append('|').append(var.getValue());
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(hashed.toString().getBytes())) {
            hash.append(String.format("%02x", b & 0xff));
        }
        params.add(new BasicNameValuePair("hash", hash.toString()));
        return params;
    }
}
