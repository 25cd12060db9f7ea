/*
 * Places real orders at the test server through the harness's call helper, then checks the order
 * history screen and the order details screen against them. placeOrder adds cart lines, sets
 * billing and shipping addresses and submits a bulk order, then returns the order id read from the
 * reply. listOf builds a screen and waits for its list, and firstOrderDetails taps the first
 * history row to capture the details intent. Each test logs in a different account, so its orders
 * stand apart.
 */
package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mivebex.planeteves.OrderDetails.OrderHistoryDetailsActivty;
import com.mivebex.planeteves.OrderDetails.OrderIdActivity;

/** The order history list and an order's details, for orders placed at the server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ShopHarness
{
	/**
	 * Month names as the history screen prints them, some short and some full; index 0 is the
	 * first month.
	 */
	private static final String[] MONTHS = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};

	/** Fills the cart with the lines ("productId/qty" without a variant, or "productId/variantId/qty"), gives it an address and orders it; returns the order id. */
	private String placeOrder(String token, String paymentStatus, String... lines) throws Exception
	{
		for (String line : lines)
			call("GET", "developerapi/carts/Add/YOUR_MERCHANT_ID/" + line.replaceFirst("^(\\d+)/(\\d+)$", "$1/0/$2"), token);
		StringBuilder address = new StringBuilder("<Cart>");
		for (String side : new String[] {"Bill", "Ship"})
			for (String part : new String[] {"FirstName", "LastName", "Address1", "Address2", "CountryCode", "State", "OtherCity", "Telephone", "Mobile", "Zip"})
				address.append('<').append(side).append(part).append('>').append(part.equals("Zip") ? "560001" : "x").append("</").append(side).append(part).append('>');
		call("POST", "developerapi/carts/UpdateAddress/YOUR_MERCHANT_ID", token, "InputData", address + "</Cart>");
		// The payment status is passed through, and a Paid order later shows as Approved in the
		// history.
		String order = call("POST", "developerapi/Order/BulkOrderCreation", token, "InputData", "<orders><order><orderrefno>1234567</orderrefno><payments><payment>"
				+ "<checkouttype>Cash on Delivery</checkouttype><amount>999.00</amount><paymentstatus>" + paymentStatus + "</paymentstatus></payment></payments></order></orders>");
		return element(order, "OrderId");
	}

	/** Starts the screen and waits until its list has an adapter and rows laid out. */
	private static ListView listOf(Class<? extends Activity> screen, Intent intent)
	{
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.orderHistoryList);
		// The adapter arrives after an asynchronous load; idling the main looper then lays out
		// rows so getChildAt can find them.
		waitFor("the list", () -> list.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Opens the history list and returns the intent that its first row starts for the order's details. */
	private Intent firstOrderDetails()
	{
		ListView list = listOf(OrderIdActivity.class, null);
		// The click goes to the clickable layout inside the row, not to the row itself.
		list.getChildAt(0).findViewById(R.id.main_rl_click_here).performClick();
		// Returns the started intent without launching the details screen.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void historyListsEachOrderWithDateAndStatus() throws Exception
	{
		String token = logIn("ida@example.com", PASSWORD);
		String pending = placeOrder(token, "Pending", "100006/1");
		String approved = placeOrder(token, "Paid", "100005/1");
		ListView list = listOf(OrderIdActivity.class, fromHomeMenu(R.id.order_mis));
		// One row for each of the two orders placed.
		assertEquals(2, list.getCount());
		LocalDate today = LocalDate.now();
		// getMonthValue counts from 1, hence the -1, and %02d pads single-digit days to two
		// digits.
		String date = String.format("ORDER DATE: %02d %s %d", today.getDayOfMonth(), MONTHS[today.getMonthValue() - 1], today.getYear());
		// The order placed later is expected in the first row.
		String[][] rows = {{approved, "Approved"}, {pending, "Pending"}};
		for (int i = 0; i < rows.length; i++)
		{
			View row = list.getChildAt(i);
			assertEquals("ORDER ID: " + rows[i][0], text(row, R.id.OrderId));
			assertEquals(date, text(row, R.id.OrderDate));
			assertEquals("STATUS: " + rows[i][1], text(row, R.id.OrderStatus));
		}
	}

	@Test
	public void aUserWithoutOrdersSeesOrderNo() throws Exception
	{
		logIn("jon@example.com", PASSWORD);
		ListView list = listOf(OrderIdActivity.class, null);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.order_NO).getVisibility());
	}

	@Test
	public void aRowOpensTheOrderDetailsOneLinePerProduct() throws Exception
	{
		String token = logIn("kim@example.com", PASSWORD);
		placeOrder(token, "Pending", "100006/2", "100005/1");
		ListView lines = listOf(OrderHistoryDetailsActivty.class, firstOrderDetails());
		assertEquals(2, lines.getCount());
		String rs = app.getString(R.string.Rs);
		// Amounts are line totals: two units at 1499.00 give 2998.00, and a quantity of 1 takes
		// the singular "Item".
		String[][] expected = {{"Levis Denim Dress", rs + "2998.00/-", "2 Items"}, {"Vogue Skater Dress", rs + "449.00/-", "1 Item"}};
		for (int i = 0; i < expected.length; i++)
		{
			View row = lines.getChildAt(i);
			assertEquals(expected[i][0], text(row, R.id.OrderTitle));
			assertEquals(expected[i][1], text(row, R.id.OrderAmount));
			assertEquals(expected[i][2], text(row, R.id.cartItemQuantity));
		}
	}

	/** More lines than the search's page of 60, the last product on several lines; each line still gets its product's title. */
	@Test
	public void detailsPairEachLineWithItsProduct() throws Exception
	{
		String token = logIn("lee@example.com", PASSWORD);
		List<String> lines = new ArrayList<>();
		// 31 products from this range, then 25 from the next and the 6 variant lines of 100001,
		// give 62 lines in all.
		for (int id = 100005; id <= 100035; id++)
			lines.add(id + "/1");
		for (int id = 200001; id <= 200031; id++)
			lines.add(id + "/1"); // the cart refuses the six with variants or out of stock: 25 lines
		for (int variant = 900001; variant <= 900006; variant++)
			lines.add("100001/" + variant + "/1");
		placeOrder(token, "Pending", lines.toArray(new String[0]));
		ListView details = listOf(OrderHistoryDetailsActivty.class, firstOrderDetails());
		// Index 56 (31 + 25) is the first variant line of 100001, and indexes 57 to 61 are the
		// other five.
		assertEquals(62, details.getCount());
		// getView is called directly because rows beyond the visible area are never laid out as
		// children.
		String title = text(details.getAdapter().getView(56, null, details), R.id.OrderTitle);
		for (int i = 57; i < 62; i++)
			assertEquals(title, text(details.getAdapter().getView(i, null, details), R.id.OrderTitle));
	}

	/** When the details requests fail the screen shows no list, says so and closes. */
	@Test
	public void failedDetailsCloseTheScreenWithAMessage() throws Exception
	{
		String token = logIn("max@example.com", PASSWORD);
		placeOrder(token, "Pending", "100005/1");
		Intent details = firstOrderDetails();
		// The base URL changes only after the details intent is taken, because the history list
		// still needs the server; nothing is expected to listen on port 1 of localhost.
		MainActivity.MartjackUrl = "http://127.0.0.1:1/";
		Activity screen = Robolectric.buildActivity(OrderHistoryDetailsActivty.class, details).setup().get();
		waitForToast("Sorry!! No Record Found!!");
		assertTrue(screen.isFinishing());
	}
}
