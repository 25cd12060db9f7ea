/*
 * Shows one of seven fixed store pages in a WebView, chosen by the int extra "Policy", and sets a
 * matching title in a custom action bar. A ProgressDialog appears at start and each time a link is
 * followed, and it is closed when a page finishes loading. The inner client and the lifecycle
 * hooks share the activity's pd field.
 */
package com.mivebex.planeteves;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

public class WebViewActivity extends SherlockActivity {

	/**
	 * flag starts at 1, but onCreate always replaces it with the value from the extras.
	 */
	int flag=1;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//font
		Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		//customise actionbar
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); //enable custom
		getSupportActionBar().setCustomView(R.layout.custom_actionbar); 	//set custom layout to actionbar

		// These views come from the custom action bar layout set just above, which is why they can
		// be found before setContentView inflates the page layout.
		RelativeLayout back = (RelativeLayout)findViewById(R.id.imageView1);
		TextView  customTV = (TextView)findViewById(R.id.customTV);
		customTV.setTypeface(font_regular);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		//inflate new layout for web view
		setContentView(R.layout.webview);

		WebView webview = (WebView) findViewById(R.id.webView1);

		pd = new ProgressDialog(this);
		pd.setMessage("Please Wait Loading...");
		pd.show();

		webview.setWebViewClient(new HelloWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		
		// The launching Intent must carry extras. Values 1 to 7 each pick a title and page, and
		// any other value loads nothing, so pd stays on screen.
		flag=	getIntent().getExtras().getInt("Policy");
		if(flag==1)
		{
			customTV.setText("Privacy Policy");
			webview.loadUrl("http://www.shop.example/pages/Privacy-Policy/pgid-699202.aspx");
		}
		else if(flag==2)
		{
			customTV.setText("Terms of Use");
			webview.loadUrl("http://www.shop.example/pages/Terms-Of-Use/pgid-699206.aspx");
		}
		else if(flag==3)
		{
			customTV.setText("Return Policy");
			webview.loadUrl("http://www.shop.example/pages/Return-Policy/pgid-704520.aspx");
		}
		else if(flag==4)
		{
			customTV.setText("Refund Policy");
			webview.loadUrl("http://www.shop.example/pages/Refund-Policy/pgid-704522.aspx");
		}
		else if(flag==5)
		{
			customTV.setText("Shipping & Delivery");
			webview.loadUrl("http://www.shop.example/pages/Shipping-and-Delivery/pgid-699204.aspx");
		}
		else if(flag==6)
		{
			customTV.setText("Quality Control");
			webview.loadUrl("http://www.shop.example/pages/Quality-Control/pgid-726134.aspx");
		}
		else if(flag==7)
		{
			customTV.setText("Corporate Social Responsibility");
			webview.loadUrl("http://www.shop.example/pages/CSR/pgid-800734.aspx");
		}
	}

	@Override 
	public void onBackPressed() { 
		super.onBackPressed();}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each followed link in this same WebView rather than passing it to another app,
			// and returning true tells WebView that the load is handled here.
			view.loadUrl(url);
			if (!pd.isShowing()) {
				pd.show();
			}
			return true;	
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Called for every finished page, so the dialog opened for a followed link closes as
			// well.
			if(pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the screen's start to Google Analytics through EasyTracker, and onStop reports
		// its end.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
