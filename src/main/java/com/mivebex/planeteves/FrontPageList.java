/*
 * Shows a grid of products for one category named in the starting intent. Pages of 30 products are
 * loaded by a background task that sends a signed POST search request, and each product is cached
 * in the local databases. FrontDataLoad sends the request through sendPostRequest. Static parse
 * turns the XML reply into parallel static arrays, which also hold earlier pages read back from
 * the cache. onPostExecute binds those arrays to the grid and wires load-more, item clicks and
 * price sorting. The static counters pageno and total_count are shared with parse and must be
 * reset to 1 and 0 before a new listing starts. A left drawer lists fixed categories; a child
 * click fetches subcategories into a right panel through GetCatInDialogBox, parseForDialog and
 * GetSubCategories, while the action bar shows cart, wishlist and notification counts read from
 * preferences and the menu database.
 */
package com.mivebex.planeteves;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Adapters.FrontPageListingAdapter;
import com.mivebex.planeteves.Adapters.SubMenuListAdapter;
import com.mivebex.planeteves.Details.CartDetailsDisplay;
import com.mivebex.planeteves.Details.ProductDetails;
import com.mivebex.planeteves.Details.WishlistDetailsDisplay;
import com.mivebex.planeteves.OrderDetails.OrderIdActivity;
import com.mivebex.planeteves.SignupLogin.LoginEmail;
import com.mivebex.planeteves.SignupLogin.SignupEmail;
import com.google.analytics.tracking.android.EasyTracker;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The static fields below are shared with the static parse and sendPostRequest methods and outlive
 * any one activity instance, so a new listing relies on them being reset rather than on a fresh
 * object.
 */
public class FrontPageList extends SherlockActivity {
	public static GridViewWithHeaderAndFooter gvFront;
	RelativeLayout pbFront, justLL;
	static ImageView sort, filter;
	public static ImageView ImageView_Menu;
	public static PopupWindow popupWindowNew;
	RelativeLayout new_sort_button ;
	public static int popupWindowNew_flag = 0;
	/**
	 * Holds the Product nodes of the most recently parsed page only; onPostExecute uses its length
	 * both for the empty-category message and to decide whether another page of 30 may follow.
	 */
	static NodeList itemLst;
	/**
	 * prdtId through SKU are parallel columns indexed by product slot, so index n in each array
	 * describes the same product; parse sizes all of them to total_count.
	 */
	static String[] prdtId;
	static String[] prdtName;
	static String[] prdtImage;
	static String[] availability;
	static String[] mrp;
	static String[] webprice;
	static String[] description;
	static String[] SKU;
	static DatabaseHandler dh;
	static DatabaseHandlerForMenu dhm;
	static String getCatId;
	public static String data;
	static String intent_filter;

	/**
	 * Set to true by sendPostRequest on an I/O failure or by parse when an exception escapes its
	 * inner handlers, then read and cleared in onPostExecute, which shows the offline dialog
	 * instead of results.
	 */
	static boolean offline = false;
	static int ltoh = 1, htol = 1;
	/**
	 * Running number of products across all pages loaded so far for the current category; parse
	 * adds each page's count and sizes the arrays to the new total, so pages of 30 and then 12
	 * give 42.
	 */
	public static int total_count = 0;
	/**
	 * Page number passed to FrontDataLoad by the load-more footer; this class only ever resets it
	 * to 1.
	 */
	public static int pageno = 1;

	/**
	 * Highest web price parsed so far; parse restarts it only when it writes slot 0, so on later
	 * pages it carries over from earlier pages.
	 */
	static double max = 0;
	
	AutoCompleteTextView etSearch;
	TextView cartCount;

	static DrawerLayout mDrawerLayout;
	ExpandableListView expListView;
	public static View footer_text;
	TextView load_more_text;
	RelativeLayout load_more_progressbar;
	TextView wishlist_count;
	TextView notification_count;
	Typeface font_bold, font_regular;
	RelativeLayout back_button_sub_list;
	RelativeLayout right_drawer;
	ListView right_drawer_LIST;
	/**
	 * Heading text shown over the right subcategory panel; it is set together with
	 * menuSelectedStringID on each child click.
	 */
	static String menuSelectedString;
	/**
	 * Category id of the last chosen drawer child; a child index with no matching case leaves the
	 * previous id in place.
	 */
	String menuSelectedStringID;
	TextView sub_menu_Heading;
	String[] popUpContents;

