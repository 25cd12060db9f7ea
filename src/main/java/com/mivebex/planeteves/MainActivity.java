/*
 * Runs the store's home screen: it builds the action bar with cart, wishlist and notification
 * counters, a top-right pop-up menu, a rotating voucher banner, a slide pager, six horizontal
 * product strips, a search box with saved history and a left category drawer whose children open a
 * right sub-panel. A category tap first shows sub-categories cached in the menu database. A
 * GetCatInDialogBox task then fetches the signed category URL, parseForDialog rewrites that cache,
 * and GetSubCategories redraws the panel from it. Login state, cart count and one-time flags live
 * in SharedPreferences files, which the logout handler resets; pausing schedules an alarm, and the
 * first online launch registers for push messages.
 */
package com.mivebex.planeteves;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mivebex.planeteves.Adapters.PlaceSlidesFragmentAdapter;
import com.mivebex.planeteves.Adapters.SubMenuListAdapter;
import com.mivebex.planeteves.Details.CartDetailsDisplay;
import com.mivebex.planeteves.Details.WishlistDetailsDisplay;
import com.mivebex.planeteves.OrderDetails.OrderIdActivity;
import com.mivebex.planeteves.SignupLogin.LoginEmail;
import com.mivebex.planeteves.SignupLogin.SignupEmail;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.viewpagerindicator.CirclePageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds the whole home screen. Most views are fields because listeners and the nested task read
 * them after onCreate returns; the public static ones can be reached from any class and are
 * rebound by every onCreate.
 */
@SuppressWarnings({ "deprecation", "unchecked", "unused" })
public class MainActivity extends SherlockFragmentActivity
{
	// Holds the latest sub-category task. It stays null until the first drawer child tap, which is
	// why the getStatus checks in the child listener sit in try blocks.
	AsyncTask<Void, Void, Void> subCatListing;
	String accesstoken,userid;
	// Sent with the registration id by push(), which resets it to an empty string before
	// registering.
	public static String email="";
	// Set to the TaskPopular started in onCreate when the device is online; an offline launch
	// leaves it unchanged.
	public static AsyncTask<Void, Void, Void> firstMAinTask;
	// The drawer listeners have parameters with these same names, so they use their own values and
	// not these fields.
	static int groupPosition = 0,childPosition = 0;
	DatabaseHandler dh;
	DatabaseHandlerForMenu dhm;
	// Public static views, overwritten by each onCreate so they point at the newest instance's
	// layout.
	public static RelativeLayout ImageView_Menu,plsloading;
	public static LinearLayout LoadProducts;
	Typeface font_regular,font_bold;
	// Shared base addresses; GetCatInDialogBox builds its category request from MartjackUrl.
	public static String BaseUrl="http://api.example/dashboard/index.php/api/";
	public static String MartjackUrl="http://www.martjack.com/";
	public static String MartjackSecureUrl="https://www.martjack.com/";
	// Voucher rotation runnable. It reposts itself through m_handler, so onDestroy has to remove
	// it.
	public Runnable m_handlerTask;
	Handler m_handler;
	// Index of the voucher shown next by m_handlerTask; it wraps to 0 after the last voucher.
	int i_count=0;
	// Signed category URL, written on the background thread by GetCatInDialogBox.
	String finalUrl;
	TextView cartCount,wishlist_count,notification_count;
	static TextView bprice,boffer,ourtv,discount,secondlasttv,lasttv;
	TextView sub_menu_Heading;
	// Six horizontal product strips kept static with their title views; onCreate binds them and
	// starts TaskPopular when online.
	static HListView popularProducts,bestprices,bestoffers,discounted,secondlast,last;
	AutoCompleteTextView etSearch;
	RelativeLayout Cart,WishList,Notification,back_button_sub_list;
	static DrawerLayout mDrawerLayout;
	ExpandableListAdapter expListAdapter;
	AsyncTask<Void, Void, Void> mRegisterTask;
	// Drawer model: header titles in display order, and a child list under the same key for each
	// title that has children. Home has no entry, so it shows no children.
	List<String> listDataHeader = new ArrayList<String>();
	 HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
	// Child lists for the drawer; only the lists put into listDataChild below appear in it.
	List<String> clothingmenu=new ArrayList<String>();
	List<String> footwearsubmenu=new ArrayList<String>();
	List<String> jewellerysubmenu=new ArrayList<String>();
	List<String> bagssubmenu=new ArrayList<String>();
	List<String> beautysubmenu=new ArrayList<String>();
	List<String> bookssubmenu=new ArrayList<String>();
	List<String> homesubmenu=new ArrayList<String>();
	List<String> kidswear=new ArrayList<String>();
	ExpandableListView expListView;
	// Sub-category ids, names and product counts. parseForDialog refills them from the response
	// and GetCatInDialogBox.onPreExecute refills them from the cache, so they hold whichever of
	// the two ran last.
	static String[] MartId,MartName,PrdtCount;
	// Id and label of the last tapped drawer child, read whenever the right panel is redrawn.
	static String menuSelectedString,menuSelectedStringID;
	RelativeLayout right_drawer;
	CirclePageIndicator mIndicator;
	ListView right_drawer_LIST;
	AutoScrollViewPager mPager;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
   	// Keeps the keyboard hidden on entry, so the search box does not open it at launch.
   	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
   	// dh holds the discount vouchers and is cleared per search query. dhm holds the menus, search
   	// history, wishlist and notifications.
   	dh=new DatabaseHandler(MainActivity.this);
    	dhm=new DatabaseHandlerForMenu(MainActivity.this);
		// Both fonts are loaded once here and reused by every view and dialog built below.
		font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
	font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
	
