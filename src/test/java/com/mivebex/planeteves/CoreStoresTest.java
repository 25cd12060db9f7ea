/*
 * Runs the menu store, the cache store and the OAuth URL signer under Robolectric against the
 * shared application context. The seeding test loads the hard-coded menus twice and reads rows
 * back by key and column. The store tests use awkward keys, a single-key clear and an upgrade. The
 * signing test rebuilds the HMAC-SHA1 signature on its own and compares it with the one the signer
 * appended.
 */
package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** The two local stores as the menu seeding and the splash use them, and the OAuth signing. */
@RunWith(RobolectricTestRunner.class)
public class CoreStoresTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void seededMenusAndSuggestionsReadBackInOrder()
	{
		// Seeding twice checks that a second seed adds no rows; if it did, the ten ids below would
		// be twenty.
		HardCode_SubCategory.hardcode(context);
		HardCode_SubCategory.hardcode(context);
		DatabaseHandlerForMenu dhm = new DatabaseHandlerForMenu(context);
		List<String> ids = dhm.getData(2, "MenuCU00244784");
		assertEquals(10, ids.size());
		assertEquals("CU00244806", ids.get(0));
		assertEquals("CU00312446", ids.get(9));
		assertEquals("Dresses & Jumpsuits", dhm.getData(3, "MenuCU00244784").get(0));
		// nCopies builds a list of ten nulls, so the check covers both the row count and that
		// column 4 stays unset for every seeded row.
		assertEquals(Collections.nCopies(10, (String) null), dhm.getData(4, "MenuCU00244784"));
		List<String> suggestions = dhm.getData(3, "edit_text_search");
		assertEquals(Arrays.asList("Clothing", "Western Wear", "Ethnic Wear"), suggestions.subList(0, 3));
		assertEquals(60, suggestions.size());
		assertEquals(Arrays.asList("Wall Decor"), dhm.getData(3, "MenuCU00296266"));
	}

	@Test
	public void keysAreValuesAndClearallEmptiesOneKeyOnly()
	{
		DatabaseHandlerForMenu dhm = new DatabaseHandlerForMenu(context);
		// The key mixes quotes, an ampersand, a semicolon and SQL words, so it only reads back if
		// the store passes keys as values and never as SQL text.
		String odd = "it's a \"top\" & tee; DROP TABLE rows";
		// The text "null" is stored as a string here, unlike the Java nulls on the next call, and
		// comes back as "null".
		dhm.addfavClothing(68, "ID", odd, "null", "null", "null", "null", "null", odd);
		// This row's key is a prefix of the odd key, so clearing the odd key must leave it in
		// place.
		dhm.addfavClothing(68, "ID", "other", null, null, null, null, null, "it's a");
		assertEquals(Arrays.asList(odd), dhm.getData(3, odd));
		assertEquals(Arrays.asList("null"), dhm.getData(4, odd));
		dhm.clearall(odd);
		assertTrue(dhm.getData(3, odd).isEmpty());
		assertEquals(Arrays.asList("other"), dhm.getData(3, "it's a"));
		// An unknown key reads back as an empty list, and clearing it must not throw.
		assertTrue(dhm.getData(2, "no such key").isEmpty());
		dhm.clearall("no such key");
	}

	@Test
	public void cacheUpgradeLeavesItEmpty()
	{
		DatabaseHandler dh = new DatabaseHandler(context);
		dh.addfavClothing(169, "Popular", "null", "null", "null", "null", "null", "null", "CategoryNameTomas");
		dh.addfavClothing(1, "100001", null, null, null, null, null, null, "one_ids");
		dh.onUpgrade();
		assertTrue(dh.getData(2, "CategoryNameTomas").isEmpty());
		assertTrue(dh.getData(2, "one_ids").isEmpty());
	}

	@Test
	public void signatureMatchesTheRfc5849BaseString() throws Exception
	{
		for (String method : new String[] { "GET", "POST" })
		{
			// The host is mixed case and carries the default port; the base string below uses the
			// lowercased host with no port.
			String url = "http://www.Martjack.com:80/DeveloperAPI/category/YOUR_MERCHANT_ID/CU00244784";
			String signed = new OAuthBasenew().getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", method);
			assertTrue(signed.startsWith(url + "?"));
			List<String> params = new ArrayList<String>();
			String signature = null;
			// The signature is URL-decoded for comparison, while the other pairs stay encoded
			// because the base string is built from the encoded pairs.
			for (String pair : signed.substring(url.length() + 1).split("&"))
			{
				String[] kv = pair.split("=", 2);
				if (kv[0].equals("oauth_signature"))
					signature = URLDecoder.decode(kv[1], "UTF-8");
				else
					params.add(pair);
			}
			// Sorting the encoded name=value pairs gives the parameter order that the base string
			// needs.
			Collections.sort(params);
			assertEquals(5, params.size());
			assertTrue(params.contains("oauth_signature_method=HMAC-SHA1"));
			assertTrue(params.contains("oauth_consumer_key=YOUR_CONSUMER_KEY"));
			// Each of the three parts is encoded again, so the ampersands joining the parameters
			// become %26 inside the base string.
			String base = method + "&" + rfc3986("http://www.martjack.com/DeveloperAPI/category/YOUR_MERCHANT_ID/CU00244784")
					+ "&" + rfc3986(String.join("&", params));
			Mac mac = Mac.getInstance("HmacSHA1");
			// No token is passed, so the key is the consumer secret followed by a bare ampersand.
			mac.init(new SecretKeySpec("YOUR_CONSUMER_SECRET&".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))), signature);
		}
	}

	/**
	 * Turns URLEncoder's form encoding into RFC 3986 encoding: "a b*~" becomes "a+b*%7E", then
	 * "a%20b%2A~".
	 */
	private static String rfc3986(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
