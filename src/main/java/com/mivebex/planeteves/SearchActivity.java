/*
 * Shows product search results for the keyword passed in the launching intent, inside a screen
 * with a category drawer, header counters and an account menu. onCreate builds the UI and starts a
 * FrontDataLoad task, which posts an XML search request through sendPostRequest and hands the
 * reply to parse. parse merges the new page with products cached in the DatabaseHandler under the
 * keyword and fills static parallel arrays, which onPostExecute cleans and binds to the grid.
 * Paging state lives in the static pageno and total_count; a new search, the back key and drawer
 * group taps reset them together with FrontPageList's copies. Child taps in the left drawer open a
 * right drawer whose sub-categories are shown from the DatabaseHandlerForMenu cache at once and
 * refreshed by GetCatInDialogBox through parseForDialog.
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
import android.os.Bundle;
import android.os.Handler;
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
import com.mivebex.planeteves.Adapters.SearchAdapter;
import com.mivebex.planeteves.Adapters.SubMenuListAdapter;
import com.mivebex.planeteves.Details.CartDetailsDisplay;
import com.mivebex.planeteves.Details.ProductDetails;
import com.mivebex.planeteves.Details.WishlistDetailsDisplay;
import com.mivebex.planeteves.OrderDetails.OrderIdActivity;
import com.mivebex.planeteves.SignupLogin.LoginEmail;
import com.mivebex.planeteves.SignupLogin.SignupEmail;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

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
 * Most state here is static, so a running FrontDataLoad and the next SearchActivity started for a
 * new keyword read and write the same fields; paging values must be reset before a fresh listing
 * starts.
 */
public class SearchActivity extends SherlockActivity
{
	static DrawerLayout mDrawerLayout; ExpandableListView expListView;
	/**
	 * dh holds the product cache keyed by search text, and parse reads earlier pages back from it.
	 * The eight arrays are parallel columns of the listing, where index i in each describes the
	 * same product. parse reallocates them at length total_count on every page, so they hold every
	 * product loaded so far, with null wherever a value was not filled.
	 */
	static DatabaseHandler dh; static String[] prdtId, prdtName, prdtImage, availability, mrp, webprice, description, SKU;
	/**
	 * itemLst holds only the latest page's Product nodes, not the accumulated list; onPostExecute
	 * uses its length to choose the empty-result message and to decide whether the load-more
	 * footer stays.
	 */
	public static GridViewWithHeaderAndFooter gvFront; static NodeList itemLst; 
	/**
	 * SearchTask is the most recent FrontDataLoad; the back key cancels it and the footer replaces
	 * it. data is the keyword of the current screen; doInBackground reads it when the request is
	 * built, and onPostExecute compares it with the task's own copy.
	 */
	public static AsyncTask<Void, Void, Void> SearchTask; public static  String data; static String intent_filter;
	RelativeLayout pbFront; RelativeLayout new_sort_button, justLL; static ImageView filter, sort;
	AutoCompleteTextView etSearch;
	public static View footer_text; TextView load_more_text; RelativeLayout load_more_progressbar; 
	Typeface font_bold, font_regular;
	/**
	 * offline is set by parse or sendPostRequest when a request or parse fails, and onPostExecute
	 * clears it after showing the offline dialog. ltoh and htol start at 1 and drop to 0 once the
	 * matching price sort has run.
	 */
	static boolean offline = false; static int ltoh = 1, htol = 1;
	
	public static ImageView ImageView_Menu;  
	TextView cartCount, notification_count, wishlist_count;
	
	/**
	 * dhm stores search history, the wishlist and notification rows, per-SKU product rows and the
	 * sub-category cache under keys of the form "Menu" plus a category id.
	 */
	RelativeLayout right_drawer; ListView right_drawer_LIST; TextView sub_menu_Heading; static DatabaseHandlerForMenu dhm;
	/**
	 * menuSelectedStringID and menuSelectedString are set by the drawer child click before any
	 * sub-category task starts, and GetCatInDialogBox reads them when it finishes.
	 */
	RelativeLayout back_button_sub_list; String finalUrl, menuSelectedStringID; static String  menuSelectedString;
	/**
	 * subCatListing stays null until the first drawer child tap; the click handler relies on that
	 * null to take its catch branch and start the first task.
	 */
	AsyncTask<Void, Void, Void> subCatListing; static String[] MartId, MartName, PrdtCount; String[] popUpContents;
	static String getCatId;
	
	public static PopupWindow popupWindowNew; public static int popupWindowNew_flag = 0;
	/**
	 * total_count is the number of products loaded so far for this keyword; parse adds each page's
	 * count to it and sizes the arrays with it. max ends up as the highest web price among the
	 * products parsed from the network.
	 */
	public static int total_count = 0, pageno = 1; static double max = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Both database helpers are created before any listener or task can run, because parse,
        // the search box and the drawer all use these static references.
        dh = new DatabaseHandler(this);
        dhm = new DatabaseHandlerForMenu(this);
        
        // The search box sits on this screen, so the keyboard is kept hidden on launch until the
        // user taps into it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        // The load-more footer is inflated once here and added to the grid at the end of onCreate;
        // FrontDataLoad toggles its text and progress views and rebinds its click handler on every
        // page.
        footer_text = layoutInflater.inflate(R.layout.load_more_text, null);
        load_more_text = (TextView)footer_text.findViewById(R.id.load_more_text);
        load_more_progressbar = (RelativeLayout)footer_text.findViewById(R.id.load_more_progressbar);
        TextView load_more_tv = (TextView)footer_text.findViewById(R.id.load_more_tv);
        font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        load_more_tv.setTypeface(font_regular);
        
        ActionBar bar = getSupportActionBar();
		 bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
		 getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 getSupportActionBar().setCustomView(R.layout.detail_action_layout);
		 RelativeLayout btn =(RelativeLayout) findViewById(R.id.imageView1);
		 TextView customTV = (TextView) findViewById(R.id.mainHeading);
		 customTV.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"));
		 cartCount = (TextView)findViewById(R.id.cartCount);
		 notification_count = (TextView)findViewById(R.id.notification_count);
		 wishlist_count = (TextView)findViewById(R.id.wishlist_count);
		 
		 // Wishlist and notification counters are the row counts stored in DatabaseHandlerForMenu;
		 // any exception while reading leaves the counter at 0 instead of stopping onCreate.
		 int countint = 0;
		 int countint2 = 0;
		 
		 List<String> countsList = new ArrayList<String>();
	     try{countsList = new DatabaseHandlerForMenu(this).getData(2,"Wishlist"); countint = countsList.size();}catch(Exception e1){}
	     List<String> countsList2 = new ArrayList<String>();
	     try{countsList2 = new DatabaseHandlerForMenu(this).getData(2,"notificationHub"); countint2 = countsList2.size();}catch(Exception e2){}
	     notification_count.setText(String.valueOf(countint2));
		 wishlist_count.setText(String.valueOf(countint));
		 
