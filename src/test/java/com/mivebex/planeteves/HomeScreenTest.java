/*
 * Drives the app's launch flow under Robolectric on top of the harness base class. startHome
 * builds the splash and waits for it to finish. It then builds MainActivity from the intent the
 * splash started and waits until the loading view is gone. Most tests then act on views through
 * MainActivity's static fields and check the intent that next returns for the expected screen.
 * Push tests send a receive broadcast and run GCMIntentService themselves through runService. The
 * recreation test queues AsyncTask work on a paused executor so it can decide when the loads
 * finish.
 */
package com.mivebex.planeteves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.android.gcm.GCMRegistrar;
import com.mivebex.planeteves.Details.ProductDetails;
import com.mivebex.planeteves.Details.WishlistDetailsDisplay;
import com.mivebex.planeteves.OrderDetails.OrderIdActivity;
import com.mivebex.planeteves.SignupLogin.LoginEmail;
import com.mivebex.planeteves.SignupLogin.SignupEmail;

import it.sephiroth.android.library.widget.HListView;

/** The start, the home screen, push notifications and the info screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends ShopHarness
{
	/**
	 * Controller of the home screen that startHome built most recently, kept so a test can pause
	 * it.
	 */
	private ActivityController<MainActivity> home;

	@Test
	public void splashStoresHomeContentAndHomeShowsIt()
	{
		MainActivity main = startHome();
		DatabaseHandler dh = new DatabaseHandler(app);
		// The splash writes the fetched home ids and voucher codes to the cache store. It writes
		// the slide image URLs to the menu store, resolved against the test server's base URL.
		assertEquals(Arrays.asList("100001", "100002", "100003", "200011", "200013", "200018"), dh.getData(2, "one_ids"));
		assertEquals(Arrays.asList("SAVE10", "BIG20"), dh.getData(2, "discount_vouchers"));
		assertEquals(Arrays.asList(server.baseUrl() + "dashboard/slides/s1.png", server.baseUrl() + "dashboard/slides/s2.png"), new DatabaseHandlerForMenu(app).getData(3, "slide_cat"));
		String[] titles = { "Popular Products", "Best Prices", "Best Offers", "Discounted", "Beauty", "Health" };
		TextView[] titleViews = { MainActivity.ourtv, MainActivity.bprice, MainActivity.boffer, MainActivity.discount, MainActivity.secondlasttv, MainActivity.lasttv };
		HListView[] rows = { MainActivity.popularProducts, MainActivity.bestprices, MainActivity.bestoffers, MainActivity.discounted, MainActivity.secondlast, MainActivity.last };
		// Expected card counts for each section, in the order of titles; the title passed as the
		// message names any section that fails.
		int[] counts = { 6, 5, 5, 5, 5, 4 };
		for (int i = 0; i < titles.length; i++)
		{
			assertEquals(titles[i], titleViews[i].getText().toString());
			assertEquals(titles[i], counts[i], rows[i].getAdapter().getCount());
		}
		assertEquals("Diva Wrap Dress", text(MainActivity.popularProducts.getChildAt(0), R.id.card_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.advertisment_rl).getVisibility());
		// contains rather than equals, so the check holds whichever voucher the coupon view shows.
		assertTrue(dh.getData(4, "discount_vouchers").contains(text(main.getWindow().getDecorView(), R.id.coupon_purpose)));
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
		MainActivity.secondlast.getChildAt(0).performClick();
		// The first card of the second-to-last row starts ProductDetails with that product's id
		// under prdtId.
		assertEquals("200017", next(ProductDetails.class).getStringExtra("prdtId"));
	}

	@Test
	public void failedSectionRequestsStillEndLoadingAndHideTheSections()
	{
		// Against a base path the server does not serve, every section request fails, yet
		// startHome still returns because the loading view must be hidden anyway.
		MainActivity.MartjackUrl = server.baseUrl() + "unknown/";
		startHome();
		assertEquals(View.GONE, MainActivity.ourtv.getVisibility());
		assertEquals(View.GONE, MainActivity.secondlast.getVisibility());
		assertEquals(View.GONE, MainActivity.last.getVisibility());
	}

	@Test
	public void drawerSubCategoryTapOpensItsGrid()
	{
		MainActivity main = startHome();
		main.findViewById(R.id.imageView1).performClick();
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.left_drawer);
		// Turns group 1, child 0 into a flat list position; subtracting the first visible position
		// gives the index among laid-out children, so flat position 3 with first visible 0 clicks
		// child 3.
		int westernWear = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		groups.performItemClick(groups.getChildAt(westernWear - groups.getFirstVisiblePosition()), westernWear, 0);
		// The heading is read only after the activity's sub-category task has finished.
		waitFor("the sub-category refresh", () -> main.subCatListing.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("Western Wear", text(main.getWindow().getDecorView(), R.id.sub_menu_Heading));
		((ListView) main.findViewById(R.id.right_drawer_LIST)).getChildAt(0).performClick();
		Intent grid = next(FrontPageList.class);
		// The grid receives the id and name of the category's first seeded child.
		assertEquals("CU00244806", grid.getStringExtra("cat_id"));
		assertEquals("Dresses & Jumpsuits", grid.getStringExtra("data"));
	}

	@Test
	public void sectionWithAColumnThatFailedToReadIsHidden()
	{
		// The home is started first so the static section views exist before the tasks below touch
		// them.
		startHome();
		// A database error on one column: the handler logs it and returns no rows for that column.
		DatabaseHandler failing = new DatabaseHandler(app)
		{
			@Override
			public List<String> getData(int column, String key)
			{
				// Every other column falls through to the real store, so only column 8 comes back
				// empty.
				return column == 8 ? new ArrayList<String>() : super.getData(column, key);
			}
		};
		TaskLast last = new TaskLast(app);
		TaskBestOffers offers = new TaskBestOffers(app);
		TaskBestPrices prices = new TaskBestPrices(app);
		TaskDiscounted discounted = new TaskDiscounted(app);
		// TaskLast takes the handler through an instance field; the other three tasks take it
		// through static fields.
		last.dh = failing;
		TaskBestOffers.dh = TaskBestPrices.dh = TaskDiscounted.dh = failing;
		// first() is called directly on the test thread, so the visibility checks can follow
		// straight after.
		last.first();
		offers.first();
		prices.first();
		discounted.first();
		View[] hidden = { MainActivity.lasttv, MainActivity.last, MainActivity.boffer, MainActivity.bestoffers, MainActivity.bprice, MainActivity.bestprices, MainActivity.discount, MainActivity.discounted };
		for (View view : hidden)
			assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void firstOpeningOfAnUncachedCategoryFillsTheRightDrawer()
	{
		MainActivity main = startHome();
		// With the cached children cleared, the tap has to fetch the category from the server
		// instead of reading seeded rows.
		new DatabaseHandlerForMenu(app).clearall("MenuCU00244786");
		main.findViewById(R.id.imageView1).performClick();
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.left_drawer);
		int ethnicWear = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		groups.performItemClick(groups.getChildAt(ethnicWear - groups.getFirstVisiblePosition()), ethnicWear, 0);
		waitFor("the sub-category fetch", () -> main.subCatListing.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("Ethnic Wear", text(main.getWindow().getDecorView(), R.id.sub_menu_Heading));
		assertEquals("Kurtas & Kurtis", ((ListView) main.findViewById(R.id.right_drawer_LIST)).getAdapter().getItem(0));
	}

	@Test
	public void splashRecreatedWhileLoadingOpensHomeOnceWithItsPush()
	{
		PausedExecutorService loads = new PausedExecutorService();
		// The splash's background loads queue on this executor, so the activity can be recreated
		// while they are still pending.
		ShadowPausedAsyncTask.overrideExecutor(loads);
		Robolectric.buildActivity(Mainsplash.class, new Intent(app, Mainsplash.class).putExtra("push", "Sale today")).setup().recreate();
		// A second splash is built from the splash intent that the first one started.
		Robolectric.buildActivity(Mainsplash.class, next(Mainsplash.class)).setup();
		loads.runAll();
		// Running the queued loads and then idling the main looper lets their completion callbacks
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sale today", next(MainActivity.class).getStringExtra("push"));
		// After the one MainActivity start no further activity was started, so home opens exactly
		// once.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void searchOpensResultsAndEmptySearchShowsError()
	{
		MainActivity main = startHome();
		TextView search = (TextView) main.findViewById(R.id.etSearch);
		// Text of only spaces counts as empty: the field gets an error and no screen starts.
		search.setText("  ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Please Enter Some Text", search.getError().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		search.setText("dress");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("dress", next(SearchActivity.class).getStringExtra("data"));
	}

	@Test
	public void overflowMenuOpensItsScreensAndLogoutResetsGuest() throws Exception
	{
		MainActivity main = startHome();
		// As a guest the menu hides the logout row.
		assertEquals(View.GONE, openMenu(main).findViewById(R.id.rl_logout).getVisibility());
		int[] items = { R.id.order_mis, R.id.wishlist_mis, R.id.login_mis, R.id.signup_mis, R.id.settings_page };
		Class<?>[] screens = { OrderIdActivity.class, WishlistDetailsDisplay.class, LoginEmail.class, SignupEmail.class, Miscellaneous.class };
		// The menu is reopened for each item, and each tap must start the screen at the same index
		// in screens.
		for (int i = 0; i < items.length; i++)
		{
			openMenu(main).findViewById(items[i]).performClick();
			next(screens[i]);
		}
		logIn("ann@example.com", "secret12");
		// A wishlist row is stored before logout so the test can check that logout empties it.
		new DatabaseHandlerForMenu(app).addfavClothing(5, "100001", "Diva Wrap Dress", "", "True", "1999.00", "1499.00", "", "Wishlist");
		Dialog menu = openMenu(main);
		assertEquals(View.GONE, menu.findViewById(R.id.rl_login).getVisibility());
		menu.findViewById(R.id.logout_mis).performClick();
		next(MainActivity.class);
		SharedPreferences login = app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
		// Logout puts the guest name and guest token back into the LoginDetails preferences.
		assertEquals("Guest2991", login.getString("name", null));
		assertEquals("YOUR_GUEST_ACCESS_TOKEN", login.getString("accesstoken", null));
		assertTrue(new DatabaseHandlerForMenu(app).getData(2, "Wishlist").isEmpty());
	}

	@Test
	public void pushRegistersAndMessageReachesHubAndBadge()
	{
		startHome();
		// Starting home also starts the service, which is run here; the server then holds the
		// stored registration id with an empty value.
		runService(shadowOf(app).getNextStartedService());
		assertEquals("", server.registrations().get(GCMRegistrar.getRegistrationId(app)));
		push("Sale today");
		// Launching through the notification's saved intent repeats the splash-to-home path with
		// the push text, which shows an alert and a badge of 1.
		MainActivity main = startHome(shadowOf(latestNotification().contentIntent).getSavedIntent());
		assertEquals("Sale today", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.notification_count));
		main.findViewById(R.id.notification).performClick();
		Activity hub = startNext(NotificationHub.class);
		ListView messages = (ListView) hub.findViewById(R.id.notificationsLV);
		assertEquals(1, messages.getAdapter().getCount());
		messages.getChildAt(0).performClick();
		assertEquals("Sale today", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the toggle in the hub, a further push is no longer added to the notificationHub
		// rows.
		hub.findViewById(R.id.toggle_settings).performClick();
		push("Muted");
		assertEquals(Arrays.asList("Sale today"), new DatabaseHandlerForMenu(app).getData(2, "notificationHub"));
	}

	@Test
	public void leavingHomeSchedulesReminderThatOpensApp()
	{
		startHome();
		// Pausing home schedules an alarm; firing it and idling the looper posts a notification
		// whose intent targets the splash.
		home.pause();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Mainsplash.class.getName(), shadowOf(latestNotification().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void infoScreensShowAboutContactAndPolicyPages()
	{
		// Miscellaneous is built directly, without going through home.
		Miscellaneous misc = Robolectric.buildActivity(Miscellaneous.class).setup().get();
		misc.findViewById(R.id.contactus).performClick();
		Activity contact = startNext(AboutContactUs.class);
		assertEquals("Contact Us", text(contact.getWindow().getDecorView(), R.id.customTV));
		assertTrue(contact.findViewById(R.id.contactUsText).isShown());
		assertFalse(contact.findViewById(R.id.aboutUsText).isShown());
		misc.findViewById(R.id.aboutus).performClick();
		assertEquals("About Us", text(startNext(AboutContactUs.class).getWindow().getDecorView(), R.id.customTV));
		misc.findViewById(R.id.returnp).performClick();
		Activity policy = startNext(WebViewActivity.class);
		assertEquals("Return Policy", text(policy.getWindow().getDecorView(), R.id.customTV));
		// The policy screen loads a page whose URL contains Return-Policy into its WebView.
		assertTrue(shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl().contains("Return-Policy"));
	}

	@Test
	public void slideTapOpensItsLink()
	{
		MainActivity main = startHome();
		AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.pager);
		// Auto-scroll is stopped so the pager's children do not move before the click.
		pager.stopAutoScroll();
		// Page 1, the second slide, in the frame that the fragment manager wraps around its view.
		((ViewGroup) pager.getChildAt(1)).getChildAt(0).performClick();
		Activity page = startNext(WebviewSliderClick.class);
		assertEquals("http://www.shop.example/new", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void offlineHomeShowsOfflineDialog()
	{
		// A null active network makes the device look offline to MainActivity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog offline = ShadowDialog.getLatestDialog();
		assertTrue(offline.isShowing());
		// While the offline dialog shows, the left drawer is locked closed.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, MainActivity.mDrawerLayout.getDrawerLockMode(Gravity.LEFT));
		offline.findViewById(R.id.offline_ok).performClick();
		assertFalse(offline.isShowing());
		// Pressing OK closes the dialog and starts the splash again.
		next(Mainsplash.class);
	}

	private MainActivity startHome()
	{
		// A null intent builds the splash with Robolectric's default launch intent.
		return startHome(null);
	}

	/** Starts the splash as the launcher (or a notification) does, then the screen it opens, and waits for its sections. */
	private MainActivity startHome(Intent launch)
	{
		Mainsplash splash = Robolectric.buildActivity(Mainsplash.class, launch).setup().get();
		// The splash finishing is the sign that it has started home.
		waitFor("the splash", splash::isFinishing);
		home = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
		// The loading view goes GONE once the sections are in, and also when they fail.
		waitFor("the home sections", () -> MainActivity.plsloading.getVisibility() == View.GONE);
		return home.get();
	}

	private Notification latestNotification()
	{
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Returns the last posted notification and throws if none has been posted.
		return posted.get(posted.size() - 1);
	}

	private Dialog openMenu(MainActivity main)
	{
		main.findViewById(R.id.imageView_menu).performClick();
		// The menu is taken to be the most recent dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** A push message as the push service delivers it: a broadcast whose receiver starts GCMIntentService. */
	private void push(String message)
	{
		// The category is the app's package name; idling the main looper lets the receiver run and
		// start the service.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
		runService(shadowOf(app).getNextStartedService());
	}

	/** Runs the started GCMIntentService until it has handled the intent. */
	private static void runService(Intent intent)
	{
		// startCommand only queues the intent, so the wait for stopped-by-self is what shows it
		// has been handled.
		GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		waitFor("the push service", () -> shadowOf(service).isStoppedBySelf());
	}
}