	/**
	 * Builds the whole screen and starts the first page load; the starting intent must carry
	 * extras holding cat_id, data and filter, because getExtras() is used without a null check.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both handlers are static so that the static parse method can cache products through
		// them; each new activity instance replaces them.
		dh = new DatabaseHandler(FrontPageList.this);
		dhm = new DatabaseHandlerForMenu(FrontPageList.this);		

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Footer View For ListView
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		
		// The load-more footer is inflated up front but attached to the grid only at the end of
		// onCreate; it holds both the tap text and the progress indicator that onPostExecute
		// switches between.
		footer_text = layoutInflater.inflate(R.layout.load_more_text, null);

		load_more_text = (TextView) footer_text.findViewById(R.id.load_more_text);
		load_more_progressbar = (RelativeLayout) footer_text.findViewById(R.id.load_more_progressbar);

		// For Small Loading Text
		TextView load_more_tv = (TextView) footer_text.findViewById(R.id.load_more_tv);
		// Roboto-Bold.ttf
		font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		// Roboto-Regular.ttf
		font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		load_more_tv.setTypeface(font_regular);

		// Start Header View....
		ActionBar bar = getSupportActionBar();
		// The custom action bar view is installed before setContentView, so the findViewById calls
		// just below resolve against the action bar layout, not the page content.
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.detail_action_layout);

		RelativeLayout btn = (RelativeLayout) findViewById(R.id.imageView1);
		TextView customTV = (TextView) findViewById(R.id.mainHeading);
		customTV.setTypeface(font_regular);

		cartCount = (TextView) findViewById(R.id.cartCount);
		notification_count = (TextView) findViewById(R.id.notification_count);
		wishlist_count = (TextView) findViewById(R.id.wishlist_count);
		
		// The badge counts are the number of rows the menu database returns under the Wishlist and
		// notificationHub types; any failure while reading shows 0 rather than stopping the
		// screen.
		int wishlistcountint = 0, notificationint = 0;
		List<String> GetData = new ArrayList<String>();
		try {
			GetData = new DatabaseHandlerForMenu(FrontPageList.this).getData(2,"Wishlist");
			wishlistcountint = GetData.size();
		} catch (Exception e) {
			wishlistcountint = 0;
		}
		GetData = new ArrayList<String>();
		try {
			GetData = new DatabaseHandlerForMenu(FrontPageList.this).getData(2,"notificationHub");
			notificationint = GetData.size();
		} catch (Exception e) {
			notificationint = 0;

		}
		notification_count.setText(String.valueOf(notificationint));
		wishlist_count.setText(String.valueOf(wishlistcountint));
		// wishlist_count
		RelativeLayout WishList = (RelativeLayout) findViewById(R.id.wishlist);
		WishList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean net = InternetChecking.isInternetAvailable(FrontPageList.this);
				if (net) {
					Intent intent = new Intent(getApplicationContext(),WishlistDetailsDisplay.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!", 2000).show();
				}
			}
		});
		// View/wishlist_count

		RelativeLayout Notification = (RelativeLayout) findViewById(R.id.notification);
		Notification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean net = InternetChecking.isInternetAvailable(FrontPageList.this);
				if (net) {
					Intent intent = new Intent(getApplicationContext(),NotificationHub.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!", 2000).show();
				}
			}
		});

		// View/cart
		SharedPreferences prefs222 = getSharedPreferences("CartCount",Context.MODE_PRIVATE);
		// The count is read only when the name key exists, so a fresh install shows 0; logout
		// writes name together with a count of 0, so after logout this path reads 0.
		String restoredText222 = prefs222.getString("name", null);
		int cartcountint = 0;
		if (restoredText222 != null) {
			String name222 = prefs222.getString("name", "name");//
			cartcountint = prefs222.getInt("cartcountint", 0);
		}
		cartCount.setText(String.valueOf(cartcountint));

		View Cart = findViewById(R.id.cart);
		Cart.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				boolean net = InternetChecking.isInternetAvailable(FrontPageList.this);
				if (net) {
					Intent intent = new Intent(getApplicationContext(),CartDetailsDisplay.class);
					intent.putExtra("origin_back","0");
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection",1000).show();
				}
			}
		});
		
		// This local RelativeLayout shadows the static ImageView field of the same name; the
		// drawer header click further down calls performClick on this local view to open the same
		// menu.
		final RelativeLayout ImageView_Menu = (RelativeLayout) findViewById(R.id.imageView_menu);
		ImageView_Menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new dialog is built on every tap, so its rows and login-dependent visibility
				// always reflect the current preferences.
				final Dialog menu_dialog = new Dialog(FrontPageList.this);
				menu_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				menu_dialog.setContentView(R.layout.pop_up_menu_top_right);

				RelativeLayout rl_logout = (RelativeLayout) menu_dialog.findViewById(R.id.rl_logout);
				RelativeLayout rl_login = (RelativeLayout) menu_dialog.findViewById(R.id.rl_login);
				RelativeLayout rl_sign_up = (RelativeLayout) menu_dialog.findViewById(R.id.rl_sign_up);
				TextView order_mis = (TextView) menu_dialog.findViewById(R.id.order_mis);
				TextView login_mis = (TextView) menu_dialog.findViewById(R.id.login_mis);
				TextView signup_mis = (TextView) menu_dialog.findViewById(R.id.signup_mis);
				TextView logout_mis = (TextView) menu_dialog.findViewById(R.id.logout_mis);
				TextView settings_page = (TextView) menu_dialog.findViewById(R.id.settings_page);
				TextView shareapp = (TextView) menu_dialog.findViewById(R.id.shareapp);
				TextView wishlist_mis = (TextView) menu_dialog.findViewById(R.id.wishlist_mis);
				TextView rateapp = (TextView) menu_dialog.findViewById(R.id.rateapp);
				TextView help_mis = (TextView) menu_dialog.findViewById(R.id.help_mis);
				TextView division_sign_login = (TextView) menu_dialog.findViewById(R.id.division_sign_login);

				// Typeface's
				order_mis.setTypeface(font_regular);
				login_mis.setTypeface(font_regular);
				signup_mis.setTypeface(font_regular);
				logout_mis.setTypeface(font_regular);
				settings_page.setTypeface(font_regular);
				shareapp.setTypeface(font_regular);
				wishlist_mis.setTypeface(font_regular);
				rateapp.setTypeface(font_regular);
				help_mis.setTypeface(font_regular);

				help_mis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						menu_dialog.dismiss();
						Intent intent = new Intent(FrontPageList.this,AboutContactUs.class);
						intent.putExtra("About", 1);
						startActivity(intent);

					}
				});

				// Login state decides which rows appear: no stored name or the guest name hides
				// Logout, and any other name hides Login, Sign Up and their divider.
				SharedPreferences prefs3 = getSharedPreferences("LoginDetails",Context.MODE_PRIVATE);
				String restoredText3 = prefs3.getString("name", null);
				if (restoredText3 != null) {
					String name3 = prefs3.getString("name", "name");//
					if (name3.equals("Guest2991")) {
						rl_logout.setVisibility(View.GONE);
					} else {
						rl_login.setVisibility(View.GONE);
						rl_sign_up.setVisibility(View.GONE);
						division_sign_login.setVisibility(View.GONE);
					}
				} else {
					rl_logout.setVisibility(View.GONE);
				}

				// * order_mis

				order_mis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(FrontPageList.this,OrderIdActivity.class);
						startActivity(intent);
						menu_dialog.dismiss();
					}
				});

				wishlist_mis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(FrontPageList.this,WishlistDetailsDisplay.class);
						startActivity(intent);
						menu_dialog.dismiss();
					}
				});

				rateapp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean check = InternetChecking.isInternetAvailable(FrontPageList.this);
						if (check) {
							// The store app's details page is tried first; if no activity handles
							// that URI, startActivity throws ActivityNotFoundException and the web
							// page for the same package is opened instead.
							Uri uri = Uri.parse("market://details?id="+ getApplicationContext().getPackageName());
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(goToMarket);
							} catch (ActivityNotFoundException e) {
								startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName())));
							}
						} else {
							// net
							menu_dialog.dismiss();
							Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!", 2000).show();
						}
					}
				});

				login_mis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(FrontPageList.this,LoginEmail.class);
						startActivity(intent);
						menu_dialog.dismiss();
					}
				});

				signup_mis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(FrontPageList.this,SignupEmail.class);
						startActivity(intent);
						menu_dialog.dismiss();
					}
				});

				logout_mis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Logout works entirely by rewriting shared preferences and clearing the
						// wishlist table, then returns to MainActivity; nothing is sent to a
						// server here.
						SharedPreferences prefs = getSharedPreferences("FIRSTTIMEADDRCHECK",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("name", "first");
						editor.commit();

						// Paging is reset and the wishlist cleared inside a try, so a database
						// failure is only logged and the rest of the logout still runs.
						try {
							pageno = 1;
							total_count = 0;
							// Clear Wishlist if Signing Out
							DatabaseHandlerForMenu delw = new DatabaseHandlerForMenu(FrontPageList.this);
							delw.clearall("Wishlist");							
						} catch (Exception e) {
							e.printStackTrace();
						}
						SharedPreferences prefs1 = getSharedPreferences("LoginDetails",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor1 = prefs1.edit();
						// Writing the guest name makes the menu and the drawer header treat the
						// user as logged out the next time they read LoginDetails.
						editor1.putString("name", "Guest2991");
						editor1.putString("email", "email");
						editor1.putString("accesstoken","YOUR_GUEST_ACCESS_TOKEN");
						editor1.putString("userid", "userid");
						editor1.commit();

						SharedPreferences prefs2 = getSharedPreferences("SIGNUP",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor2 = prefs2.edit();
						editor2.putString("name", null);
						editor2.commit();

						SharedPreferences cartprefs = getSharedPreferences("CartCount",Context.MODE_PRIVATE);
						SharedPreferences.Editor cartcouteditor = cartprefs.edit();
						// A name value is written so that the cart badge code, which reads the
						// count only when name exists, picks up the stored 0.
						cartcouteditor.putString("name", "name");
						cartcouteditor.putInt("cartcountint", 0);
						cartcouteditor.commit();

						Intent intent = new Intent(FrontPageList.this, MainActivity.class);
						startActivity(intent);
						menu_dialog.dismiss();
					}
				});

				settings_page.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(getApplicationContext(),Miscellaneous.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
						menu_dialog.dismiss();
					}
				});

				shareapp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						boolean net = InternetChecking
								.isInternetAvailable(FrontPageList.this);
						if (net) {
							menu_dialog.dismiss();
							Intent sharingIntent = new Intent(
									Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							// Google Play link of this app
							String shareBody = "https://play.google.com/store/apps/details?id=com.mivebex.planeteves";
							sharingIntent
									.putExtra(
											android.content.Intent.EXTRA_SUBJECT,
											"Hello Check Out This Amazing App!!");
							sharingIntent.putExtra(
									android.content.Intent.EXTRA_TEXT,
									shareBody);
							startActivity(Intent.createChooser(sharingIntent,
									"Share via"));
						} else {
							// net
							menu_dialog.dismiss();
							Toast.makeText(
									getApplicationContext(),
									"Please Check Your Internet Connection!!!",
									2000).show();
						}

					}
				});

				// The dialog is pinned to the top-right corner and the dim behind it is switched
				// off, so it sits like a drop-down under the menu button.
				Window window = menu_dialog.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();
				wlp.gravity = Gravity.TOP | Gravity.RIGHT;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(wlp);

				menu_dialog.show();
			}
		});		

		LayoutInflater header_slider_layoutInflater = LayoutInflater.from(getApplicationContext());
		// The drawer header is inflated before setContentView because it is not part of the
		// content layout; it is attached to the drawer list once that list exists.
		View header_slider = header_slider_layoutInflater				.inflate(R.layout.header_slider, null);

		// header_slider

		final TextView heading_slider_tv = (TextView) header_slider.findViewById(R.id.heading_slider_tv);
		heading_slider_tv.setTypeface(font_regular);
		// header_slider
		// End Header View....
		setContentView(R.layout.front_page_list);

		//new_sort
		new_sort_button = (RelativeLayout) findViewById(R.id.new_sort_button);
		TextView sort_txt = (TextView) findViewById(R.id.sort_txt);
		sort_txt.setTypeface(font_regular);
		//new_sort

		// For drawer....
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The shadow resource is applied to the start edge, the same side the left drawer opens
		// from.
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,GravityCompat.START);

		expListView = (ExpandableListView) findViewById(R.id.left_drawer);
		expListView.addHeaderView(header_slider);
		// header_slider
		SharedPreferences prefs = getSharedPreferences("LoginDetails",
				Context.MODE_PRIVATE);
		// The greeting follows the same rule as the menu: a missing name or the guest name shows
		// the login prompt, otherwise the stored email is shown.
		String restoredText = prefs.getString("name", null);
		if (restoredText != null) {
			String name = prefs.getString("name", "name");//
			if (name.equals("Guest2991")) {
				heading_slider_tv.setText("Welcome Guest\nPlease Login/Signup");
			} else {
				heading_slider_tv.setText("Welcome\n"
						+ prefs.getString("email", ""));
			}

		} else {
			heading_slider_tv.setText("Welcome Guest\nPlease Login/Signup");
		}

		heading_slider_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The click depends on the shown text: the login prompt opens LoginEmail, while a
				// logged-in greeting opens the top-right menu through the shadowing local view.
				if (heading_slider_tv.getText().toString()
						.contains("Login/Signup")) {
					Intent intent = new Intent(getApplicationContext(),
							LoginEmail.class);
					startActivity(intent);
				} else {
					ImageView_Menu.performClick();
				}
			}
		});

		right_drawer = (RelativeLayout) findViewById(R.id.right_drawer);
		right_drawer_LIST = (ListView) findViewById(R.id.right_drawer_LIST);
		sub_menu_Heading = (TextView) findViewById(R.id.sub_menu_Heading);
		back_button_sub_list = (RelativeLayout) findViewById(R.id.back_button_sub_list);
		// Closing the subcategory panel only slides and hides it; its list adapter is kept for the
		// next child click.
		back_button_sub_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Animation aniback = AnimationUtils.loadAnimation(
						FrontPageList.this, R.anim.right_slide);
				right_drawer.startAnimation(aniback);
				right_drawer.setVisibility(View.GONE);

			}
		});

		// The action bar button toggles the left drawer, but only when the device reports a
		// network connection.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					// Hiding the keyboard is wrapped in a try, so any failure there does not stop
					// the drawer toggle.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
				} catch (Exception e) {
				}
				boolean net = InternetChecking
						.isInternetAvailable(FrontPageList.this);
				if (net) {
					if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
						mDrawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						// The subcategory panel is hidden before opening, so the drawer always
						// opens on the top-level category list.
						right_drawer.setVisibility(View.GONE);
						mDrawerLayout.openDrawer(Gravity.LEFT);
					}
				} else {
					// net
					Toast.makeText(getApplicationContext(),
							"Please Check Your Internet Connection!!!", 2000)
							.show();
				}

			}
		});

		// Both this class's and SearchActivity's static paging counters are reset, so a listing
		// opened from here starts at page 1 with no earlier products counted.
		pageno = 1;
        total_count = 0;
        SearchActivity.pageno = 1;
        SearchActivity.total_count = 0;
		List<String> listDataHeader = new ArrayList<String>();
		HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();

		// Adding child data
		listDataHeader.add("Home");
		List<String> clothingmenu = new ArrayList<String>();
		List<String> footwearsubmenu = new ArrayList<String>();
		List<String> jewellerysubmenu = new ArrayList<String>();
		List<String> bagssubmenu = new ArrayList<String>();
		List<String> beautysubmenu = new ArrayList<String>();

		List<String> homesubmenu = new ArrayList<String>();
		// New header clothes
		listDataHeader.add("Clothing");
		listDataChild.put("Clothing", clothingmenu);
		clothingmenu.add("Western Wear");
		clothingmenu.add("Ethnic Wear");
		clothingmenu.add("Lingerie & Nightwear");
		clothingmenu.add("Maternity Wear");

		listDataHeader.add("Footwear");
		listDataChild.put("Footwear", footwearsubmenu);
		footwearsubmenu.add("Casual Wear");
		footwearsubmenu.add("Formal Wear");

		listDataHeader.add("Jewellery");
		listDataChild.put("Jewellery", jewellerysubmenu);
		jewellerysubmenu.add("Fashion Jewellery");
		jewellerysubmenu.add("Premium Jewellery");

		listDataHeader.add("Bags & Accessories");
		listDataChild.put("Bags & Accessories", bagssubmenu);
		bagssubmenu.add("Bags");
		bagssubmenu.add("Accessories");

		listDataHeader.add("Beauty & Health");
		listDataChild.put("Beauty & Health", beautysubmenu);
		beautysubmenu.add("Bath & Body");
		beautysubmenu.add("Skin Care");
		beautysubmenu.add("Make Up");
		beautysubmenu.add("Hair Care");
		beautysubmenu.add("Kits & Combo");
		beautysubmenu.add("Perfumes & Deodorants");

		listDataHeader.add("Home & Decor" );
		listDataChild.put("Home & Decor", homesubmenu);
		homesubmenu.add("Bed Linen");
		homesubmenu.add("Table Linen");
		homesubmenu.add("Floor Mats");
		homesubmenu.add("Bath Linen");
		homesubmenu.add("Kitchen Linen");
		homesubmenu.add("Decor");

		ExpandableListAdapter expListAdapter = new CustomExpandableListAdapter(
				getApplicationContext(), listDataHeader, listDataChild);

		expListView.setAdapter(expListAdapter);
		// Groups 1 through 6 are expanded at start so every subcategory is visible; group 0 is
		// Home and has no children to expand.
		expListView.expandGroup(1);
		expListView.expandGroup(2);
		expListView.expandGroup(3);
		expListView.expandGroup(4);
		expListView.expandGroup(5);
		expListView.expandGroup(6);

		expListView.setOnGroupClickListener(new OnGroupClickListener() {
			// Every group tap resets the shared paging counters; only group 0 navigates,
			// restarting MainActivity as a new task with the old one cleared.
			public boolean onGroupClick(ExpandableListView expandableListView,
					View view, int i, long l) {

				pageno = 1;
		        total_count = 0;
		        SearchActivity.pageno = 1;
		        SearchActivity.total_count = 0;
				switch (i) {
				case 0:
					// Home link
					pageno = 1;
			        total_count = 0;
			        SearchActivity.pageno = 1;
			        SearchActivity.total_count = 0;
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					break;
				default:
					break;
				}

				// Returning false leaves the default handling in place, so category groups still
				// expand and collapse when tapped.
				return false;
				// return true; to override the original event given
			}
		});

		// Add Listener
		expListView.setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView expandableListView,
					View view, int i, int i1, long l) {

				// The right panel slides in only when it is not already shown, so picking another
				// child while it is open just swaps its contents.
				if (right_drawer.getVisibility() != View.VISIBLE) {
					right_drawer.setVisibility(View.VISIBLE);
					Animation ani = AnimationUtils
							.loadAnimation(FrontPageList.this,
									R.anim.left_slide);
					right_drawer.startAnimation(ani);
				}

				// i is the group index and i1 the child index; each pair is mapped to a fixed
				// category id and a heading, then the subcategories are fetched.
				switch (i) {

				case 1:
					// clothes
					switch (i1) {
					case 0:
						// Western Wear click
						menuSelectedStringID = "CU00244784";
						menuSelectedString = "Western Wear";
						break;
					case 1:
						// Ethnic Wear click
						menuSelectedStringID = "CU00244786";
						menuSelectedString = "Ethnic Wear";
						break;
					case 2:
						// Lingerie & Nightwear click
						menuSelectedStringID = "CU00244798";
						menuSelectedString = "Lingerie & Nightwear";
						break;
					case 3:
						// Maternity Wear
						menuSelectedStringID = "CU00260258";
						menuSelectedString = "Maternity Wear";
						break;
					default:
						break;
					}
					// subCatListing is null before the first child click, so getStatus throws and
					// the catch starts the task. While a fetch is running, only the cached
					// subcategories for the new id are shown, because a second task would not
					// start until the first finishes.
					try {
						if (subCatListing.getStatus() == Status.RUNNING) {
							GetSubCategories(menuSelectedStringID);
						} else {
							subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
						}
					} catch (Exception e) {
						subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
					}

					break;
				case 2:
					switch (i1) {
					case 0:
						// Casual Wear click
						menuSelectedStringID = "CU00248944";
						menuSelectedString = "Casual Wear";
						break;
					case 1:
						// Formal Wear click
						menuSelectedStringID = "CU00248946";
						menuSelectedString = "Formal Wear";
						break;

					default:
						break;
					}
					try {
						if (subCatListing.getStatus() == Status.RUNNING) {
							GetSubCategories(menuSelectedStringID);
						} else {
							subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
						}
					} catch (Exception e) {
						subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
					}

					break;
				case 3:
					// jewellery
					switch (i1) {
					case 0:
						// Fashion Jewellery
						menuSelectedStringID = "CU00249028";
						menuSelectedString = "Fashion Jewellery";
						break;
					case 1:
						// Premium Jewellery
						menuSelectedStringID = "CU00249030";
						menuSelectedString = "Premium Jewellery";
						break;
					default:
						break;
					}

					try {
						if (subCatListing.getStatus() == Status.RUNNING) {
							GetSubCategories(menuSelectedStringID);
						} else {
							subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
						}
					} catch (Exception e) {
						subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
					}

					break;

				case 4:
					// Bags
					switch (i1) {
					case 0:
						// Bags
						menuSelectedStringID = "CU00249234";
						menuSelectedString = "Bags";
						break;
					case 1:
						// Accessories
						menuSelectedStringID = "CU00249242";
						menuSelectedString = "Accessories";
						break;
					default:
						break;
					}
					try {
						if (subCatListing.getStatus() == Status.RUNNING) {
							GetSubCategories(menuSelectedStringID);
						} else {
							subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
						}
					} catch (Exception e) {
						subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
					}

					break;

				case 5:
					// Beauty & Health
					switch (i1) {
					case 0:
						// Bath & Body
						menuSelectedStringID = "CU00249688";
						menuSelectedString = "Bath & Body";
						break;
					case 1:
						// Skin Care
						menuSelectedStringID = "CU00249660";
						menuSelectedString = "Skin Care";
						break;
					case 2:
						// Make Up
						menuSelectedStringID = "CU00249254";
						menuSelectedString = "Make Up";
						break;
					case 3:
						// Hair Care
						menuSelectedStringID = "CU00249674";
						menuSelectedString = "Hair Care";
						break;
					case 4:
						// Kits & Combo
						menuSelectedStringID = "CU00249270";
						menuSelectedString = "Kits & Combo";
						break;
					case 5:
						// Perfumes & Deodorants
						menuSelectedStringID = "CU00249268";
						menuSelectedString = "Perfumes & Deodorants";
						break;
					default:
						break;
					}
					try {
						if (subCatListing.getStatus() == Status.RUNNING) {
							GetSubCategories(menuSelectedStringID);
						} else {
							subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
						}
					} catch (Exception e) {
						subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
					}
					break;

				case 6:
					// Home & Decor
					switch (i1) {
					case 0:
						// Bed Linen
						menuSelectedStringID = "CU00256452";
						menuSelectedString = "Bed Linen";
						break;
					case 1:
						// Table Linen
						menuSelectedStringID = "CU00256456";
						menuSelectedString = "Table Linen";
						break;
					case 2:
						// Floor Mats
						menuSelectedStringID = "CU00256458";
						menuSelectedString = "Floor Mats";
						break;
					case 3:
						// Bath Linen
						menuSelectedStringID = "CU00256454";
						menuSelectedString = "Bath Linen";
						break;
					case 4:
						// Kitchen Linen
						menuSelectedStringID = "CU00296368";
						menuSelectedString = "Kitchen Linen";
						
						break;
					case 5:
						// Decor - Wall Decor
						menuSelectedStringID = "CU00296266";
						menuSelectedString = "Wall Decor";
						break;
					default:
						break;
					}
					try {
						if (subCatListing.getStatus() == Status.RUNNING) {
							GetSubCategories(menuSelectedStringID);
						} else {
							subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
						}
					} catch (Exception e) {
						subCatListing = new GetCatInDialogBox(
								menuSelectedStringID).execute();
					}

					break;

				default:
					break;
				}

				return false;

			}
		});

		// End For drawer
		// For GridView....
		gvFront = (GridViewWithHeaderAndFooter) findViewById(R.id.gvFront);
		pbFront = (RelativeLayout) findViewById(R.id.pbFront);
		TextView please_wait_tv = (TextView) findViewById(R.id.please_wait_tv);
		please_wait_tv.setTypeface(font_regular);

		// Scrolling shows or hides the floating sort button: it is hidden for short lists, slides
		// up at the top, and slides down once the grid scrolls past the first rows or reaches the
		// end.
		gvFront.setOnScrollListener(new OnScrollListener() {
			private int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				Animation animationUp = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.push_up);
				Animation animationDown = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.push_down);

				// With four or fewer items the button is always hidden; with 40 items it reappears
				// when the first visible item returns to 0 and hides again once the first visible
				// item is 7 or more.
				if (totalItemCount <= 4) {
					new_sort_button.setVisibility(View.GONE);

				} else if (firstVisibleItem == 0
						&& new_sort_button.getVisibility() == View.GONE) {
					new_sort_button.startAnimation(animationUp);
					new_sort_button.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem > 6
						&& new_sort_button.getVisibility() == View.VISIBLE) {
					// Hide the sort button once scrolled past the first rows
					new_sort_button.startAnimation(animationDown);
					new_sort_button.setVisibility(View.GONE);
				}
				else if ((firstVisibleItem + visibleItemCount) == (totalItemCount)
						&& new_sort_button.getVisibility() == View.VISIBLE) {
					new_sort_button.startAnimation(animationDown);
					new_sort_button.setVisibility(View.GONE);
				}

				mLastFirstVisibleItem = firstVisibleItem;
			}
		});						

		justLL = (RelativeLayout) findViewById(R.id.justLL);
		sort = (ImageView) findViewById(R.id.sort);
		filter = (ImageView) findViewById(R.id.filter);

		// data is static, so FrontDataLoad and its load-more follow-ups read the category id set
		// here.
		data = getIntent().getExtras().getString("cat_id");
		String name_4_heading = getIntent().getExtras().getString("data");
		intent_filter = getIntent().getExtras().getString("filter");	

		customTV.setText(name_4_heading);

		// Search Box
		etSearch = (AutoCompleteTextView) findViewById(R.id.searchFront);
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setSingleLine();

		// The search autocomplete is filled from saved queries once, at creation; queries saved
		// later appear only the next time the activity is created.
		List<String> searched = new ArrayList<String>();
		searched = dhm.getData(3, "edit_text_search");
		String[] search_items = new String[searched.size()];
		for (int i = 0; i < searched.size(); i++) {
			search_items[i] = searched.get(i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, search_items);
		etSearch.setAdapter(adapter);

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// A query of only spaces trims to an empty string, matches the empty pattern,
					// and shows the error instead of searching.
					if (!etSearch.getText().toString().trim().matches("")) {
						boolean present = false;
						// also add to db
						List<String> searched = new ArrayList<String>();
						searched = dhm.getData(3, "edit_text_search");
						// History is checked by exact match on the untrimmed text, so the same
						// query with extra spaces is stored again.
						for (int i = 0; i < searched.size(); i++) {
							if (etSearch.getText().toString()
									.equals(searched.get(i))) {
								present = true;
								break;
							}
						}
						if (!present) {
							dhm.addfavClothing(68, "ID", etSearch.getText()
									.toString(), "null", "null", "null", "null",
									"null", "edit_text_search");
						}
						
						// Cached product rows stored under the query text as their key are cleared
						// before the search screen opens.
						dh.clearall(etSearch.getText().toString());
						pageno = 1;
				        total_count = 0;
				        SearchActivity.pageno = 1;
				        SearchActivity.total_count = 0;
						etSearch.setError(null);
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								etSearch.getWindowToken(), 0);
						Intent intent = new Intent(FrontPageList.this,
								SearchActivity.class);
						intent.putExtra("data", etSearch.getText()
								.toString());
						intent.putExtra("filter", "filter");
						// The search screen replaces this task entirely, so Back from it does not
						// return here.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);

					} else {
						etSearch.setError("Please Enter Some Text");
					}
					handled = true;
				}
				
				return handled;
			}
		});
										
		// The thread pool executor lets this load run alongside GetCatInDialogBox, which is
		// started with execute() and therefore on the default serial executor.
		FrontTask = new FrontDataLoad(1,data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		// The footer is added after the task starts; onPostExecute runs later on the main thread,
		// so the footer is already attached when it may be removed there.
		gvFront.addFooterView(footer_text);
	}

	// End For GridView....
	public static AsyncTask<Void, Void, Void> FrontTask;

	/**
	 * Loads one page of products for the category given at construction. The request, the parse
	 * and the caching run in the background, and the grid is rebound on the main thread with every
	 * product loaded so far.
	 */
	class FrontDataLoad extends AsyncTask<Void, Void, Void> {		
		String result;
		String finalUrl;
		int pagenumber;
		String Data;
		/**
		 * pagenumber selects the page in the request, and Data is the cache key and the category
		 * used for the stale-result check in onPostExecute.
		 */
		public FrontDataLoad(int pageno, String category) {
			pagenumber = pageno;
			Data = category;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first page hides the grid and shows the full-screen spinner; later pages
			// keep the grid visible and rely on the footer's own progress bar.
			if (pagenumber == 1) {
				new_sort_button.setVisibility(View.INVISIBLE);
				justLL.setVisibility(View.INVISIBLE);
				pbFront.setVisibility(View.VISIBLE);	
			}
			OAuthBasenew oAuthBase = new OAuthBasenew();

			// new URL
			String url = MainActivity.MartjackUrl + "developerapi/Product/YOUR_MERCHANT_ID/ExtendedSearch";
			// The request URL is produced by OAuthBasenew.getFinalUrl with the POST method name,
			// and it is computed on the main thread before the background work starts.
			finalUrl = oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET", "POST");
			// The footer click is removed while the load runs, so a second tap cannot start an
			// overlapping load; onPostExecute installs it again.
			footer_text.setOnClickListener(null);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A task cancelled from onBackPressed skips the network call entirely if cancellation
			// happens before this point.
			if (!isCancelled()) {
				// The category in the body is read from the static data, not from Data. PageSize
				// 30 here must match the 30 used in onPostExecute to decide whether more pages may
				// exist.
				String input_ = "<Search><merchantId>YOUR_MERCHANT_ID</merchantId>"
						+ "<Keyword></Keyword><Category>"
						+ data
						+ "</Category><Brand></Brand><ProductTag></ProductTag><sku></sku><Catalogcode></Catalogcode><AttributeName>"
						+ "<AttributeValueName></AttributeValueName></AttributeName><PageNumber>"
						+ pagenumber
						+ "</PageNumber><PageSize>30</PageSize>"
						+ "<PriceRange><PriceMin></PriceMin><PriceMax></PriceMax></PriceRange></Search>";
				result = sendPostRequest(finalUrl,
						"YOUR_MERCHANT_ID", "xml", input_);
				// parse fills the static arrays and total_count, and it may set offline; nothing
				// is returned through result.
				parse(result, Data);
			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The offline dialog replaces the results, and its OK button restarts MainActivity as
			// a new task.
			if (offline) {
				offline = false;
				final Dialog dialog_offline = new Dialog(FrontPageList.this);
				dialog_offline.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_offline.setContentView(R.layout.offline);

				TextView sorry = (TextView) dialog_offline.findViewById(R.id.sorry);
				TextView offline_msg = (TextView) dialog_offline.findViewById(R.id.offline_msg);
				TextView offline_ok = (TextView) dialog_offline.findViewById(R.id.offline_ok);

				sorry.setTypeface(font_regular);
				offline_msg.setTypeface(font_regular);
				offline_ok.setTypeface(font_regular);

				Window window = dialog_offline.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();
				wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(wlp);

				dialog_offline.show();
				offline_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog_offline.dismiss();

						Intent intent = new Intent(getApplicationContext(),	MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				});
			} else {
				
				// Results are applied only when this task's category still matches the static
				// data, so a slow reply for an earlier category does not overwrite the current
				// grid.
				if (Data.equals(data)) {
					// The no-products message shows only when the very first page returns no
					// Product nodes.
					if (pagenumber == 1 && itemLst.getLength() == 0) {
						findViewById(R.id.no_Products).setVisibility(View.VISIBLE);
					}
					new_sort_button.setVisibility(View.VISIBLE);
					justLL.setVisibility(View.VISIBLE);
					pbFront.setVisibility(View.INVISIBLE);
					load_more_progressbar.setVisibility(View.GONE);
					load_more_text.setVisibility(View.VISIBLE);

					int index = gvFront.getFirstVisiblePosition();
					gvFront.setSelection(index);

					// A page of 30 keeps the load-more footer, while a page of 29 or fewer is
					// taken as the last one, so the footer is hidden and detached.
					if (itemLst.getLength() == 0
							|| itemLst.getLength() < 30) {
						footer_text.setVisibility(View.GONE);
						gvFront.removeFooterView(footer_text);
					}

					// clean drops null slots, so slots that were never filled, such as those left
					// after a parse error, do not reach the adapter.
					final String[] PrdtId = clean(prdtId);
					final String[] PrdtName = clean(prdtName);
					final String[] PrdtImage = clean(prdtImage);
					final String[] Availability = clean(availability);
					final String[] Mrp = clean(mrp);
					final String[] Webprice = clean(webprice);
					final String[] Description = clean(description);
					clean(SKU);

					footer_text.setEnabled(false);
					// Tapping the footer swaps its text for the progress bar and starts another
					// FrontDataLoad with the shared pageno and the current category.
					footer_text.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Get More Items waala gridView
							load_more_progressbar.setVisibility(View.VISIBLE);
							load_more_text.setVisibility(View.GONE);

							FrontTask = new FrontDataLoad(pageno, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});

					// The adapter receives six columns; Description is not passed to it and is
					// used only when a product is opened.
					FrontPageListingAdapter adapter = new FrontPageListingAdapter(getApplicationContext(), PrdtId,
							PrdtName, PrdtImage, Availability, Mrp, Webprice);

					gvFront.setAdapter(adapter);
					gvFront.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							Intent intent = new Intent( getApplicationContext(), ProductDetails.class);
							// Clear cached color and size data of this product
							dh.clearall(PrdtId[position] + "Color");
							dh.clearall(PrdtId[position] + "Size");

							intent.putExtra("prdtId", PrdtId[position]);
							intent.putExtra("prdtName", PrdtName[position]);
							intent.putExtra("prdtImage", PrdtImage[position]);
							intent.putExtra("availability",
									Availability[position]);
							intent.putExtra("mrp", Mrp[position]);
							intent.putExtra("webprice", Webprice[position]);
							intent.putExtra("description",
									Description[position]);
							startActivity(intent);

						}
					});

