/*
 * Runs a logged-in buyer through the cart, the voucher, the address form, the payment options and
 * the final order screen against the harness server. Afterwards it checks the server's order
 * history, the order lines and the dashboard copy of the order. Every test logs in first and keeps
 * the token, and fillCart adds two products straight at the server, so the cart screen must fetch
 * them. The address and payment fields are shared between helpers: checkout sets address,
 * submitAddress uses it and records the payment intent, and the card test replays that intent, so
 * the helpers must run in that order. Waits rely on the latest dialog closing, on a toast or on a
 * started activity appearing.
 */
package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivebex.planeteves.Details.CartAddressDetails;
import com.mivebex.planeteves.Details.CartDetailsDisplay;
import com.paytm.pgsdk.PaytmPGService;
import com.payu.sdk.PaymentOptionsActivity;

/** The cart screen, voucher, checkout address, payment options and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopHarness
{
	/**
	 * The buyer's access token from the login before each test, used for cart calls made straight
	 * at the server.
	 */
	private String token;
	/**
	 * The address screen opened by checkout; submitAddress and fillAddress work on it, and the
	 * paid passes reuse it.
	 */
	private CartAddressDetails address;
	/**
	 * The intent that opened the payment options, kept so a card result can be handed back to the
	 * address screen and the options rebuilt after closing.
	 */
	private Intent payment;

	@Before
	public void loggedIn() throws Exception
	{
		token = logIn("buyer@example.com", "secret1");
	}

	/** Two lines added at the server's cart, 848.00 in all. */
	private void fillCart() throws Exception
	{
		// Each add carries a product id, variant 0 and quantity 1, as the order lines checked
		// later confirm: 399.00 plus 449.00 makes 848.00.
		call("GET", "developerapi/carts/Add/YOUR_MERCHANT_ID/100008/0/1", token);
		call("GET", "developerapi/carts/Add/YOUR_MERCHANT_ID/100005/0/1", token);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent)
	{
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the screen's "please wait" dialog is gone. */
	private static void settle(String what)
	{
		// Assumes the latest dialog is the screen's wait dialog, so a dialog opened after it would
		// end the wait early.
		waitFor(what, () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private ActivityController<CartDetailsDisplay> openCart() throws Exception
	{
		ActivityController<CartDetailsDisplay> cart = Robolectric.buildActivity(CartDetailsDisplay.class, new Intent(app, CartDetailsDisplay.class).putExtra("jdoe_back", "0")).setup();
		settle("cart");
		return cart;
	}

	/** Checkout from the loaded cart: the address screen with its first-visit profile read done. */
	private void checkout(CartDetailsDisplay cart)
	{
		cart.findViewById(R.id.buttonCheckout).performClick();
		// Checkout closes the cart before the address screen opens.
		assertTrue(cart.isFinishing());
		address = open(CartAddressDetails.class, shadowOf(cart).getNextStartedActivity());
		settle("address screen");
	}

	/** Fills the form as a user does, the state through the state picker. */
	private void fillAddress(String city, String pincode)
	{
		// The ampersand in the address line must come out escaped in the dashboard copy checked
		// later.
		String[] fields = {"Asha", "Rao", "9876543210", "Flat 2 & 3", city, pincode};
		int[] ids = {R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextPhoneNumber, R.id.editTextAddress1, R.id.editTextCity, R.id.editTextPincode};
		for (int i = 0; i < ids.length; i++)
			((TextView) address.findViewById(ids[i])).setText(fields[i]);
		address.findViewById(R.id.editTextState).performClick();
		((TextView) CartAddressDetails.dialog_load.findViewById(R.id.search_country)).setText("karn");
		ListView states = CartAddressDetails.listview_new_nabil;
		assertEquals(1, states.getAdapter().getCount());
		states.getAdapter().getView(0, null, states).performClick();
		// Picking a state closes the picker and fills the field.
		assertFalse(CartAddressDetails.dialog_load.isShowing());
		assertEquals("Karnataka", text(address, R.id.editTextState));
	}

	/** Submits the address; the server takes it and the payment options open for a result. */
	private PaymentOptionsActivity submitAddress()
	{
		address.findViewById(R.id.buttonSubmit).performClick();
		settle("address update");
		// Stored in the field so that the card test can replay the payment result and rebuild the
		// options screen.
		payment = shadowOf(address).getNextStartedActivity();
		assertNotNull("payment options opened", payment);
		PaymentOptionsActivity pay = open(PaymentOptionsActivity.class, payment);
		// The options list gets an adapter only once the payment modes arrive.
		waitFor("payment options", () -> ((ListView) pay.findViewById(R.id.paymentOptionsListView)).getAdapter() != null);
		return pay;
	}

	private PaymentOptionsActivity paymentOptions() throws Exception
	{
		fillCart();
		checkout(openCart().get());
		fillAddress("Bengaluru", "560001");
		return submitAddress();
	}

	/** The user's orders at the server, over HTTP as the order history screen asks. */
	private String history() throws Exception
	{
		// The user id the app stored at login, which the history request needs.
		String userId = app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("userid", null);
		// The date range is wide enough to cover any order placed during the test.
		return call("POST", "developerapi/Order/History/YOUR_MERCHANT_ID", null, "MerchantId", "YOUR_MERCHANT_ID", "UserId", userId, "FromDate", "01-01-2000", "ToDate", "01-01-2100");
	}

	/** FinalPage places the order and sends the user home. */
	private static Intent placed(FinalPage page)
	{
		// peek leaves the intent in place while polling; get then pops it for the caller.
		waitFor("home after the order", () -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void cartListsItsLinesAndTotalsOrSaysItIsEmpty() throws Exception
	{
		ActivityController<CartDetailsDisplay> controller = openCart();
		CartDetailsDisplay cart = controller.get();
		// A freshly logged-in buyer's cart is empty, so checkout is hidden.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.EmptyCart).getVisibility());
		assertEquals("Sorry! Your Cart is Empty!!", text(cart, R.id.EmptyCart));
		assertEquals(View.GONE, cart.findViewById(R.id.buttonCheckout).getVisibility());

		fillCart();
		// Lines added after the screen opened appear only after this, so the cart is reloaded on
		// resume.
		controller.pause().resume();
		settle("cart reload");
		ListView lines = (ListView) cart.findViewById(R.id.cartdetailsLV);
		assertEquals(2, lines.getAdapter().getCount());
		View first = lines.getAdapter().getView(0, null, lines), second = lines.getAdapter().getView(1, null, lines);
		assertEquals("Vogue Shirt Dress", ((TextView) first.findViewById(R.id.cartLineName)).getText().toString());
		assertEquals("Quantity : 1", ((TextView) first.findViewById(R.id.cartLineQuantity)).getText().toString());
		assertEquals("Rs.399.00/-", ((TextView) first.findViewById(R.id.cartLinePrice)).getText().toString());
		assertEquals("Vogue Skater Dress", ((TextView) second.findViewById(R.id.cartLineName)).getText().toString());
		assertEquals("Shipping: Rs.29.00/-", text(cart, R.id.cartShipping));
		// 848.00 of products plus 29.00 shipping gives 877.00.
		assertEquals("Order Total: Rs.877.00/-", text(cart, R.id.cartOrderTotal));
		assertEquals("877.00", CartDetailsDisplay.OrderTotal[0]);
		assertEquals(View.GONE, cart.findViewById(R.id.EmptyCart).getVisibility());
		// The stored cart count follows the number of lines, 2.
		assertEquals(2, app.getSharedPreferences("CartCount", Context.MODE_PRIVATE).getInt("cartcountint", -1));
	}

	@Test
	public void knownVoucherLowersTheCartTotalUnknownIsRefused() throws Exception
	{
		fillCart();
		ActivityController<CartDetailsDisplay> controller = openCart();
		controller.get().findViewById(R.id.buttonVoucher).performClick();
		VoucherActivity voucher = open(VoucherActivity.class, shadowOf(controller.get()).getNextStartedActivity());
		((TextView) voucher.findViewById(R.id.VoucherEdittext)).setText("NOPE");
		voucher.findViewById(R.id.SubmitVoucher).performClick();
		waitForToast("Sorry!! Invalid voucher code");
		// An unknown code leaves the voucher screen open and starts nothing.
		assertNull(shadowOf(voucher).getNextStartedActivity());

		((TextView) voucher.findViewById(R.id.VoucherEdittext)).setText("SAVE10");
		voucher.findViewById(R.id.SubmitVoucher).performClick();
		waitForToast("Voucher SAVE10 applied successfully");
		assertEquals(CartDetailsDisplay.class.getName(), shadowOf(voucher).getNextStartedActivity().getComponent().getClassName());
		controller.pause().resume();
		settle("cart reload");
		// 792.20 equals 10 percent off the 848.00 of products, which is 763.20, plus the unchanged
		// 29.00 shipping.
		assertEquals("Order Total: Rs.792.20/-", text(controller.get(), R.id.cartOrderTotal));
		assertEquals("SAVE10", CartDetailsDisplay.Voucher_CODE);
	}

	@Test
	public void addressFormRefusesEmptyFieldCityWithDigitsAndUnserviceablePincode() throws Exception
	{
		fillCart();
		checkout(openCart().get());
		// An empty form fails first on the first name, before any request is made.
		address.findViewById(R.id.buttonSubmit).performClick();
		assertEquals("Please Enter First Name", ((TextView) address.findViewById(R.id.editTextFirstName)).getError().toString());

		// A digit in the city is refused on the form.
		fillAddress("Pune1", "560001");
		address.findViewById(R.id.buttonSubmit).performClick();
		assertEquals("Please Enter Valid City Name", ((TextView) address.findViewById(R.id.editTextCity)).getError().toString());

		// A valid form with this pincode reaches the server, which refuses it; no payment screen
		// opens.
		fillAddress("Pune", "999999");
		address.findViewById(R.id.buttonSubmit).performClick();
		waitForToast("Sorry!! PinCode is not serviceable for given address!!");
		assertNull(shadowOf(address).getNextStartedActivity());
	}

	@Test
	public void addressScreenOpensOnlineAgainAfterAFailedProfileRead() throws Exception
	{
		fillCart();
		CartDetailsDisplay cart = openCart().get();
		// The secure URL is closed before checkout, so the address screen's profile read fails on
		// opening.
		MainActivity.MartjackSecureUrl = "http://127.0.0.1:1/";
		checkout(cart);
		assertEquals("Please Check Your Internet Connection!!", ShadowToast.getTextOfLatestToast());
		// After the failed read the address screen sends the user home.
		assertEquals(MainActivity.class.getName(), shadowOf(address).getNextStartedActivity().getComponent().getClassName());

		MainActivity.MartjackSecureUrl = server.baseUrl();
		// With the URL restored, a new address screen reads the profile and stays open.
		address = open(CartAddressDetails.class, new Intent(app, CartAddressDetails.class));
		settle("address screen online");
		assertNull(shadowOf(address).getNextStartedActivity());
	}

	@Test
	public void orderPlacedByCashOnDeliveryFromTheCartIcon() throws Exception
	{
		fillCart();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reaches the cart from the home screen's cart icon instead of the helper.
		home.findViewById(R.id.cart).performClick();
		CartDetailsDisplay cart = open(CartDetailsDisplay.class, shadowOf(home).getNextStartedActivity());
		settle("cart");
		checkout(cart);
		fillAddress("Bengaluru", "560001");
		PaymentOptionsActivity pay = submitAddress();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.COD).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.Paytm).getVisibility());

		pay.findViewById(R.id.COD).performClick();
		FinalPage page = open(FinalPage.class, shadowOf(pay).getNextStartedActivity());
		Dialog cod = ShadowDialog.getLatestDialog();
		// Product cost 848.00 plus the cash-on-delivery shipping of FinalPage (68 up to 1000).
		assertTrue(((TextView) cod.findViewById(R.id.cod_msg)).getText().toString().contains("Total Amount: Rs 916.00/-"));
		// wrong runs 1 then 0: the first answer is the sum plus one and is refused, the second is
		// the exact sum.
		for (int wrong = 1; wrong >= 0; wrong--)
		{
			int sum = Integer.parseInt(((TextView) cod.findViewById(R.id.firstnumber)).getText().toString())
					+ Integer.parseInt(((TextView) cod.findViewById(R.id.secondnumber)).getText().toString());
			((TextView) cod.findViewById(R.id.answer)).setText(String.valueOf(sum + wrong));
			cod.findViewById(R.id.cod_submit).performClick();
			if (wrong == 1)
			{
				assertEquals("Sorry!! Wrong Answer", ShadowToast.getTextOfLatestToast());
				// No order exists after the wrong answer.
				assertEquals("No orders found", element(history(), "Message"));
			}
		}
		Intent thanks = placed(page);

		String orders = history();
		// The cash-on-delivery order is recorded with status P; the paid Paytm order below gets A.
		assertEquals("P", element(orders, "Status"));
		// 848.00 of products plus the 68.00 cash-on-delivery shipping.
		assertEquals("916.00", element(orders, "TotalAmount"));
		String lines = call("GET", "developerapi/Order/Details/YOUR_MERCHANT_ID/" + element(orders, "OrderId"), null);
		assertTrue(lines, lines.contains("<OrderLine><ProductId>100008</ProductId><VariantProductId>0</VariantProductId><Quantity>1</Quantity><ProductPrice>399.00</ProductPrice></OrderLine>"
				+ "<OrderLine><ProductId>100005</ProductId><VariantProductId>0</VariantProductId><Quantity>1</Quantity><ProductPrice>449.00</ProductPrice></OrderLine></OrderLines>"));
		// Exactly one dashboard copy, so the wrong answer sent none.
		assertEquals(1, server.dashboardOrders().size());
		String copy = server.dashboardOrders().get(0);
		// The ampersand typed in the address arrives escaped as &amp; inside the copy.
		assertTrue(copy, copy.contains("<address>Asha,Rao,Flat 2 &amp; 3,address2,Bengaluru,Karnataka,India,560001,9876543210,buyer@example.com</address>"));
		assertTrue(copy, copy.contains("<checkouttype>COD</checkouttype>"));

		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// Tapping the order notification opens Mainsplash with the thank-you text as the push
		// extra.
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(Mainsplash.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getStringExtra("push").startsWith("Thank you for your Order."));

		MainActivity after = open(MainActivity.class, thanks);
		// Other dialogs may also be on record, so the thank-you dialog is picked by its text view.
		Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.finaltext) != null).findFirst().get();
		assertTrue(dialog.isShowing());
		assertEquals("Thank you for your Order. We will send an email confirmation shortly to buyer@example.com", ((TextView) dialog.findViewById(R.id.finaltext)).getText().toString());
		// The home screen after the order shows an empty cart count.
		assertEquals("0", text(after, R.id.cartCount));
	}

	@Test
	public void paytmUnpaidPlacesNothingPaidPlacesAPaidOnlineOrder() throws Exception
	{
		PaymentOptionsActivity pay = paymentOptions();
		pay.findViewById(R.id.Paytm).performClick();
		// Without setNextTransactionPaid the transaction fails, the options screen closes and no
		// order is placed.
		assertEquals("Payment Transaction Failed ", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals("No orders found", element(history(), "Message"));

		PaytmPGService.setNextTransactionPaid(true);
		// The address screen from paymentOptions is still open, so submitting it again reopens the
		// options without rebuilding the cart.
		pay = submitAddress();
		pay.findViewById(R.id.Paytm).performClick();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals("Online Payment", next.getStringExtra("type"));
		assertEquals("Paid", next.getStringExtra("status"));
		placed(open(FinalPage.class, next));
		String orders = history();
		assertEquals("A", element(orders, "Status"));
		assertEquals("0.00", element(orders, "AmountPayable"));
		// The amount Paytm was asked for is the amount recorded.
		assertEquals(CartDetailsDisplay.OrderTotal[0], element(orders, "TotalAmount"));
		// The amount sent is 877.00, the cart total with its 29.00 shipping, not the
		// cash-on-delivery figure.
		assertTrue(server.dashboardOrders().get(0).contains("<checkouttype>PAYTM</checkouttype><paymentno></paymentno><amount>877.00</amount>"));
	}

	@Test
	public void cardPaymentReachesFinalPageOnlyWhenPaid() throws Exception
	{
		for (boolean paid : new boolean[] {false, true})
		{
			// The unpaid pass builds the whole path; the paid pass reuses the address screen left
			// by it.
			PaymentOptionsActivity pay = paid ? submitAddress() : paymentOptions();
			ListView modes = (ListView) pay.findViewById(R.id.paymentOptionsListView);
			// The first mode is the card, which sets the checkout type checked below.
			modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
			assertEquals("Credit/Debit Card", FinalPage.CheckoutType_Mivebex);
			// The card amount is the cart's 877.00 total.
			assertEquals(877.00, payment.getDoubleExtra("amount", 0), 0.001);
			PaymentOptionsActivity.completePayment(paid);
			// Hands the address screen the options screen's result for the payment intent; only a
			// paid result starts FinalPage.
			shadowOf(address).receiveResult(payment, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
			Intent next = shadowOf(address).getNextStartedActivity();
			if (!paid)
				assertNull(next);
			else
			{
				assertEquals(FinalPage.class.getName(), next.getComponent().getClassName());
				assertEquals("Online Payment", next.getStringExtra("type"));
				assertEquals("Paid", next.getStringExtra("status"));
			}
		}

		// Payment options left before their modes arrive.
		PausedExecutorService background = new PausedExecutorService();
		// Background tasks wait in the paused executor, so the screen is destroyed before its
		// fetch of modes runs.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Robolectric.buildActivity(PaymentOptionsActivity.class, payment).setup().pause().stop().destroy();
		// Running the fetch after destroy and idling the main looper delivers its result to the
		// destroyed screen; the test passes if nothing throws.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