    	try
    	{
        	// Compares the installed versionName with Mainsplash.current_version. Any difference,
        	// not only a newer store version, leads to the update prompt.
        	String app_ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        	Log.i("app_ver", ""+app_ver);
        	if(!app_ver.equals(Mainsplash.current_version))
        	{
        		// update_flag is shared state. Once it is set to "1", later onCreate calls skip
        		// the prompt for as long as it keeps that value.
        		if(!Mainsplash.update_flag.equals("1"))
        		{
        			Mainsplash.update_flag="1";
    				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
    				builder.setMessage("A new version of the app is available. Please update the app.").setNegativeButton("Cancel", new DialogInterface.OnClickListener()
    				{
    					public void onClick(DialogInterface dialog, int id) 
    					{
    						dialog.cancel();
    					}
    				}).setPositiveButton("Update", new DialogInterface.OnClickListener()
    				{
    					public void onClick(DialogInterface dialog, int id) 
    					{
    						dialog.cancel();
    						final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
    						// Tries the store app first with a market URI; when no activity can
    						// handle it, the catch opens the same listing as a web page.
    						Uri uri = Uri.parse("market://details?id=" + appPackageName);
    						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    						try 
    						{
    						    startActivity(goToMarket);
    						} catch (ActivityNotFoundException e) 
    						{
    							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
    						}					
    					}
    				});
    				builder.show();
        		}
        	}
    	}
       catch (Exception e1)
       {
    	   // A failure here, such as a null versionName making equals throw, is only logged, and
    	   // the screen is still built.
    	   e1.printStackTrace();
    	   
       }
	com.actionbarsherlock.app.ActionBar bar = getSupportActionBar();
	// Black action bar that shows only the custom detail_action_layout view instead of the default
	// title.
	bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
	getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	getSupportActionBar().setCustomView(R.layout.detail_action_layout);
   	TextView mhead = (TextView)findViewById(R.id.mainHeading);
   	mhead.setTypeface(font_regular);
	RelativeLayout btn = (RelativeLayout) findViewById(R.id.imageView1);
	cartCount = (TextView) findViewById(R.id.cartCount);
	notification_count = (TextView) findViewById(R.id.notification_count);
	wishlist_count=(TextView) findViewById(R.id.wishlist_count);
	int cartcountint = 0;
   	// The saved count is used only when the "name" key exists. Logout writes "name" and a zero
   	// count, so a fresh install or a logged-out user sees 0.
   	SharedPreferences prefs2 = getSharedPreferences("CartCount", MODE_PRIVATE);
    String restoredText2 = prefs2.getString("name", null);
    if (restoredText2 != null)
    {
      String name2 = prefs2.getString("name", "name");
     cartcountint = prefs2.getInt("cartcountint", 0);
    }
   cartCount.setText(String.valueOf(cartcountint));
	// The two badges show the sizes of the Wishlist and notificationHub lists; a failing read
	// leaves a count at 0 through the empty catch.
	int wishlistcountint=0,notificationint=0;
	List<String> wishlist = new ArrayList<String>();
	try
	{
		// A local helper that hides the dhm field for this block only.
		DatabaseHandlerForMenu dhm=new DatabaseHandlerForMenu(MainActivity.this);
		wishlist = dhm.getData(2,"Wishlist");
	       wishlistcountint=wishlist.size();
	}
	catch(Exception e){}
	List<String> notification = new ArrayList<String>();
	try
	{
		DatabaseHandlerForMenu dhm=new DatabaseHandlerForMenu(MainActivity.this);
		notification = dhm.getData(2,"notificationHub");
	       notificationint=notification.size();
	}
	catch(Exception e){}
	notification_count.setText(String.valueOf(notificationint));
	wishlist_count.setText(String.valueOf(wishlistcountint));
	Cart=(RelativeLayout)findViewById(R.id.cart);
	Cart.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			
			// Each of the three badges opens its screen only when online and shows a toast
			// otherwise; the cart screen also receives a "nabil_back" extra of "0".
			boolean isnet=InternetChecking.isInternetAvailable(MainActivity.this);
			if(isnet)
			{
			Intent intent=new Intent(getApplicationContext(),CartDetailsDisplay.class);
			intent.putExtra("nabil_back", "0");
			startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!",2000).show();
			}
		}
	});
	WishList=(RelativeLayout)findViewById(R.id.wishlist);
	WishList.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			
			boolean isnet=InternetChecking.isInternetAvailable(MainActivity.this);
			if(isnet)
			{
			Intent intent=new Intent(getApplicationContext(),WishlistDetailsDisplay.class);
			startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!",2000).show();
			}
		}
	});
	Notification=(RelativeLayout)findViewById(R.id.notification);
	Notification.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			
			boolean isnet=InternetChecking.isInternetAvailable(MainActivity.this);
			if(isnet)
			{
			Intent intent=new Intent(getApplicationContext(),NotificationHub.class);
			startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!",2000).show();
			}
		}
	});
	ImageView_Menu=(RelativeLayout)findViewById(R.id.imageView_menu);
	ImageView_Menu.setOnClickListener(new OnClickListener() 
	{
		
		@Override
		public void onClick(final View v)
		{
			// Builds a new top-right menu dialog on every tap, so item visibility and listeners
			// are set up fresh each time.
			final Dialog dialog7 = new Dialog(MainActivity.this);
			dialog7.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog7.setContentView(R.layout.pop_up_menu_top_right);
			RelativeLayout rl_logout=(RelativeLayout)dialog7.findViewById(R.id.rl_logout);
			RelativeLayout rl_login=(RelativeLayout)dialog7.findViewById(R.id.rl_login);
			RelativeLayout rl_sign_up=(RelativeLayout)dialog7.findViewById(R.id.rl_sign_up);
			TextView order_mis,login_mis,signup_mis,logout_mis,settings_page,shareapp,wishlist_mis,rateapp,help_mis,division_sign_login;
			 order_mis=(TextView)dialog7.findViewById(R.id.order_mis);
			 login_mis=(TextView)dialog7.findViewById(R.id.login_mis);
			 signup_mis=(TextView)dialog7.findViewById(R.id.signup_mis);
			 logout_mis=(TextView)dialog7.findViewById(R.id.logout_mis);
			 settings_page=(TextView)dialog7.findViewById(R.id.settings_page);
			 shareapp=(TextView)dialog7.findViewById(R.id.shareapp);
			 wishlist_mis=(TextView)dialog7.findViewById(R.id.wishlist_mis);
			 rateapp=(TextView)dialog7.findViewById(R.id.rateapp);
			 help_mis=(TextView)dialog7.findViewById(R.id.help_mis);
			  division_sign_login=(TextView)dialog7.findViewById(R.id.division_sign_login);
			 order_mis.setTypeface(font_regular);
			 login_mis.setTypeface(font_regular);
			 signup_mis.setTypeface(font_regular);
			 logout_mis.setTypeface(font_regular);
			 settings_page.setTypeface(font_regular);
			 shareapp.setTypeface(font_regular);
			 wishlist_mis.setTypeface(font_regular);
			 rateapp.setTypeface(font_regular);
			 help_mis.setTypeface(font_regular);
			 // Login state comes from LoginDetails. The guest name hides logout, any other name
			 // hides login, sign-up and their divider, and no saved name is treated like a guest.
			 SharedPreferences prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
				String restoredText = prefs.getString("name", null);
				if (restoredText != null)
				{
					String name = prefs.getString("name", "name");
					if(name.equals("Guest2991"))
					{
						//logout
						rl_logout.setVisibility(View.GONE);
					}//guest
					else
					{
						//login
						rl_login.setVisibility(View.GONE);rl_sign_up.setVisibility(View.GONE);division_sign_login.setVisibility(View.GONE);
					}//users
				}//not null
				else
				{
					//logout
					rl_logout.setVisibility(View.GONE);
				}//not yet sign-up or login
				help_mis.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						// Dismisses first, then opens the about/contact screen with an "About"
						// extra of 1.
						dialog7.dismiss();
						Intent i=new Intent(MainActivity.this, AboutContactUs.class);
						i.putExtra("About", 1);
						startActivity(i);
					}
				});
				order_mis.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						Intent si=new Intent(MainActivity.this, OrderIdActivity.class);
						startActivity(si);
						dialog7.dismiss();
					}
				});
				wishlist_mis.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v) 
					{
						Intent intent=new Intent(MainActivity.this,WishlistDetailsDisplay.class);
						startActivity(intent);
						dialog7.dismiss();
					}
				});
				rateapp.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						
						// The online branch leaves the menu dialog open behind the store screen;
						// only the offline branch dismisses it before the toast.
						boolean isnet=InternetChecking.isInternetAvailable(MainActivity.this);
						if(isnet)
						{
						final String appPackageName = getApplicationContext().getPackageName(); 
						Uri uri = Uri.parse("market://details?id=" + appPackageName);
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try 
						{
						    startActivity(goToMarket);
						} catch (ActivityNotFoundException e) 
						{
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
						}
						}
						else
						{
							dialog7.dismiss();
						Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!",2000).show();
						}
					}
				});
			 login_mis.setOnClickListener(new OnClickListener()
				{
				@Override
				public void onClick(View v) 
				{
					Intent si=new Intent(MainActivity.this,LoginEmail.class);
					startActivity(si);
					dialog7.dismiss();
				}
			});
			 signup_mis.setOnClickListener(new OnClickListener()
			 {
				@Override
				public void onClick(View v) 
				{
					Intent si=new Intent(MainActivity.this,SignupEmail.class);
					startActivity(si);
					dialog7.dismiss();
				}
				});
			 logout_mis.setOnClickListener(new OnClickListener()
			 {
				@Override
				public void onClick(View v) 
				{
					// Logout resets the first-address flag, the paging state and the cached
					// wishlist. It then rewrites LoginDetails to the guest profile, drops the
					// SIGNUP name, zeroes the cart count and opens a new home screen.
					SharedPreferences.Editor editor0 = getSharedPreferences("FIRSTTIMEADDRCHECK", MODE_PRIVATE).edit();
					   editor0.putString("name","first");
					   editor0.commit();
					   try
						{
						   // Returns FrontPageList to page 1 with no total. A failure here is only
						   // logged, and the rest of logout still runs.
						   FrontPageList.pageno=1;
							FrontPageList.total_count=0;
							DatabaseHandlerForMenu dh4=new DatabaseHandlerForMenu(MainActivity.this);
							dh4.clearall("Wishlist");
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					 SharedPreferences.Editor editor2 = getSharedPreferences("LoginDetails", MODE_PRIVATE).edit();
					 
					   // These values match the guest marker checked in the menu and drawer
					   // header, so the next screen shows guest options.
					   editor2.putString("name","Guest2991");
					   editor2.putString("email","email");
					   editor2.putString("accesstoken","YOUR_GUEST_ACCESS_TOKEN");
					   editor2.putString("userid","userid");
					   editor2.commit();
					   SharedPreferences.Editor editor11 = getSharedPreferences("SIGNUP", MODE_PRIVATE).edit();
					   // Writing null through the editor removes the key, so later null checks on
					   // SIGNUP's "name" see no saved value.
					   editor11.putString("name",null);
					   editor11.commit();
					   SharedPreferences.Editor editor2122 = getSharedPreferences("CartCount", MODE_PRIVATE).edit();
					     editor2122.putString("name", "name");
					     editor2122.putInt("cartcountint",0);
					     editor2122.commit();
					   // Starts a new home screen so the drawer header and menu pick up the guest
					   // state; this instance is not finished.
					   Intent intent=new Intent(MainActivity.this,MainActivity.class);
					   startActivity(intent);
					dialog7.dismiss();
				}
			});
			 settings_page.setOnClickListener(new OnClickListener()
			 {
				@Override
				public void onClick(View v) 
				{
					Intent intent=new Intent(getApplicationContext(),Miscellaneous.class);
					startActivity(intent);
					// Slides the settings screen in from the left instead of using the default
					// transition.
					overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
					dialog7.dismiss();
				}
			});
						
			 shareapp.setOnClickListener(new OnClickListener()
			 {
				@Override
				public void onClick(View v) 
				{
					boolean isnet=InternetChecking.isInternetAvailable(MainActivity.this);
					if(isnet)
					{
						// Shares the store link as plain text through the system chooser, so the
						// user picks the target app.
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareBody = ""+"https://play.google.com/store/apps/details?id=com.mivebex.planeteves";
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello Check Out This Amazing App!!");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "Share via"));
					}
					else
					{
						dialog7.dismiss();
						Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!",2000).show();
					}
				}
			});
			
					// Anchors the dialog to the top-right corner and clears the dim flag, so the
					// screen behind stays undimmed.
					Window window = dialog7.getWindow();
					WindowManager.LayoutParams wlp = window.getAttributes();
					wlp.gravity = Gravity.RIGHT|Gravity.TOP;
					wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					window.setAttributes(wlp);
					dialog7.show();
				}
	});
	// The drawer header is inflated before setContentView and attached with addHeaderView further
	// down; its text is set from the login state.
	LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext()); 
	View header_slider= layoutInflater.inflate(R.layout.header_slider, null);
	TextView heading_slider_tv = (TextView)header_slider.findViewById(R.id.heading_slider_tv);
	heading_slider_tv.setTypeface(font_regular);
	PackageManager pm = getPackageManager();
    // Only the storage permission is checked. When it is not granted, the alert sends the user to
    // this app's settings page instead of requesting the permission in place.
    if ((pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName())) != PackageManager.PERMISSION_GRANTED)
    {
      showPermissionAlert("Storage");
    }
    setContentView(R.layout.activity_main);
    RelativeLayout    advertisment_rl = (RelativeLayout)findViewById(R.id.advertisment_rl);
    TextView  c_month = (TextView)findViewById(R.id.c_month);
    TextView c_day = (TextView)findViewById(R.id.c_day);
    TextView    coupon_purpose = (TextView)findViewById(R.id.coupon_purpose);
    TextView    coupon_code = (TextView)findViewById(R.id.coupon_code);
	   c_month.setTypeface(font_bold);
	   c_day.setTypeface(font_bold);
	   coupon_purpose.setTypeface(font_bold);
	   coupon_code.setTypeface(font_regular);
    List<String> disc_voucher = new ArrayList<String>();
	List<String> disc_disc = new ArrayList<String>();
	List<String> disc_purp = new ArrayList<String>();
	List<String> disc_start = new ArrayList<String>();  
	List<String> disc_end = new ArrayList<String>();
	List<String> disc_min = new ArrayList<String>();
	List<String> disc_spl_notes = new ArrayList<String>();
	// The voucher columns are read as seven parallel lists and copied index by index, so each list
	// must be at least as long as disc_voucher or get(i) throws.
	disc_voucher = dh.getData(2,"discount_vouchers");
	disc_disc = dh.getData(3,"discount_vouchers");
	disc_purp = dh.getData(4,"discount_vouchers");
	disc_start = dh.getData(5,"discount_vouchers");
	disc_end = dh.getData(6,"discount_vouchers");
	disc_min = dh.getData(7,"discount_vouchers");
	disc_spl_notes = dh.getData(8,"discount_vouchers");
	// With no vouchers the banner keeps the visibility set in its layout. With one voucher its
	// text is set once, and with more the text rotates.
	if(disc_voucher.size()!=0)
	{
		advertisment_rl.setVisibility(View.VISIBLE);
		 final String[] discount_vouchers=new String[disc_voucher.size()];
		 String[] discount_amt=new String[disc_voucher.size()];
		 final String[] discount_purpose=new String[disc_voucher.size()];
		 String[] discount_start=new String[disc_voucher.size()];
		 String[] discount_end=new String[disc_voucher.size()];
		 String[] discount_min=new String[disc_voucher.size()];
		 final String[] discount_spl_notes=new String[disc_voucher.size()];
		 for(int i=0;i<disc_voucher.size();i++)
		 {
			 discount_vouchers[i]=disc_voucher.get(i);
			 discount_amt[i]=disc_disc.get(i);
			 discount_purpose[i]=disc_purp.get(i);
			 discount_start[i]=disc_start.get(i);
			 discount_end[i]=disc_end.get(i);
			 discount_min[i]=disc_min.get(i);
			 discount_spl_notes[i]=disc_spl_notes.get(i);
		 }
		 // Formats today as day, short month name and year joined by hyphens, so sep[0] fills the
		 // day box and sep[1] the month box.
		 Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			String formattedDate = df.format(c.getTime());
			String[] sep=formattedDate.split("-");
		   c_month.setText(sep[1]);
		   c_day.setText(sep[0]);
		   if(discount_vouchers.length==1)
		   {
			   coupon_purpose.setText(discount_purpose[0]);
			   coupon_code.setText(discount_spl_notes[0]);
		   }
		   else
		   {
			   // rotate through the vouchers every 7 seconds
			   m_handler = new Handler();
			   // Shows voucher i_count, advances the index and reposts itself after 7000 ms. With
			   // three vouchers the banner cycles 0, 1, 2, 0 and so on until onDestroy removes it.
			   m_handlerTask = new Runnable()
				{
					 @Override 
					 public void run() 
					 {
						 coupon_purpose.setText(discount_purpose[i_count]);
						 coupon_code.setText(discount_spl_notes[i_count]);
						  i_count++;
						  if(i_count==discount_vouchers.length)
						  {i_count=0;}
					     m_handler.postDelayed(m_handlerTask, 7000); 
					 }
				};
				// Called directly so the first voucher appears at once instead of after 7 seconds.
				m_handlerTask.run();
		   }
		  }
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	// Draws the drawer shadow on the start edge, where the left category drawer opens.
	mDrawerLayout .setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
	expListView = (ExpandableListView) findViewById(R.id.left_drawer); 
	expListView.addHeaderView(header_slider);
	// Chooses the header greeting: the guest name or no saved name asks the user to log in or sign
	// up, and any other user sees the saved email.
	final SharedPreferences prefsA = getSharedPreferences("LoginDetails", MODE_PRIVATE);
	       String restoredTextA = prefsA.getString("name", null);
		if (restoredTextA != null)
		{
			String name = prefsA.getString("name", "name");
			if(name.equals("Guest2991"))
			{
				heading_slider_tv.setText("Welcome Guest\nPlease Login/Signup");
			}//guest
			else
			{
					 heading_slider_tv.setText("Welcome\n"+prefsA.getString("email", ""));
					}//users
				}//not null
				else
				{
					heading_slider_tv.setText("Welcome Guest\nPlease Login/Signup");
				}//not yet sign-up or login
	// The click checks the text shown. While the header invites a login it opens the login screen;
	// otherwise it opens the same pop-up menu as the action bar button by simulating a tap on it.
	heading_slider_tv.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) 
		{
			if(heading_slider_tv.getText().toString().contains("Login/Signup"))
			{
				Intent intent=new Intent(getApplicationContext(), LoginEmail.class);
				startActivity(intent);
			}
			else
			{
			ImageView_Menu.performClick();
			}
		}
	});
	right_drawer = (RelativeLayout)findViewById(R.id.right_drawer);
	right_drawer_LIST = (ListView)findViewById(R.id.right_drawer_LIST);
	sub_menu_Heading = (TextView)findViewById(R.id.sub_menu_Heading);
	back_button_sub_list= (RelativeLayout)findViewById(R.id.back_button_sub_list);
	back_button_sub_list.setOnClickListener(new OnClickListener() 
	{
		public void onClick(View v) 
		{
			// Starts the slide-out animation and then hides the sub-category panel at once; the
			// animation plays on the view as it is removed.
			Animation a = AnimationUtils.loadAnimation(MainActivity.this, R.anim.right_slide);
			right_drawer.startAnimation(a);
			right_drawer.setVisibility(View.GONE);
		}
	});
	btn.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Any failure while hiding the keyboard is ignored, so the drawer toggle below still
			// runs.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			} catch (Exception e) {
			}
			boolean isnet=InternetChecking.isInternetAvailable(MainActivity.this);
			if(isnet)
			{
			
			// Toggles the left drawer. Opening it also hides a right sub-category panel left open
			// from an earlier tap.
			if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
			else
			{
				right_drawer.setVisibility(View.GONE);
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
			}
			else
			{
	        	Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!!!",2000).show();
			}
		}
	});
	// A value of "show" in SHOWNOTIFICATIONAFTERPAY brings up the order thank-you dialog. The flag
	// is reset to "name" before the dialog opens, so it appears only once each time the flag is
	// set.
	String show = "name";
	SharedPreferences prefs7 = getSharedPreferences("SHOWNOTIFICATIONAFTERPAY", MODE_PRIVATE);
   String restoredText7 = prefs7.getString("name", null);
   if (restoredText7 != null)
   {
     show = prefs7.getString("name", "name");
   }
	if(show.equals("show"))
	{
		SharedPreferences.Editor editor = getSharedPreferences("SHOWNOTIFICATIONAFTERPAY", MODE_PRIVATE).edit();
		editor.putString("name", "name");
		editor.commit();
		String email_nab="";
		SharedPreferences prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
		String restoredText = prefs.getString("name", null);
		if (restoredText != null)
		{
			email_nab = prefs.getString("email", "");
		}		
		final Dialog dialog7 = new Dialog(MainActivity.this);
		dialog7.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog7.setContentView(R.layout.display_final_msg);
		// Touching outside does not close this dialog; the cancel view or the back key does.
		dialog7.setCanceledOnTouchOutside(false);
		TextView bCat=(TextView)dialog7.findViewById(R.id.cancel);
		TextView textviewCustomDialogMenu = (TextView)dialog7.findViewById(R.id.textviewCustomDialogMenu);
		textviewCustomDialogMenu.setTypeface(font_bold);
		bCat.setTypeface(font_regular);
		bCat.setOnClickListener(new OnClickListener() 
			{
			@Override	
			public void onClick(View v) 
				{
					dialog7.dismiss();
				}
			});
		TextView finaltext=(TextView)dialog7.findViewById(R.id.finaltext);
		finaltext.setTypeface(font_regular);
		// The message ends with the email saved in LoginDetails, or with nothing when no login
		// name is stored.
		finaltext.setText("Thank you for your Order. We will send an email confirmation shortly to "+email_nab);
				Window window = dialog7.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();
				wlp.gravity = Gravity.CENTER;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(wlp);
				dialog7.show();
	}
	LoadProducts=(LinearLayout)findViewById(R.id.LoadProducts);
	 ourtv=(TextView)findViewById(R.id.OURProductsTV);
	bprice=(TextView)findViewById(R.id.bestPrices);
	boffer=(TextView)findViewById(R.id.bestOffers);
	discount=(TextView)findViewById(R.id.Discounted);
	secondlasttv=(TextView)findViewById(R.id.Beauty);
	lasttv=(TextView)findViewById(R.id.Health);
	ourtv.setTypeface(font_regular);
	bprice.setTypeface(font_regular);
	boffer.setTypeface(font_regular);
	discount.setTypeface(font_regular);
	secondlasttv.setTypeface(font_regular);
	lasttv.setTypeface(font_regular);
	plsloading=(RelativeLayout)findViewById(R.id.plsloading);
	TextView tv=(TextView)findViewById(R.id.plswait);
	tv.setTypeface(font_regular);
	etSearch = (AutoCompleteTextView)findViewById(R.id.etSearch);
	popularProducts= (HListView) findViewById(R.id.popularProducts);
	bestprices= (HListView) findViewById(R.id.BestPrices);
	bestoffers= (HListView) findViewById(R.id.BestOffers);
	discounted= (HListView) findViewById(R.id.DiscountedList);
	secondlast= (HListView) findViewById(R.id.BeautyList);
	last= (HListView) findViewById(R.id.HealthList);
	List<String> searched = new ArrayList<String>();
	// Search suggestions come from the saved query history. The adapter is built once here, so
	// queries saved during this visit appear only after the screen is rebuilt.
	searched = dhm.getData(3,"edit_text_search");
	String[] search_items=new String[searched.size()];
	for(int i=0;i<searched.size();i++)
	{
		search_items[i]=searched.get(i);
	}
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, search_items);
	etSearch.setAdapter(adapter);
	if(InternetChecking.isInternetAvailable(MainActivity.this))
	{
		 // Runs TaskPopular on the thread pool, so it does not wait behind other AsyncTasks, which
		 // run one at a time on the default executor.
		 firstMAinTask=new TaskPopular(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	else
	{
		// When offline the drawer is locked closed, so the category menu cannot be swiped open.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	etSearch.setSingleLine();
	etSearch.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action is handled; any other editor action falls through to return
			// false.
			if ( actionId == EditorInfo.IME_ACTION_SEARCH) 
	            {
				boolean isnet=InternetChecking.isInternetAvailable(MainActivity.this);
				if(isnet)
		      {
				   // Blank or whitespace-only text sets an error on the field and consumes the
				   // action.
				   if(!etSearch.getText().toString().trim().matches(""))
				   {
					   // The query is saved to history only when no entry equals it exactly, so
					   // repeats are not duplicated; a different case or surrounding spaces count
					   // as a new entry.
					   boolean present=false;
					   List<String> searched = new ArrayList<String>();
					 	searched = dhm.getData(3,"edit_text_search");
					for(int i=0;i<searched.size();i++)
					{
						if(etSearch.getText().toString().equals(searched.get(i)))
						{
							present=true;
							break;
						}
					}
					if(!present)
					{
					dhm.addfavClothing(68,"ID",etSearch.getText().toString(), "null", "null","null","null", "null","edit_text_search");
					}//added new searched item
					try
					{
					// Calls dh.clearall with the query text; any exception from it is ignored, so
					// the search still starts.
					dh.clearall(etSearch.getText().toString());
					}
					catch(Exception e)
					{
					   
					}
						etSearch.setError(null);
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
						Intent i =new Intent(MainActivity.this, SearchActivity.class);
						i.putExtra("data", etSearch.getText().toString());
				    	i.putExtra("filter", "filter");  
				    	// Opens SearchActivity with the query and a "filter" extra in a cleared
				    	// task, so this home screen leaves the back stack.
				    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						return true;
					}
				else
				{
					etSearch.setError("Please Enter Some Text");
				return true;
					}
				}
			else
			{
	        	Toast.makeText(getApplicationContext(),"Sorry! Please Check Your Internet Connection!",2000).show();
			}
		}
			// Reached offline after the toast, so the editor's default handling still runs.
			return false;
	}
	});
	SharedPreferences prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
	String restoredText = prefs.getString("name", null);
	// On first run LoginDetails has no name, so the guest name and guest token are written. The
	// drawer header set earlier already shows the guest greeting in this case.
	if (restoredText == null)
	{
	  SharedPreferences.Editor editor = getSharedPreferences("LoginDetails", MODE_PRIVATE).edit();
	   editor.putString("name", "Guest2991");
	  editor.putString("accesstoken", "YOUR_GUEST_ACCESS_TOKEN");
	  //Guest Key
	   editor.commit();				   
	}//all values are null, that means not registered yet
	// The order of addition fixes the group positions: 0 is Home and 1 to 6 are the six
	// categories, which is what the switch in the child listener relies on.
	listDataHeader.add("Home");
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
	

	listDataHeader.add("Home & Decor");
	listDataChild.put("Home & Decor", homesubmenu);
	homesubmenu.add("Bed Linen");
	homesubmenu.add("Table Linen");
	homesubmenu.add("Floor Mats");
	homesubmenu.add("Bath Linen");
	homesubmenu.add("Kitchen Linen");
	homesubmenu.add("Decor");
	   
	expListAdapter = new CustomExpandableListAdapter(getApplicationContext(), listDataHeader, listDataChild);
	expListView.setAdapter(expListAdapter); 
	// Expands the six category groups up front; Home at position 0 has no children to show.
	expListView.expandGroup(1);
	expListView.expandGroup(2);
	expListView.expandGroup(3);
	expListView.expandGroup(4);
	expListView.expandGroup(5);
	expListView.expandGroup(6);
	expListView.setOnGroupClickListener(new OnGroupClickListener()
	{
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id)
		{
			// Tapping Home just closes the drawer. Returning false keeps the default expand or
			// collapse for every group.
			switch(groupPosition)
			{
			case 0:
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				break;
			}
			return false;
		}
	});
	expListView.setOnGroupExpandListener(new OnGroupExpandListener()
	{
		@Override
		public void onGroupExpand(int groupPosition)
		{
			
		}
	});
	expListView.setOnChildClickListener(new OnChildClickListener() 
	{
	    @Override
	    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	    {
	    	// Shows the right panel and slides it in on the first child tap; later taps reuse the
	    	// panel that is already visible.
	    	if(right_drawer.getVisibility()!=View.VISIBLE)
	    	{
	    		right_drawer.setVisibility(View.VISIBLE);
	    		 Animation a = AnimationUtils.loadAnimation(MainActivity.this, R.anim.left_slide);
	    		 right_drawer.startAnimation(a);
	    	}
	    	// Each group maps child positions to a hard-coded category id and label. A position
	    	// with no case leaves the previous selection in place.
	    	switch(groupPosition) 
    	       {
    	       case 1:
    			switch(childPosition)
    	       	{
    	       case 0:
    	    	   menuSelectedStringID="CU00244784";
    	    	   menuSelectedString="Western Wear";
    	       	break;
    	       case 1:
    	    	   menuSelectedStringID="CU00244786";
    	    	   menuSelectedString="Ethnic Wear";
    	    	    break;
    	       case 2:
    	    	   menuSelectedStringID="CU00244798";
    	    	   menuSelectedString="Lingerie & Nightwear";
    	    	    break;
    	       case 3:
    	    	   menuSelectedStringID="CU00260258";
    	    	   menuSelectedString="Maternity Wear";
    	    	    break;
    	       }
    			// If a fetch is still running, only the cached rows for the new id are shown;
    			// otherwise a new GetCatInDialogBox fetches it. The catch also starts a task when
    			// subCatListing is still null, as on the first tap.
    			try
				{
					if(subCatListing.getStatus() == AsyncTask.Status.RUNNING)
					{
						GetSubCategories(menuSelectedStringID);
					}
					else
					{
						subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
					}
				}
				catch(Exception e)
				{
					subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
				}
    	       break;
    	       case 2:
    	    	   switch(childPosition)
    	       	{
    	       case 0:
    	    	   menuSelectedStringID="CU00248944";
    	    	   menuSelectedString="Casual Wear";
    	       	break;
    	       case 1:
    	    	   menuSelectedStringID="CU00248946";
    	    	   menuSelectedString="Formal Wear";
    	    	    break;
    	       }
    	    	   // Same running-task check as the Clothing group, now for the footwear ids.
    	    	   try
					{
						if(subCatListing.getStatus() == AsyncTask.Status.RUNNING)
						{
							GetSubCategories(menuSelectedStringID);
						}
						else
						{
							subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
						}
					}
					catch(Exception e)
					{
						subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
					}
    	       break;
    	       case 3:
    	    		switch(childPosition)
    	       	{
    	       case 0:
    	    	   menuSelectedStringID="CU00249028";
       	    	   menuSelectedString="Fashion Jewellery";
    	    	   break;
    	       case 1:
       	    	   menuSelectedStringID="CU00249030";
       	    	   menuSelectedString="Premium Jewellery";
    	       	break;
    	       }
    				try
					{
						if(subCatListing.getStatus() == AsyncTask.Status.RUNNING)
						{
							GetSubCategories(menuSelectedStringID);
						}
						else
						{
							subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
						}
					}
					catch(Exception e)
					{
						subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
					}
    	       break;
    	       case 4:
	           	switch(childPosition)
               {
             case 0:
               menuSelectedStringID="CU00249234";
       	    	menuSelectedString="Bags";
               	break;
             case 1:
               menuSelectedStringID="CU00249242";
       	    	menuSelectedString="Accessories";
               	break;
            }
	           	// Same running-task check for the bag and accessory ids.
	           	try
					{
						if(subCatListing.getStatus() == AsyncTask.Status.RUNNING)
						{
							GetSubCategories(menuSelectedStringID);
						}
						else
						{
							subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
						}
					}
					catch(Exception e)
					{
						subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
					}
    	       break;
    	       case 5:
    	    	   switch(childPosition)
    	       	{
    	       case 0:
    	    	   menuSelectedStringID="CU00249688";
    	    	   menuSelectedString="Bath & Body";
    	       	break;
    	       case 1:
    	    	   menuSelectedStringID="CU00249660";
    	    	   menuSelectedString="Skin Care";
    	    	    break;
    	       case 2:
    	    	   menuSelectedStringID="CU00249254";
    	    	   menuSelectedString="Make Up";
    	    	    break;
    	       case 3:
    	    	   menuSelectedStringID="CU00249674";
    	    	   menuSelectedString="Hair Care";
    	    	    break;
    	       case 4:
    	    	   menuSelectedStringID="CU00249270";
    	    	   menuSelectedString="Kits & Combo";
    	    	    break;
    	       case 5:
    	    	   menuSelectedStringID="CU00249268";
    	    	   menuSelectedString="Perfumes & Deodorants";
    	    	    break;
    	       }
    				try
					{
						if(subCatListing.getStatus() == AsyncTask.Status.RUNNING)
						{
							GetSubCategories(menuSelectedStringID);
						}
						else
						{
							subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
						}
					}
					catch(Exception e)
					{
						subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
					}
    	       break;
    	       case 6:
    	    	   switch(childPosition)
    	    	   {
    	    	   case 0:
    	    		   menuSelectedStringID="CU00256452";
   	    	   		   menuSelectedString="Bed Linen";
    	    		   break;
    	    	   case 1:
    	    		   menuSelectedStringID="CU00256456";
       	    	   	   menuSelectedString="Table Linen";
       	    	   	   break;
    	    	   case 2:
    	    		   menuSelectedStringID="CU00256458";
          	    	   menuSelectedString="Floor Mats";
          	    	   break;
    	    	   case 3:
    	    		   menuSelectedStringID="CU00256454";
             	    	   menuSelectedString="Bath Linen";
             	    	   break;
    	    	   case 4:
    	    		   menuSelectedStringID="CU00296368";
                	    	   menuSelectedString="Kitchen Linen";
                	    	   break;
    	    	   case 5:
    	    		   menuSelectedStringID="CU00296266";
                	    	   menuSelectedString="Wall Decor";
                	    	   break;
    	    	   }
    				try
					{
						if(subCatListing.getStatus() == AsyncTask.Status.RUNNING)
						{
							GetSubCategories(menuSelectedStringID);
						}
						else
						{
							subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
						}
					}
					catch(Exception e)
					{
						subCatListing =new GetCatInDialogBox(menuSelectedStringID).execute();
					}
    	       break;
    	       }
    	    // Returning false leaves the list's default child click handling in place.
    	    return false;	
	    	}
		});
	DatabaseHandlerForMenu dh4=new DatabaseHandlerForMenu(getApplicationContext());
	  List<String> slidename = new ArrayList<String>();
	  List<String> slideimage = new ArrayList<String>();
	  List<String> slideurl = new ArrayList<String>();
	  // Slide names, images and links from slide_cat are copied into Mainsplash's shared arrays
	  // before the pager adapter is created.
	  slidename = dh4.getData(2,"slide_cat");
	  slideimage = dh4.getData(3,"slide_cat");
	  slideurl = dh4.getData(4,"slide_cat");
	  Log.i("sizeeee", ""+slideimage.size()+"");
		// The arrays are sized from the list lengths but filled only when both names and images
		// exist, with the image count as the loop bound. For example, three names and three images
		// fill indexes 0 to 2 of all three arrays.
		Mainsplash.Slide_name=new String[slidename.size()];
		Mainsplash.Slide_image=new String[slideimage.size()];
		Mainsplash.Slide_url=new String[slideimage.size()];
		if(slidename.size()!=0	&&	slideimage.size()!=0)
		{
			for(int i=0;i<slideimage.size();i++)
			{
					Mainsplash.Slide_name[i]= slidename.get(i);
					Mainsplash.Slide_image[i]= slideimage.get(i);
				    Mainsplash.Slide_url[i]= slideurl.get(i);
			}//show slides
		}//database has entries
