// Replaces com.payu.sdk.GetResponseTask (PayU payment SDK): plain billing stand-in, no network.
// Answers that the stand-in form takes cards and net banking (PayU.availableModes = ["CC","NB"]),
// then calls onGetResponse on the UI thread.
package com.payu.sdk;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

public class GetResponseTask extends AsyncTask<List<NameValuePair>, String, String> {

    private final PaymentListener mListener;

    public GetResponseTask(PaymentListener listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return new JSONArray(Arrays.asList("CC", "NB")).toString();
    }

    @Override
    protected void onPostExecute(String response) {
        PayU.availableModes = new JSONArray(Arrays.asList("CC", "NB"));
        mListener.onGetResponse(response);
    }
}
