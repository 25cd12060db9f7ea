package com.mivebex.planeteves;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import android.util.Log;

/**
 * Form posts to the shop's dashboard API (MainActivity.BaseUrl + action, payload in "data") and
 * to the commerce API's login and order history. Each returns the reply body, or null on any
 * failure.
 */
@SuppressWarnings("deprecation")
public class JSON
{
	public static String sendPostRequest(String action, String data)
	{
		return post(MainActivity.BaseUrl + action, "data", data);
	}

	public static String sendPostRequest(String signedUrl, String userName, String password)
	{
		// The login fields go in the form body, and only the signed URL's query is covered by the
		// signature.
		return post(signedUrl, "MerchantId", "YOUR_MERCHANT_ID", "UserName", userName, "Password", password);
	}

	public String sendPostRequestOrderHistory(String signedUrl, String userId, String fromDate, String toDate)
	{
		return post(signedUrl, "MerchantId", "YOUR_MERCHANT_ID", "UserId", userId, "FromDate", fromDate, "ToDate", toDate);
	}

	public static void sendPost_OrderDetails(String type, String data)
	{
		// The reply is discarded, and a failure is only logged.
		post(MainActivity.BaseUrl + type, "data", data);
	}

	/** POSTs the name/value pairs as a UTF-8 form; the body of a 2xx reply, else null. */
	static String post(String url, String... fields)
	{
		try
		{
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// Fields alternate name, value. With an odd count the last name has no value, the
			// index runs past the end and the catch returns null.
			for (int i = 0; i < fields.length; i += 2)
			{
				pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			// The body is read in full even when the status is not 2xx; it is then discarded.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			int status = response.getStatusLine().getStatusCode();
			// A 204 reply returns the empty body, not null. Every 3xx, 4xx and 5xx reply returns
			// null.
			return status >= 200 && status < 300 ? body : null;
		}
		catch (Exception e)
		{
			Log.e("JSON", "post " + url, e);
			return null;
		}
	}
}
