/*
 * Exercises the two product grid screens against the harness server: category listings reached
 * from the drawer, and keyword results from the home search box. Each screen loads a first page of
 * 30 when it opens, and selecting the last cell loads the next page; after a short page the footer
 * is removed. Further tests check the web-price sort in both directions and the extras passed to
 * the product page. They also check the offline dialog shown when a reply is not XML and the
 * right-drawer sub-menu fetched on its first opening. The grids are read through the screens'
 * static gvFront fields, so a read always sees the grid of the screen built last.
 */
package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivebex.planeteves.Details.ProductDetails;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/** The category grid (drawer -> FrontPageList) and the keyword grid (home search -> SearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchGridTest extends ShopHarness
{
	@Test
	public void drawerCategoryShowsThirtyThenAppendsTheShortLastPage()
	{
		HardCode_SubCategory.hardcode(app); // the splash seeds the drawer menus
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView groups = (ExpandableListView) home.findViewById(R.id.left_drawer);
		// Converts group 1, child 0 to its flat row index, which counts the group headers above
		// it.
		int westernWear = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)); // Clothing > Western Wear
		groups.performItemClick(groups.getChildAt(westernWear), westernWear, 0);
		// Runs what the click posted, so the right drawer's list has rows to read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView subMenu = (ListView) home.findViewById(R.id.right_drawer_LIST);
		assertEquals("Dresses & Jumpsuits", ((TextView) subMenu.getChildAt(0)).getText().toString());
		subMenu.getChildAt(0).performClick();

		// The sub-menu item starts FrontPageList through the application, so the intent is taken
		// from the application's shadow and not from the home activity's.
		GridViewWithHeaderAndFooter grid = open(FrontPageList.class, shadowOf(app).getNextStartedActivity());
		// A full first page of 30; one footer stays while more pages may follow.
		assertEquals(30, grid.getOriginalAdapter().getCount());
		assertEquals("100001", grid.getOriginalAdapter().getItem(0));
		assertEquals(1, grid.getFooterViewCount());

		// Selecting the last of the 30 cells triggers paging; this category holds 35, so page 2
		// adds 5, and being short it removes the footer.
		grid.setSelection(29);
		waitFor("page 2", () -> grid.getOriginalAdapter().getCount() == 35);
		assertEquals("100035", grid.getOriginalAdapter().getItem(34));
		assertEquals(0, grid.getFooterViewCount());
	}

	@Test
	public void homeSearchShowsAllMatchesAndAnUnknownWordShowsNoProducts()
	{
		GridViewWithHeaderAndFooter grid = open(SearchActivity.class, searchFromHome("dress"));
		assertEquals(30, grid.getOriginalAdapter().getCount());
		grid.setSelection(29);
		// 30 on the first page plus 3 on the second; every one of the 33 names must contain the
		// word.
		waitFor("page 2", () -> grid.getOriginalAdapter().getCount() == 33);
		for (int i = 0; i < 33; i++)
			assertTrue(text(grid.getOriginalAdapter(), i, R.id.card_name).toLowerCase().contains("dress"));
		assertEquals(0, grid.getFooterViewCount());

		// A word with no match shows the no-products view and leaves an empty adapter.
		Activity none = Robolectric.buildActivity(SearchActivity.class, searchFromHome("zzxq")).setup().get();
		waitFor("empty result", () -> none.findViewById(R.id.no_Products).getVisibility() == View.VISIBLE);
		// gvFront now belongs to this newest search screen, not to the one above.
		assertEquals(0, SearchActivity.gvFront.getOriginalAdapter().getCount());
	}

	@Test
	public void sortOrdersByWebPriceBothWaysAndTapOpensThatProduct()
	{
		Intent intent = new Intent(app, FrontPageList.class).putExtra("cat_id", "CU00244806").putExtra("data", "Dresses & Jumpsuits")
				.putExtra("filter", "CU00244784"); // as SubMenuListAdapter starts it
		GridViewWithHeaderAndFooter grid = open(FrontPageList.class, intent);
		// Each cell as {id, shown price}, taken before any sort.
		List<String[]> cells = cells(grid.getOriginalAdapter());

		List<String[]> expected = new ArrayList<String[]>(cells);
		// The expected order comes from the shown prices; since the lists are compared whole,
		// products with equal prices must also keep the same order on screen.
		expected.sort(Comparator.comparing((String[] c) -> Double.parseDouble(c[1])).reversed());
		sort(R.id.highTOlow);
		assertEquals(ids(expected), ids(cells(grid.getOriginalAdapter())));
		// The dearest product heads the sorted list, and the click below relies on it being cell
		// 0.
		assertEquals("100003", expected.get(0)[0]);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(ProductDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("100003", details.getStringExtra("prdtId"));
		assertEquals("French Connection Shift Dress", details.getStringExtra("prdtName"));
		assertEquals("2499.00", details.getStringExtra("webprice"));
		assertEquals("2499.00", details.getStringExtra("mrp"));
		assertEquals("True", details.getStringExtra("availability"));
		assertEquals("Crepe shift dress, knee length.", details.getStringExtra("description"));
		assertTrue(details.getStringExtra("prdtImage").endsWith("/images/100003-1.png"));

		// The ascending sort runs on the list already in descending order, so equal prices keep
		// the order they had after the first sort.
		expected.sort(Comparator.comparing((String[] c) -> Double.parseDouble(c[1])));
		sort(R.id.lowTOhigh);
		assertEquals(ids(expected), ids(cells(grid.getOriginalAdapter())));
	}

	@Test
	public void aReplyThatIsNotXmlShowsTheOfflineDialogInsteadOfOldProductsOrACrash()
	{
		Intent search = searchFromHome("dress");
		// The first page loads normally before the base URL is changed below.
		GridViewWithHeaderAndFooter grid = open(FrontPageList.class, new Intent(app, FrontPageList.class).putExtra("cat_id", "CU00244806")
				.putExtra("data", "Dresses & Jumpsuits").putExtra("filter", "CU00244784"));
		MainActivity.MartjackUrl = server.baseUrl() + "missing/"; // the server answers an unknown path with a 404 text
		grid.setSelection(29);
		// Exactly one dialog: the offline one for the failed second page.
		waitFor("offline dialog for page 2", () -> ShadowDialog.getShownDialogs().size() == 1);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.offline_msg) != null);
		// The 30 cells of page one stay and nothing is appended from the failed reply.
		assertEquals(30, grid.getOriginalAdapter().getCount());

		// The search intent was made before the URL change, but this screen fetches now, against
		// the failing URL.
		Robolectric.buildActivity(SearchActivity.class, search).setup();
		waitFor("offline dialog for a first page", () -> ShadowDialog.getShownDialogs().size() == 2);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.offline_msg) != null);
		// A failed first page leaves the grid with no adapter at all rather than rows from an
		// earlier screen.
		assertEquals(null, SearchActivity.gvFront.getOriginalAdapter());
	}

	/** On the grid screens, a sub-menu fetched on its first opening fills the right drawer. */
	@Test
	public void firstOpeningOfAnUncachedCategoryFillsTheGridScreensRightDrawer()
	{
		Intent search = searchFromHome("dress");
		FrontPageList category = Robolectric.buildActivity(FrontPageList.class, new Intent(app, FrontPageList.class)
				.putExtra("cat_id", "CU00244806").putExtra("data", "Dresses & Jumpsuits").putExtra("filter", "CU00244784")).setup().get();
		SearchActivity keyword = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		for (Activity screen : new Activity[] {category, keyword})
		{
			// Dropping the stored sub-menu rows forces each screen to fetch them, which is the
			// case under test.
			new DatabaseHandlerForMenu(app).clearall("MenuCU00244786");
			ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.left_drawer);
			int ethnicWear = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)); // Clothing > Ethnic Wear
			// getChildAt counts from the first visible row, so that row's position is subtracted
			// from the flat index.
			groups.performItemClick(groups.getChildAt(ethnicWear - groups.getFirstVisiblePosition()), ethnicWear, 0);
			// Waits on the screen's own sub-category task rather than on a view change, so both
			// checks read finished data.
			waitFor("the sub-category fetch", () -> (screen == category ? category.subCatListing : keyword.subCatListing).getStatus() == AsyncTask.Status.FINISHED);
			assertEquals("Ethnic Wear", ((TextView) screen.findViewById(R.id.sub_menu_Heading)).getText().toString());
			assertEquals("Kurtas & Kurtis", ((ListView) screen.findViewById(R.id.right_drawer_LIST)).getAdapter().getItem(0));
		}
	}

	/** The home screen's search box, as a user submits it; returns the intent it starts. */
	private Intent searchFromHome(String word)
	{
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AutoCompleteTextView box = (AutoCompleteTextView) home.findViewById(R.id.etSearch);
		box.setText(word);
		// The keyboard's search action; the screen it starts is returned without being built.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Starts a grid screen and waits for its first page. */
	private static GridViewWithHeaderAndFooter open(Class<? extends Activity> screen, Intent intent)
	{
		// Guards that the flow really targets the screen the caller expects.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(screen, intent).setup();
		GridViewWithHeaderAndFooter grid = screen == FrontPageList.class ? FrontPageList.gvFront : SearchActivity.gvFront;
		// The adapter is null until a first page is bound, so both null and empty keep the wait
		// going.
		waitFor("first page", () -> grid.getOriginalAdapter() != null && grid.getOriginalAdapter().getCount() > 0);
		return grid;
	}

	private void sort(int choice)
	{
		// The sort button is found from the grid's root view, since the test holds no reference to
		// the activity.
		FrontPageList.gvFront.getRootView().findViewById(R.id.new_sort_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// The sort dialog closes once the chosen order has been applied.
		waitFor("sorted", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Each cell's id and shown web price. */
	private List<String[]> cells(ListAdapter adapter)
	{
		List<String[]> cells = new ArrayList<String[]>();
		for (int i = 0; i < adapter.getCount(); i++)
			cells.add(new String[] { (String) adapter.getItem(i), text(adapter, i, R.id.card_price).replaceAll("^\\D+|/-$", "") });
		return cells;
	}

	private static List<String> ids(List<String[]> cells)
	{
		List<String> ids = new ArrayList<String>();
		for (String[] c : cells)
			ids.add(c[0]);
		return ids;
	}

	/** A cell's text, bound into a detached parent so that reading it does not fire the paging hook. */
	private String text(ListAdapter adapter, int position, int id)
	{
		return ((TextView) adapter.getView(position, null, new FrameLayout(app)).findViewById(id)).getText().toString();
	}
}