		 RelativeLayout WishList = (RelativeLayout) findViewById(R.id.wishlist);
	     WishList.setOnClickListener(new OnClickListener() 
	        {
	            @Override
	            public void onClick(View v) 
	            {
	            	// Wishlist, notification and cart screens only open when InternetChecking
	            	// reports a connection; otherwise a toast is shown and nothing else happens.
	            	if(InternetChecking.isInternetAvailable(SearchActivity.this)) 
                    {
    					Intent intent = new Intent(getApplicationContext(),  WishlistDetailsDisplay.class);
    					startActivity(intent);
    				}
    				else
    				{
    					Toast toast = Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000);
    					toast.show();
    				}
	            }
	        });
	        
	        RelativeLayout Notification = (RelativeLayout) findViewById(R.id.notification);                                                                                              
	        Notification.setOnClickListener(new OnClickListener() 
	        {
	            @Override
	            public void onClick(View v) 
	            {
	            	if(InternetChecking.isInternetAvailable(SearchActivity.this)) 
                    {
    					Intent intent = new Intent(getApplicationContext(),  NotificationHub.class);
    					startActivity(intent);
    				}
    				else
    				{
    					Toast toast = Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000);
    					toast.show();
    				}
	            }
	        });
		 
		 int cartcountint = 0;
		 // The cart count is read only when the "name" key exists in CartCount; logout writes that
		 // key with a zero count, so the badge then shows 0 rather than a stale number.
		 SharedPreferences prefs2 = getSharedPreferences("CartCount", Context.MODE_PRIVATE);
	        String restoredText2 = prefs2.getString("name", null);
	        if (restoredText2 != null) 
	        {
	            String name = prefs2.getString("name", "name");
	            cartcountint = prefs2.getInt("cartcountint", 0);
	        }
	        
	        cartCount.setText(String.valueOf(cartcountint));
	     
	     findViewById(R.id.cart).setOnClickListener(new OnClickListener() 
		 {
			 @Override
			 public void onClick(View view) 
			 {
				 if(InternetChecking.isInternetAvailable(SearchActivity.this))
				    {
						 Intent intent = new Intent(getApplicationContext(),  CartDetailsDisplay.class);
						 // The cart screen receives the extra "robin_back" set to "0".
						 intent.putExtra("robin_back", "0");
						 startActivity(intent);
				    }
				    else
						 Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", 1000).show();
			 }
		 });
	     
	     // The menu button is kept in a final local so the slider heading's click handler can call
	     // performClick on it further down.
	     final RelativeLayout ImageView_Menu =(RelativeLayout) findViewById(R.id.imageView_menu);
                ImageView_Menu.setOnClickListener(new OnClickListener()
                {
                          @Override
                          public void onClick(View view)
                          {
                                    // A new dialog is built on every tap, so login-dependent rows
                                    // are recomputed from the current LoginDetails each time the
                                    // menu opens.
                                    final Dialog menuDialog = new Dialog(SearchActivity.this);
                                    menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    menuDialog.setContentView(R.layout.pop_up_menu_top_right);
                                    RelativeLayout rl_logout = (RelativeLayout)menuDialog.findViewById(R.id.rl_logout); 
                                    final RelativeLayout rl_login = (RelativeLayout)menuDialog.findViewById(R.id.rl_login); 
                                    final RelativeLayout rl_sign_up = (RelativeLayout)menuDialog.findViewById(R.id.rl_sign_up); 
                                    TextView order_mis = (TextView)menuDialog.findViewById(R.id.order_mis);
                                    TextView login_mis = (TextView)menuDialog.findViewById(R.id.login_mis);
                                    TextView signup_mis = (TextView)menuDialog.findViewById(R.id.signup_mis);
                                    TextView logout_mis = (TextView)menuDialog.findViewById(R.id.logout_mis);
                                    TextView settings_page = (TextView)menuDialog.findViewById(R.id.settings_page);
                                    TextView shareapp = (TextView)menuDialog.findViewById(R.id.shareapp);
                                    TextView wishlist_mis = (TextView)menuDialog.findViewById(R.id.wishlist_mis);
                                    TextView rateapp = (TextView)menuDialog.findViewById(R.id.rateapp);
                                    TextView help_mis = (TextView)menuDialog.findViewById(R.id.help_mis);
                                    
                                    TextView division_sign_login = (TextView)menuDialog.findViewById(R.id.division_sign_login);
                                    
                                    order_mis.setTypeface(font_regular);
                                    login_mis.setTypeface(font_regular);	
                        	    	signup_mis.setTypeface(font_regular);
                        	    	logout_mis.setTypeface(font_regular);
                        	    	settings_page.setTypeface(font_regular);
                        	    	shareapp.setTypeface(font_regular);
                        	    	wishlist_mis.setTypeface(font_regular);
                        	    	rateapp.setTypeface(font_regular);
                        	    	help_mis.setTypeface(font_regular);
                                    
                                    help_mis.setOnClickListener(new OnClickListener()
                        		  	{
                        		  					@Override
												public void onClick(View v) 
                        		  					{
                        		  						menuDialog.dismiss();
                        		  						Intent intent=new Intent(SearchActivity.this, AboutContactUs.class); 
                    				  					intent.putExtra("About",1); 
                    				  					startActivity(intent);
													}
                        		  	});
                                    
                                    // Visibility rules: with no stored name or with the guest
                                    // name, only logout is hidden; for a signed-in user, login,
                                    // sign-up and their divider are hidden so only logout remains.
                                    SharedPreferences prefs = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                	  				String restoredText = prefs.getString("name", null);
                	  				
                	  				if (restoredText != null) 
                	  				{
                	  					String name = prefs.getString("name", "name");
                	  					// "Guest2991" marks a guest session
                	  					if(name.equals("Guest2991"))	
                	  					{
                	  						rl_logout.setVisibility(rl_logout.GONE);
                	  					}
                	  					else
                	  					{
                                    		rl_login.setVisibility(rl_login.GONE);
                                    		rl_sign_up.setVisibility(rl_sign_up.GONE);
                                    		division_sign_login.setVisibility(division_sign_login.GONE);
                	  					}
									}
                	  				else
                	  				{
                                		rl_logout.setVisibility(rl_logout.GONE);
                	  				}
                                    
                                    
                                    order_mis.setOnClickListener(new OnClickListener()
                          		  	{
                          		  					@Override
												public void onClick(View v) 
													{
			                        			  		Intent intent=new Intent(SearchActivity.this, OrderIdActivity.class);
			                        			  		startActivity(intent);
			                        			  		menuDialog.dismiss();
													}
                          		  	});
                                    
                                    wishlist_mis.setOnClickListener(new OnClickListener()
                			  		{
        			  					@Override
        			  					public void onClick(View v) 
        			  					{
        			  						Intent intent=new Intent(SearchActivity.this, WishlistDetailsDisplay.class);
    				  						startActivity(intent);
    				  						menuDialog.dismiss();
    									}
                			  		});
                                    
                                    rateapp.setOnClickListener(new OnClickListener()
                                    {
                          		  					@Override
                        			  				public void onClick(View v) 
                        			  					{
                        			  						// Rating first tries the market URI; when no
                        			  						// installed app handles it, the
                        			  						// ActivityNotFoundException branch opens the same
                        			  						// listing as a web page.
                        			  						if(InternetChecking.isInternetAvailable(SearchActivity.this)) 
                          		                            {
                        			  							menuDialog.dismiss();
                          								Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                          							    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                          							    try {
                          							        startActivity(goToMarket);
                          							    } catch (ActivityNotFoundException e) {
                          							        startActivity(new Intent(Intent.ACTION_VIEW,
                          							        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                          							    }
                          		                            }
                          		                            else
                          		        		{
                          			        		menuDialog.dismiss(); 
                          		        
                          			        Toast toast = Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000);
                          			        toast.show();
                          		        }
                        			  					}
                          		  	});
                                    
                                    login_mis.setOnClickListener(new OnClickListener()
                          		  	{
                          		  					@Override
												public void onClick(View v) 
                          		  					{
                          		  						Intent intent=new Intent(SearchActivity.this, LoginEmail.class);
                      				  					startActivity(intent);
                      				  					menuDialog.dismiss();
													}
                          		  	});
                                    
                                    signup_mis.setOnClickListener(new OnClickListener()
                          		  	{
                          		  					@Override
												public void onClick(View v) 
                          		  					{
                          		  						Intent intent=new Intent(SearchActivity.this, SignupEmail.class);
                      				  					startActivity(intent);
                      				  					menuDialog.dismiss();
													}
                          		  	});
                                    
                                    	logout_mis.setOnClickListener(new OnClickListener()
                        		  	{
                        		  					@Override
												public void onClick(View v) 
                        		  					{
                        		  						// Logout resets the first-time address flag, clears
                        		  						// paging and the local wishlist, overwrites
                        		  						// LoginDetails with guest values, clears the sign-up
                        		  						// name and zeroes the cart count. Each editor is
                        		  						// committed before MainActivity starts, so the next
                        		  						// screen reads guest state.
                        		  						SharedPreferences.Editor editorCheck = getSharedPreferences("FIRSTTIMEADDRCHECK", Context.MODE_PRIVATE).edit();
        	                                    editorCheck.putString("name", "first");
        	                                    editorCheck.commit();
        	                                    
        	                                    // Wishlist clearing and the paging reset share one
        	                                    // try, so a database failure is printed and logout
        	                                    // still goes on to write the guest session.
        	                                    try{
        	                                    	FrontPageList.pageno = 1;
    	    											FrontPageList.total_count = 0;
    	    											new DatabaseHandlerForMenu(SearchActivity.this).clearall("Wishlist");
        	                                    }catch(Exception e){e.printStackTrace();}
        	                                    
                                    SharedPreferences.Editor editor = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit();
             					       editor.putString("name", "Guest2991");
             					       editor.putString("email", "email");
             					       editor.putString("accesstoken", "YOUR_GUEST_ACCESS_TOKEN"); 
             					       editor.putString("userid", "userid");
             					       editor.commit();
             					       
             					       SharedPreferences.Editor editor1 = getSharedPreferences("SIGNUP", Context.MODE_PRIVATE).edit();
          					       editor1.putString("name", null);
          					       editor1.commit();
          					       
          					       SharedPreferences.Editor editor3 = getSharedPreferences("CartCount", Context.MODE_PRIVATE).edit();
         						    editor3.putString("name", "name");
         						    editor3.putInt("cartcountint",0);
         						    editor3.commit();
         						    
         						    Intent intent=new Intent(SearchActivity.this, MainActivity.class);  
                					  					startActivity(intent);
                					  					menuDialog.dismiss();
                        		  					}
                          		  	});
                                    
                                    settings_page.setOnClickListener(new OnClickListener()
                          		  	{
                          		  					@Override
                          		  						public void onClick(View v) 
                          		  						{
                          		  							Intent intent=new Intent(getApplicationContext(), Miscellaneous.class);  
                          		  							startActivity(intent);
                          		  							overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                          		  				        menuDialog.dismiss();
                          		  					}
                          		  	});
                                    
                                    shareapp.setOnClickListener(new OnClickListener()
                          		  	{
                          		  					@Override
                          		  						public void onClick(View v) 
                          		  						{
                          		  						if(InternetChecking.isInternetAvailable(SearchActivity.this)) 
                                                        {
                        				  					menuDialog.dismiss();
													    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
													    	sharingIntent.setType("text/plain");
													    	// The shared text is a store link built from a fixed
													    	// package id, not from getPackageName as the rating
													    	// link is.
													    	String shareBody = "https://play.google.com/store/apps/details?id=com.mivebex.planeteves";
													    	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello Check Out This Amazing App!!");
													    	sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
													    	startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                                        }
                                                        else
                                		        {
                                			        menuDialog.dismiss(); 
                                		        
                                			        Toast toast = Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000);
                                			        toast.show();
                                		        }
                          		  					}
                          		  	});
                                    
                                    
                                    
                                    // The account menu is anchored to the top-right corner, and
                                    // dimming is cleared from the window flags so the screen
                                    // behind stays fully visible.
                                    Window window = menuDialog.getWindow();  
                                    WindowManager.LayoutParams wlp = window.getAttributes();
                                    wlp.gravity = Gravity.TOP|Gravity.RIGHT;  
                                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
                                    window.setAttributes(wlp);
                                    menuDialog.show();
                          }
                });
                
                LayoutInflater layoutInflater_head = LayoutInflater.from(getApplicationContext());
       		 View header_slider = layoutInflater_head.inflate(R.layout.header_slider, null);
       		 
       		 TextView heading_slider_tv = (TextView)header_slider.findViewById(R.id.heading_slider_tv);
       		 
       		 heading_slider_tv.setTypeface(font_regular);
       		 
       		 // The content view is set only after the custom action bar views have been looked up
       		 // and wired; the drawer, grid and search box below come from this layout.
       		 setContentView(R.layout.front_page_list);
       		 new_sort_button=(RelativeLayout)findViewById(R.id.new_sort_button);
    		 TextView sort_txt=(TextView)findViewById(R.id.sort_txt);
    		 
    		 sort_txt.setTypeface(font_regular);
    		 mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
   		  mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
   		  expListView = (ExpandableListView) findViewById(R.id.left_drawer);
   		  expListView.addHeaderView(header_slider);
   		  // The drawer header greets a guest or a missing login with a sign-in prompt, and
   		  // otherwise shows the stored email under "Welcome".
   		  SharedPreferences prefsLogin = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
	        String restoredTextLogin = prefsLogin.getString("name", null);
	        if (restoredTextLogin != null) 
	        {
	        		String name = prefsLogin.getString("name", "name");
	        	if (name.equals("Guest2991"))
	        	{
	            	heading_slider_tv.setText("Welcome Guest\nPlease Login/Signup");
	        	}
	        	else
	        	{
	        		String email_ = prefsLogin.getString("email", "");
	        		heading_slider_tv.setText("Welcome\n"+email_);
	        	}
	        }
	        else
	        {
	        		heading_slider_tv.setText("Welcome Guest\nPlease Login/Signup");
	        }
	        
   		  heading_slider_tv.setOnClickListener(new OnClickListener()
          {
                    @Override
                    public void onClick(View view)
                    {
                        // The header's click target is chosen from its own text: a prompt
                        // containing "Login/Signup" opens the login screen, and any other text
                        // opens the account menu by clicking the action bar button.
                        if (heading_slider_tv.getText().toString().contains("Login/Signup"))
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
                
   		  right_drawer=(RelativeLayout)findViewById(R.id.right_drawer);
   		  right_drawer_LIST=(ListView)findViewById(R.id.right_drawer_LIST);
   		  sub_menu_Heading=(TextView)findViewById(R.id.sub_menu_Heading);
   		  back_button_sub_list=(RelativeLayout)findViewById(R.id.back_button_sub_list);
		  back_button_sub_list.setOnClickListener(new OnClickListener()
		  {
			@Override
			public void onClick(View v)
			{
				// Going back from the sub-category list slides the right drawer out and hides it,
				// leaving the left drawer's top-level list in view.
				Animation animation = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.right_slide);
				right_drawer.startAnimation(animation);
				right_drawer.setVisibility(View.GONE);
			}
		  });
   		  
   		btn.setOnClickListener(new OnClickListener() 
	        {
	            public void onClick(View v) 
	            {
	            	// The keyboard is hidden before the drawer toggles; a failure there is ignored
	            	// so the toggle still runs.
	            	try{
						InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
					}catch(Exception e){}
					
	            	if(InternetChecking.isInternetAvailable(SearchActivity.this)) 
                    {
	            		// The button toggles the left drawer. Before opening, the right drawer is
	            		// hidden so the user always starts from the top-level categories.
	            		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
	            			mDrawerLayout.closeDrawer(Gravity.LEFT);
	            		else
	            		{
	            			right_drawer.setVisibility(View.GONE);
	            			mDrawerLayout.openDrawer(Gravity.LEFT);
	            		}
                    }
                    else
            		{
            			Toast toast = Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!!!", 2000);
            			toast.show();
            		}
	            }
	        });
   		  
   		  // A freshly created screen starts from page 1 with no products counted, whatever an
   		  // earlier search left in these static fields.
   		  total_count = 0;
	        pageno = 1;
   		  // Header order fixes the group positions used by both click listeners: 0 is Home, 1
   		  // Clothing, 2 Footwear, 3 Jewellery, 4 Bags, 5 Beauty, 6 Home and Decor. Child order
   		  // inside each list must match the child switch cases.
   		  List<String> listDataHeader = new ArrayList<String>();
	        HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
	        
	        
	        List<String> clothingmenu = new ArrayList<String>();
	        List<String> footwearsubmenu = new ArrayList<String>();
	        List<String> jewellerysubmenu = new ArrayList<String>();
	        List<String> bagssubmenu = new ArrayList<String>();
	        List<String> beautysubmenu = new ArrayList<String>();
	        List<String> homesubmenu = new ArrayList<String>();
	        
	        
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
	        
	        
	        
	        // The adapter is built with the application context and the two collections assembled
	        // above.
	        ExpandableListAdapter expListAdapter = new CustomExpandableListAdapter(getApplicationContext(), listDataHeader, listDataChild);
	        expListView.setAdapter(expListAdapter);
	        // Groups 1 to 6 start expanded so every sub-category is visible at once; group 0 has
	        // no child list and is left alone.
	        expListView.expandGroup(1);
	        expListView.expandGroup(2);
	        expListView.expandGroup(3);
	        expListView.expandGroup(4);
	        expListView.expandGroup(5);
	        expListView.expandGroup(6);
	        // Returning false keeps the default expand and collapse behaviour. Every group tap
	        // resets paging, and only Home leaves: it restarts MainActivity in a new, cleared
	        // task.
	        expListView.setOnGroupClickListener(new OnGroupClickListener() 
           {
			@Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
            {
						FrontPageList.pageno = 1;
                FrontPageList.total_count = 0;
                SearchActivity.pageno = 1;
                SearchActivity.total_count = 0;
                switch(groupPosition)
                    {
                case 0:
                	FrontPageList.pageno = 1;
                   FrontPageList.total_count = 0;
                   SearchActivity.pageno = 1;
                      SearchActivity.total_count = 0;
                      Intent intentt = new Intent(getApplicationContext(),  MainActivity.class);
                      intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                      startActivity(intentt);
                   break;
                }
                        return false;
            }
           });
	        
	        expListView.setOnChildClickListener(new OnChildClickListener()
            {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
			    int groupPosition, int childPosition, long id)
			{
				// The right drawer slides in only when it is not already showing, so picking a
				// second child while it is open swaps the list without replaying the animation.
				if(right_drawer.getVisibility() != View.VISIBLE)
			{
				right_drawer.setVisibility(View.VISIBLE);
				
				Animation animation = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.left_slide);
				right_drawer.startAnimation(animation);
			}
				// A running fetch only gets the cached sub-categories shown; otherwise a new fetch starts
				switch(groupPosition)
				{
				// Each case maps a child position to a hard-coded category id and the heading text
				// shown above the sub-category list.
				case 1:
					switch(childPosition)
					{
					case 0:
						menuSelectedStringID = "CU00244784";
						menuSelectedString = "Western Wear";
						break;
					case 1:
						menuSelectedStringID = "CU00244786";
						menuSelectedString = "Ethnic Wear";
						break;
					case 2:
						menuSelectedStringID = "CU00244798";
						menuSelectedString = "Lingerie & Nightwear";
						break;
					case 3:
						menuSelectedStringID = "CU00260258";
						menuSelectedString = "Maternity Wear";
						break;
					}
					
					// On the first tap subCatListing is null, so getStatus throws and the catch
					// starts the task. Later, while a task is still running, only the cached list
					// for the new id is shown; the running task reloads by the current id when it
					// finishes.
					try{
              if(subCatListing.getStatus()==AsyncTask.Status.RUNNING)
         	   	   {
         		   GetSubCategories(menuSelectedStringID);
         	   	   }
              else
                  subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();
              }catch(Exception e){subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();}
					break;
				case 2:
					switch(childPosition)
					{
					case 0:
						menuSelectedStringID = "CU00248944";
						menuSelectedString = "Casual Wear";
						break;
					case 1:
						menuSelectedStringID = "CU00248946";
						menuSelectedString = "Formal Wear";
						break;
				    }
            try{
              if(subCatListing.getStatus()==AsyncTask.Status.RUNNING)
         	   	   {
         		   GetSubCategories(menuSelectedStringID);
         	   	   }
              else
                  subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();
              }catch(Exception e){subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();}
					break;
				case 3:
					switch(childPosition)
					{
					case 0:
						menuSelectedStringID = "CU00249028";
						menuSelectedString = "Fashion Jewellery";
						break;
					case 1:
						menuSelectedStringID = "CU00249030";
						menuSelectedString = "Premium Jewellery";
						break;
				    }
           try{
              if(subCatListing.getStatus()==AsyncTask.Status.RUNNING)
         	   	   {
         		   GetSubCategories(menuSelectedStringID);
         	   	   }
              else
                  subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();
              }catch(Exception e){subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();}
					break;
				case 4:
					switch(childPosition)
					{
					case 0:
						menuSelectedStringID = "CU00249234";
						menuSelectedString = "Bags";
						break;
					case 1:
						menuSelectedStringID = "CU00249242";
						menuSelectedString = "Accessories";
						break;
				    }
           try{
              if(subCatListing.getStatus()==AsyncTask.Status.RUNNING)
         	   	   {
         		   GetSubCategories(menuSelectedStringID);
         	   	   }
              else
                  subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();
              }catch(Exception e){subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();}
					break;
				case 5:
					switch(childPosition)
					{
					case 0:
						menuSelectedStringID = "CU00249688";
						menuSelectedString = "Bath & Body";
						break;
					case 1:
						menuSelectedStringID = "CU00249660";
						menuSelectedString = "Skin Care";
						break;
					case 2:
						menuSelectedStringID = "CU00249254";
						menuSelectedString = "Make Up";
						break;
					case 3:
						menuSelectedStringID = "CU00249674";
						menuSelectedString = "Hair Care";
						break;
					case 4:
						menuSelectedStringID = "CU00249270";
						menuSelectedString = "Kits & Combo";
						break;
					case 5:
						menuSelectedStringID = "CU00249268";
						menuSelectedString = "Perfumes & Deodorants";
						break;
				    }
           try{
              if(subCatListing.getStatus()==AsyncTask.Status.RUNNING)
         	   	   {
         		   GetSubCategories(menuSelectedStringID);
         	   	   }
              else
                  subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();
              }catch(Exception e){subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();}
					break;
				case 6:
					switch(childPosition)
					{
					case 0:
						menuSelectedStringID = "CU00256452";
						menuSelectedString = "Bed Linen";
						break;
					case 1:
						menuSelectedStringID = "CU00256456";
						menuSelectedString = "Table Linen";
						break;
					case 2:
						menuSelectedStringID = "CU00256458";
						menuSelectedString = "Floor Mats";
						break;
					case 3:
						menuSelectedStringID = "CU00256454";
						menuSelectedString = "Bath Linen";
						break;
					case 4:
						menuSelectedStringID = "CU00296368";
						menuSelectedString = "Kitchen Linen";
						break;
					case 5:
						menuSelectedStringID = "CU00296266";
						menuSelectedString = "Wall Decor";
						break;
				    }
           try{
              if(subCatListing.getStatus()==AsyncTask.Status.RUNNING)
         	   	   {
         		   GetSubCategories(menuSelectedStringID);
         	   	   }
              else
                  subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();
              }catch(Exception e){subCatListing = new GetCatInDialogBox(menuSelectedStringID).execute();}
					break;
				}
				return false;
				}
            });
   		  
        gvFront = (GridViewWithHeaderAndFooter) findViewById(R.id.gvFront);
		 pbFront = (RelativeLayout) findViewById(R.id.pbFront);
		 TextView please_wait_tv = (TextView)findViewById(R.id.please_wait_tv);
		 please_wait_tv.setTypeface(font_regular);
		 
		 // Sort-button rule: with 4 or fewer grid items it stays hidden; at the top it slides in;
		 // past the seventh item or at the end of the list it slides out. Example: 30 items, first
		 // visible 8 and button showing, so it slides down and hides.
		 gvFront.setOnScrollListener(new AbsListView.OnScrollListener()
       { 
           private int mLastFirstVisibleItem;
           @Override 
           public void onScrollStateChanged(AbsListView view, int scrollState) 
           {
           }
           @Override 
           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
           { 
           	Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up);
				Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down);
           	
				if (totalItemCount<=4)
				{
					new_sort_button.setVisibility(View.GONE);
				}
				else
				{
					if (firstVisibleItem == 0 && new_sort_button.getVisibility() == View.GONE)
					{
						new_sort_button.startAnimation(slideUp);
						new_sort_button.setVisibility(View.VISIBLE);
					}
					else if (firstVisibleItem > 6 && new_sort_button.getVisibility() == View.VISIBLE)
					{
						new_sort_button.startAnimation(slideDown); 
						new_sort_button.setVisibility(View.GONE);
					}
					else if(firstVisibleItem+  visibleItemCount == totalItemCount)
					{
						if (new_sort_button.getVisibility() == View.VISIBLE)
						{
							new_sort_button.startAnimation(slideDown); 
							new_sort_button.setVisibility(View.GONE);
						}
					}
				}
				 // The last first-visible position is recorded on every scroll callback.
				 mLastFirstVisibleItem = firstVisibleItem;
           } 
       });
		 
	    justLL = (RelativeLayout) findViewById(R.id.justLL);
		 sort=(ImageView)findViewById(R.id.sort);
   	    filter=(ImageView)findViewById(R.id.filter);
		 
		 // The launching intent must carry extras with "data", the keyword, and "filter"; without
		 // extras getExtras returns null and onCreate cannot continue.
		 data = getIntent().getExtras().getString("data"); 
	    intent_filter = getIntent().getExtras().getString("filter"); 
		 
		 // The analytics event is sent only when a login is stored and its email is not the guest
		 // placeholder "email". With no stored login email_ stays null, the call on it throws, and
		 // the catch skips the event.
		 String email_ = null;
		   SharedPreferences prefs_email = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
		   String restoredText_email = prefs_email.getString("name", null);
		   if (restoredText_email != null)
		   {
		       email_ = prefs_email.getString("email", "email");
		   }
		 
		   try
		  {
			  if(!email_.equals("email"))
			  {
				  EasyTracker easyTracker = EasyTracker.getInstance(this);
				  easyTracker.send(MapBuilder.createEvent(data,  // Event category
	      			   	  "Searched",  // Event action
	      			   	"Searched",  // Event label
	      			    null)            // Event value
	      			    .build());
			  }
		  }
		  catch(Exception e1)
		  {
			  e1.printStackTrace();
		  }
		 
		 // The action bar title shows the searched keyword.
		 customTV.setText(data);
		
				etSearch=(AutoCompleteTextView)findViewById(R.id.searchFront);
				etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				etSearch.setSingleLine();
				
				// Earlier searches are read from DatabaseHandlerForMenu column 3 under the
				// "edit_text_search" key and offered as autocomplete suggestions.
				List<String> searched = dhm.getData(3,"edit_text_search");
				String[]  search_items = new String[searched.size()];
				for (int i = 0; i < searched.size(); i++)
				{
					search_items[i] = searched.get(i);
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>
								(this,android.R.layout.simple_dropdown_item_1line,search_items);
				etSearch.setAdapter(adapter);
				
				etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() 
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
					{
						boolean handled = false;
						// Only the keyboard's search action is handled; any other action returns
						// false so the system handles it.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) 
						{
							// Text that is empty or only whitespace gets an inline error and
							// starts no search.
							if (!etSearch.getText().toString().trim().matches( "" )) 
							{
								boolean present = false;
								List<String> searched = new ArrayList<String>();
								searched = dhm.getData(3,"edit_text_search");
								// History is checked for an exact, case-sensitive match of the
								// untrimmed text, so "Bag" and "bag " are stored as separate
								// entries.
								for(int i=0;i<searched.size();i++)
								{
									if(etSearch.getText().toString().equals(searched.get(i)))
									{
										present = true;
										break;
									}
								}
								
								if(!present)
								{
									// History rows reuse the generic insert with type 68; the
									// unused columns are filled with the text "null".
									dhm.addfavClothing(68, "ID", etSearch.getText().toString(), "null", "null", "null", "null", "null", "edit_text_search");
								}
								
								// parse copies cached rows for the keyword into slots from 0
								// upward, so rows left by an earlier run of the same keyword would
								// be counted as already-loaded products; clearing them first keeps
								// the cache in step with the new paging.
								dh.clearall(etSearch.getText().toString());
								
								FrontPageList.pageno = 1;
  					        	FrontPageList.total_count = 0;
  					        	pageno = 1;
  					            total_count = 0;
				
  					            etSearch.setError( null );
  					            InputMethodManager imm = (InputMethodManager)getSystemService(
  	  						      Context.INPUT_METHOD_SERVICE);
  	  						imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
  					            // A new search restarts this activity in a new, cleared task
  					            // instead of reloading in place, so onCreate rebuilds everything
  					            // around the new keyword.
  					            Intent intent = new Intent(SearchActivity.this, SearchActivity.class); 
  					        	intent.putExtra("data", etSearch.getText().toString());
  					        	intent.putExtra("filter", "filter");
  					        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
  				       			startActivity(intent); 
							}
							else 
							{
								etSearch.setError( "Please Enter Some Text" );
							}
							handled = true;
						}
						return handled;
					}
				});
				
		 
			// The thread-pool executor lets the search run alongside other AsyncTasks such as
			// GetCatInDialogBox instead of waiting behind them on the serial executor.
			SearchTask = new FrontDataLoad(1, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			// The footer is added to the grid after the task has started; onPostExecute may remove
			// it again when the page is short.
			gvFront.addFooterView(footer_text);
    }
    
    /**
     * NewsLink is the XML reply text, not a URL, and Data is the cache key for the keyword. parse
     * extends the static arrays to hold the cached products plus this page, then appends the new
     * Product entries and caches them. Any failure that reaches the outer catch sets offline.
     */
    public static void parse(String NewsLink, String Data)
    {
    	  try
    	  {
    		  InputStream in = null;
		// The reply string is turned back into a UTF-8 byte stream because DocumentBuilder.parse
		// reads from an InputStream.
		try {
			in = IOUtils.toInputStream(NewsLink, "UTF-8");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		   DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		   try {
			   // With this feature on, any reply that carries a DOCTYPE declaration fails to
			   // parse.
			   dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		   } catch (ParserConfigurationException e) {
			   // not every parser supports this feature
		   }
		        DocumentBuilder db = null;
        	  
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		 // When parsing fails doc stays null, normalize then throws, and the outer catch sets
		 // offline, so a bad reply ends as the offline dialog.
		 Document doc = null;
					try {
						doc = db.parse(in);
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			doc.getDocumentElement().normalize();
	        // Arrays are sized for the accumulated total. Example: page 1 returns 30 products, so
	        // total_count goes from 0 to 30; page 2 returns 12, so it becomes 42 and all eight
	        // arrays are reallocated at 42.
	        itemLst = doc.getElementsByTagName("Product");
	        Log.i("firsttttttt", itemLst.getLength()+" ;tcount: "+total_count);
	        total_count = total_count+itemLst.getLength();
	        Log.i("secondddd", ""+total_count);
			prdtId = new String[total_count];
			prdtName = new String[total_count];
			prdtImage = new String[total_count];
			availability = new String[total_count]; 
			mrp = new String[total_count];
			webprice = new String[total_count];
			description = new String[total_count];
			SKU = new String[total_count];
			  
	        
    		  List<String> Data_Id = new ArrayList<String>();
			  List<String> Data_Name = new ArrayList<String>();
			  List<String> Data_Description = new ArrayList<String>();
			  List<String> Data_Image = new ArrayList<String>();
			  List<String> Data_MRP = new ArrayList<String>();
			  List<String> Data_Webprice = new ArrayList<String>();
			  List<String> Data_Availability = new ArrayList<String>();
			  
			  // Products from earlier pages come from the local cache
			  try
					{
					// Columns 2 to 8 hold id, name, image, availability, MRP, web price and
					// description in the order the insert below writes them; SKU is not read back
					// from this cache.
					Data_Id = dh.getData(2,Data);
					Data_Name = dh.getData(3,Data);
					Data_Image = dh.getData(4,Data);
					Data_Availability = dh.getData(5,Data);
					Data_MRP = dh.getData(6,Data);
					Data_Webprice = dh.getData(7,Data);
					Data_Description = dh.getData(8,Data);
					}catch(Exception e){}
					if (Data_Id.size()>0)
					{
				// Cached rows fill slots 0 upward in stored order; a row that throws is logged and
				// the loop moves on to the next one.
				for (int slot = 0; slot < Data_Id.size() ; slot++)
					  {
				try{
					  prdtId[slot] = Data_Id.get(slot);
					  prdtName[slot] = Data_Name.get(slot);
					  prdtImage[slot] = Data_Image.get(slot);
					  availability[slot] = Data_Availability.get(slot);
					  mrp[slot] = Data_MRP.get(slot);
					  webprice[slot] = Data_Webprice.get(slot);
					  description[slot] = Data_Description.get(slot);
					  	}catch(Exception e){e.printStackTrace(); Log.i("CATCH_EXCEPTION", "SEARCHACTIVITY_1060");}
					}
					}
					  // New products start right after the cached ones. Example: total_count 42
					  // with 12 new nodes gives slot 30, while slot2 walks the page's nodes from 0
					  // to 11.
					  int slot = total_count-itemLst.getLength();
					  try{
					  int slot2 = 0;
					  while(slot < total_count)
					  {
			                    Node item = itemLst.item(slot2);
			                    if (item.getNodeType() == Node.ELEMENT_NODE) 
			                    {
			                          Element ielem = (Element) item;
		                              
			                          NodeList id = ielem.getElementsByTagName("ProductId");
			                          NodeList name = ielem.getElementsByTagName("ProductTitle");
			                          NodeList image = ielem.getElementsByTagName("ContentURL");
			                          NodeList Availability = ielem.getElementsByTagName("IsInStock");
			                        NodeList MRP = ielem.getElementsByTagName("MRP");
			                        NodeList WebPrice = ielem.getElementsByTagName("WebPrice");
			                        NodeList ShortDescription = ielem.getElementsByTagName("ShortDescription");
			                        NodeList sku = ielem.getElementsByTagName("SKU");
			                          
			                          
			                             
			                                             // A product missing its id, title, stock flag, MRP,
			                                             // web price or SKU throws here and ends the loop
			                                             // through the catch below.
			                                             prdtId[slot] = id.item(0).getChildNodes().item(0).getNodeValue();
			                                             prdtName[slot] = name.item(0).getChildNodes().item(0).getNodeValue();
			                                             try{
			                                                 String temp = image.item(0).getChildNodes().item(0).getNodeValue();
			                                                 if(temp.contains("http:"))
			                                                	 prdtImage[slot] = temp;
			                                                 else
			                                                     prdtImage[slot] = "http:"+temp;
			                                                         }catch(Exception e)
			                                                         {
			                                                             prdtImage[slot] = "";
			                                                         }
			                                             availability[slot] = Availability.item(0).getChildNodes().item(0).getNodeValue();
			                                             mrp[slot] = MRP.item(0).getChildNodes().item(0).getNodeValue();
			                                             webprice[slot] = WebPrice.item(0).getChildNodes().item(0).getNodeValue();
			                                             SKU[slot] = sku.item(0).getChildNodes().item(0).getNodeValue();
			                                             // Slot 0 is reached only on the first page, so max
			                                             // starts from the first product's price and grows
			                                             // across later pages. Example: prices 499, 1299 and
			                                             // 899 leave max at 1299.
			                                             if(slot == 0) max =  Double.parseDouble(webprice[slot]);
			                                             else
			                                             {
			                                            	 if(max<Double.parseDouble(webprice[slot]))
			                                            		 max =  Double.parseDouble(webprice[slot]);
			                                             }
			                                             // A missing short description is replaced by a fixed
			                                             // message instead of ending the loop.
			                                             try{
			                                             description[slot] = ShortDescription.item(0).getChildNodes().item(0).getNodeValue();
			                                             }catch(Exception e)
			                                             {
			                                                 description[slot] = "Sorry! No Description Found.";
			                                             }
			                                             // Each new product is cached in dh under the
			                                             // keyword, which is what the next page's parse reads
			                                             // back, and also in dhm under the "SKU" key with its
			                                             // SKU in place of availability.
			                                             dh.addfavClothing(1, prdtId[slot], prdtName[slot], prdtImage[slot], availability[slot], mrp[slot], webprice[slot], description[slot], Data);
			                                             dhm.addfavClothing(1, prdtId[slot], prdtName[slot], prdtImage[slot], SKU[slot], mrp[slot], webprice[slot], description[slot], "SKU");   
			                                 							}
					  slot++;
					 slot2++;
					  }
					  }catch(Exception e)
					  {
						  // The whole loop sits inside this try, so once one product fails every
						  // slot after it also stays null.
						  Log.i("CATCH_EXCEPTION", "SearchActivity_1175");
						  // The product read partway leaves every column, so clean() keeps them in step
						  prdtId[slot] = prdtName[slot] = prdtImage[slot] = availability[slot] = mrp[slot] = webprice[slot] = description[slot] = SKU[slot] = null;
					  }
    	  }catch(Exception e){offline = true; Log.i("CATCH_EXCEPTION", "SearchActivity_1181");}
			  
    }
    
    /**
     * key is the request URL. The body is a form with MerchantId, InputFormat, InputData and
     * OutputFields set to "Content". The reply lines are joined without separators and returned;
     * on any failure null comes back, and only an IOException also sets offline.
     */
    public static String sendPostRequest (String key,String MerchantId,String InputFormat,String InputData)
    {
    	String response = null;
    	HttpPost httpPost = null;
    	HttpClient httpClient;
    	StringBuilder stringBuilder;
           
            httpClient = new DefaultHttpClient();
           
            httpPost = new HttpPost(key);

            BasicNameValuePair merchantIdBasicNameValuePair = new BasicNameValuePair ("MerchantId", MerchantId);
            BasicNameValuePair InputFormatBasicNameValuePair = new BasicNameValuePair ("InputFormat", InputFormat);
            BasicNameValuePair InputDataBasicNameValuePair = new BasicNameValuePair ("InputData", InputData);
            BasicNameValuePair OutputFieldsBasicNameValuePair = new BasicNameValuePair ("OutputFields", "Content");

            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            nameValuePairList.add(merchantIdBasicNameValuePair);
            nameValuePairList.add(InputFormatBasicNameValuePair);
            nameValuePairList.add(InputDataBasicNameValuePair);
            nameValuePairList.add(OutputFieldsBasicNameValuePair);
           
            try {
                // UrlEncodedFormEntity form-encodes the pairs, so the XML in InputData is escaped
                // for the body and needs no escaping here.
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity (nameValuePairList);
                httpPost.setEntity(urlEncodedFormEntity);
                try {
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                       InputStream inputStream = httpResponse.getEntity().getContent();

                      InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                       BufferedReader bufferedReader = new BufferedReader (inputStreamReader);

                       stringBuilder = new StringBuilder ();

                       String bufferedStrChunk = null;

                       // readLine drops line breaks, so a multi-line XML reply arrives as one
                       // string, which the DOM parser still reads.
                       while((bufferedStrChunk = bufferedReader.readLine()) != null){
                          stringBuilder.append(bufferedStrChunk);
                       }
                       bufferedReader.close();
                       response = stringBuilder.toString() ; 
			                
		                // The connection manager is shut down on the success path before returning
		                // and again below on every failure path.
		                httpClient.getConnectionManager().shutdown();
		                return response;
                }
                catch (ClientProtocolException cpe) {
                        System.out.println("First Exception caz of HttpResponese :" + cpe);
                        cpe.printStackTrace();
                }
                catch (IOException ioe) {
                	offline = true;
                	
                       System.out.println("Second Exception caz of HttpResponse :" + ioe);
                       ioe.printStackTrace();
                }

            }
            catch (UnsupportedEncodingException uee) {
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
                    uee.printStackTrace();
            }
            catch (Throwable e) {
            }
    		httpClient.getConnectionManager().shutdown();
    		return response;
    }
    
    
	@Override
	public void onBackPressed()
	{
		// Back first closes an open left drawer; only when it is closed does it leave the search.
		if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))
		{
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}
		else
		{
			// Paging is reset for both screens and the running search is cancelled, so no late
			// result from this keyword is bound after leaving. A cancelled AsyncTask calls
			// onCancelled instead of onPostExecute.
			FrontPageList.pageno = 1;
			FrontPageList.total_count = 0;
			SearchActivity.pageno = 1;
		       SearchActivity.total_count = 0;
		   try{   
			SearchTask.cancel(true);
		   }catch(Exception e){}
		
		// MainActivity starts in a new, cleared task, so this screen is not kept below it.
		Intent intent=new Intent(getApplicationContext(),  MainActivity.class);
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       startActivity(intent);
		}
	}
	
	/**
	 * Shows the cached sub-categories for menu_id in the right drawer from DatabaseHandlerForMenu
	 * rows under "Menu" plus the id, refreshing MartId and MartName, the heading and the adapter.
	 */
	public void GetSubCategories(String menu_id)
	{
		List<String> Data_Id = new ArrayList<String>();
		  List<String> Data_Name = new ArrayList<String>();
		  
		  try
				{
				Data_Id = dhm.getData(2,"Menu"+menu_id);
				Data_Name = dhm.getData(3,"Menu"+menu_id);
				}catch(Exception e){}
				// With no cached rows the previous list and heading stay on screen unchanged.
				if (Data_Id.size()>0)
				{
					MartId = new String[Data_Id.size()];
					MartName = new String[Data_Id.size()];
					for (int i = 0; i < Data_Id.size(); i++)
			        {
						MartId[i] = Data_Id.get(i);
						MartName[i] = Data_Name.get(i);
			        }
					
					Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
					sub_menu_Heading.setTypeface(font_bold);
					sub_menu_Heading.setText(menuSelectedString);
					SubMenuListAdapter adapter = new SubMenuListAdapter(getApplicationContext(), MartId, MartName,menu_id);
	                right_drawer_LIST.setAdapter(adapter);
				}
	}
	
