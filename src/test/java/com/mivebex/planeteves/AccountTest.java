/*
 * Drives the sign-up and login screens under Robolectric against the server of the ShopHarness
 * base class, and checks what each flow leaves in the LoginDetails preferences, which toast it
 * shows and which screen it starts next. A test fills a form through submit and waits for the
 * background request to end, either on a toast or on a stored preference. It then compares the
 * stored token and user id with the reply customer gives for the same address and password. Two
 * tests point the app's static base URLs at a closed port or at a one-reply server, to show how
 * the forms act when a request fails.
 */
package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivebex.planeteves.Details.ProductDetails;
import com.mivebex.planeteves.SignupLogin.LoginDuringAddToCart;
import com.mivebex.planeteves.SignupLogin.LoginEmail;
import com.mivebex.planeteves.SignupLogin.SignupDuringAddToCart;
import com.mivebex.planeteves.SignupLogin.SignupEmail;
import com.sun.net.httpserver.HttpServer;

/** Sign up, log in and log out, from the home menu and the product page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopHarness
{
	/**
	 * The app's stored login; several tests clear it first so that a token left by an earlier test
	 * cannot satisfy an assertion.
	 */
	private SharedPreferences login()
	{
		return app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
	}

	/** Fills the form's fields (email, password and, if given, phone) and clicks its button. */
	private static void submit(Activity form, int button, String email, String password, String... phone)
	{
		((EditText) form.findViewById(R.id.editTextEmail)).setText(email);
		((EditText) form.findViewById(R.id.editTextPassword)).setText(password);
		// Login forms pass no phone, so the phone field is looked up only when a sign-up form is
		// filled.
		if (phone.length > 0)
			((EditText) form.findViewById(R.id.editTextPhoneNumber)).setText(phone[0]);
		form.findViewById(button).performClick();
	}

	/**
	 * getNextStartedActivity pops the intent from the shadow, so each call consumes one started
	 * screen and a second call sees the next one.
	 */
	private static void assertOpened(Class<?> screen, Activity from)
	{
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** The drawer header of the home screen that the intent opens. */
	private static String greeting(Intent home)
	{
		// Builds the home screen from the very intent the flow started, so its header shows the
		// preferences that flow wrote.
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		return ((TextView) main.findViewById(R.id.heading_slider_tv)).getText().toString();
	}

	@Test
	public void signUpCreatesTheCustomerAndLogsIn() throws Exception
	{
		login().edit().clear().commit();
		Intent signup = fromHomeMenu(R.id.signup_mis);
		Activity form = Robolectric.buildActivity(SignupEmail.class, signup).setup().get();
		submit(form, R.id.buttonSignUp, "ann@example.com", PASSWORD, "9876543210");
		waitForToast("Successfully Signed In!!");
		// The reply customer returns for the same credentials holds the AccessToken and UserId
		// that the app must have stored.
		String reply = customer("ann@example.com", PASSWORD);
		assertEquals(element(reply, "AccessToken"), login().getString("accesstoken", null));
		assertEquals(element(reply, "UserId"), login().getString("userid", null));
		assertEquals("ann@example.com", login().getString("name", null));
		assertEquals("Welcome\nann@example.com", greeting(shadowOf(form).getNextStartedActivity()));
	}

	@Test
	public void signUpRefusesATakenOrInvalidEmail() throws Exception
	{
		customer("bob@example.com", PASSWORD);
		Activity form = Robolectric.buildActivity(SignupEmail.class).setup().get();
		submit(form, R.id.buttonSignUp, "bob@example.com", PASSWORD, "9876543210");
		waitForToast("SignUp Failed!! Email already Exists");
		// Forgets earlier dialogs, so the null check below sees only what the second submit
		// opened.
		ShadowDialog.reset();
		// This address is refused on the form itself: the field gets an error, no progress dialog
		// appears, and the server below knows no such customer.
		submit(form, R.id.buttonSignUp, "carol@example", PASSWORD, "9876543210");
		assertEquals("Email address must be valid.", ((EditText) form.findViewById(R.id.editTextEmail)).getError().toString());
		assertNull("no request under way", ShadowDialog.getLatestDialog());
		assertTrue(call("POST", "developerapi/Customer/YOUR_MERCHANT_ID/Login", null, "UserName", "carol@example", "Password", PASSWORD)
				.contains("Customer not found"));
	}

	/** Both sign-up forms send the customer's data over the https setting only, a Hindi password whole. */
	@Test
	public void signUpGoesOverHttpsWithTheWholePassword() throws Exception
	{
		// Any request sent over the plain base URL fails on port 1, so a stored login afterwards
		// shows the secure setting carried the whole sign-up.
		MainActivity.MartjackUrl = "http://127.0.0.1:1/";
		// The static cart button is given a view here, since no product page is open in this test.
		ProductDetails.CartButton = new LinearLayout(app);
		// A non-ASCII password: the stored token only matches a later login with the same string
		// if no character is lost on the way.
		String password = "पासवर्ड12";
		for (Class<? extends Activity> screen : Arrays.asList(SignupEmail.class, SignupDuringAddToCart.class))
		{
			login().edit().clear().commit();
			String email = screen.getSimpleName() + "@example.com";
			submit(Robolectric.buildActivity(screen).setup().get(), R.id.buttonSignUp, email, password, "9876543210");
			// Polls until the form's background request has written a token.
			waitFor("the login of " + email, () -> login().contains("accesstoken"));
			assertEquals(element(customer(email, password), "AccessToken"), login().getString("accesstoken", null));
		}
	}

	/** The customer is created but the login after it brings no token: neither form says signed in. */
	@Test
	public void signUpWithoutLoginDoesNotSayLoggedIn() throws Exception
	{
		// Port 0 makes the system choose a free port, which is read back below; every request gets
		// a success message that carries no AccessToken.
		HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		created.createContext("/", x -> {
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write("<CustomerResponse><ResponseMessage><Message>Success</Message></ResponseMessage></CustomerResponse>".getBytes());
			x.close();
		});
		created.start();
		// Only the secure base URL points at this server, so both the create and the login after
		// it get the same tokenless reply.
		MainActivity.MartjackSecureUrl = "http://127.0.0.1:" + created.getAddress().getPort() + "/";
		login().edit().clear().commit();
		Activity home = Robolectric.buildActivity(SignupEmail.class).setup().get(), cart = Robolectric.buildActivity(SignupDuringAddToCart.class).setup().get();
		submit(home, R.id.buttonSignUp, "gus@example.com", PASSWORD, "9876543210");
		submit(cart, R.id.buttonSignUp, "gus@example.com", PASSWORD, "9876543210");
		// Each form shows one toast when its reply arrives, so two toasts mean both requests have
		// ended.
		waitFor("both replies", () -> ShadowToast.shownToastCount() >= 2);
		created.stop(0);
		assertFalse(ShadowToast.showedToast("Successfully Signed In!!"));
		assertEquals("Please Check Your Internet Connection!!", ShadowToast.getTextOfLatestToast());
		assertNull(login().getString("accesstoken", null));
		// Neither form moves on: the menu form starts no screen and the cart form stays open.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(cart.isFinishing());
	}

	@Test
	public void loginFromTheMenuStoresTheLoginAndOpensHome() throws Exception
	{
		customer("dan@example.com", PASSWORD);
		login().edit().clear().commit();
		LoginEmail form = Robolectric.buildActivity(LoginEmail.class, fromHomeMenu(R.id.login_mis)).setup().get();
		// The sign-up link opens the sign-up screen but leaves this form usable for the login
		// below.
		form.findViewById(R.id.textViewSignup).performClick();
		assertOpened(SignupEmail.class, form);
		// Snapshot of the guest values, which a failed login must leave unchanged.
		Map<String, ?> guest = login().getAll();
		submit(form, R.id.buttonLogin, "dan@example.com", "wrong-password");
		waitForToast("Login Failed!! Invalid Email or Password");
		assertEquals(guest, login().getAll());
		assertNull(shadowOf(form).getNextStartedActivity());
		submit(form, R.id.buttonLogin, "dan@example.com", PASSWORD);
		waitForToast("Successfully Logged In!!");
		String reply = customer("dan@example.com", PASSWORD);
		assertEquals(element(reply, "AccessToken"), login().getString("accesstoken", null));
		assertEquals(element(reply, "UserId"), login().getString("userid", null));
		assertEquals("dan@example.com", login().getString("email", null));
		assertOpened(MainActivity.class, form);
		assertTrue(form.isFinishing());
	}

	@Test
	public void loginDuringAddToCartResumesTheAdd() throws Exception
	{
		login().edit().clear().commit();
		String token = element(customer("eve@example.com", PASSWORD), "AccessToken");
		// The same extras a grid cell passes to the product page.
		Intent open = new Intent(app, ProductDetails.class).putExtra("prdtId", "100006").putExtra("prdtName", "Levis Denim Dress")
				.putExtra("prdtImage", server.baseUrl() + "images/100006-1.png").putExtra("availability", "True")
				.putExtra("mrp", "1499.00").putExtra("webprice", "1499.00").putExtra("description", "Denim");
		ProductDetails product = Robolectric.buildActivity(ProductDetails.class, open).setup().get();
		// The variant progress bar hides once the variants arrive; the quantity and cart buttons
		// are tapped only after that.
		waitFor("variants", () -> product.findViewById(R.id.pbColorSize).getVisibility() == View.GONE);
		product.findViewById(R.id.quantity).performClick();
		ListView quantities = (ListView) ProductDetails.dialog_guest.findViewById(R.id.listview_new_nabil);
		// Runs the pending layout so the quantity list has child rows to click.
		shadowOf(Looper.getMainLooper()).idle();
		// The second row, so the cart line later reads quantity 2.
		quantities.getChildAt(1).performClick();
		product.findViewById(R.id.CartButton).performClick();
		Intent login = shadowOf(product).getNextStartedActivity();
		assertEquals(LoginDuringAddToCart.class.getName(), login.getComponent().getClassName());
		// This first login screen is only used for its sign-up link, which finishes it; a second
		// one built from the same intent does the login.
		Activity toSignup = Robolectric.buildActivity(LoginDuringAddToCart.class, login).setup().get();
		toSignup.findViewById(R.id.textViewSignup).performClick();
		assertOpened(SignupDuringAddToCart.class, toSignup);
		assertTrue(toSignup.isFinishing());
		Activity form = Robolectric.buildActivity(LoginDuringAddToCart.class, login).setup().get();
		submit(form, R.id.buttonLogin, "eve@example.com", PASSWORD);
		// Reads the buyer's cart at the server with their own token until the product shows up
		// there, which is the resumed add.
		waitFor("the add", () -> cart(token).contains("<ProductId>100006</ProductId>"));
		assertTrue(form.isFinishing());
		assertEquals("2", element(cart(token), "Quantity"));
	}

	@Test
	public void logoutFromTheMenuResetsToTheGuest() throws Exception
	{
		logIn("fay@example.com", PASSWORD);
		Intent home = fromHomeMenu(R.id.logout_mis);
		// Logout writes fixed guest values in place of the customer's login.
		assertEquals("Guest2991", login().getString("name", null));
		assertEquals("YOUR_GUEST_ACCESS_TOKEN", login().getString("accesstoken", null));
		assertEquals("userid", login().getString("userid", null));
		assertEquals("Welcome Guest\nPlease Login/Signup", greeting(home));
	}

	/**
	 * Turns checked exceptions into AssertionError, so the lambda passed to waitFor above can call
	 * it.
	 */
	private String cart(String token)
	{
		try
		{
			return call("GET", "developerapi/carts/YOUR_MERCHANT_ID", token);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}
}
