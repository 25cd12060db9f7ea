/*
 * Robolectric tests drive the product screen against the in-process server that ShopHarness starts
 * before each test. Every test builds the screen through open(), which fetches the product from
 * the server's ExtendedSearch and waits for the colour and size loading to end. pick() opens a
 * picker, clicks a row in the shared static ProductDetails.dialog_guest and returns the offered
 * values. Some tests point one server setting at an unreachable port partway through to reach
 * failure paths; ShopHarness.startServer points all settings back at the server before the next
 * test.
 */
package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivebex.planeteves.Details.ProductDetails;
import com.mivebex.planeteves.Details.WishlistDetailsDisplay;
import com.mivebex.planeteves.PinchZoomImage.PinchZoomActivity;
import com.mivebex.planeteves.SignupLogin.LoginDuringAddToCart;

import it.sephiroth.android.library.widget.HListView;

/** The product page, its pickers, wishlist, add to cart, similar products and image zoom. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends ShopHarness
{
	@Test
	public void pageShowsPricesDiscountAndThePickersOfItsVariants()
	{
		Activity page = open("100001");
		assertEquals("Diva Wrap Dress", text(page, R.id.tvPrdtDetails));
		assertEquals(" Rs.1999.00/-", text(page, R.id.mrp_priceTextview));
		assertEquals(" Rs.1499.00/-", text(page, R.id.priceTextview));
		// The discount follows from the two prices: (1999 − 1499) / 1999 ≈ 25.0%, so it shows as
		// -25% whether rounded or cut.
		assertEquals("(-25%)", text(page, R.id.discountTV));
		// pick returns a set, so the offered values are compared regardless of their order in the
		// list.
		assertEquals(new HashSet<String>(Arrays.asList("Red", "Blue")), pick(ProductDetails.colorSpinner, "Blue"));
		assertEquals("Blue", ProductDetails.colorSpinner.getText().toString());
		// dialog_guest is one static dialog reused by every picker, so it being hidden shows that
		// clicking the colour row closed it.
		assertFalse(ProductDetails.dialog_guest.isShowing());
		assertEquals(new HashSet<String>(Arrays.asList("S", "M", "L")), pick(ProductDetails.textsize, "L"));
		assertEquals("L", ProductDetails.textsize.getText().toString());

		page = open("100003"); // size only, no discount
		assertEquals(View.GONE, page.findViewById(R.id.discountTV).getVisibility());
		// A product without colour variants hides the colour picker, while the size picker still
		// offers all three sizes.
		assertEquals(View.GONE, ProductDetails.colorSpinner.getVisibility());
		assertEquals(new HashSet<String>(Arrays.asList("S", "M", "L")), pick(ProductDetails.textsize, "S"));
	}

	@Test
	public void wishlistTakesAProductOnceAndDeleteRemovesIt()
	{
		Activity page = open("100001");
		page.findViewById(R.id.wishListButton).performClick();
		assertEquals("Successfully Added to WishList", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.wishListButton).performClick();
		// A second add of the same product gets a different toast and leaves the count at 1, so
		// duplicates are refused.
		assertEquals("Item Already Exist in WishList!!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(page, R.id.wishlist_count));

		page.findViewById(R.id.wishlist).performClick();
		// startNext asserts that the click started WishlistDetailsDisplay and builds that screen
		// from the intent.
		Activity wishlist = startNext(WishlistDetailsDisplay.class);
		ListView rows = (ListView) wishlist.findViewById(R.id.cartdetailsLV);
		assertEquals(1, rows.getChildCount());
		assertEquals("Diva Wrap Dress", ((TextView) rows.getChildAt(0).findViewById(R.id.card_name)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.wishlist_delete).performClick();
		// Deleting the only row finishes this screen and starts a fresh wishlist screen, which
		// startNext picks up and which shows the empty text.
		assertTrue(wishlist.isFinishing());
		assertEquals("Sorry! WishList is Empty!!", text(startNext(WishlistDetailsDisplay.class), R.id.EmptyCart));
	}

	@Test
	public void loggedInAddNeedsASizeThenPutsThatVariantInTheServerCart() throws Exception
	{
		// logIn writes the LoginDetails preferences, so the page treats the user as logged in and
		// adds go to the server cart.
		String token = logIn("ann@example.com", "secret1");
		Activity page = open("100001");
		pick(ProductDetails.quantitySpinner, "2");
		pick(ProductDetails.colorSpinner, "Blue");
		page.findViewById(R.id.CartButton).performClick();
		assertEquals("Please Enter Size!!", ShadowToast.getTextOfLatestToast());
		String cart = call("GET", "developerapi/carts/YOUR_MERCHANT_ID", token);
		// A reply with Success and no CartItem shows that the missing size stopped the add before
		// any item reached the server.
		assertTrue(cart.contains("Success") && !cart.contains("<CartItem>"));

		pick(ProductDetails.textsize, "M");
		// Port 1 on loopback refuses connections, so any request sent to this setting fails.
		MainActivity.MartjackUrl = "http://127.0.0.1:1/"; // the add, which sends the access token, goes over the secure setting
		page.findViewById(R.id.CartButton).performClick();
		// The add runs off the main thread, so the test runs the looper until the cart badge shows
		// 1.
		waitFor("cart badge", () -> "1".equals(text(page, R.id.cartCount)));
		cart = call("GET", "developerapi/carts/YOUR_MERCHANT_ID", token);
		assertEquals("100001", element(cart, "ProductId"));
		// The cart holds the variant id of the picked colour and size as well as the product id.
		assertEquals("900005", element(cart, "VariantProductId"));
		assertEquals("2", element(cart, "Quantity"));

		// The success dialog is kept so that the next add's dialog can be told apart from it.
		Dialog added = ShadowDialog.getLatestDialog();
		MainActivity.MartjackSecureUrl = "http://127.0.0.1:1/"; // a failed add after a successful one offers no checkout
		page.findViewById(R.id.CartButton).performClick();
		// The failed add's dialog is taken to be the newer dialog that has a Checkout view, and it
		// must have no ContinueShopping view.
		waitFor("add result", () -> ShadowDialog.getLatestDialog() != added && ShadowDialog.getLatestDialog().findViewById(R.id.Checkout) != null);
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ContinueShopping));
	}

	@Test
	public void guestAddOpensLoginDuringAddToCart()
	{
		// Robolectric gives each test a fresh application with empty preferences, so no
		// LoginDetails are stored and the add goes down the guest path.
		Activity page = open("100005");
		pick(ProductDetails.quantitySpinner, "1");
		page.findViewById(R.id.CartButton).performClick();
		assertEquals(LoginDuringAddToCart.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void similarListShowsTheSimilarProductsAndATapOpensOne()
	{
		Activity page = open("100001");
		HListView similar = (HListView) page.findViewById(R.id.smilar_PrdtsHLISt);
		waitFor("similar products", () -> similar.getAdapter() != null);
		// Running the looper lays out the list rows, so getChildAt returns views before they are
		// read and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// The adapter items are product ids, and the list includes the open product 100001 itself
		// at position 0.
		assertEquals(Arrays.asList("100001", "100002", "100003"), Arrays.asList(similar.getAdapter().getItem(0), similar.getAdapter().getItem(1), similar.getAdapter().getItem(2)));
		assertEquals("French Connection Shift Dress", ((TextView) similar.getChildAt(2).findViewById(R.id.card_name)).getText().toString());
		similar.getChildAt(1).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("100002", next.getStringExtra("prdtId"));
		assertEquals("Global Desi Floral Dress", next.getStringExtra("prdtName"));
		// Opening a similar product also finishes the current page.
		assertTrue(page.isFinishing());

		MainActivity.MartjackUrl = "http://127.0.0.1:1/"; // a failed load shows no earlier product's list
		Activity failed = open("100003");
		// open waits only for the variants; the similar list loads separately, so the test waits
		// for its own progress bar to hide.
		waitFor("similar products", () -> failed.findViewById(R.id.pb_similar_prdts).getVisibility() == View.GONE);
		assertEquals(View.GONE, failed.findViewById(R.id.rl_hlist_for_similar_prdts).getVisibility());
	}

	@Test
	public void imageTapOpensPinchZoomOnThatImage()
	{
		Activity page = open("100001");
		// The page indicator turns visible once the product images have loaded.
		waitFor("images", () -> page.findViewById(R.id.indicatorZoomPage).getVisibility() == View.VISIBLE);
		ViewPager images = (ViewPager) page.findViewById(R.id.imageviewPrdtDetails);
		images.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		// ViewPager keeps neighbouring pages attached, and its child order need not match page
		// order, so the page on screen is the one whose left edge equals the pager's scroll
		// offset.
		for (int i = 0; i < images.getChildCount(); i++)
			if (images.getChildAt(i).getLeft() == images.getScrollX())
				images.getChildAt(i).findViewById(R.id.imageviewPrdtDetails).performClick();
		Intent zoom = shadowOf(app).getNextStartedActivity();
		assertEquals(PinchZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(1, zoom.getIntExtra("position", -1));
		assertTrue(zoom.getStringArrayExtra("Images")[1].endsWith("/images/100001-2.png"));
		Activity zoomed = Robolectric.buildActivity(PinchZoomActivity.class, zoom).setup().get();
		ViewPager pager = (ViewPager) zoomed.findViewById(R.id.zoom_pager);
		// Building the zoom screen from the same intent shows all three images, starting at the
		// tapped position 1.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	/** Opens the product page with the seven extras the product lists pass (values from the server's search) and waits for its variants. */
	private Activity open(String id)
	{
		String product;
		try
		{
			product = call("POST", "developerapi/Product/YOUR_MERCHANT_ID/ExtendedSearch", null, "InputData", "<Search><ProductIDs>" + id + "</ProductIDs></Search>");
		}
		catch (Exception e)
		{
			// call throws a checked Exception; wrapping it means callers need no throws clause,
			// and a server error still fails the test.
			throw new AssertionError(e);
		}
		// element gives null only when the tag is missing or self-closed; an empty element gives
		// "", which keeps "" rather than the fallback text.
		String description = element(product, "ShortDescription");
		Intent intent = new Intent(app, ProductDetails.class).putExtra("prdtId", id).putExtra("prdtName", element(product, "ProductTitle"))
				.putExtra("prdtImage", element(product, "ContentURL")).putExtra("availability", element(product, "IsInStock"))
				.putExtra("mrp", element(product, "MRP")).putExtra("webprice", element(product, "WebPrice"))
				.putExtra("description", description == null ? "Sorry! No Description Found." : description);
		Activity page = Robolectric.buildActivity(ProductDetails.class, intent).setup().get();
		// pbColorSize hides when the colour and size request ends, so the pickers are filled
		// before open returns.
		waitFor("variants", () -> page.findViewById(R.id.pbColorSize).getVisibility() == View.GONE);
		return page;
	}

	/** Opens a picker, picks the row with that value and returns every value it offered. */
	private static Set<String> pick(TextView picker, String value)
	{
		picker.performClick();
		// Running the looper shows the dialog and lays out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup rows = (ViewGroup) ProductDetails.dialog_guest.findViewById(R.id.listview_new_nabil);
		Set<String> values = new HashSet<String>();
		View chosen = null;
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			String row = ((TextView) rows.getChildAt(i)).getText().toString();
			values.add(row);
			if (row.equals(value))
				chosen = rows.getChildAt(i);
		}
		// A value that is not offered leaves chosen null, so the click throws NullPointerException
		// and fails the test.
		chosen.performClick();
		return values;
	}
}