/**
 * Refreshes the sub-categories of one category: onPreExecute shows the cache at once on the UI
 * thread, doInBackground fetches and rewrites the cache, and onPostExecute shows the cache again.
 */
public class GetCatInDialogBox extends AsyncTask<Void, Void, Void> 
      {
         String menu_id;
         public GetCatInDialogBox(String id) {
             menu_id = id;
         }
         @Override
         protected void onPreExecute()
         {
             super.onPreExecute();
             List<String> Data_Id = new ArrayList<String>();
             List<String> Data_Name = new ArrayList<String>();
                         
             try
             {
             Data_Id = dhm.getData(2,"Menu"+menu_id);
             Data_Name = dhm.getData(3,"Menu"+menu_id);
             }catch(Exception e){}
             if (Data_Id.size()>0)
             {
                 MartId = new String[Data_Id.size()];
                 MartName = new String[Data_Id.size()];
                 for (int i = 0; i < Data_Id.size(); i++)
                 {
                     MartId[i] = Data_Id.get(i);
                     MartName[i] = Data_Name.get(i);
                 }
                                
                 Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
                 sub_menu_Heading.setTypeface(font_bold);
                 sub_menu_Heading.setText(menuSelectedString);
                 SubMenuListAdapter adapter = new SubMenuListAdapter(getApplicationContext(), MartId, MartName,menu_id);
                 right_drawer_LIST.setAdapter(adapter);
             }
         }
         @Override
         protected Void doInBackground(Void... params)
         {
             OAuthBasenew oAuthBase;
             oAuthBase = new OAuthBasenew();
             // The category URL is signed by OAuthBasenew for a GET; finalUrl is an activity field
             // that this task overwrites.
             String url = MainActivity.MartjackUrl + "DeveloperAPI/category/YOUR_MERCHANT_ID/"+menu_id;
             finalUrl =  oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "GET");
             parseForDialog(finalUrl, menu_id);
             return null;
         }
         @Override
         protected void onPostExecute(Void result) 
         {
             super.onPostExecute(result);
             // The reload uses the current selection rather than this task's menu_id, so if the
             // user picked another child in the meantime, that child's cached list is shown.
             GetSubCategories(menuSelectedStringID);
         }
     }
	
	/**
	 * Fetches the Category list for a menu id and replaces its cache in DatabaseHandlerForMenu. A
	 * non-200 reply or any caught exception leaves the cache as it was; errors are only printed.
	 */
	public void parseForDialog(String NewsLink,String id_menu)
    {

		try{
    	  URL url = new URL(NewsLink);
    	  HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
    	  int code = urlConnection.getResponseCode();
    	  // The status check opens one connection; url.openStream then issues a second request for
    	  // the body that is actually parsed.
    	  if(code == HttpURLConnection.HTTP_OK)
    	  {
    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	try {
    		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    	} catch (ParserConfigurationException e) {
    		// not every parser supports this feature
    	}
    	DocumentBuilder db = dbf.newDocumentBuilder(); 
              InputStream stream = url.openStream();
              Document doc = db.parse(stream);
              stream.close();
doc.getDocumentElement().normalize();

NodeList itemLst = doc.getElementsByTagName("Category");
NodeList nList = doc.getElementsByTagName("Category");


// These arrays take every category, including empty ones; GetSubCategories later rebuilds MartId
// and MartName from the filtered cache.
MartId = new String[itemLst.getLength()];
MartName = new String[itemLst.getLength()];
PrdtCount = new String[itemLst.getLength()];

// The old cache is dropped only when the reply lists at least one category, so an empty reply
// keeps the previous list.
if(itemLst.getLength()>0)
{
dhm.clearall("Menu"+id_menu);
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


                   
                   MartId[i] = id.item(0).getChildNodes().item(0).getNodeValue();
                   MartName[i] = name.item(0).getChildNodes().item(0).getNodeValue();
                   PrdtCount[i] = count.item(0).getChildNodes().item(0).getNodeValue();

                   
                   // Only categories with products are cached
                   if(!PrdtCount[i].equals("0"))
                   dhm.addfavClothing(1, MartId[i], MartName[i], null, null, null, null, null, "Menu"+id_menu);
                                 
         }
}
    	  }
    	  urlConnection.disconnect();
		}catch(MalformedURLException e) {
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

// Drops null entries
public static String[] clean(final String[] v) {
    // The array is copied into a list, every null is removed and the rest keep their order.
    // Example: {"a", null, "b", null} gives {"a", "b"}; an array with no values gives an empty
    // array.
    List<String> list = new ArrayList<String>(Arrays.asList(v));
    list.removeAll(Collections.singleton(null));
    return list.toArray(new String[list.size()]);
}
            
/**
 * Loads one page of results for a keyword: onPreExecute signs the URL and disables the footer,
 * doInBackground posts the search and parses the reply on a worker thread, and onPostExecute binds
 * every product loaded so far to the grid.
 */
class FrontDataLoad extends AsyncTask<Void, Void, Void> 
{
	String finalUrl; int pagenumber; String result; String Data;
	
	/**
	 * i is the page number to request and data the keyword, which also keys the product cache in
	 * parse and is compared with the static data on completion.
	 */
	public FrontDataLoad(int i, String data)
	{
		pagenumber = i; Data = data;
	}
	
	@Override
    protected void onPreExecute()
    {
		super.onPreExecute();
		// Page 1 hides the list and shows the full-screen progress view; later pages rely on the
		// footer's own progress bar.
		if(pagenumber == 1)
		{
			new_sort_button.setVisibility(View.INVISIBLE);
			justLL.setVisibility(View.INVISIBLE);
			pbFront.setVisibility(View.VISIBLE);
		}
		
		OAuthBasenew oAuthBase;
	    oAuthBase = new OAuthBasenew();
	    // The search URL is signed for a POST on the UI thread before the worker starts.
	    String url = MainActivity.MartjackUrl + "developerapi/Product/YOUR_MERCHANT_ID/ExtendedSearch";
	    finalUrl =  oAuthBase.getFinalUrl(url, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "POST");
		
		// Removing the footer's click handler while a page loads keeps repeated taps from starting
		// a second request for the same page.
		footer_text.setOnClickListener(null);
    }

	@Override
	protected Void doInBackground(Void... params)
	{
		  // A task cancelled before it starts sends no request and parses nothing.
		  if (!isCancelled())
		  {
			  // Ampersands are removed before angle brackets are escaped, so the ampersands in
			  // "&lt;" and "&gt;" survive. Example: "a<b & c" becomes "a&lt;b  c".
			  String search_text = data.replace("&", "").replace("<", "&lt;").replace(">", "&gt;");
			  // PageSize 30 must match the 30 that onPostExecute compares against when deciding
			  // whether more pages exist.
			  String input_ = "<Search><merchantId>YOUR_MERCHANT_ID</merchantId>"
			  		+ "<Keyword>"+search_text+"</Keyword>"
			  		+ "<Category></Category>"
			  		+ "<Brand></Brand>"
			  		+ "<ProductTag></ProductTag>"
			  		+ "<sku></sku>"
			  		+ "<Catalogcode></Catalogcode>"
			  		+ "<AttributeName>"
						+ "<AttributeValueName></AttributeValueName>"
			            + "</AttributeName>"
			            + "<PageNumber>"+pagenumber+"</PageNumber>"
			            + "<PageSize>30</PageSize>"
			            + "</Search>";
			     // result is null when the request failed; parse then fails and sets offline.
			     result = sendPostRequest(finalUrl, "YOUR_MERCHANT_ID", "xml",input_);
		     parse(result, Data);
		  }
			return null;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		
		// Offline takes priority: the flag is cleared, a centered dialog is shown, and its OK
		// button returns to MainActivity in a cleared task.
		if(offline)
		{
			offline = false;
			final Dialog dialog = new Dialog(SearchActivity.this);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.offline);
    		TextView sorry = (TextView) dialog.findViewById(R.id.sorry);
    		TextView offline_msg = (TextView) dialog.findViewById(R.id.offline_msg);
    		TextView offline_ok = (TextView) dialog.findViewById(R.id.offline_ok);
    		
    		sorry.setTypeface(font_regular);
    		offline_msg.setTypeface(font_regular);
    		offline_ok.setTypeface(font_regular);
    		
    		Window window = dialog.getWindow();  
    	      WindowManager.LayoutParams wlp = window.getAttributes();
    	      wlp.gravity = Gravity.CENTER;  
    	      wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
    	      window.setAttributes(wlp);
    	      dialog.show();
    	      
    	      offline_ok.setOnClickListener(new OnClickListener()
    	      {
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						Intent intent=new Intent(getApplicationContext(),  MainActivity.class);
					       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					       startActivity(intent);
					}
    	      });
		}
		else
		{
			// Results of an outdated search are ignored
			if (Data.equals(data))
			{
				if(pagenumber == 1)
	        	{
	        		// Only an empty first page shows the no-products view; an empty later page
	        		// just removes the footer below.
	        		if(itemLst.getLength() == 0)
		        	{
	        			findViewById(R.id.no_Products).setVisibility(View.VISIBLE);
		        	}
	        	}
				// The list area and sort button reappear and both progress views hide, whichever
				// page was loaded.
				new_sort_button.setVisibility(View.VISIBLE);
				justLL.setVisibility(View.VISIBLE);
	        	 pbFront.setVisibility(View.INVISIBLE);
	        	 load_more_progressbar.setVisibility(View.GONE);
	        	 load_more_text.setVisibility(View.VISIBLE);
	        	 int index = gvFront.getFirstVisiblePosition();
			    	   gvFront.setSelection(index);
			    	   
			        	// A page shorter than 30 is taken as the last one, so the footer is hidden
			        	// and removed. Example: 42 results arrive as 30 then 12, and the second
			        	// page removes it; a final page of exactly 30 keeps the footer until a
			        	// further tap brings back fewer.
			        	if(itemLst.getLength() == 0 || itemLst.getLength() < 30)
			        	{
			        		footer_text.setVisibility(View.GONE);
			        		gvFront.removeFooterView(footer_text);
			        	}
				
				// clean shifts the remaining entries down, so grid position p indexes the p-th
				// surviving product in each copy; the sorts below rearrange these copies, not the
				// static arrays.
				String PrdtId[] = clean(prdtId);
				String PrdtName[] = clean(prdtName);
				String PrdtImage[] = clean(prdtImage);
				String Availability[] = clean(availability);
				String Mrp[] = clean(mrp);
				String Webprice[] = clean(webprice);
				String Description[] = clean(description);
				String SKUS[] = clean(SKU);
				
				// The footer is disabled and then given a click handler again, restoring the
				// load-more action that onPreExecute removed.
				footer_text.setEnabled(false);
				footer_text.setOnClickListener(new OnClickListener()
				{
						@Override
						public void onClick(View v)
						{
							load_more_progressbar.setVisibility(View.VISIBLE);
							load_more_text.setVisibility(View.GONE);
							// The next request uses the static pageno, and the new task replaces
							// SearchTask so the back key cancels the latest one.
							SearchTask = new FrontDataLoad(pageno, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
				});
				
				// The adapter receives every product loaded so far, not just this page, so the
				// grid is rebuilt from position 0 on every page.
				SearchAdapter adapter = new SearchAdapter(getApplicationContext(),PrdtId,PrdtName,PrdtImage,Availability,Mrp,Webprice);
	              gvFront.setAdapter(adapter);
	              
	              gvFront.setOnItemClickListener(new OnItemClickListener() 
		            {
			    		 @Override
			    		 public void onItemClick(AdapterView<?> parent, View view,
		                		 int position, long id) 
		                 {
			                Intent intent = new Intent(getApplicationContext(),  ProductDetails.class);
			                // Before details open, dh rows stored under the product id plus
			                // "Color" and plus "Size" are cleared.
			                dh.clearall(PrdtId[position]+"Color");
			                dh.clearall(PrdtId[position]+"Size");
			                intent.putExtra("prdtId", PrdtId[position]);
			    		        intent.putExtra("prdtName",PrdtName[position]);
			    		        intent.putExtra("prdtImage",PrdtImage[position]);
			                intent.putExtra("availability",Availability[position]);
			                intent.putExtra("mrp",Mrp[position]);
			                intent.putExtra("webprice",Webprice[position]);
			                intent.putExtra("description",Description[position]);
			                startActivity(intent); 
			            }
			    	 });
				 
				    new_sort_button.setOnClickListener(new OnClickListener()
				    {
						@Override
						public void onClick(View v)
						{
							
							// The sort dialog is built on each tap, centered, without dimming, and
							// dismissed by a touch outside it.
							final Dialog dialog = new Dialog(SearchActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.custom_dialog_sort);
							dialog.setCanceledOnTouchOutside(true);
							TextView t = (TextView) dialog.findViewById(R.id.textViewSort);
							t.setTypeface(font_bold);
							t.setText("Sort");
							
							Window window = dialog.getWindow();  
							WindowManager.LayoutParams wlp = window.getAttributes();
							wlp.gravity = Gravity.CENTER;  
							wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
							window.setAttributes(wlp);
							dialog.show();
							
							LinearLayout highTOlow = (LinearLayout) dialog.findViewById(R.id.highTOlow);
		 	                    final ImageView new_sort_2 = (ImageView) dialog.findViewById(R.id.new_sort_2);
								TextView phtl = (TextView) dialog.findViewById(R.id.phtl);
								phtl.setTypeface(font_bold);
								highTOlow.setOnClickListener(new OnClickListener() 
					     	    {
									@Override
									public void onClick(View v)
									{
										// The option's icon switches on immediately; the 500 ms
										// delay lets that change show before the dialog closes and
										// the sort runs.
										new_sort_2.setImageResource(R.drawable.new_sort_on);
										
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
										  @Override
										  public void run()
										  {
										dialog.dismiss();
										// Bubble sort by price, highest first, keeping all columns in step
										double[] price = new double[Webprice.length]; 
					                                    int n = Webprice.length;
					                                    // The outer counter only repeats passes; each pass
					                                    // compares neighbours by parsed web price and swaps
					                                    // all seven columns together, so a row's id, name,
					                                    // image and prices stay aligned. A non-numeric price
					                                    // makes parseDouble throw inside this delayed
					                                    // Runnable.
					                                    for (int m = n; m >= 0; m--) 
					                                    {

					                                      for (int i = 0; i < n - 1; i++) 
					                                      {
					                                    	  int k=i+1;
					                              price[i] = Double.parseDouble(Webprice[i]);
					                              price[k] = Double.parseDouble(Webprice[k]);
					                          
					                              // Highest first: a pair swaps when the left price is
					                              // lower. Example: 100, 300, 200 becomes 300, 100,
					                              // 200, then 300, 200, 100 in the first pass.
					                              if (price[i] < price[k])
					                              {
					                              
					                                          double temp = price[i];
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
					                                   
					                                    	// The sorted arrays are bound through a new adapter,
					                                    	// and the item click listener is set again over the
					                                    	// same arrays, so tapping position p opens the
					                                    	// product now shown there.
					                                    	int index = gvFront.getFirstVisiblePosition();
					                        	    	 gvFront.setSelection(index);
					                	     	    SearchAdapter adapter = new SearchAdapter(getApplicationContext(),PrdtId,PrdtName,PrdtImage,Availability,Mrp,Webprice);
					                	     	    gvFront.setAdapter(adapter);
					                	     	    
					                	     	    if(htol==1)
					                	     	    {
						                                    	htol=0;
					                	     	    }
					                	     	   
							                        // The filter icon is hidden after either sort.
							                        filter.setVisibility(View.GONE);
					                	     	    filter.setOnClickListener(new OnClickListener()
					                	     	    {
					                	     	    	@Override
					                	     	    	public void onClick(View v)
					                	     	    	{
					                	     	    		if("lowtohigh".equals("hightolow"))
					                	     	    		{
					                	     	    			highTOlow.performClick();
					                	     	    		}
					                	     	    	}
					                	     	    });
					                	     	    
					                	     	   gvFront.setOnItemClickListener(new OnItemClickListener() 
							                    	   {
							                       		 @Override
							                       		 public void onItemClick(AdapterView<?> parent, View view,
							                                       		 int position, long id) 
							                                            {
							                       	                Intent intent = new Intent(getApplicationContext(),  ProductDetails.class);
							                       	                dh.clearall(PrdtId[position]+"Color");
							                                                   dh.clearall(PrdtId[position]+"Size");
							                       	                intent.putExtra("prdtId", PrdtId[position]);
							                       		        intent.putExtra("prdtName",PrdtName[position]);
							                       		        intent.putExtra("prdtImage",PrdtImage[position]);
							                       	                intent.putExtra("availability",Availability[position]);
							                       	                intent.putExtra("mrp",Mrp[position]);
							                       	                intent.putExtra("webprice",Webprice[position]);
							                       	                intent.putExtra("description",Description[position]);
							                       	                startActivity(intent); 
							                                            }
							                       		 });
					     	    			  }}, 500);
					     	    			
									  }
					     	    		
					     	    	});
		 	                      // Same dialog handling as the high-to-low option, with the
		 	                      // comparison reversed.
		 	                      LinearLayout lowTOhigh = (LinearLayout) dialog.findViewById(R.id.lowTOhigh);
					     	     final ImageView new_sort = (ImageView) dialog.findViewById(R.id.new_sort);
					     	     TextView plth = (TextView) dialog.findViewById(R.id.plth);
								plth.setTypeface(font_bold);
					     	    lowTOhigh.setOnClickListener(new OnClickListener() 
					     	    {
									@Override
									public void onClick(View v)
									{
									        	new_sort.setImageResource(R.drawable.new_sort_on);
									        	
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
										  @Override
										  public void run() 
										  { 
											dialog.dismiss();
											// Bubble sort by price, lowest first, keeping all columns in step
											double[] price = new double[Webprice.length]; 
						                                    int n = Webprice.length;
						                                    for (int m = n; m >= 0; m--) 
						                                    {

						                                      for (int i = 0; i < n - 1; i++) 
						                                      {
						                                    	  int k=i+1;
						                              price[i] = Double.parseDouble(Webprice[i]);
						                              price[k] = Double.parseDouble(Webprice[k]);
						                          
						                              // Lowest first: a pair swaps when the left price is
						                              // higher. Example: 300, 100, 200 becomes 100, 300,
						                              // 200, then 100, 200, 300 in the first pass.
						                              if (price[i] > price[k])
						                              {
						                              
						                                          double temp = price[i];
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
						                	     	    SearchAdapter adapter = new SearchAdapter(getApplicationContext(),PrdtId,PrdtName,PrdtImage,Availability,Mrp,Webprice);
						                	     	   gvFront.setAdapter(adapter);
						                	     	   
						                	     	  if(ltoh==1)
						                	     	    {
							                                    	ltoh=0;
						                	     	    }
						                	     	  
							                        filter.setVisibility(View.GONE);
					                	     	    filter.setOnClickListener(new OnClickListener()
					                	     	    {
					                	     	    	@Override
					                	     	    	public void onClick(View v)
					                	     	    	{
					                	     	    		if("lowtohigh".equals("lowtohigh"))
					                	     	    		{
					                	     	    			lowTOhigh.performClick();
					                	     	    		}
					                	     	    	}
					                	     	    });
					                	     	   
					                	     	    gvFront.setOnItemClickListener(new OnItemClickListener() 
							                    	   {
							                       		 @Override
							                       		 public void onItemClick(AdapterView<?> parent, View view,
							                                       		 int position, long id) 
							                                            {
							                       	                Intent intent = new Intent(getApplicationContext(),  ProductDetails.class);
							                       	                dh.clearall(PrdtId[position]+"Color");
							                                                   dh.clearall(PrdtId[position]+"Size");
							                       	                intent.putExtra("prdtId", PrdtId[position]);
							                       		        intent.putExtra("prdtName",PrdtName[position]);
							                       		        intent.putExtra("prdtImage",PrdtImage[position]);
							                       	                intent.putExtra("availability",Availability[position]);
							                       	                intent.putExtra("mrp",Mrp[position]);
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
 * Counters are read again on every resume, so changes made on the cart, wishlist or notification
 * screens show up on return; reads follow the same rules as in onCreate.
 */
@Override
protected void onResume() {
    super.onResume();
    
    int cartcountint = 0;
 SharedPreferences prefs2 = getSharedPreferences("CartCount", Context.MODE_PRIVATE);
       String restoredText2 = prefs2.getString("name", null);
       if (restoredText2 != null) 
       {
           String name = prefs2.getString("name", "name");
           cartcountint = prefs2.getInt("cartcountint", 0);
       }
       
       cartCount.setText(String.valueOf(cartcountint));
       
       int countint = 0;
int countint2 = 0;
       
       List<String> countsList = new ArrayList<String>();
        try{countsList = new DatabaseHandlerForMenu(this).getData(2,"Wishlist"); countint = countsList.size();}catch(Exception e1){}
        List<String> countsList2 = new ArrayList<String>();
        try{countsList2 = new DatabaseHandlerForMenu(this).getData(2,"notificationHub"); countint2 = countsList2.size();}catch(Exception e2){}
        notification_count.setText(String.valueOf(countint2));
wishlist_count.setText(String.valueOf(countint));
}

/**
 * Any restore from saved state sends the user to MainActivity in a new, cleared task rather than
 * rebuilding the search screen from its static fields.
 */
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
super.onRestoreInstanceState(savedInstanceState);
Intent intent=new Intent(getApplicationContext(),  MainActivity.class);
intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
startActivity(intent);
}

	/**
	 * onStart and onStop report this activity's visible period to the EasyTracker analytics
	 * session.
	 */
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
	

}