							// The sort dialog reorders the already loaded arrays in place; no new
							// request is made.
							new_sort_button.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									final Dialog dialog = new Dialog( FrontPageList.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.custom_dialog_sort);
									dialog.setCanceledOnTouchOutside(true);

									TextView t = (TextView) dialog.findViewById(R.id.textViewSort);
									t.setTypeface(font_bold);
									t.setText("Sort");

									Window window = dialog.getWindow();
									WindowManager.LayoutParams wlp = window.getAttributes();
									wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
									wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
									window.setAttributes(wlp);

									dialog.show();

									final LinearLayout h2l = (LinearLayout) dialog.findViewById(R.id.highTOlow);
									final ImageView new_sort_2 = (ImageView) dialog.findViewById(R.id.new_sort_2);
									final TextView phtl = (TextView) dialog.findViewById(R.id.phtl);
									phtl.setTypeface(font_bold);

									h2l.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											new_sort_2.setImageResource(R.drawable.new_sort_on);
											Handler handler = new Handler();
											// The selection icon is switched on first and the sort
											// runs 500 ms later, so the tick is visible before the
											// dialog closes.
											handler.postDelayed(new Runnable() {
												public void run() {
													dialog.dismiss();
													final double price[];
													price = new double[Webprice.length];
													int m;
													// This bubble sort compares parsed web prices and
													// swaps all seven columns together to keep rows
													// aligned; every Webprice entry must parse as a
													// double. For 500, 200, 900 the first pass swaps 200
													// and 900, and the second swaps 500 and 900, giving
													// 900, 500, 200.
													for (m = Webprice.length; m >= 0; m--) {
														for (int i = 0; i < Webprice.length - 1; i++) {
															int k = i + 1;
															price[i] = Double.parseDouble(Webprice[i]);
															price[k] = Double.parseDouble(Webprice[k]);
															if (price[i] < price[k]) {
																double temp;
																temp = price[i];
																price[i] = price[k];
																price[k] = temp;
																String hi = PrdtId[i]; 
																PrdtId[i] = PrdtId[k];
																PrdtId[k] = hi;
																hi = PrdtName[i];
																PrdtName[i] = PrdtName[k];
																PrdtName[k] = hi;
																hi = PrdtImage[i];
																PrdtImage[i] = PrdtImage[k];
																PrdtImage[k] = hi;
																hi = Availability[i];
																Availability[i] = Availability[k];
																Availability[k] = hi;
																hi = Mrp[i];
																Mrp[i] = Mrp[k];
																Mrp[k] = hi;
																hi = Webprice[i];
																Webprice[i] = Webprice[k];
																Webprice[k] = hi;
																hi = Description[i];
																Description[i] = Description[k];
																Description[k] = hi;
															}
														}
													}

													// The arrays are reordered in place, so the new
													// adapter and both item listeners see the same
													// sorted order.
													int index = gvFront.getFirstVisiblePosition();
													gvFront.setSelection(index);
																										
													FrontPageListingAdapter adapter = new FrontPageListingAdapter( getApplicationContext(),PrdtId, PrdtName, PrdtImage, Availability, Mrp, Webprice);
													gvFront.setAdapter(adapter);

													if (htol == 1) {
														htol = 0;
													}

													// After any sort the filter icon is hidden, and its
													// listener here only re-runs a sort when the two
													// literals are equal.
													filter.setVisibility(View.GONE);
													filter.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View arg0) {
															if ("lowtohigh"
																	.equals("hightolow")) {
																h2l.performClick();
															}

														}
													});

