/*
 * Turns a plain URL into a signed one. getFinalUrl decodes the existing query into name/value
 * pairs, adds the five oauth_* pairs, and sorts their encoded forms into the normalized parameter
 * string. It then signs the method, the normalized base URL and that string through sign. encode
 * and decode do the percent coding in both directions, and the shared SecureRandom, used for
 * nonces, is the only state.
 */
package com.mivebex.planeteves;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Two-legged OAuth 1.0 (RFC 5849) query signing with HMAC-SHA1: the signed URL carries the
 * oauth_* parameters and the signature; request bodies are not signed.
 */
public class OAuthBasenew
{
	private static final SecureRandom RANDOM = new SecureRandom();

	public String getFinalUrl(String url, String consumerKey, String consumerSecret, String httpMethod)
	{
		int q = url.indexOf('?');
		String base = q < 0 ? url : url.substring(0, q);
		List<String[]> params = new ArrayList<String[]>();
		if (q >= 0)
		{
			for (String pair : url.substring(q + 1).split("&"))
			{
				if (pair.length() > 0)
				{
					int eq = pair.indexOf('=');
					// A pair without "=" becomes a name with an empty value, so "?a&b=2" gives
					// (a,"") and (b,"2").
					params.add(new String[] { decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)) });
				}
			}
		}
		String[][] oauth = {
				{ "oauth_consumer_key", consumerKey },
				{ "oauth_nonce", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime()) },
				{ "oauth_signature_method", "HMAC-SHA1" },
				{ "oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000) },
				{ "oauth_version", "1.0" } };
		StringBuilder query = new StringBuilder();
		for (String[] p : oauth)
		{
			params.add(p);
			// query collects only the oauth pairs; the caller's own query stays in url unchanged
			// and reaches the signature through params.
			query.append(query.length() == 0 ? "" : "&").append(encode(p[0])).append('=').append(encode(p[1]));
		}
		List<String> encoded = new ArrayList<String>();
		for (String[] p : params)
		{
			encoded.add(encode(p[0]) + "=" + encode(p[1]));
		}
		Collections.sort(encoded);
		StringBuilder normalized = new StringBuilder();
		for (String p : encoded)
		{
			normalized.append(normalized.length() == 0 ? "" : "&").append(p);
		}
		String baseString = httpMethod.toUpperCase(Locale.ROOT) + "&" + encode(normalizeBase(base)) + "&" + encode(normalized.toString());
		// The HMAC key is the encoded consumer secret plus "&" with an empty token secret, since
		// no token takes part.
		String signature = sign(encode(consumerSecret) + "&", baseString);
		// The base64 signature can hold "+", "/" and "=", so it is percent-encoded again for the
		// query.
		return url + (q < 0 ? "?" : "&") + query + "&oauth_signature=" + encode(signature);
	}

	/** Scheme and host in lower case, default port dropped (RFC 5849 3.4.1.2). */
	private static String normalizeBase(String base)
	{
		int scheme = base.indexOf("://");
		if (scheme < 0)
		{
			return base;
		}
		int path = base.indexOf('/', scheme + 3);
		String authority = (path < 0 ? base.substring(scheme + 3) : base.substring(scheme + 3, path)).toLowerCase(Locale.ROOT);
		String prefix = base.substring(0, scheme).toLowerCase(Locale.ROOT);
		if ((prefix.equals("http") && authority.endsWith(":80")) || (prefix.equals("https") && authority.endsWith(":443")))
		{
			authority = authority.substring(0, authority.lastIndexOf(':'));
		}
		return prefix + "://" + authority + (path < 0 ? "/" : base.substring(path));
	}

	private static String sign(String key, String text)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** RFC 3986 percent-encoding of UTF-8. */
	static String encode(String value)
	{
		try
		{
			// URLEncoder does form encoding, so the replacements convert it to RFC 3986: "a b*~"
			// gives "a+b*%7E", then "a%20b%2A~".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	private static String decode(String value)
	{
		try
		{
			return URLDecoder.decode(value, "UTF-8");
		}
		catch (Exception e)
		{
			return value;
		}
	}
}
