package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import stubserver.StubServer;

/**
 * Base of the screen tests: the server replacement runs in-process and the app's four settings
 * point at it, as the start does; helpers drive the main looper while AsyncTasks work.
 */
public abstract class ShopHarness
{
	/** A password the server accepts, for the customers of the tests. */
	protected static final String PASSWORD = "secret1";

	/**
	 * Each test gets a new server, which is stopped after it, so no cart or customer carries over.
	 */
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception
	{
		server = StubServer.start();
		// Tests change single URLs to reach a dead port. Resetting all four here keeps that from
		// reaching the next test.
		pointAppAt(server);
		app = RuntimeEnvironment.getApplication();
		// Granted as at install, where the app's screens expect this permission.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/** The settings the app reads its two APIs and the slide images from. */
	public static void pointAppAt(StubServer server)
	{
		MainActivity.BaseUrl = server.baseUrl() + "dashboard/index.php/api/";
		MainActivity.MartjackUrl = server.baseUrl();
		MainActivity.MartjackSecureUrl = server.baseUrl();
		Mainsplash.MediaUrl = server.baseUrl() + "dashboard/";
	}

	/** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition)
	{
		// The deadline is wall-clock time: 20000 ms from now.
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			// Each round moves the looper clock 50 ms, so postDelayed work runs. The sleep gives
			// AsyncTask threads time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return;
			// The condition is checked once more before the deadline fails the wait.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until the latest toast says that text. */
	protected static void waitForToast(String text)
	{
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next started activity's intent, which must be for that screen. */
	protected Intent next(Class<?> screen)
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		// If nothing was started the intent is null, and this line throws instead of failing the
		// assert.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen with the next started activity's intent. */
	protected Activity startNext(Class<? extends Activity> screen)
	{
		return Robolectric.buildActivity(screen, next(screen)).setup().get();
	}

	protected static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens home and its menu, clicks the entry (e.g. R.id.login_mis) and returns the intent that it starts. */
	protected static Intent fromHomeMenu(int entry)
	{
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.imageView_menu).performClick();
		// The entry is looked up in the latest dialog, which is the menu just opened.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Creates the customer at the server, logs in there and stores LoginDetails as the app does; returns the access token. */
	protected String logIn(String email, String password) throws Exception
	{
		String login = customer(email, password);
		String token = element(login, "AccessToken");
		// commit writes at once, so a screen built right after sees the login.
		app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit().putString("name", email).putString("email", email)
				.putString("password", password).putString("accesstoken", token).putString("userid", element(login, "UserId")).commit();
		return token;
	}

	/** Creates the customer at the server unless the email is taken, and logs in there; returns the login reply. */
	protected String customer(String email, String password) throws Exception
	{
		String merchant = "developerapi/Customer/YOUR_MERCHANT_ID/";
		// The Create reply is ignored. A taken email only makes the create fail, and the login
		// below still runs.
		call("POST", merchant + "Create", null, "InputData", "<customer><UserName>" + email + "</UserName><FirstName>First</FirstName><LastName>Last</LastName><MobileNo>9876543210</MobileNo><Password>" + password + "</Password></customer>");
		return call("POST", merchant + "Login", null, "MerchantId", "YOUR_MERCHANT_ID", "UserName", email, "Password", password);
	}

	/** A request to the commerce API at the server replacement: a GET, or a form POST of name/value pairs. */
	protected String call(String method, String path, String accessToken, String... form) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		connection.setRequestMethod(method);
		if (accessToken != null)
			connection.setRequestProperty("Accesstoken", accessToken);
		if (form.length > 0)
		{
			StringBuilder body = new StringBuilder();
			// form holds name/value pairs. Only values are URL-encoded, and an odd length throws.
			for (int i = 0; i < form.length; i += 2)
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// Replies of 400 and up are read from the error stream, so a failing call returns its body
		// instead of throwing.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** The text of the first element of that name in an XML reply, or null. */
	protected static String element(String xml, String name)
	{
		// Only elements without attributes or child tags match, and an empty element gives "".
		// Example: "<a><Id>7</Id></a>" with "Id" gives "7".
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}
}