													// The item listener is reinstalled to open details
													// for the product at the tapped position in the
													// sorted arrays.
													gvFront.setOnItemClickListener( new OnItemClickListener() {

														@Override
														public void onItemClick( AdapterView<?> parent, View view,
																int position, long id) {
															Intent intent = new Intent( getApplicationContext(),ProductDetails.class);
															// Clear cached color and size data of this product
															dh.clearall(PrdtId[position] + "Color");
															dh.clearall(PrdtId[position] + "Size");

															intent.putExtra("prdtId", PrdtId[position]);
															intent.putExtra("prdtName",PrdtName[position]);
															intent.putExtra("prdtImage",PrdtImage[position]);
															intent.putExtra("availability",Availability[position]);
															intent.putExtra("mrp", Mrp[position]);
															intent.putExtra("webprice",Webprice[position]);
															intent.putExtra("description",Description[position]);
															startActivity(intent);

														}
													});
												}
											}, 500);

										}
									});

									final LinearLayout l2h = (LinearLayout) dialog .findViewById(R.id.lowTOhigh);
									final ImageView new_sort = (ImageView) dialog .findViewById(R.id.new_sort);
									final TextView plth = (TextView) dialog.findViewById(R.id.plth);
									plth.setTypeface(font_bold);
									// Low-to-high mirrors the high-to-low sort with the comparison
									// reversed.
									l2h.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											new_sort.setImageResource(R.drawable.new_sort_on);
											Handler handler = new Handler();
											handler.postDelayed(new Runnable() {
												public void run() {
													dialog.dismiss();
													final double[] price;
													price = new double[Webprice.length];

													int m;
													for (m = Webprice.length; m >= 0; m--) {
														for (int i = 0; i < Webprice.length - 1; i++) {
															int k = i + 1;
															price[i] = Double.parseDouble(Webprice[i]);
															price[k] = Double.parseDouble(Webprice[k]);
															// Ascending example: 500, 200, 900 becomes 200, 500,
															// 900 once 500 is swapped past 200 on the first
															// pass.
															if (price[i] > price[k]) {
																//swap the elements!
																double temp;
																temp = price[i];
																price[i] = price[k];
																price[k] = temp;
																String hi = PrdtId[i]; 
																PrdtId[i] = PrdtId[k];
																PrdtId[k] = hi;
																hi = PrdtName[i];
																PrdtName[i] = PrdtName[k];
																PrdtName[k] = hi;
																hi = PrdtImage[i];
																PrdtImage[i] = PrdtImage[k];
																PrdtImage[k] = hi;
																hi = Availability[i];
																Availability[i] = Availability[k];
																Availability[k] = hi;
																hi = Mrp[i];
																Mrp[i] = Mrp[k];
																Mrp[k] = hi;
																hi = Webprice[i];
																Webprice[i] = Webprice[k];
																Webprice[k] = hi;
																hi = Description[i];
																Description[i] = Description[k];
																Description[k] = hi;

															}
														}
													}

													int index = gvFront.getFirstVisiblePosition();
													gvFront.setSelection(index);

													FrontPageListingAdapter adapter = new FrontPageListingAdapter(getApplicationContext(),PrdtId, PrdtName, PrdtImage, Availability, Mrp, Webprice);
													gvFront.setAdapter(adapter);

													if (ltoh == 1) {
														ltoh = 0;
													}

													filter.setVisibility(View.GONE);
													filter.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View arg0) {
															if ("lowtohigh".equals("lowtohigh")) {
																l2h.performClick();
															}

														}
													});

													gvFront.setOnItemClickListener( new OnItemClickListener() {

														@Override
														public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
														{
															Intent intent = new Intent(getApplicationContext(),ProductDetails.class);															
															// Clear cached color and size data of this product
															dh.clearall(PrdtId[position] + "Color");
															dh.clearall(PrdtId[position] + "Size");

															intent.putExtra("prdtId", PrdtId[position]);
															intent.putExtra("prdtName", PrdtName[position]);
															intent.putExtra("prdtImage", PrdtImage[position]);
															intent.putExtra("availability", Availability[position]);
															intent.putExtra("mrp", Mrp[position]);
															intent.putExtra("webprice",Webprice[position]);
															intent.putExtra("description",Description[position]);
															startActivity(intent);

														}
													});

												}
											}, 500);

										}
									});

								}
							});

				}
			}
		}
	}

	/**
	 * Parses a search reply into the static parallel arrays. The leading slots are refilled from
	 * rows previously cached under Data, and this page's products are written into the trailing
	 * slots and cached in both databases.
	 */
	public static void parse(String NewsLink, String Data) {
		try {
			InputStream in = null;
			try {
				in = IOUtils.toInputStream(NewsLink, "UTF-8");

			} catch (IOException e) {
				e.printStackTrace();
			}
			// Build Document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// The feature makes the parser reject documents with a DOCTYPE declaration; if the
				// parser does not support the feature, the exception is only logged and parsing
				// goes ahead without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}

			Document doc = null;
			try {
				// A parse failure leaves doc null, so normalize on the next statement throws and
				// the outer catch marks the load as offline.
				doc = db.parse(in);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Normalize text representation
			doc.getDocumentElement().normalize();
			itemLst = doc.getElementsByTagName("Product");

			Log.i("firsttttttt", itemLst.getLength() + " ;tcount: "
					+ total_count);

			// total_count is raised before the arrays are allocated, so the arrays hold every page
			// loaded so far, not just this one.
			total_count = total_count + itemLst.getLength();

			Log.i("secondddd", "" + total_count);

			prdtId = new String[total_count];
			prdtName = new String[total_count];
			prdtImage = new String[total_count];
			availability = new String[total_count];
			mrp = new String[total_count];
			webprice = new String[total_count];
			description = new String[total_count];
			SKU = new String[total_count];

			List<String> Data_Id = new ArrayList<String>(), Data_Name = new ArrayList<String>(), Data_Description = new ArrayList<String>(), Data_Image = new ArrayList<String>(), Data_MRP = new ArrayList<String>(), Data_Webprice = new ArrayList<String>(), Data_Availability = new ArrayList<String>();

			try {
				// Columns 2 to 8 of the product cache for this category supply id, name, image,
				// availability, MRP, web price and description, in the same order as the arrays.
				Data_Id = dh.getData(2, Data);
				Data_Name = dh.getData(3, Data);
				Data_Image = dh.getData(4, Data);
				Data_Availability = dh.getData(5, Data);
				Data_MRP = dh.getData(6, Data);
				Data_Webprice = dh.getData(7, Data);
				Data_Description = dh.getData(8, Data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Cached rows fill slots from 0 upward. With 30 cached rows and a new page of 12,
			// total is 42, slots 0 to 29 come from the cache and 30 to 41 from the reply; a cached
			// row beyond the array length throws, and the catch for that slot only logs it.
			if (Data_Id.size() > 0) {
				for (int slot = 0; slot < Data_Id.size(); slot++) {
					try {
						prdtId[slot] = Data_Id.get(slot);
						prdtName[slot] = Data_Name.get(slot);
						prdtImage[slot] = Data_Image.get(slot);
						availability[slot] = Data_Availability.get(slot);
						mrp[slot] = Data_MRP.get(slot);
						webprice[slot] = Data_Webprice.get(slot);
						description[slot] = Data_Description.get(slot);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("CATCH_EXCEPTION", "FRONTPAGELIST_1149");

					}

				}
			}
			// New products start right after the earlier pages: slot equals total_count minus this
			// page's count, while nodeIndex walks the page's nodes from 0.
			int slot = total_count - itemLst.getLength();
			try {
				int nodeIndex = 0;
				for (; slot < total_count; slot++) {
					Node item = itemLst.item(nodeIndex);

					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element ielem = (Element) item;
						NodeList id = ielem.getElementsByTagName("ProductId");
						NodeList name = ielem.getElementsByTagName("ProductTitle");
						NodeList image = ielem.getElementsByTagName("ContentURL");
						NodeList Availability = ielem.getElementsByTagName("IsInStock");
						NodeList MRP = ielem.getElementsByTagName("MRP");
						NodeList WebPrice = ielem.getElementsByTagName("WebPrice");
						NodeList ShortDescription = ielem.getElementsByTagName("ShortDescription");
						NodeList sku = ielem.getElementsByTagName("SKU");

						// Each tag is read as the text of its first child; a missing tag or empty
						// text throws, and the catch below ends the loop so the remaining slots
						// stay null.
						prdtId[slot] = id.item(0).getChildNodes().item(0).getNodeValue();
						prdtName[slot] = name.item(0).getChildNodes().item(0).getNodeValue();
						try {
							String temp = image.item(0).getChildNodes().item(0).getNodeValue();
							// Image URLs that lack the http: scheme, such as scheme-relative ones,
							// get it prepended, and a missing image node yields an empty string.
							if (temp.contains("http:")) {
								prdtImage[slot] = temp;
							} else {
								prdtImage[slot] = "http:" + temp;
							}
						} catch (Exception e) {
							prdtImage[slot] = "";
						}
						availability[slot] = Availability.item(0).getChildNodes().item(0).getNodeValue();
						mrp[slot] = MRP.item(0).getChildNodes().item(0).getNodeValue();
						webprice[slot] = WebPrice.item(0).getChildNodes().item(0).getNodeValue();
						SKU[slot] = sku.item(0).getChildNodes().item(0).getNodeValue();

						// Slot 0 starts max from its own price and later slots only raise it, so
						// max ends as the highest web price among all loaded products.
						if (slot == 0) {
							max = Double.parseDouble(webprice[slot]);
						} else if (max < Double.parseDouble(webprice[slot])) {
							max = Double.parseDouble(webprice[slot]);
						}

						try {
							// A product without ShortDescription text gets the fixed fallback
							// message instead of failing the whole product.
							description[slot] = ShortDescription.item(0).getChildNodes().item(0).getNodeValue();
						} catch (Exception e) {
							description[slot] = "Sorry! No Description Found.";
						}

						// Every product is cached under its category for later pages, and its SKU
						// is also stored in the menu database under the SKU type.
						dh.addfavClothing(1, prdtId[slot], prdtName[slot], prdtImage[slot], availability[slot], mrp[slot], webprice[slot], description[slot], Data);
						dhm.addfavClothing(1, prdtId[slot], prdtName[slot], prdtImage[slot], SKU[slot], mrp[slot], webprice[slot], description[slot], "SKU");
					}
					nodeIndex++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("CATCH_EXCEPTION", "FRONTPAGELIST_1209");
				// The product read partway leaves every column, so clean() keeps them in step
				prdtId[slot] = prdtName[slot] = prdtImage[slot] = availability[slot] = mrp[slot] = webprice[slot] = description[slot] = SKU[slot] = null;

			}
		} catch (Exception e) {
			offline = true;
			Log.i("CATCH_EXCEPTION", "FRONTPAGELIST_1215");
		}
	}

	/**
	 * Posts the four form fields to KeyString and returns the whole response body as one string,
	 * or null when sending or reading fails; only an IOException marks the screen offline.
	 */
	public static String sendPostRequest(String KeyString, String MerchantId,
			String InputFormat, String InputData) {
		String consequence = null;
		
		// Part Of The Post Request
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(KeyString);

		BasicNameValuePair merchantIdBasicNameValuePair = new BasicNameValuePair(
				"MerchantId", MerchantId);
		BasicNameValuePair InputFormatBasicNameValuePair = new BasicNameValuePair(
				"InputFormat", InputFormat);
		BasicNameValuePair InputDataBasicNameValuePair = new BasicNameValuePair(
				"InputData", InputData);
		BasicNameValuePair OutputFieldsBasicNameValuePair = new BasicNameValuePair(
				"OutputFields", "Content");
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(merchantIdBasicNameValuePair);
		nameValuePairList.add(InputFormatBasicNameValuePair);
		nameValuePairList.add(InputDataBasicNameValuePair);
		nameValuePairList.add(OutputFieldsBasicNameValuePair);
		try {
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					nameValuePairList);
			httpPost.setEntity(urlEncodedFormEntity);
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				InputStream inputStream = httpResponse.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();
				String bufferedStrChunk = null;
				// Lines are appended without their line breaks, so the body reaches parse as one
				// continuous XML string.
				while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					stringBuilder.append(bufferedStrChunk);
				}
				bufferedReader.close();
				consequence = stringBuilder.toString();
			} catch (ClientProtocolException cpe) {
				System.out.println("First Exception caz of HttpResponese :"
						+ cpe);
				cpe.printStackTrace();
			} catch (IOException ioe) {
				offline = true;
				System.out.println("Second Exception caz of HttpResponse :"
						+ ioe);
				ioe.printStackTrace();
			}
		} catch (UnsupportedEncodingException uee) {
			System.out
					.println("An Exception given because of UrlEncodedFormEntity argument :"
							+ uee);
			uee.printStackTrace();
		} catch (Throwable t) {

		}
		// The client's connection manager is shut down on every path, because a new client is
		// created for each call.
		httpClient.getConnectionManager().shutdown();
		return consequence;
	}

	/**
	 * Returns a copy without null entries; the input is not changed. For example, a, null, b gives
	 * a and b.
	 */
	public static String[] clean(final String[] v) {
		List<String> list = new ArrayList<String>(Arrays.asList(v));
		list.removeAll(Collections.singleton(null));
		return list.toArray(new String[list.size()]);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open left drawer; only a second press leaves the screen.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} else {		
			pageno = 1;
	        total_count = 0;
	        SearchActivity.pageno = 1;
	        SearchActivity.total_count = 0;
			try {
				// The running page load is cancelled; the try absorbs the case where FrontTask was
				// never set.
				FrontTask.cancel(true);
			} catch (Exception e) {
			}
			Intent intent = new Intent(getApplicationContext(),	MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);	
		}
	}

	/**
	 * Fills the right panel from subcategories cached under Menu plus the id, without any network
	 * call; an empty cache leaves the panel's current contents unchanged.
	 */
	public void GetSubCategories(String menu_id) {
		// Get From Cache
		List<String> Data_Id = new ArrayList<String>(), Data_Name = new ArrayList<String>();
		try {
			Data_Id = dhm.getData(2, "Menu" + menu_id);
			Data_Name = dhm.getData(3, "Menu" + menu_id);
		} catch (Exception e) {
		}

		if (Data_Id.size() > 0) {
			// set data
			MartId = new String[Data_Id.size()];
			MartName = new String[Data_Id.size()];

			for (int i = 0; i < Data_Id.size(); i++) {
				MartId[i] = Data_Id.get(i);
				MartName[i] = Data_Name.get(i);
			}

			Typeface font_bold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
			sub_menu_Heading.setTypeface(font_bold);

			sub_menu_Heading.setText(menuSelectedString);

			// Sub Cat List Adapter
			SubMenuListAdapter adapter = new SubMenuListAdapter(getApplicationContext(),
					MartId, MartName, menu_id);
			right_drawer_LIST.setAdapter(adapter);
		}
	}

	/**
	 * subCatListing holds the latest subcategory task so child clicks can tell whether one is
	 * still running; MartId, MartName and PrdtCount are parallel columns for the subcategory list.
	 */
	AsyncTask<Void, Void, Void> subCatListing;
	String finalUrl;
	static String[] MartId, MartName, PrdtCount;

	/**
	 * Fetches the subcategories of one category. Cached entries are shown at once, the server list
	 * replaces the cache in the background, and the panel is rebuilt from the cache when the task
	 * finishes.
	 */
	public class GetCatInDialogBox extends AsyncTask<Void, Void, Void> {
		String menu_id;

		public GetCatInDialogBox(String id) {
			menu_id = id;
		}

		/**
		 * Shows any cached subcategories right away on the main thread, so the panel is not empty
		 * while the request is made.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Get From Cache
			List<String> Data_Id = new ArrayList<String>(), Data_Name = new ArrayList<String>();
			try {
				Data_Id = dhm.getData(2, "Menu" + menu_id);
				Data_Name = dhm.getData(3, "Menu" + menu_id);
			} catch (Exception e) {
			}

			if (Data_Id.size() > 0) {
				// set data
				MartId = new String[Data_Id.size()];
				MartName = new String[Data_Id.size()];

				for (int i = 0; i < Data_Id.size(); i++) {
					MartId[i] = Data_Id.get(i);
					MartName[i] = Data_Name.get(i);
				}

				Typeface font_bold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
				sub_menu_Heading.setTypeface(font_bold);

				sub_menu_Heading.setText(menuSelectedString);

				// Sub Cat List Adapter
				SubMenuListAdapter adapter = new SubMenuListAdapter(getApplicationContext(),
						MartId, MartName, menu_id);
				right_drawer_LIST.setAdapter(adapter);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// OAuthBase
			OAuthBasenew oAuthBase = new OAuthBasenew();

			// new URL
			String url = MainActivity.MartjackUrl + "DeveloperAPI/category/YOUR_MERCHANT_ID/"
					+ menu_id;
			// The category URL is signed by OAuthBasenew.getFinalUrl with the GET method name, and
			// the result is stored in the activity field finalUrl.
			finalUrl = oAuthBase
					.getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET",
							"GET");
			parseForDialog(finalUrl, menu_id);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The panel is rebuilt for the current menuSelectedStringID, not for this task's
			// menu_id, so if another child was picked meanwhile, that child's cached list is
			// shown.
			GetSubCategories(menuSelectedStringID);
		}
	}

	/**
	 * Downloads a category's XML, replaces its cached subcategory rows, and fills the MartId,
	 * MartName and PrdtCount arrays; failures are only logged, and the old cache is kept.
	 */
	public void parseForDialog(String NewsLink, String id_menu) {
		try {
			URL url = new URL(NewsLink);
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			// The status is checked on this connection, and only a 200 reply leads to parsing.
			if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Build Document
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				DocumentBuilder db = null;

				db = dbf.newDocumentBuilder();

				Document doc = null;

				// openStream makes a separate request to the same URL to read the body that is
				// parsed.
				InputStream stream = url.openStream();
				doc = db.parse(stream);
				stream.close();
				// Normalize text representation
				doc.getDocumentElement().normalize();
				NodeList itemLst = doc.getElementsByTagName("Category");
				MartId = new String[itemLst.getLength()];
				MartName = new String[itemLst.getLength()];
				PrdtCount = new String[itemLst.getLength()];

				// The cache is cleared only when the reply lists at least one category, so an
				// empty reply keeps the previous entries.
				if (itemLst.getLength() > 0) {
					dhm.clearall("Menu" + id_menu);
				}

				for (int i = 0; i < itemLst.getLength(); i++) {
					Node item = itemLst.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element ielem = (Element) item;
						NodeList id = ielem.getElementsByTagName("CategoryId");
						NodeList name = ielem
								.getElementsByTagName("CategoryName");
						NodeList count = ielem
								.getElementsByTagName("ProductCount");
						MartId[i] = id.item(0).getChildNodes().item(0)
								.getNodeValue();
						MartName[i] = name.item(0).getChildNodes().item(0)
								.getNodeValue();
						PrdtCount[i] = count.item(0).getChildNodes().item(0)
								.getNodeValue();

						// Only categories whose product count is not the text 0 are cached, so
						// empty subcategories never appear in the panel.
						if (!PrdtCount[i].equals("0")) {
							dhm.addfavClothing(1, MartId[i], MartName[i], null,
									null, null, null, null, "Menu" + id_menu);
						}
					}
				}
			}
			urlc.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The badges are read again each time the activity returns to the foreground, so they match
	 * the stored counts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		int cartcountint = 0;
		
		// View/cart
		SharedPreferences prefscart = getSharedPreferences("CartCount",Context.MODE_PRIVATE);
		String restoredText = prefscart.getString("name", null);
		if (restoredText != null) {
			String name = prefscart.getString("name", "name");//
			cartcountint = prefscart.getInt("cartcountint", 0);//
		}
		cartCount.setText(String.valueOf(cartcountint));

		int wishlistcountint = 0, notificationint = 0;
		List<String> GetData = new ArrayList<String>();
		try {
			GetData = new DatabaseHandlerForMenu(FrontPageList.this)
					.getData(2, "Wishlist");
			wishlistcountint = GetData.size();
		} catch (Exception e) {
			wishlistcountint = 0;
		}
		GetData = new ArrayList<String>();
		try {
			GetData = new DatabaseHandlerForMenu(FrontPageList.this)
					.getData(2, "notificationHub");
			notificationint = GetData.size();
		} catch (Exception e) {
			notificationint = 0;
		}
		notification_count.setText(String.valueOf(notificationint));
		wishlist_count.setText(String.valueOf(wishlistcountint));
	}

	/**
	 * Instead of restoring this screen, the app restarts at MainActivity as a new task, because
	 * the listing state lives in static fields that are not saved.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Intent intent = new Intent(getApplicationContext(),	MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		// Analytics tracking starts here and is stopped in onStop, so each visible period of the
		// activity is reported.
		super.onStart();
		// Start GA
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stop GA
		EasyTracker.getInstance(this).activityStop(this);
	}
}
