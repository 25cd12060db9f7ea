package com.mivebex.planeteves;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Tells the dashboard (MainActivity.BaseUrl) about this device's push registration id. Runs off
 * the UI thread and never throws; a failure leaves the "registered on server" flag as it was.
 */
public final class ServerUtilities {

	public static void register(Context context, String email, String regId) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair("email", email));
		fields.add(new BasicNameValuePair("regId", regId));
		if (post(MainActivity.BaseUrl + "register", fields)) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
	}

	public static void unregister(Context context, String regId) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair("regId", regId));
		if (post(MainActivity.BaseUrl + "unregister", fields)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	// True when the reply is 200 with {"status":"success"}.
	static boolean post(String url, List<NameValuePair> fields) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			return response.getStatusLine().getStatusCode() == 200
					&& "success".equals(new JSONObject(body).optString("status"));
		} catch (Exception e) {
			Log.i("ServerUtilities", "" + e);
			return false;
		}
	}
}
