package com.mivebex.planeteves;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;

/**
 * Tells the dashboard (MainActivity.BaseUrl) about this device's push registration id. Runs off
 * the UI thread and never throws; a failure leaves the "registered on server" flag as it was.
 */
public final class ServerUtilities {

	/**
	 * The email may be empty; GCMIntentService passes "".
	 */
	public static void register(Context context, String email, String regId) {
		if (succeeded(JSON.post(MainActivity.BaseUrl + "register", "email", email, "regId", regId))) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
	}

	public static void unregister(Context context, String regId) {
		if (succeeded(JSON.post(MainActivity.BaseUrl + "unregister", "regId", regId))) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	// True for a {"status":"success"} reply.
	static boolean succeeded(String body) {
		try {
			// A body that is not JSON throws and counts as failure. A missing "status" reads as ""
			// and also fails.
			return body != null && "success".equals(new JSONObject(body).optString("status"));
		} catch (Exception e) {
			return false;
		}
	}
}