mPager = (AutoScrollViewPager )findViewById(R.id.pager);
PlaceSlidesFragmentAdapter mAdapter = new PlaceSlidesFragmentAdapter(this, getSupportFragmentManager());
mPager.setAdapter(mAdapter);
 mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
mIndicator.setViewPager(mPager);
mIndicator.setSnap(true);
// The first automatic advance comes 5000 ms after start; the interval is then set to 7000 ms for
// the slides that follow.
mPager.startAutoScroll(5000);
mPager.setInterval(7000);
// At the first or last slide, swipes are handed to the parent view instead of being handled by the
// pager.
mPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
mPager.setBorderAnimation(false);
mIndicator.setOnPageChangeListener(new OnPageChangeListener()
{
	@Override
	public void onPageScrollStateChanged(int state) 
	{
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	
	}
	@Override
	public void onPageSelected(int position)
	{
		
	}
});
	if(InternetChecking.isInternetAvailable(MainActivity.this))
	{
		// Push registration runs only when online and only while PUSHN has no "name". Writing it
		// afterwards makes this a one-time step, even if push() fails inside its own catch.
		SharedPreferences prefs0 = getSharedPreferences("PUSHN", MODE_PRIVATE);
		String restoredText0 = prefs0.getString("name", null);
		if (restoredText0 == null)
		{
			push();
			SharedPreferences.Editor editor0 = getSharedPreferences("PUSHN", MODE_PRIVATE).edit();
			editor0.putString("name", "name");
			editor0.commit();
		}//pushed for the first time
	}

	try
	{
		// Shows the text of a "push" extra in a dialog. With no extras or no such key, the null
		// access throws and the empty catch skips the dialog; an empty message shows nothing
		// either.
		Bundle bundle =this.getIntent().getExtras();
		String push_message = bundle.getString("push");
		if(push_message.equals(""))
		{
		
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setMessage(push_message).setPositiveButton("OK",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					
					dialog.cancel();
				}
			});
			builder.show();
		}
	}
	catch(Exception e){}
	// Offline, a notice dialog is shown whose OK restarts the splash screen in a cleared task, so
	// this screen is dropped.
	if(!InternetChecking.isInternetAvailable(MainActivity.this))
	{
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.offline);
		TextView sorry=(TextView)dialog.findViewById(R.id.sorry);
		TextView offline_msg=(TextView)dialog.findViewById(R.id.offline_msg);
		TextView offline_ok=(TextView)dialog.findViewById(R.id.offline_ok);
	    sorry.setTypeface(font_regular);
	    offline_msg.setTypeface(font_regular);
	    offline_ok.setTypeface(font_regular);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		dialog.show();
	    offline_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent=new Intent(getApplicationContext(), Mainsplash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} 
		});
		
	}
  }
   
   
   // Redraws the right panel from the cached "Menu"+id rows; an empty or unreadable cache keeps
   // the panel's previous heading and list. The local MartId and MartName hide the static fields,
   // which keep their values, and the heading shows menuSelectedString rather than menu_id.
   public void GetSubCategories(String menu_id)
	  {
	  List<String> Data_Id = new ArrayList<String>();
		List<String> Data_Name = new ArrayList<String>();
		 try
		 {
		  Data_Id = dhm.getData(2,"Menu"+menu_id);
		  Data_Name = dhm.getData(3,"Menu"+menu_id);
		 }
		 catch(Exception e){}
		 if(Data_Id.size()>0)
		 {
		 String[] MartId=new String[Data_Id.size()];
		 String[] MartName=new String[Data_Id.size()];
		 // Ids and names are paired by index, so the name list must be at least as long as the id
		 // list.
		 for(int i=0;i<Data_Id.size();i++)
		 {
			 MartId[i]= Data_Id.get(i);
			 MartName[i]= Data_Name.get(i);
		 }
		 Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		 sub_menu_Heading.setTypeface(font_bold);
		 sub_menu_Heading.setText(menuSelectedString);
		 SubMenuListAdapter adapter=new SubMenuListAdapter(getApplicationContext(),MartId,MartName,menu_id);
		 right_drawer_LIST.setAdapter(adapter);
		 }//data found
	  }
  
  // Fetches one category's children in the background. onPreExecute shows the cached rows at once,
  // doInBackground signs the URL and lets parseForDialog refresh the cache, and onPostExecute
  // redraws the panel from that cache.
  public  class GetCatInDialogBox extends AsyncTask<Void, Void, Void>
	  {
	  /**
	   * Fixed per task in the constructor, so each task fetches the id that was tapped when it was
	   * created.
	   */
	  String menu_id;		// category id
	  		
		public GetCatInDialogBox(String id)				
	  {
		menu_id=id;
	  }
		@Override
		protected void onPreExecute() 
	  {
	    // Runs on the main thread before the fetch, so the panel fills at once from any earlier
	    // cached copy. The logic matches GetSubCategories, except that this version writes the
	    // static arrays.
	    super.onPreExecute();
		List<String> Data_Id = new ArrayList<String>();
		List<String> Data_Name = new ArrayList<String>();
		 try
		 {
		  Data_Id = dhm.getData(2,"Menu"+menu_id);
		  Data_Name = dhm.getData(3,"Menu"+menu_id);
		 }
		 catch(Exception e){}
		 if(Data_Id.size()>0)
		 {
		 MartId=new String[Data_Id.size()];
		 MartName=new String[Data_Id.size()];
		 for(int i=0;i<Data_Id.size();i++)
		 {
			 MartId[i]= Data_Id.get(i);
			 MartName[i]= Data_Name.get(i);
		 }
		 Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		 sub_menu_Heading.setTypeface(font_bold);
		 sub_menu_Heading.setText(menuSelectedString);
		 SubMenuListAdapter adapter=new SubMenuListAdapter(getApplicationContext(),MartId,MartName,menu_id);
		 right_drawer_LIST.setAdapter(adapter);
		 }//data found
	  }
		 @Override
		protected Void doInBackground(Void... params) 
		{
			OAuthBasenew oAuthBase= new OAuthBasenew();
			// The request is the category endpoint plus menu_id, signed by
			// OAuthBasenew.getFinalUrl for a GET; the signed result is also kept in finalUrl.
			String url=MainActivity.MartjackUrl + "DeveloperAPI/category/YOUR_MERCHANT_ID/"+menu_id;
			finalUrl= oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "GET");
			parseForDialog(finalUrl,menu_id);
			return null;
		}
		 @Override
		 protected void onPostExecute(Void result) 
		 {
		  super.onPostExecute(result);
		  // Redraws with menuSelectedStringID, the latest tapped child, which is not this task's
		  // menu_id if another child was tapped while the fetch ran.
		  GetSubCategories(menuSelectedStringID);
		 }
	 }
   
 // Downloads a category XML document and rebuilds the "Menu"+id cache from it; it is called from
 // doInBackground, off the main thread. For each Category element it reads the first text of
 // CategoryId, CategoryName and ProductCount into the static arrays. URL, network, parser and DOM
 // failures are only logged, and other runtime exceptions propagate to the caller.
 public void parseForDialog(String NewsLink,String id_menu)
	{
		try 
		{
			URL url = new URL(NewsLink);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			// This first connection is used only for the status code; parsing sends a second
			// request through openStream.
			int code = conn.getResponseCode();
			conn.disconnect();
			if (code==HttpURLConnection.HTTP_OK)
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try
				{
					// Turns off external general and parameter entities. If the parser rejects
					// either feature, parsing goes on with the parser's defaults.
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch(ParserConfigurationException e){}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(url.openStream());
				doc.getDocumentElement().normalize(); 
				// The list holds every Category element in document order, nested ones included,
				// and sizes all three arrays.
				NodeList itemLst = doc.getElementsByTagName("Category");
				NodeList itemLsts = doc.getElementsByTagName("Category");
				MartId=new String[itemLst.getLength()];
				MartName=new String[itemLst.getLength()];
				PrdtCount=new String[itemLst.getLength()];
				
				// The old cache is cleared only when the reply has at least one Category, so an
				// empty reply keeps the earlier rows.
				if(itemLst.getLength()>0)
					{
					DatabaseHandlerForMenu d=new DatabaseHandlerForMenu(MainActivity.this);
					 d.clearall("Menu"+id_menu);
					}
				for (int i = 0; i < itemLst.getLength(); i++) 
				{
					Node item = itemLst.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE)
					   {
              			Element ielem = (Element) item;		
					    NodeList id = ielem.getElementsByTagName("CategoryId");
					    NodeList name = ielem.getElementsByTagName("CategoryName");
					    NodeList count = ielem.getElementsByTagName("ProductCount");
					    MartId[i]=id.item(0).getChildNodes().item(0).getNodeValue();
					    MartName[i]=name.item(0).getChildNodes().item(0).getNodeValue();
					    PrdtCount[i]=count.item(0).getChildNodes().item(0).getNodeValue();
					    // Only categories with a nonzero product count are cached. For example,
					    // counts "12", "0" and "3" leave two cached rows, while the arrays still
					    // hold all three entries.
					    if(!(PrdtCount[i].equals("0")))
					    dhm.addfavClothing(1,MartId[i],MartName[i], null, null,null,null, null,"Menu"+id_menu);
			    }
				}
			}
		}
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			} 
			catch (DOMException e)
			{
				e.printStackTrace();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			} 
			catch (ParserConfigurationException e) 
			{
				e.printStackTrace();
			} 
			catch (SAXException e)
			{
				e.printStackTrace();
			}
	}
	
	// Back first closes an open left drawer. Otherwise it asks before exiting, and Yes finishes
	// the activity and brings up the device home screen.
	@Override
	public void onBackPressed()
	{
    if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))
    {
    	mDrawerLayout.closeDrawer(Gravity.LEFT);
    }
	else
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("Are you sure you want to exit?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialog,int id)
					{
						finish();
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
   }

// Refreshes the three counters each time the screen comes back, so changes made on the cart,
// wishlist or notification screens show here; the reads are the same as in onCreate.
@Override
protected void onResume()
{
      super.onResume();
      int cartcountint = 0;
      SharedPreferences prefs2 = getSharedPreferences("CartCount", MODE_PRIVATE);
      String restoredText2 = prefs2.getString("name", null);
      if (restoredText2 != null)
      {
        String name2 = prefs2.getString("name", "name");
       cartcountint = prefs2.getInt("cartcountint", 0);
      }
      cartCount.setText(String.valueOf(cartcountint));
  	int wishlistcountint=0,notificationint=0;
  	List<String> wishlist = new ArrayList<String>();
  	try
  	{
  		DatabaseHandlerForMenu dhm=new DatabaseHandlerForMenu(MainActivity.this);
  		wishlist = dhm.getData(2,"Wishlist");
  	       wishlistcountint=wishlist.size();
  	}
  	catch(Exception e){}
  	List<String> notification = new ArrayList<String>();
  	try
  	{
  		DatabaseHandlerForMenu dhm=new DatabaseHandlerForMenu(MainActivity.this);
  		notification = dhm.getData(2,"notificationHub");
  	       notificationint=notification.size();
  	}
  	catch(Exception e){}
  	notification_count.setText(String.valueOf(notificationint));
  	wishlist_count.setText(String.valueOf(wishlistcountint));
}

// Registers for push messages. It checks device and manifest support and registers the display
// receiver, then either requests a new registration id when none exists or, if one exists but the
// server has not been told, sends it with an empty email from a background task. It finally
// records in pushdialog that push is enabled; any exception is only logged and skips the remaining
// steps.
void push()
{
	
	try 
	{
		email="";
				GCMRegistrar.checkDevice(this);
				GCMRegistrar.checkManifest(this);
				
				// Registers the static receiver; onDestroy unregisters it and tolerates instances
				// that never reached this line.
				registerReceiver(mHandleMessageReceiver, new IntentFilter("com.mivebex.planeteves.DISPLAY_MESSAGE"));
				
				final String regId = GCMRegistrar.getRegistrationId(this);
				if (regId != null)
				{
					Log.i("RegId","RegId"+regId);
				}
				else
				{
					Log.i("RegId","RegId"+regId);
				}
				// Check if regid already presents
				if (regId.equals(""))
				{
					// Registration is not present, register now with GCM			
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				}
				else
				{
					// Device is already registered on GCM
					if (GCMRegistrar.isRegisteredOnServer(this)) 
					{
						
					} else 
					{
						
						// Register on our server
						mRegisterTask = new AsyncTask<Void, Void, Void>() 
						{
							@Override
							protected Void doInBackground(Void... params) 
							{
								ServerUtilities.register(MainActivity.this, email,regId);
								return null;
							}
							@Override
							protected void onPostExecute(Void result) 
							{
								// Clears the reference once the server registration finishes, so
								// the finished task is not kept.
								mRegisterTask = null;
							}
						};
						mRegisterTask.execute(null, null, null);
					}
				}
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("pushdialog",MODE_PRIVATE);
		        SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
		        prefsPrivateEditor.putBoolean("dialog", true);
		        prefsPrivateEditor.putBoolean("pushenabled", true);
		        prefsPrivateEditor.commit();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}
 // Static receiver shared by all instances. Each broadcast only wakes the device briefly, because
 // WakeLocker acquires and then releases at once.
 static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() 
    {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			WakeLocker.acquire(context);
			WakeLocker.release();
		}
	};
		// Instead of restoring saved state, starts a fresh MainActivity and finishes this one, so
		// the screen is rebuilt from stored data and the static views are rebound.
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) 
		{
			super.onRestoreInstanceState(savedInstanceState);
			Intent intent=new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
		}
		// Start and stop are paired with the analytics tracker, so each visible session of this
		// screen is reported.
		@Override
		protected void onStart() 
		{
			super.onStart();
			EasyTracker.getInstance(this).activityStart(this);
		}
		@Override
		protected void onStop() 
		{
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
		}
		// Every pause schedules the reminder alarm again, measured from this moment.
		@Override
		protected void onPause()
		{
			super.onPause();
			scheduleAlarm();
		}
		// Stops the voucher rotation, so the runnable no longer reposts after the screen is gone,
		// and unregisters the shared receiver.
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			if(m_handler!=null)
			{
				m_handler.removeCallbacks(m_handlerTask);
			}
			try
			{
				unregisterReceiver(mHandleMessageReceiver);
			}
			catch(IllegalArgumentException e)
			{
				// registered only by the instance that ran push()
			}
		}
		// Sets a one-shot wake-up broadcast to AlarmReceiver 21 minutes from now. The
		// PendingIntent uses the same intent and request code 1 each time, so each call replaces
		// the earlier alarm: pausing at minute 0 and again at minute 10 leaves one alarm, at
		// minute 31.
		public void scheduleAlarm()
		{
			// Construct an intent that will execute the AlarmReceiver
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, 21);
			Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
			// Create a PendingIntent to be triggered when the alarm goes off
			final PendingIntent pIntent = PendingIntent.getBroadcast(this.getBaseContext(), 1, intent, 0);
			long firstMillis = c.getTimeInMillis(); // 21 minutes from now
			AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			alarm.set(AlarmManager.RTC_WAKEUP, firstMillis, pIntent);
		}
	// Shows a prompt that cannot be cancelled, naming the permission and the app. Allow opens this
	// app's details page in system settings in a new task, and Disallow just closes the prompt.
	void showPermissionAlert(String permission)
	{
	  AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	  builder.setMessage("Please Activate " + permission + " Permission for " + getResources().getString(R.string.app_name) + " App!!").setCancelable(false).setPositiveButton("Allow",new DialogInterface.OnClickListener()
	  {
	    public void onClick(DialogInterface dialog, int id)
	    {
	      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.fromParts("package", MainActivity.this.getPackageName(), null));
	      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      MainActivity.this.startActivity(intent);
	    }
	  }).setNegativeButton("Disallow", new DialogInterface.OnClickListener()
	  {
	    public void onClick(DialogInterface dialog, int id)
	    {
	      dialog.cancel();
	    }
	  });
	  AlertDialog alert = builder.create();
	  alert.show();
	}
}
