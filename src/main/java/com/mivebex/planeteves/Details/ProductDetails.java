/*
 * Shows one product: it reads the product's fields from the launching Intent, shows the price and
 * discount, then starts three background loads (variant rows, gallery image URLs and similar
 * products). The first two store their results through the static DatabaseHandler dh and
 * DatabaseHandlerForMenu dhm, and each onPostExecute reads those rows back on the UI thread to
 * build the color and size pickers and the image pager. The cart button checks the picker texts
 * and login state, then calls addtocart. addtocart reads the chosen color and size from the
 * FORCART preferences, resolves variantId and runs AddtoCartTask, whose parse123 sets cartmsg and
 * the CartCount preference that the header badge reads. Much state is shared through static
 * fields, so the static parse methods and the listeners all act on whichever product was opened
 * last.
 */
package com.mivebex.planeteves.Details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.AboutContactUs;
import com.mivebex.planeteves.Adapters.ProductColorAdapter;
import com.mivebex.planeteves.Adapters.ProductQuantityAdapter;
import com.mivebex.planeteves.Adapters.ProductSizeAdapter;
import com.mivebex.planeteves.AlarmReceiver;
import com.mivebex.planeteves.DatabaseHandler;
import com.mivebex.planeteves.DatabaseHandlerForMenu;
import com.mivebex.planeteves.FrontPageList;
import com.mivebex.planeteves.InternetChecking;
import com.mivebex.planeteves.MainActivity;
import com.mivebex.planeteves.Miscellaneous;
import com.mivebex.planeteves.NotificationHub;
import com.mivebex.planeteves.OAuthBasenew;
import com.mivebex.planeteves.OrderDetails.OrderIdActivity;
import com.mivebex.planeteves.PinchZoomImage.PinchZoomActivity;
import com.mivebex.planeteves.R;
import com.mivebex.planeteves.SignupLogin.LoginDuringAddToCart;
import com.mivebex.planeteves.SignupLogin.LoginEmail;
import com.mivebex.planeteves.SignupLogin.SignupEmail;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.viewpagerindicator.CirclePageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Extends SherlockActivity so that the ActionBarSherlock support action bar can host a custom
 * header layout. Public static fields here can be reached from outside this class without an
 * instance.
 */
public class ProductDetails extends SherlockActivity {
	
	/**
	 * Id of the product on screen, taken from the Intent. It is static so parse, parseContent and
	 * every listener share it. It also prefixes the dh keys prdtId+"Color" and prdtId+"Size", so
	 * each product keeps its own picker rows.
	 */
	static String prdtId;
	/**
	 * Main image URL from the Intent. It is the first pager page, the fallback gallery entry when
	 * parseContent fails, and the picture that Share downloads.
	 */
	static String prdtImage;
	/**
	 * Size values (mStringArray) and color values (mStringArray_color) with duplicates removed,
	 * passed to the picker adapters. They come from a HashSet, so their order is not the server's
	 * order.
	 */
	String[]  mStringArray,mStringArray_color;
	LinearLayout Share;
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Variant ids returned by dh.getDataVariantId for a chosen color and size. addtocart
	 * overwrites it on every call and keeps only the last entry as variantId.
	 */
	private static String[] ArrayId = {};
	/**
	 * Variant chosen by addtocart and read by AddtoCartTask on its worker thread. A null or empty
	 * value makes the cart URL use 0 in the variant slot.
	 */
	public static String variantId=null;
	/**
	 * Views of the similar-products strip. They are static, and addtocart hides all four when it
	 * cancels a pending or running similar_task.
	 */
	static TextView similar_tv;
	static HListView smilar_PrdtsHLISt;
	static RelativeLayout pb_similar_prdts;
	static RelativeLayout rl_hlist_for_similar_prdts;
	public static LinearLayout CartButton;
	TextView tvTitle,descDetails,priceTextview,descHeading;
	static TextView textViewprice;
	Typeface font_bold;
	Typeface font_regular;
	/**
	 * Handles to the three loads started in onCreate. Back navigation cancels vTask and cTask.
	 * addtocart cancels similar_task, and AddtoCartTask may start it again.
	 */
	public AsyncTask vTask;
	public AsyncTask cTask;
	public AsyncTask similar_task;
	ViewPager imDetails;
	/**
	 * Price strings from the Intent. onCreate parses both with Double.parseDouble, so a missing or
	 * non-numeric value throws before the tasks start.
	 */
	String mrp,webprice;
	LinearLayout cartLL;
	TextView outofstock;
	/**
	 * Parallel arrays filled by parse, one slot per ProductVariantValuesView element. Index i in
	 * all three arrays refers to the same element.
	 */
	static String[] Varientvalue,Varientname,Varientid;
	String description;
	public static LinearLayout wishListButton;
	
	String prdtName,availability;
	/**
	 * Login fields copied from the LoginDetails preferences. A name equal to or containing
	 * "Guest2991" marks a guest, and the cart button sends a guest to login instead of adding.
	 */
	public static String email,userid,password,name,accesstoken;
	RelativeLayout pb_colorsize;
	ImageLoader loader;
	DisplayImageOptions options;
	CirclePageIndicator mIndicator;
	/**
	 * Handler for product-scoped rows: the per-product Color and Size values, the paired variant
	 * rows and the gallery URL rows. It is static so the static parse methods can write to it.
	 */
	static DatabaseHandler dh;
	// cart
	String cartmsg;
	/**
	 * Fields of a CartItem parsed by parse123. Each loop pass overwrites them, so after a reply
	 * they hold the last item only; AddtoCartTask reads StringcartPrdtId for a SKU lookup.
	 */
	String StringcartPrdtId;
	String StringvariantId;
	String StringwebPrice;
	String StringQuantity;
	String StringDesc,StringCartrefkey;
	
	// order details
	String ProductCost,ShippingCost,TaxAmount,OrderTotal;
	/**
	 * Plain TextViews used as pickers. The cart button reads their text, and their visibility, set
	 * in LoadTaskVarients.onPostExecute, decides which choices are required.
	 */
	public static TextView colorSpinner,textsize,quantitySpinner;
	/**
	 * Handler for shared rows stored under the keys Wishlist, notificationHub, VarientSKU,
	 * AddtoCart and TO_GET_CART_IMAGE.
	 */
	static DatabaseHandlerForMenu dhm;
	
	/**
	 * Gallery URLs. parseContent fills it on a worker thread, and LoadTaskContent.onPostExecute
	 * rebuilds it from the dh rows before giving it to the pager.
	 */
	static String[] ContentImage;
	/**
	 * Header badge TextViews. They are refreshed in onCreate and onResume, after wishlist and cart
	 * actions, and after AddtoCartTask.
	 */
	static TextView cartCount123,notification_count;
	static TextView textViewMRP,mrp_priceTextview,wishlist_count;
	public static RelativeLayout ImageView_Menu;
	/**
	 * Static handle to the open picker dialog. Each picker click replaces it with a new Dialog,
	 * and that dialog's close button dismisses whichever one the field holds at that moment.
	 */
	public static Dialog dialog,dialog_guest;
	/**
	 * Button that is created in onCreate but never placed in a layout. When it receives a click,
	 * its listener rebuilds the size picker from the prdtId+"Size" rows.
	 */
	public static Button Nabil;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both handlers are stored in static fields so that parse and parseContent, which are
		// static and run on worker threads, can write rows without an Activity reference.
		dh=new DatabaseHandler(ProductDetails.this);
		dhm = new DatabaseHandlerForMenu(ProductDetails.this);
		font_bold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
		font_regular = Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
		
		// Replaces the standard title with the custom header layout. The back, cart, wishlist,
		// notification and menu views are then found by id inside it.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.detail_action_with_back);
		RelativeLayout back = (RelativeLayout)findViewById(R.id.imageView1);
		
		TextView customTV=(TextView)findViewById(R.id.customTV);
		customTV.setTypeface(font_regular);
		 
		cartCount123=(TextView)findViewById(R.id.cartCount);
		notification_count=(TextView)findViewById(R.id.notification_count);
		wishlist_count=(TextView)findViewById(R.id.wishlist_count);
	
		// Both badge counts stay 0 when the database read below throws.
		int wishlistcountint=0;
		int notificationint=0;
		
		List<String> Data_Id = new ArrayList<String>();
		try {
			// The wishlist badge is the size of the list returned for column 2 of the Wishlist
			// rows. A new handler instance is created for each read.
			Data_Id=(new DatabaseHandlerForMenu(ProductDetails.this)).getData(2,"Wishlist");
			wishlistcountint=Data_Id.size();
		}catch (Exception e) {}
		Data_Id = new ArrayList<String>();
		try {
			// The notification badge counts the notificationHub rows in the same way.
			Data_Id=(new DatabaseHandlerForMenu(ProductDetails.this)).getData(2,"notificationHub");
			notificationint=Data_Id.size();
		}catch (Exception e) {}
		
		notification_count.setText(String.valueOf(notificationint));
		wishlist_count.setText(String.valueOf(wishlistcountint));
		
		RelativeLayout WishList=(RelativeLayout)findViewById(R.id.wishlist);
		WishList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wishlist screen is opened only when InternetChecking reports a connection;
				// otherwise only a toast is shown.
				if(InternetChecking.isInternetAvailable(ProductDetails.this)){
				Intent intent = new Intent(getApplicationContext(),WishlistDetailsDisplay.class);
				startActivity(intent);
				}else{
				Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000).show();
				}
			}
		});
		
		RelativeLayout Notification=(RelativeLayout)findViewById(R.id.notification);
		Notification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(InternetChecking.isInternetAvailable(ProductDetails.this)){
				Intent intent = new Intent(getApplicationContext(),NotificationHub.class);
				startActivity(intent);
				}else{
				Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000).show();
				}
			}
		});
		
		int cartcountint = 0;
		// The cart badge value is trusted only if the name key of CartCount has been written (by
		// parse123 or logout); otherwise it shows 0.
		SharedPreferences prefs2 = getSharedPreferences("CartCount",MODE_PRIVATE);
		String restoredText2 = prefs2.getString("name", null);
		if (restoredText2 != null) {
			cartcountint=prefs2.getInt("cartcountint", 0);
		}
		cartCount123.setText(String.valueOf(cartcountint));
		
		// Opens the cart screen with the extra jdoe_back set to "0". The screen is opened whether
		// or not a network connection is present.
		findViewById(R.id.cart).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),CartDetailsDisplay.class);
				intent.putExtra("jdoe_back","0");
				startActivity(intent);
			}
		});
		
		ImageView_Menu=(RelativeLayout)findViewById(R.id.imageView_menu);
		// Builds a new top-right popup menu on every tap. The entries shown depend on the login
		// state stored in LoginDetails.
		ImageView_Menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(ProductDetails.this);
				dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.pop_up_menu_top_right);
				
				RelativeLayout rl_logout = (RelativeLayout)dialog.findViewById(R.id.rl_logout);
				RelativeLayout rl_login = (RelativeLayout)dialog.findViewById(R.id.rl_login);
				RelativeLayout rl_sign_up = (RelativeLayout)dialog.findViewById(R.id.rl_sign_up);
				TextView order_mis = (TextView)dialog.findViewById(R.id.order_mis);
				TextView login_mis = (TextView)dialog.findViewById(R.id.login_mis);
				TextView signup_mis = (TextView)dialog.findViewById(R.id.signup_mis);
				TextView logout_mis = (TextView)dialog.findViewById(R.id.logout_mis);
				TextView settings_page = (TextView)dialog.findViewById(R.id.settings_page);
				TextView shareapp = (TextView)dialog.findViewById(R.id.shareapp);
				TextView wishlist_mis = (TextView)dialog.findViewById(R.id.wishlist_mis);
				TextView rateapp = (TextView)dialog.findViewById(R.id.rateapp);
				TextView help_mis = (TextView)dialog.findViewById(R.id.help_mis);
				TextView division_sign_login = (TextView)dialog.findViewById(R.id.division_sign_login);
				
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
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(ProductDetails.this,AboutContactUs.class);
						intent.putExtra("About", 1);
						startActivity(intent);
					}
				});
				
				SharedPreferences prefs = getSharedPreferences("LoginDetails",MODE_PRIVATE);
				String restoredText = prefs.getString("name", null);
				// With no stored name, or with the guest marker, Logout is hidden. A signed-in
				// user instead loses Login, Sign up and the divider between them.
				if(restoredText != null) {
					final String name = prefs.getString("name","name");
					if(name.equals("Guest2991")){
						rl_logout.setVisibility(View.GONE);
					}else{
						rl_login.setVisibility(View.GONE);
						rl_sign_up.setVisibility(View.GONE);
						division_sign_login.setVisibility(View.GONE);
					}
				}else{
					rl_logout.setVisibility(View.GONE);
				}
				
				order_mis.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProductDetails.this,OrderIdActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				
				wishlist_mis.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProductDetails.this,WishlistDetailsDisplay.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				rateapp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(InternetChecking.isInternetAvailable(ProductDetails.this)){
							dialog.dismiss();
							// Tries the Play Store app through the market: scheme first. If no
							// activity handles that Uri, ActivityNotFoundException sends the user
							// to the web page.
							Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							try {
							    startActivity(goToMarket);
							} catch (ActivityNotFoundException e) {
							    startActivity(new Intent(Intent.ACTION_VIEW,
							            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
							}
						}else{
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000).show();
						}
					}
				});
				login_mis.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProductDetails.this,LoginEmail.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				signup_mis.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProductDetails.this,SignupEmail.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				logout_mis.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout resets FIRSTTIMEADDRCHECK to "first", then rewrites several
						// preference files and the local wishlist before returning to
						// MainActivity.
						final SharedPreferences.Editor editor0 = getSharedPreferences("FIRSTTIMEADDRCHECK",MODE_PRIVATE).edit();
						editor0.putString("name", "first");
						editor0.commit();
						
						try {
							// Resets the front page's paging fields and empties the local Wishlist
							// rows, so the next user does not see the old wishlist. A failure is
							// logged and logout continues.
							FrontPageList.pageno=1;
							FrontPageList.total_count=0;
							(new DatabaseHandlerForMenu(ProductDetails.this)).clearall("Wishlist");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Writes the guest placeholders instead of deleting the keys. Later reads
						// of LoginDetails then find a name and treat the user as a guest.
						final SharedPreferences.Editor editor2 = getSharedPreferences("LoginDetails",MODE_PRIVATE).edit();
						editor2.putString("name", "Guest2991");
						editor2.putString("email", "email");
						editor2.putString("accesstoken", "GUEST_ACCESS_TOKEN");
						editor2.putString("userid", "userid");
						editor2.commit();
						
						final SharedPreferences.Editor editor11 = getSharedPreferences("SIGNUP",MODE_PRIVATE).edit();
						editor11.putString("name", null);
						editor11.commit();
						
						// Sets the cart badge count to 0 and writes the name key so that readers
						// accept the stored count.
						final SharedPreferences.Editor editor21 = getSharedPreferences("CartCount",MODE_PRIVATE).edit();
						editor21.putString("name", "name");
						editor21.putInt("cartcountint", 0);
						editor21.commit();
						
						Intent intent = new Intent(ProductDetails.this,MainActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				settings_page.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(getApplicationContext(),Miscellaneous.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
						dialog.dismiss();
					}
				});
				shareapp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(InternetChecking.isInternetAvailable(ProductDetails.this)){
							dialog.dismiss();
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
							sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hello Check Out This Amazing App!!");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
							startActivity(Intent.createChooser(sharingIntent, "Share via"));
						}else{
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000).show();
						}
					}
				});
				
				// Pins the popup to the top-right corner and clears FLAG_DIM_BEHIND so the screen
				// behind it is not darkened.
				final Window window = dialog.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();
				wlp.gravity = Gravity.TOP | Gravity.RIGHT;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(wlp);
				dialog.show();
			}
		});
		
		// The header back arrow does the same work as onBackPressed: finish, cancel the two
		// loading tasks, and drop this product's Color and Size rows so the next visit reloads
		// them.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				try {
					// cancel(true) interrupts the worker thread. If the first cancel throws, the
					// second is skipped, because both are in the same try block.
					cTask.cancel(true);
					vTask.cancel(true);
				} catch (Exception e) {}
				try {
					dh.clearall(prdtId+"Color");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					dh.clearall(prdtId+"Size");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		setContentView(R.layout.product_details);
		
		textViewMRP = (TextView) findViewById(R.id.textViewMRP);
		mrp_priceTextview = (TextView) findViewById(R.id.mrp_priceTextview);
		
		
		textViewprice = (TextView) findViewById(R.id.textViewprice);
		textViewMRP.setTypeface(font_regular);
		mrp_priceTextview.setTypeface(font_regular);
		textViewprice.setTypeface(font_bold);
        
		// Quantity and color pickers. A chosen quantity must leave text containing "Quantity" with
		// the number after a colon, because AddtoCartTask splits that text on ":".
		quantitySpinner = (TextView) findViewById(R.id.quantity);
		colorSpinner=(TextView) findViewById(R.id.color);
		
		// Quantity choices offered by the picker, 1 to 9.
		final String[] arrayQuantity = new String[]{"1","2","3","4","5","6","7","8","9"};
		quantitySpinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every picker dialog is half the screen width and half the screen height. For
				// example, a 1080x1920 display gives a 540x960 dialog.
				DisplayMetrics displayMetrics = ProductDetails.this.getResources().getDisplayMetrics();
				int width = displayMetrics.widthPixels;
				int height = displayMetrics.heightPixels;
				
				
				dialog_guest = new Dialog(ProductDetails.this);
				dialog_guest.requestWindowFeature(dialog_guest.getWindow().FEATURE_NO_TITLE);
				dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog_guest.setContentView(R.layout.dialog_new_nabil);
				// A touch outside the dialog does not close it, so rl_close is the only way out
				// apart from the adapter's own handling.
				dialog_guest.setCanceledOnTouchOutside(false);
				dialog_guest.getWindow().setLayout(width/2, height/2);
				dialog_guest.show();
				
				RelativeLayout rl_close= (RelativeLayout)dialog_guest.findViewById(R.id.rl_close);
				rl_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_guest.dismiss();
					}
				});
				
				TextView heading_nabil= (TextView)dialog_guest.findViewById(R.id.heading_nabil);
				heading_nabil.setTypeface(font_regular);
				ListView listview_new_nabil=(ListView)dialog_guest.findViewById(R.id.listview_new_nabil);
				// The adapter receives the Activity and the choices. The cart button later reads
				// whatever text ends up in quantitySpinner.
				ProductQuantityAdapter pqa= new ProductQuantityAdapter(ProductDetails.this,arrayQuantity);
				listview_new_nabil.setAdapter(pqa);
			}
		});
		
		Share = (LinearLayout) findViewById(R.id.share);
		textsize=(TextView) findViewById(R.id.textsize);
		pb_colorsize = (RelativeLayout) findViewById(R.id.pbColorSize);
		CartButton = (LinearLayout) findViewById(R.id.CartButton);
		wishListButton = (LinearLayout) findViewById(R.id.wishListButton);
		cartLL = (LinearLayout) findViewById(R.id.cartLL);
		outofstock=(TextView) findViewById(R.id.outofstock);
		
		descHeading = (TextView) findViewById(R.id.descHeading);
		tvTitle = (TextView) findViewById(R.id.tvPrdtDetails);
		priceTextview = (TextView) findViewById(R.id.priceTextview);
		descDetails = (TextView) findViewById(R.id.descDetails);
		descHeading.setTypeface(font_regular);
		tvTitle.setTypeface(font_bold);
		descDetails.setTypeface(font_regular);
		imDetails = (ViewPager) findViewById(R.id.imageviewPrdtDetails);

		// The Intent extras supply everything shown before the network loads finish. getExtras()
		// returns null when the Intent has no extras, and the next line would then throw.
		Bundle bundle = getIntent().getExtras();
		prdtId = bundle.getString("prdtId");
		prdtName = bundle.getString("prdtName");
		prdtImage = bundle.getString("prdtImage");
		availability = bundle.getString("availability");
		mrp = bundle.getString("mrp");
		webprice=bundle.getString("webprice");
		description = bundle.getString("description");
		
		// The product-view analytics event is sent only when the stored email differs from the
		// placeholder "email". Any failure while building or sending it is caught and logged.
		SharedPreferences prefs_email = getSharedPreferences("LoginDetails",MODE_PRIVATE);
		String restoredText_email = prefs_email.getString("name", null);
		if (restoredText_email != null) {
			email = prefs_email.getString("email","email");// getting String
		}try {
		if(!email.equals("email") ){
			EasyTracker easyTracker=EasyTracker.getInstance(this);
		    easyTracker.send(MapBuilder
		       .createEvent(prdtName,                        // Event category (required)
		    		   "Product",    // Event action (required)
		                    "Product",                            // Event label
		                    null)           // Event value
		       .build()
		    );
		}} catch (Exception e) {
			e.printStackTrace();
		}
		
				similar_tv = (TextView) findViewById(R.id.similar_tv);
				smilar_PrdtsHLISt = (HListView) findViewById(R.id.smilar_PrdtsHLISt);
				pb_similar_prdts = (RelativeLayout) findViewById(R.id.pb_similar_prdts);
				rl_hlist_for_similar_prdts = (RelativeLayout) findViewById(R.id.rl_hlist_for_similar_prdts);
				similar_tv.setTypeface(font_bold);
				
				// The pager starts with the Intent image as its only page. LoadTaskContent
				// replaces the adapter when the gallery rows arrive.
				String[] nab = {prdtImage};
				imDetails.setAdapter(new ImageAdapter1(
						getApplicationContext(), nab));
				mIndicator = (CirclePageIndicator) findViewById(R.id.indicatorZoomPage);
				// The circle indicator follows the pager. With setSnap(true) it jumps on each page
				// change instead of sliding during the drag.
				mIndicator.setViewPager(imDetails);
				mIndicator.setSnap(true);
		
		// Loads the login state into the static fields. With no stored name the user becomes a
		// guest, and the guest name and token are written back so later reads find them.
		SharedPreferences prefs = getSharedPreferences("LoginDetails",MODE_PRIVATE);
		String restoredText = prefs.getString("name", null);
		if (restoredText != null) {
			ProductDetails.name = prefs.getString("name","name");// getting String
			ProductDetails.email = prefs.getString("email","email");// getting String
			ProductDetails.password = prefs.getString("password","password");// getting String
			ProductDetails.accesstoken = prefs.getString("accesstoken","accesstoken");// getting String
			ProductDetails.userid= prefs.getString("userid","userid");
		 }else{
			 	ProductDetails.name="Guest2991";
			 	final SharedPreferences.Editor editor = getSharedPreferences("LoginDetails",MODE_PRIVATE).edit();
				editor.putString("name", "Guest2991");
				editor.putString("accesstoken", "GUEST_ACCESS_TOKEN");
				editor.commit();
		 }
		
		loader = ImageLoader.getInstance();
		
		// Configures the shared ImageLoader with an unlimited disc cache in its own cache
		// directory and weak-reference memory caching. The isInited check keeps the singleton from
		// being re-initialised on every visit.
		final File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "shopwell");
		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(	getApplicationContext())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new WeakMemoryCache())
				.enableLogging().build();
		// Initialize ImageLoader with configuration.
		if (!loader.isInited())
			loader.init(config);
		// Shows the same drawable for an empty URI, a failed load and while loading. RGB_565 uses
		// 2 bytes per pixel instead of 4, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.the_image)
				.showImageOnFail(R.drawable.the_image)
				.showStubImage(R.drawable.the_image)
				.resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		tvTitle.setText(prdtName);
		// The MRP is shown as a space, the Rs string, the value and "/-", then struck through with
		// STRIKE_THRU_TEXT_FLAG. For example, mrp "999" shows as " " + Rs + "999/-".
		mrp_priceTextview.setText(" "
				+ getResources().getString(R.string.Rs) + mrp + "/-");
		mrp_priceTextview.setPaintFlags(mrp_priceTextview.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		priceTextview.setText(" "
				+ getResources().getString(R.string.Rs) + webprice+ "/-");
		priceTextview.setTypeface(font_bold);
		
		descDetails.setText(description);
		
		final TextView discount=(TextView)findViewById(R.id.discountTV);
		discount.setTypeface(font_regular);
		// The discount is 100 minus webprice as a percentage of mrp. For example, mrp 1000 and
		// webprice 750 give per 75 and b 25, shown as "(-25%)".
		double mrp1=Double.parseDouble(mrp);
		double webprice1=Double.parseDouble(webprice);
		double per =(webprice1/mrp1)*100;
		double b=100-per;
		// When webprice equals or exceeds mrp, b is 0 or less, so the MRP row, the price_cut view
		// and the discount are hidden and both price views get bottom padding. A positive webprice
		// with mrp 0 gives per Infinity, so the row is also hidden.
		if(b<=0){
			mrp_priceTextview.setVisibility(View.GONE);
			textViewMRP.setVisibility(View.GONE);
			findViewById(R.id.price_cut).setVisibility(View.GONE);
			discount.setVisibility(View.GONE);
			priceTextview.setPadding(0, 0, 0, 20);
			textViewprice.setPadding(0, 0, 0, 20);
		}
		else{
			discount.setVisibility(View.VISIBLE);
			// "%.0f" rounds to a whole number, so b 33.4 shows as "(-33%)" and b 12.5 shows as
			// "(-13%)".
			discount.setText("(-" + String.format("%.0f", b)+"%)");
		}

		Share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new Share task, with its own progress dialog and download.
				new Share(ProductDetails.this).execute();
			}
		});

		// The variant and content loads run in parallel on the thread pool. Similar products go to
		// the serial executor, so that task waits behind any other serial AsyncTask in the
		// process.
		vTask = new LoadTaskVarients(prdtId).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
		cTask = new LoadTaskContent(prdtId).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
		similar_task = new SimilarProductsTask(this,prdtId).executeOnExecutor(
				AsyncTask.SERIAL_EXECUTOR);
		
		Nabil = new Button(ProductDetails.this);
		Nabil.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds the size picker from the prdtId+"Size" rows using the same steps as
				// LoadTaskVarients. If the read throws, the lists stay empty and nothing is wired.
				List<String> Data_Id1 = new ArrayList<String>();List<String> Data_Value1 = new ArrayList<String>();List<String> Data_Name1 = new ArrayList<String>();
				try {Data_Id1=dh.getData(2,prdtId+"Size");Data_Value1=dh.getData(3,prdtId+"Size");Data_Name1=dh.getData(4,prdtId+"Size");} catch (Exception e) {}
				String[] SizeVarId,SizeVarValue,SizeVarName;List<String> stringList; String[] newSizeVarValue;
				if(Data_Id1.size()>0){
					SizeVarId = new String[Data_Id1.size()];SizeVarValue = new String[Data_Value1.size()];SizeVarName = new String[Data_Name1.size()];
					for (int i=0;i<Data_Id1.size();i++){
						SizeVarId[i]=Data_Id1.get(i);SizeVarValue[i]=Data_Value1.get(i);SizeVarName[i]=Data_Name1.get(i);
					}
					textsize.setVisibility(View.VISIBLE);
					// A HashSet drops repeated size values. For example, rows S, M, S give two
					// entries, in an unspecified order.
					newSizeVarValue=(new HashSet<String>(Arrays.asList(SizeVarValue))).toArray(new String[0]);stringList=new ArrayList<String>(Arrays.asList(newSizeVarValue));
					mStringArray=new String[stringList.size()];mStringArray=stringList.toArray(mStringArray);
					textsize.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DisplayMetrics displayMetrics = ProductDetails.this.getResources().getDisplayMetrics();
							int width = displayMetrics.widthPixels;
							int height = displayMetrics.heightPixels;
							
							dialog_guest = new Dialog(ProductDetails.this);
							dialog_guest.requestWindowFeature(dialog_guest.getWindow().FEATURE_NO_TITLE);
							dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog_guest.setContentView(R.layout.dialog_new_nabil);
							dialog_guest.setCanceledOnTouchOutside(false);
							dialog_guest.getWindow().setLayout(width/2, height/2);
							dialog_guest.show();
							
							RelativeLayout rl_close= (RelativeLayout)dialog_guest.findViewById(R.id.rl_close);
							rl_close.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog_guest.dismiss();
								}
							});
							
							TextView heading_nabil= (TextView)dialog_guest.findViewById(R.id.heading_nabil);
							heading_nabil.setTypeface(font_regular);
							ListView listview_new_nabil=(ListView)dialog_guest.findViewById(R.id.listview_new_nabil);
							ProductSizeAdapter pqa= new ProductSizeAdapter(ProductDetails.this,ProductDetails.this.mStringArray);
							listview_new_nabil.setAdapter(pqa);
						}
					});
				}
			}
		});
	}
	
	 /**
	  * Refreshes all three badges whenever the screen comes back, reading the same sources as
	  * onCreate.
	  */
	 @Override protected void onResume() {
		    super.onResume();
		    int cartcountint = 0;
		    SharedPreferences prefs2 = getSharedPreferences("CartCount",MODE_PRIVATE);
			String restoredText2 = prefs2.getString("name", null);
			if (restoredText2 != null) {
				cartcountint=prefs2.getInt("cartcountint", 0);
			}
			cartCount123.setText(String.valueOf(cartcountint));
			
			int wishlistcountint=0;
			int notificationint=0;
			
			List<String> Data_Id = new ArrayList<String>();
			try {
				Data_Id=(new DatabaseHandlerForMenu(ProductDetails.this)).getData(2,"Wishlist");
				wishlistcountint=Data_Id.size();
			}catch (Exception e) {}
			Data_Id = new ArrayList<String>();
			try {
				Data_Id=(new DatabaseHandlerForMenu(ProductDetails.this)).getData(2,"notificationHub");
				notificationint=Data_Id.size();
			}catch (Exception e) {}
			
			notification_count.setText(String.valueOf(notificationint));
			wishlist_count.setText(String.valueOf(wishlistcountint));
		  }
	 
	/**
	 * Runs on the LoadTaskVarients worker thread. It fetches the variants XML and writes rows into
	 * dh and dhm, which onPostExecute and addtocart read back. Any exception is only logged, and
	 * rows written before the failure stay in place.
	 */
	public static void parse(String NewsLink,final String ProductId) {
		try {
			URL url = new URL(NewsLink);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// A reply other than 200 skips parsing and leaves the arrays unchanged, and the
			// connection is still disconnected below.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(conn.getInputStream());
				doc.getDocumentElement().normalize();
				NodeList itemLst = doc.getElementsByTagName("ProductVariantValuesView");
				// All three arrays are sized to the element count and indexed by i. A node that is
				// not an element therefore leaves null in its slot.
				Varientvalue= new String[itemLst.getLength()];
				Varientname= new String[itemLst.getLength()];
				Varientid= new String[itemLst.getLength()];
				for (int i = 0; i < itemLst.getLength(); i++) {
				    Node item = itemLst.item(i);
				    if (item.getNodeType() == Node.ELEMENT_NODE) {
				      Element ielem = (Element) item;
				        NodeList id = ielem.getElementsByTagName("variantProductId");
				        NodeList name = ielem.getElementsByTagName("variantPropertyName");
				        NodeList value = ielem.getElementsByTagName("variantValue");
				       
				        // Takes the text of the first child of each tag's first match. A tag
				        // missing from the reply throws and ends the whole parse at that element.
				        Varientid[i]= id.item(0).getChildNodes().item(0).getNodeValue();
				        Varientname[i]=name.item(0).getChildNodes().item(0).getNodeValue();
				        Varientvalue[i]= value.item(0).getChildNodes().item(0).getNodeValue();
				      	
				      	try {
				      		// At each odd index, pairs value i-1 with value i under the variant id
				      		// at i and stores the row with the bare ProductId as key. For values
				      		// [Red, M, Blue, L], i=1 stores (Red, M) and i=3 stores (Blue, L);
				      		// addtocart looks these rows up with getDataVariantId(2, Color, Size).
				      		if(i%2!=0){
				        	dh.addfavClothing(1,Varientid[i],Varientvalue[i-1],Varientvalue[i] ,null,null,null,null,ProductId);
				        	Log.i("Varientvalue","i="+i+" : "+Varientid[i]+" : "+Varientvalue[i-1]+" : "+Varientvalue[i]);
				      	}} catch (Exception e) {
							e.printStackTrace();
						}
				      	
				      	// Also files each value under ProductId+"Size" or ProductId+"Color",
				      	// chosen by a substring match on the property name. A name containing
				      	// neither word appears only in the paired rows.
				      	if(Varientname[i].contains("Size")){
				        	try {
				        		dh.addfavClothing(1,Varientid[i],Varientvalue[i],Varientname[i],null,null,null,null,ProductId+"Size");
							} catch (Exception e) {
								e.printStackTrace();
							}
				      	}else if(Varientname[i].contains("Color")){
				      		try {
				      			dh.addfavClothing(1,Varientid[i],Varientvalue[i],Varientname[i],null,null,null,null,ProductId+"Color");
							} catch (Exception e) {
								e.printStackTrace();
							}
				      	}
				     }
				}
				// Second pass: maps each ProductVarient id to its SKU in dhm under the key
				// VarientSKU, which AddtoCartTask queries after a successful add.
				NodeList itemLstvar = doc.getElementsByTagName("ProductVarient");
				String[] variantProductId = new String[itemLstvar.getLength()];
				String[] VarientSKU = new String[itemLstvar.getLength()];
				Log.i("lengthhhhh", "" + itemLstvar.getLength());
				for (int i = 0; i < itemLstvar.getLength(); i++) {
					Node item = itemLstvar.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element ielem = (Element) item;
						NodeList id = ielem.getElementsByTagName("variantProductId");
						NodeList sku = ielem.getElementsByTagName("SKU");
						
						variantProductId[i]= id.item(0).getChildNodes().item(0).getNodeValue();
						VarientSKU[i]= sku.item(0).getChildNodes().item(0).getNodeValue();
						
						dhm.addfavClothing(1,variantProductId[i],null,null,VarientSKU[i],null,null,null,"VarientSKU");
					}	
				}
			}
			conn.disconnect();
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
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the LoadTaskContent worker thread and replaces this product's gallery rows in dh.
	 * Any exception, including a missing LargeImage tag, falls back to a one-entry gallery holding
	 * prdtImage.
	 */
	public static void parseContent(String NewsLink,final String ProductId) {
		try {
			URL url = new URL(NewsLink);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(conn.getInputStream());
				doc.getDocumentElement().normalize();
				NodeList itemLst = doc.getElementsByTagName("ProductContent");
				ContentImage= new String[itemLst.getLength()];
				
				// Old rows are cleared only when the reply holds at least one ProductContent, so
				// an empty reply keeps whatever gallery was stored before.
				if(itemLst.getLength()>0){
					dh.clearall("TheProductImagesof"+ProductId);
				}
				
				for (int i = 0; i < itemLst.getLength(); i++) {
				    Node item = itemLst.item(i);
				    if (item.getNodeType() == Node.ELEMENT_NODE) {
				      Element ielem = (Element) item;
				      
				      NodeList image = ielem.getElementsByTagName("LargeImage");
				      String temp=image.item(0).getChildNodes().item(0).getNodeValue();
				      if(temp.contains("http:"))
				    	  ContentImage[i]=temp;
				      else
				    	  ContentImage[i]="http:"+temp;
				      	
				      // Each URL becomes a row under "TheProductImagesof"+ProductId.
				      // LoadTaskContent.onPostExecute reads these rows back through column 2.
				      dh.addfavClothing(969, ContentImage[i], "null","null","null","null","null","null", "TheProductImagesof"+ProductId);
				     }
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			// On failure, the static array and the stored rows are both reset to the Intent image
			// alone, so the pager still has exactly one page.
			e.printStackTrace();
			ContentImage=new String[1];
			ContentImage[0] = prdtImage;
			dh.clearall("TheProductImagesof"+ProductId);
			dh.addfavClothing(969, ContentImage[0], "null","null","null","null","null","null", "TheProductImagesof"+ProductId);
		}
	}

	/**
	 * Loads the variants off the UI thread. After parse has stored the rows, it shows the color
	 * and size pickers and wires the wishlist and cart buttons on the UI thread.
	 */
	private class LoadTaskVarients extends AsyncTask<Void, Void, Void> {

		String ProductId;

		public LoadTaskVarients(String prtId) {
			ProductId = prtId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			OAuthBasenew oAuthBase = new OAuthBasenew();

			// The URL is the endpoint path plus the merchant id and the product id. It is then
			// signed by OAuthBasenew.getFinalUrl with the public and secret keys from resources,
			// for a GET request.
			String url = MainActivity.MartjackUrl + "DeveloperAPI/Product/Varients/"
					+ getResources().getString(R.string.merchant_id)
					+ "/"
					+ ProductId;

			String finalUrl = oAuthBase.getFinalUrl(url, getResources()
					.getString(R.string.public_key), getResources().getString(
					R.string.secret_key), "GET");

			// Getting response
			parse(finalUrl,ProductId);

			return null;
		}       
		@Override
		protected void onPostExecute(Void result) {
			// The loading spinner is swapped for the size/color row whether or not any variants
			// were found.
			pb_colorsize.setVisibility(View.GONE);
			findViewById(R.id.llsizecolor).setVisibility(View.VISIBLE);
			
			List<String> Data_Id = new ArrayList<String>();List<String> Data_Value = new ArrayList<String>();List<String> Data_Name = new ArrayList<String>();
			// Column 2 holds variant ids, column 3 values and column 4 property names, all read
			// from the color key. If the read throws, the lists stay empty and the color picker is
			// hidden.
			try {Data_Id=dh.getData(2,prdtId+"Color");Data_Value=dh.getData(3,prdtId+"Color");Data_Name=dh.getData(4,prdtId+"Color");} catch (Exception e) {}
			String[] ColorVarId,ColorVarValue,ColorVarName;List<String> stringList; String[] newColorVarValue;
            if(Data_Id.size()>0){
            	colorSpinner.setVisibility(View.VISIBLE);findViewById(R.id.rlcolorline).setVisibility(View.VISIBLE);
            	ColorVarId = new String[Data_Id.size()];ColorVarValue = new String[Data_Value.size()];ColorVarName = new String[Data_Name.size()];
				for (int i=0;i<Data_Id.size();i++){
					ColorVarId[i]=Data_Id.get(i);ColorVarValue[i]=Data_Value.get(i);ColorVarName[i]=Data_Name.get(i);
				}
				// A HashSet removes repeated color values, so a color shared by several sizes
				// appears once in the picker.
				newColorVarValue=(new HashSet<String>(Arrays.asList(ColorVarValue))).toArray(new String[0]);stringList=new ArrayList<String>(Arrays.asList(newColorVarValue));
				mStringArray_color=new String[stringList.size()];mStringArray_color=stringList.toArray(mStringArray_color);
				
				colorSpinner.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DisplayMetrics displayMetrics = ProductDetails.this.getResources().getDisplayMetrics();
						int width = displayMetrics.widthPixels;
						int height = displayMetrics.heightPixels;
						
						dialog_guest = new Dialog(ProductDetails.this);
						dialog_guest.requestWindowFeature(dialog_guest.getWindow().FEATURE_NO_TITLE);
						dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog_guest.setContentView(R.layout.dialog_new_nabil);
						dialog_guest.setCanceledOnTouchOutside(false);
						dialog_guest.getWindow().setLayout(width/2, height/2);
						dialog_guest.show();
						
						RelativeLayout rl_close= (RelativeLayout)dialog_guest.findViewById(R.id.rl_close);
						rl_close.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog_guest.dismiss();
							}
						});
						
						TextView heading_nabil= (TextView)dialog_guest.findViewById(R.id.heading_nabil);
						heading_nabil.setTypeface(font_regular);
						ListView listview_new_nabil=(ListView)dialog_guest.findViewById(R.id.listview_new_nabil);
						ProductColorAdapter pqa= new ProductColorAdapter(ProductDetails.this,ProductDetails.this.mStringArray_color);
						listview_new_nabil.setAdapter(pqa);
					}
				});
            }
            else{
            	colorSpinner.setVisibility(View.GONE);findViewById(R.id.rlcolorline).setVisibility(View.GONE);
            }
            
            List<String> Data_Id1 = new ArrayList<String>();List<String> Data_Value1 = new ArrayList<String>();List<String> Data_Name1 = new ArrayList<String>();
			// The same steps for sizes. The visibility set here is what the cart button uses to
			// decide whether a size is required.
			try {Data_Id1=dh.getData(2,prdtId+"Size");Data_Value1=dh.getData(3,prdtId+"Size");Data_Name1=dh.getData(4,prdtId+"Size");} catch (Exception e) {}
			String[] SizeVarId,SizeVarValue,SizeVarName;List<String> stringList1; String[] newSizeVarValue;
            if(Data_Id1.size()>0){
            	textsize.setVisibility(View.VISIBLE);findViewById(R.id.rlsizeline).setVisibility(View.VISIBLE);
            	SizeVarId = new String[Data_Id1.size()];SizeVarValue = new String[Data_Value1.size()];SizeVarName = new String[Data_Name1.size()];
				for (int i=0;i<Data_Id1.size();i++){
					SizeVarId[i]=Data_Id1.get(i);SizeVarValue[i]=Data_Value1.get(i);SizeVarName[i]=Data_Name1.get(i);
				}
				textsize.setVisibility(View.VISIBLE);
				newSizeVarValue=(new HashSet<String>(Arrays.asList(SizeVarValue))).toArray(new String[0]);stringList1=new ArrayList<String>(Arrays.asList(newSizeVarValue));
				mStringArray=new String[stringList1.size()];mStringArray=stringList1.toArray(mStringArray);
				
				textsize.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DisplayMetrics displayMetrics = ProductDetails.this.getResources().getDisplayMetrics();
						int width = displayMetrics.widthPixels;
						int height = displayMetrics.heightPixels;
						
						dialog_guest = new Dialog(ProductDetails.this);
						dialog_guest.requestWindowFeature(dialog_guest.getWindow().FEATURE_NO_TITLE);
						dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog_guest.setContentView(R.layout.dialog_new_nabil);
						dialog_guest.setCanceledOnTouchOutside(false);
						dialog_guest.getWindow().setLayout(width/2, height/2);
						dialog_guest.show();
						
						RelativeLayout rl_close= (RelativeLayout)dialog_guest.findViewById(R.id.rl_close);
						rl_close.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog_guest.dismiss();
							}
						});
						
						TextView heading_nabil= (TextView)dialog_guest.findViewById(R.id.heading_nabil);
						heading_nabil.setTypeface(font_regular);
						ListView listview_new_nabil=(ListView)dialog_guest.findViewById(R.id.listview_new_nabil);
						ProductSizeAdapter pqa= new ProductSizeAdapter(ProductDetails.this,ProductDetails.this.mStringArray);
						listview_new_nabil.setAdapter(pqa);
					}
				});
            }
            else{
            	textsize.setVisibility(View.GONE);findViewById(R.id.rlsizeline).setVisibility(View.GONE);
            }
            
			// The wishlist button is shown for any availability value other than exactly "False".
			if(!availability.equals("False")){
				wishListButton.setVisibility(View.VISIBLE);	
			}
			wishListButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Duplicate check against column 2 of the Wishlist rows. With no rows, PID
					// holds one fixed string, so the contains test still runs on a non-empty
					// array.
					List<String> Data_Id = new ArrayList<String>();
					try {
						Data_Id=dhm.getData(2,"Wishlist");
					}catch (Exception e) {
					}
					String[] PID;
					if(Data_Id.size()>0){
						PID=new String[Data_Id.size()];
						for(int i=0;i<Data_Id.size();i++){
							try {
								PID[i]=Data_Id.get(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						PID=new String[1];PID[0]="shopwell_007";
					}
					
					if(Arrays.asList(PID).contains(prdtId)){
						Toast.makeText(getApplicationContext(), "Item Already Exist in WishList!!", 1000).show();
					} else{
						
						SharedPreferences prefs_email = getSharedPreferences("LoginDetails",MODE_PRIVATE);
						String restoredText_email = prefs_email.getString("name", null);
						if (restoredText_email != null) {
							email = prefs_email.getString("email","email");// getting String
						}
						try {
						if(!email.equals("email") ){
							EasyTracker easyTracker=EasyTracker.getInstance(ProductDetails.this);
						    easyTracker.send(MapBuilder
						       .createEvent(prdtName,                        // Event category (required)
						    		   "Added To WishList",    // Event action (required)
						                    "Added To WishList",                            // Event label
						                    null)           // Event value
						       .build()
						    );
						}} catch (Exception e) {
							e.printStackTrace();
						}
						// Stores the whole product under Wishlist. The badge is then recounted
						// from the table rather than incremented, so it matches the stored rows.
						dhm.addfavClothing(5,prdtId,prdtName,prdtImage,availability,mrp,webprice,description, "Wishlist");
						Toast.makeText(getApplicationContext(), "Successfully Added to WishList", 1000).show();
					}
					
					int wishlistcountint=0;
					try {
						wishlistcountint=(new DatabaseHandlerForMenu(ProductDetails.this)).getData(2,"Wishlist").size();
					} catch (Exception e) {}
					wishlist_count.setText(String.valueOf(wishlistcountint));
				}
			});
			
			// An out-of-stock product shows the notice and hides the share, cart and wishlist
			// buttons. cartLL is made visible in every case.
			if (availability.equals("False")) {
				Share.setVisibility(View.GONE);
				cartLL.setVisibility(View.VISIBLE);
				outofstock.setVisibility(View.VISIBLE);
				outofstock.setTypeface(font_regular);
				CartButton.setVisibility(View.GONE);
				wishListButton.setVisibility(View.GONE);	
			}
			cartLL.setVisibility(View.VISIBLE);
			CartButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The quantity text must contain "Quantity" before anything else is checked.
					// Then the visible pickers decide which choices are required. A real user
					// reaches addtocart, the guest marker is sent to LoginDuringAddToCart, and any
					// choice still missing gets a toast.
					if(quantitySpinner.getText().toString().contains("Quantity")){
					// Color only: a chosen color is text that no longer contains "Color", and
					// addtocart receives ("Color", "null").
					if(colorSpinner.getVisibility()==View.VISIBLE && textsize.getVisibility()==View.GONE){//only color available
						if (!colorSpinner.getText().toString().contains("Color") && !name.contains("Guest2991")) {
							ProductDetails.this.addtocart("Color","null");
						}else if(colorSpinner.getText().toString().equals("Color")){
							Toast.makeText(getApplicationContext(),"Please Enter Color!!", Toast.LENGTH_SHORT).show();
						}else if(name.contains("Guest2991") && !colorSpinner.getText().toString().contains("Color")){
							Toast.makeText(getApplicationContext(),"Please SignUp/Login to Add to Cart!!", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getApplicationContext(),LoginDuringAddToCart.class);
							startActivity(intent);
							overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
						}else{
							Toast.makeText(getApplicationContext(),"Please Enter Color!!", Toast.LENGTH_SHORT).show();
						}
					}else if(colorSpinner.getVisibility()==View.GONE && textsize.getVisibility()==View.VISIBLE){//only size available 
						if (!textsize.getText().toString().equals("Size") && !name.contains("Guest2991")) {
							ProductDetails.this.addtocart("null","Size");
						}else if(textsize.getText().toString().equals("Size")){
							Toast.makeText(getApplicationContext(),"Please Enter Size!!", Toast.LENGTH_SHORT).show();
						}else if(name.contains("Guest2991") && !textsize.getText().toString().equals("Size")){
							Toast.makeText(getApplicationContext(),"Please SignUp/Login to Add to Cart!!", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getApplicationContext(),LoginDuringAddToCart.class);
							startActivity(intent);
							overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
						}else{
							Toast.makeText(getApplicationContext(),"Please Enter Size!!", Toast.LENGTH_SHORT).show();
						}
					}else if(colorSpinner.getVisibility()==View.VISIBLE && textsize.getVisibility()==View.VISIBLE){//Both Available
						if (!colorSpinner.getText().toString().contains("Color") && !textsize.getText().toString().equals("Size") && !name.contains("Guest2991")) {
							ProductDetails.this.addtocart("Color","Size");
						}else if(!textsize.getText().toString().equals("Size") && !colorSpinner.getText().toString().equals("Color")){
							if(name.contains("Guest2991") && !colorSpinner.getText().toString().contains("Color") && !textsize.getText().toString().equals("Size")){
								Toast.makeText(getApplicationContext(),"Please SignUp/Login to Add to Cart!!", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(getApplicationContext(),LoginDuringAddToCart.class);
								startActivity(intent);
								overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
							}else{Toast.makeText(getApplicationContext(),"Please Enter Size/Color!!", Toast.LENGTH_SHORT).show();}
						}else if(textsize.getText().toString().equals("Size") && colorSpinner.getText().toString().equals("Color")){
							Toast.makeText(getApplicationContext(),"Please Enter Size & Color!!", Toast.LENGTH_SHORT).show();
						}else if(textsize.getText().toString().equals("Size")){
							Toast.makeText(getApplicationContext(),"Please Enter Size!!", Toast.LENGTH_SHORT).show();
						}else if(colorSpinner.getText().toString().equals("Color")){
							Toast.makeText(getApplicationContext(),"Please Enter Color!!", Toast.LENGTH_SHORT).show();
						}else{Toast.makeText(getApplicationContext(),"Please Enter Size/Color!!", Toast.LENGTH_SHORT).show();}
					}else{ //no color and size available..only quantity
						if (!name.contains("Guest2991")) {
							ProductDetails.this.addtocart("null","null");
						}else if(name.contains("Guest2991")){
							Toast.makeText(getApplicationContext(),"Please SignUp/Login to Add to Cart!!", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getApplicationContext(),LoginDuringAddToCart.class);
							startActivity(intent);
							overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
						}
					}
					}
					else{ Toast.makeText(getApplicationContext(),"Please Enter Quantity!!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fetches the gallery URLs off the UI thread, then reads them back from dh and rebuilds the
	 * pager with them.
	 */
	public class LoadTaskContent extends AsyncTask<Void, Void, Void> {

		String ProductId;

		public LoadTaskContent(String prtId) {
			ProductId = prtId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			OAuthBasenew oAuthBase = new OAuthBasenew();

			String url = MainActivity.MartjackUrl + "DeveloperAPI/Product/Contents/"
					+ getResources().getString(R.string.merchant_id) + "/" + ProductId;

			String finalUrl = oAuthBase.getFinalUrl(url, getResources()
					.getString(R.string.public_key), getResources().getString(
					R.string.secret_key), "GET");

			// Getting response
			parseContent(finalUrl,ProductId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reading from dh rather than the static array also picks up the fallback row that
			// parseContent writes on error. With no rows, the first pager adapter stays and the
			// indicator stays as it was.
			List<String> Data_PrdtImages = dh.getData(2,"TheProductImagesof"+ProductId);
			if(Data_PrdtImages.size()>0){
				ContentImage= new String[Data_PrdtImages.size()];
				for(int i=0;i<Data_PrdtImages.size();i++){
					ContentImage[i]=Data_PrdtImages.get(i);
				}
				imDetails.setAdapter(new ImageAdapter1(
						getApplicationContext(), ContentImage));
				mIndicator.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Pager adapter over a fixed array of image URLs. Each page loads its image through
	 * ImageLoader, and a tap opens PinchZoomActivity with the whole array and the tapped index.
	 */
	public class ImageAdapter1 extends PagerAdapter {

		Context context;
		private LayoutInflater inflater;
		String[] Images;
		ImageLoader loader;
		DisplayImageOptions options;

		public ImageAdapter1(Context Context1, String[] images) {
			context = Context1;
			Images = images;

			loader = ImageLoader.getInstance();
			// Builds a second configuration whose disc cache directory is named after the app_name
			// string, separate from the onCreate directory, and calls init with it on every
			// construction.
			final File cacheDir = StorageUtils.getOwnCacheDirectory(context,
					context.getResources().getString(R.string.app_name));
			final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).discCache(new UnlimitedDiscCache(cacheDir))
					.discCacheFileNameGenerator(
							new HashCodeFileNameGenerator())
					.memoryCache(new WeakMemoryCache()).enableLogging().build();
			loader.init(config);
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.the_image)
					.showImageOnFail(R.drawable.the_image)
					.showStubImage(R.drawable.the_image)
					.resetViewBeforeLoading()
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.cacheOnDisc().cacheInMemory()
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// getLayoutInflater belongs to the enclosing Activity, which this inner class can
			// reach.
			inflater = getLayoutInflater();
		}

		/**
		 * Removes the view that instantiateItem added. The object passed in is that same view,
		 * because instantiateItem returns rowView.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated without attaching (false), then added to the pager, and rowView itself is
			// returned as the page key.
			View rowView = inflater.inflate(R.layout.prdt_details_images, view,
					false);
			ImageView img = (ImageView) rowView
					.findViewById(R.id.imageviewPrdtDetails);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductDetails.this,
							PinchZoomActivity.class);
					intent.putExtra("Images", Images);
					// position is final so the listener can capture it, letting PinchZoomActivity
					// open on the tapped page.
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			// Loads the image asynchronously into img, using the placeholders and caching set in
			// options.
			loader.displayImage(Images[position], img, options, null);
			((ViewPager) view).addView(rowView, 0);
			return rowView;
		}

		@Override
		public int getCount() {
			return Images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity with the rowView returned from instantiateItem.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null means no adapter state is saved, and restoreState ignores whatever it
		 * receives.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	// Cart
	
	public void addtocart(String ColorOrNull,String SizeOrNull){
		// Resolves the variant id for the cart call. It stops a pending or running
		// similar-products load and hides its strip, maps colors and sizes from displayed value to
		// variant id, reads the chosen values from FORCART, then sets variantId and starts
		// AddtoCartTask.
		try {
		if(similar_task.getStatus() == AsyncTask.Status.PENDING || similar_task.getStatus() == AsyncTask.Status.RUNNING){
				similar_task.cancel(true);
				similar_tv.setVisibility(View.GONE);
				smilar_PrdtsHLISt.setVisibility(View.GONE);
				pb_similar_prdts.setVisibility(View.GONE);
				rl_hlist_for_similar_prdts.setVisibility(View.GONE);
		} }catch (Exception e) {
			e.printStackTrace();
		}
		String Size=null,Color=null,variantPrdtId_Color,variantPrdtId_Size;
		// Value-to-id maps. When two rows share a value, put keeps the id of the later row.
		HashMap<String, String> mapColor = new HashMap<String, String>();HashMap<String, String> mapSize = new HashMap<String, String>();
		List<String> Data_Id = new ArrayList<String>();List<String> Data_Value = new ArrayList<String>();
		String[] ColorArray,ColorArrayId;
		try {Data_Id=dh.getData(2,prdtId+"Color");Data_Value=dh.getData(3,prdtId+"Color");} catch (Exception e) {}
        if(Data_Id.size()>0){
            ColorArrayId = new String[Data_Id.size()];ColorArray = new String[Data_Id.size()];
			for (int i=0;i<Data_Id.size();i++){
				ColorArrayId[i]=Data_Id.get(i);ColorArray[i]=Data_Value.get(i);
				mapColor.put(ColorArray[i],ColorArrayId[i]);
			}
        }
        List<String> Data_IdSize = new ArrayList<String>();List<String> Data_ValueSize = new ArrayList<String>();String[] SizeArray,SizeArrayId;
		try {Data_IdSize=dh.getData(2,prdtId+"Size");Data_ValueSize=dh.getData(3,prdtId+"Size");} catch (Exception e) {}
		if(Data_IdSize.size()>0){
			SizeArrayId = new String[Data_IdSize.size()];SizeArray = new String[Data_IdSize.size()];
			for (int i=0;i<Data_IdSize.size();i++){
				SizeArrayId[i]=Data_IdSize.get(i);SizeArray[i]=Data_ValueSize.get(i);
				mapSize.put(SizeArray[i],SizeArrayId[i]);
			}
		}
		List<String> Data_Id1 = new ArrayList<String>();
		// Both chosen: when the color's id and the size's id are the same, that id is used.
		// Otherwise getDataVariantId(2, Color, Size) searches the paired rows that parse stored.
		if(!ColorOrNull.equals("null") && !SizeOrNull.equals("null")){
			
			// The Size key is checked before Color and Size are read. If it was never written,
			// both stay null and the map lookups return null.
			SharedPreferences prefs = getSharedPreferences("FORCART",MODE_PRIVATE);
			String restoredText = prefs.getString("Size", null);
			if (restoredText != null) {
				Size = prefs.getString("Size","");// getting String
				Color = prefs.getString("Color","");// getting String
			}
			variantPrdtId_Color = mapColor.get(Color);
			variantPrdtId_Size = mapSize.get(Size);
			if(!variantPrdtId_Color.equals(variantPrdtId_Size)){
				// Resets ArrayId and variantId first so that a result from an earlier call cannot
				// leak into this one.
				ArrayId=new String[0];variantId=null;
				try {Data_Id1=dh.getDataVariantId(2,Color,Size);} catch (Exception e) {e.printStackTrace();}
				if(Data_Id1.size()>0){
		        	ArrayId = new String[Data_Id1.size()];
					for (int i=0;i<Data_Id1.size();i++){
						ArrayId[i]=Data_Id1.get(i);
					}
				}
				// The loop leaves variantId set to the last match. For example, ids [A, B] give B.
				for (int i=0;i<ArrayId.length;i++){
					variantId=ArrayId[i];				
				}
				// When no paired row matches, the color's id is used, and failing that the size's
				// id.
				if(variantId==null || variantId.isEmpty()){
					if(variantPrdtId_Color!=null && !variantPrdtId_Color.isEmpty())
						variantId=variantPrdtId_Color;
					else if(variantPrdtId_Size!=null && !variantPrdtId_Size.isEmpty())
						variantId=variantPrdtId_Size;
				}
			}
			else
				variantId=variantPrdtId_Color; //or variantPrdtId_size..both are same
			new AddtoCartTask().execute();
		}else if(!ColorOrNull.equals("null") && SizeOrNull.equals("null")){
			SharedPreferences prefs = getSharedPreferences("FORCART",MODE_PRIVATE);
			String restoredText = prefs.getString("Color", null);
			if (restoredText != null) {
				Color = prefs.getString("Color","Black");
			}
			// Color only: variantId is the id mapped to the stored color. An unmapped color gives
			// null, which AddtoCartTask sends as 0.
			variantId = mapColor.get(Color);
			new AddtoCartTask().execute();
		}else if(ColorOrNull.equals("null") && !SizeOrNull.equals("null")){
			SharedPreferences prefs = getSharedPreferences("FORCART",MODE_PRIVATE);
			String restoredText = prefs.getString("Size", null);
			if (restoredText != null) {
				Size = prefs.getString("Size","");// getting String
			}
			// Size only: the same lookup through the size map.
			variantId = mapSize.get(Size);
			new AddtoCartTask().execute();
		}else{
			// No variants: null makes AddtoCartTask put 0 in the variant segment of the URL.
			variantId=null;
			new AddtoCartTask().execute();
		}
		
	}
	
	/**
	 * Shows a full-screen wait dialog, calls the cart-add URL on a worker thread, then shows
	 * either a checkout dialog or a not-available dialog, chosen from the cartmsg that parse123
	 * sets.
	 */
	public class AddtoCartTask extends AsyncTask<Void, Void, Void> {
		/**
		 * This field shadows the static dialog_guest, so a picker dialog opened meanwhile cannot
		 * replace the wait dialog that onPostExecute dismisses.
		 */
		Dialog dialog_guest;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog_guest = new Dialog(ProductDetails.this);
			dialog_guest.requestWindowFeature(dialog_guest.getWindow().FEATURE_NO_TITLE);
			dialog_guest.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog_guest.setContentView(R.layout.guest_dialog);
			dialog_guest.setCanceledOnTouchOutside(false);
			dialog_guest.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog_guest.show();
			
			Typeface font_regular = Typeface.createFromAsset(getAssets(),
					"Lato-Regular.ttf");
			TextView plswait=(TextView)dialog_guest.findViewById(R.id.PlsWait);
			plswait.setTypeface(font_regular);
		}

		@Override
		protected Void doInBackground(Void... params) {
			OAuthBasenew oAuthBase = new OAuthBasenew();
			String url;
			if(variantId!=null && !variantId.isEmpty()){
				// The quantity comes from the picker text split on ":". For example, "Quantity: 3"
				// gives "3" after trim.
				String[] new_quantity = quantitySpinner.getText().toString().split(":");
				new_quantity[1]=new_quantity[1].trim();
				// Path segments, in order: merchant id, product id, variant id (or 0 below),
				// quantity.
				url = MainActivity.MartjackSecureUrl + "developerapi/carts/Add/"+getResources().getString(R.string.merchant_id)+"/"+prdtId+"/"+variantId+"/"+new_quantity[1];
			}else{
				String[] new_quantity = quantitySpinner.getText().toString().split(":");
				new_quantity[1]=new_quantity[1].trim();
				url = MainActivity.MartjackSecureUrl + "developerapi/carts/Add/"+getResources().getString(R.string.merchant_id)+"/"+prdtId+"/0/"+new_quantity[1];
			}
			
			Log.i("url",url);
			String finalUrl = oAuthBase.getFinalUrl(
					url,
					getResources().getString(R.string.public_key),
					getResources().getString(R.string.secret_key), "GET");
	
			// parse123 runs on this worker thread and sets cartmsg and the cart fields that
			// onPostExecute reads.
			parse123(finalUrl);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				dialog_guest.dismiss();
				// A reply without a message is treated as out of stock, so the failure dialog
				// appears.
				if(cartmsg==null || cartmsg.isEmpty())
					cartmsg="Sorry! Out of Stock!!";
				
				// Any message containing "Success" counts as a successful add.
				if (cartmsg.contains("Success")) {
					EasyTracker easyTracker=EasyTracker.getInstance(ProductDetails.this);
					easyTracker.send(MapBuilder
						       .createEvent(prdtName,                        // Event category (required)
						    		   "Added To Cart",    // Event action (required)
						                    "Added To Cart",                            // Event label
						                    null)           // Event value
						       .build()
						    );
					
					// Records the product image under TO_GET_CART_IMAGE keyed by prdtId.
					dhm.addfavClothing(257,prdtId,prdtImage,"null","null","null","null","null","TO_GET_CART_IMAGE");
					
					int cartcountint = 0;
					SharedPreferences prefs2 = getSharedPreferences("CartCount",MODE_PRIVATE);
					String restoredText2 = prefs2.getString("name", null);
					if (restoredText2 != null) {
						cartcountint=prefs2.getInt("cartcountint", 0);
					}
					// The badge uses the count that parse123 just stored from the number of
					// CartItem elements.
					cartCount123.setText(String.valueOf(cartcountint));
					
					String[] sku_new,sku_new_var;
					List<String> Data_sku = new ArrayList<String>();List<String> Data_variant_sku = new ArrayList<String>();
					// SKU lookups in dhm for the cart product and the chosen variant. A failure is
					// logged and the lists stay empty.
					try {Data_sku=dhm.getDataSKU(5,StringcartPrdtId,"SKU");Data_variant_sku=dhm.getDataVariantSKU(5,variantId,"VarientSKU");} catch (Exception e) {e.printStackTrace();}
					if(Data_sku.size()>0){
			        	sku_new = new String[Data_sku.size()];
						for (int i=0;i<Data_sku.size();i++){
							sku_new[i]=Data_sku.get(i);
						}
					}
					if(Data_variant_sku.size()>0){
			        	sku_new_var = new String[Data_variant_sku.size()];
						for (int i=0;i<Data_variant_sku.size();i++){
							sku_new_var[i]=Data_variant_sku.get(i);
						}
					}
					Typeface font = Typeface.createFromAsset(getAssets(),
							"Lato-Regular.ttf");
	            	
	            	// Checkout dialog: Checkout opens the cart screen, and Continue shopping only
	            	// closes it.
	            	final Dialog dialog = new Dialog(ProductDetails.this);
					dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialogbox_checkout);
					dialog.setCanceledOnTouchOutside(false);
					
					TextView title = (TextView) dialog.findViewById(R.id.title);
					title.setTypeface(font);

					TextView Checkout = (TextView) dialog.findViewById(R.id.Checkout);
					Checkout.setTypeface(font);
					Checkout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent Checkout = new Intent(getApplicationContext(),
									CartDetailsDisplay.class);
							Checkout.putExtra("jdoe_back","0");
							startActivity(Checkout);
							dialog.dismiss();
						}
					});

					TextView ContinueShopping = (TextView) dialog.findViewById(R.id.ContinueShopping);
					ContinueShopping.setTypeface(font);
					ContinueShopping.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							try {
								// Restarts the similar-products load if addtocart hid the strip
								// before the call.
								if(similar_tv.getVisibility()!=View.VISIBLE){
									similar_task = new SimilarProductsTask(ProductDetails.this,prdtId).executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
					final Window window = dialog.getWindow();
					WindowManager.LayoutParams wlp = window.getAttributes();
					wlp.gravity = Gravity.CENTER;
					wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					window.setAttributes(wlp);
					dialog.show();
					
					// A successful add also saves the product to the wishlist when it is not
					// already there, using the same duplicate check as the wishlist button.
					List<String> Data_Id = new ArrayList<String>();
					try {
						Data_Id=dhm.getData(2,"Wishlist");
					}catch (Exception e) {
					}
					String[] PID;
					if(Data_Id.size()>0){
						PID=new String[Data_Id.size()];
						for(int i=0;i<Data_Id.size();i++){
							try {
								PID[i]=Data_Id.get(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						PID=new String[1];PID[0]="shopwell_007";
					}
					
					if(!Arrays.asList(PID).contains(prdtId)){
						dhm.addfavClothing(5,prdtId,prdtName,prdtImage,availability,mrp,webprice,description, "Wishlist");
					}
					
				} else {
					Typeface font = Typeface.createFromAsset(getAssets(),
							"Lato-Regular.ttf");
					
					final Dialog dialog = new Dialog(ProductDetails.this);
					dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_sorry);
					dialog.setCanceledOnTouchOutside(false);
					
					TextView title = (TextView) dialog.findViewById(R.id.title);
					title.setTypeface(font);
					title.setText(Html.fromHtml("<b>Shopwell</b>"+ "<br>" + "Sorry, the product(s) you wish to purchase is(are) currently not available in sufficient quantity. Please try with reduced quantity."));

					TextView Checkout = (TextView) dialog.findViewById(R.id.Checkout);
					Checkout.setTypeface(font);
					Checkout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					final Window window = dialog.getWindow();
					WindowManager.LayoutParams wlp = window.getAttributes();
					wlp.gravity = Gravity.CENTER;
					wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					window.setAttributes(wlp);
					dialog.show();
					
					try {
						// The failure path also restarts similar products, because addtocart may
						// have cancelled and hidden them before the call.
						if(similar_tv.getVisibility()!=View.VISIBLE){
							similar_task = new SimilarProductsTask(ProductDetails.this,prdtId).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Recounts the wishlist on both paths, since a success may have added a row.
				int wishlistcountint=0;
				try {
					wishlistcountint=(new DatabaseHandlerForMenu(ProductDetails.this)).getData(2,"Wishlist").size();
				} catch (Exception e) {}
				wishlist_count.setText(String.valueOf(wishlistcountint));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the signed cart URL with an Accesstoken header and reads the whole reply as text, then
	 * parses it as XML. It sets cartmsg from ResponseMessage/Message. On success it also records
	 * the product under AddtoCart, the order totals, the CartItem count in CartCount, and the
	 * fields of the last item.
	 */
	public void parse123(String NewsLink) {
		SharedPreferences prefs = getSharedPreferences("LoginDetails",MODE_PRIVATE);
		String restoredText = prefs.getString("name", null);
		if (restoredText != null) {
			// Re-reads the token on every call, so a login that happened after onCreate is used.
			ProductDetails.accesstoken = prefs.getString("accesstoken", "accesstoken");// getting String
		}
		// Cleared first so that a failed request leaves cartmsg null, which
		// AddtoCartTask.onPostExecute turns into the out-of-stock message.
		cartmsg = null;

		try {
			// Setup the request:
			URL url = new URL(NewsLink);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accesstoken", accesstoken);

			int responseCode = conn.getResponseCode();
			Log.i("\nSending 'GET' request to URL : ", "" + url);
			Log.i("Response Code : ", "" + responseCode);

			// Read the response:
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String inputLine;
			// Collects the body line by line. Line breaks are dropped, which does not change the
			// element structure.
			StringBuffer response = new StringBuffer();

			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();

			// print result
			Log.i("print result", "" + response.toString());

			// Parse the buffered response text instead of the connection stream
			InputStream in1 = null;
			try {
				// Turns the buffered text back into a UTF-8 stream for the DOM parser, after it
				// has been logged above.
				in1 = IOUtils.toInputStream(response.toString(),"UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Get the document:
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			Document doc = null;
			try {
				doc = db.parse(in1);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			doc.getDocumentElement().normalize();
			
			NodeList itemLstR = doc.getElementsByTagName("ResponseMessage");
			// When several ResponseMessage elements exist, the last one wins. A Message without
			// text sets the out-of-stock message.
			for (int i = 0; i < itemLstR.getLength(); i++) {
				Node item = itemLstR.item(i);
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					Element ielem = (Element) item;
					NodeList id = ielem.getElementsByTagName("Message");
					try {
						cartmsg = id.item(0).getChildNodes().item(0).getNodeValue();
					} catch (Exception e) {
						cartmsg = "Sorry! Out of Stock!!";
					}
				}
			}
			if (cartmsg.contains("Success")) {
				try {
					// Records the product under AddtoCart. A failure here is swallowed so the cart
					// parsing continues.
					dhm.addfavClothing(1,prdtId,prdtName,prdtImage,availability,mrp,webprice,description,"AddtoCart");
				} catch (Exception e) {}
				
				NodeList itemLstforCart = doc.getElementsByTagName("Cart");
				for (int i = 0; i < itemLstforCart.getLength(); i++) {
					Node item = itemLstforCart.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element ielem = (Element) item;
						NodeList pcost= ielem.getElementsByTagName("ProductCost");
						NodeList scost= ielem.getElementsByTagName("ShippingCost");
						NodeList tamt = ielem.getElementsByTagName("TaxAmount");
						NodeList ototal = ielem.getElementsByTagName("OrderTotal");
						
						// Order totals from each Cart element. The last Cart element's values
						// remain in the fields.
						ProductCost = pcost.item(0).getChildNodes().item(0).getNodeValue();
						ShippingCost = scost.item(0).getChildNodes().item(0).getNodeValue();
						TaxAmount = tamt.item(0).getChildNodes().item(0).getNodeValue();
						OrderTotal =ototal.item(0).getChildNodes().item(0).getNodeValue();
					}
				}
				
				NodeList itemLst = doc.getElementsByTagName("CartItem");
				Log.i("qqqqqqqqqqqqqqqqqq", "" + itemLst.getLength());
				
				final SharedPreferences.Editor editor = getSharedPreferences("CartCount",MODE_PRIVATE).edit();
				editor.putString("name","name");
				// The cart badge value is the number of CartItem elements in the reply; for
				// example, three items give 3. name is written so that readers accept the count.
				editor.putInt("cartcountint", itemLst.getLength());
				editor.commit();
				
				for (int i = 0; i < itemLst.getLength(); i++) {
					Node item = itemLst.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						Element ielem = (Element) item;
						NodeList id = ielem.getElementsByTagName("ProductId");
						NodeList variantid = ielem.getElementsByTagName("VariantProductId");
						NodeList webprice = ielem.getElementsByTagName("WebPrice");
						NodeList quantity = ielem.getElementsByTagName("Quantity");
						NodeList desc = ielem.getElementsByTagName("description");
						NodeList cartrefkey = ielem.getElementsByTagName("CartReferenceKey");
						StringcartPrdtId = id.item(0).getChildNodes().item(0).getNodeValue();
						StringvariantId = variantid.item(0).getChildNodes().item(0).getNodeValue();
						StringwebPrice = webprice.item(0).getChildNodes().item(0).getNodeValue();
						StringQuantity= quantity.item(0).getChildNodes().item(0).getNodeValue();
						StringDesc=desc.item(0).getChildNodes().item(0).getNodeValue();
						StringCartrefkey=cartrefkey.item(0).getChildNodes().item(0).getNodeValue();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads and decodes one image. It returns null on an I/O error, and decodeStream also
	 * returns null for data it cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	/**
	 * Compresses to JPEG at quality 100 into a buffer, then inserts the bitmap into MediaStore
	 * with the title "Title" and returns the resulting Uri. It returns null if anything throws,
	 * for example when the bitmap is null.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		Uri returnUri=null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			inImage.compress(CompressFormat.JPEG, 100, bytes);
			String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage,"Title", null);
			returnUri = Uri.parse(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return returnUri;
	}
	
	/**
	 * Shows a progress dialog, downloads prdtImage into MediaStore in the background, then opens a
	 * share chooser with the image stream plus the name, price and Play Store link as text.
	 */
	public class Share extends AsyncTask<Void, Integer, Void> {
		Context context1;
		ProgressDialog dialog1;
		private Activity activity;
		Uri URI;
		Bitmap b;

		public Share(Activity activity) {
			this.activity = activity;
			this.context1 = activity;
			dialog1 = new ProgressDialog(context1);
		}

		@Override
		protected void onPreExecute() {
			try {
			dialog1.setMessage("Please wait while we prepare files for sharing...");
			dialog1.show();}catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any failure leaves URI null, and the share still opens with the text only.
				b = getBitmapFromURL(prdtImage);
				URI= getImageUri(ProductDetails.this,b);
			} catch (Exception e) {}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog1.dismiss();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("*/*");
			try {
				
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, URI);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Text example: name "Shirt" and webprice "499" produce "Shirt \nRs.499/-" followed by
			// the Play Store link for this package.
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,prdtName+ " \nRs."+webprice+"/-"+"\n& Checkout the app @ https://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName());
			startActivity(Intent.createChooser(sharingIntent, "Share"));
		}
	}
	
	
	 
	 /**
	  * Each pause arms the alarm again, so it always fires relative to the most recent pause.
	  */
	 @Override
	protected void onPause() {
		 super.onPause();
		 scheduleAlarm();
	 }

	 /**
	  * Sets a one-shot RTC_WAKEUP alarm 21 minutes from now that broadcasts to AlarmReceiver. For
	  * example, pausing at 10:00 fires at 10:21. The same request code 1 and the same Intent give
	  * back the same PendingIntent, so each call replaces the previous alarm instead of adding
	  * one.
	  */
	 @SuppressLint("SimpleDateFormat")
	 public void scheduleAlarm()
	 {
		// Set the alarm here. 
			Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 1, intent, 0);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
			
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE,21);
			
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
	 }
	
	/**
	 * Same cleanup as the header back arrow: finish, cancel the loads, and drop this product's
	 * Color and Size rows.
	 */
	@Override
	public void onBackPressed() {
		finish();
		try {
			cTask.cancel(true);
			vTask.cancel(true);
		} catch (Exception e) {}
		try {
			dh.clearall(prdtId+"Color");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			dh.clearall(prdtId+"Size");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Analytics activity tracking starts and stops with the visible lifecycle, in onStart and
	 * onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// start tracking via the Analytics Tracker instance.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// stop tracking.
		EasyTracker.getInstance(this).activityStop(this);
	}
}
