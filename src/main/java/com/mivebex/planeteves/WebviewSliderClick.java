/*
 * Opens the URL given in the "link" extra in a WebView under a custom action bar titled
 * "Storefront". It works like WebViewActivity: a ProgressDialog appears at start and each time a
 * link is followed, and it closes when a page finishes loading. Analytics calls run in onStart and
 * onStop, and onDestroy closes a dialog that is still showing.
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

public class WebviewSliderClick extends SherlockActivity {

	/**
	 * Holds the link from the extras, which is loaded as given.
	 */
	String value = "";
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//font
		Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		//customise actionbar
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); //enable custom
		getSupportActionBar().setCustomView(R.layout.custom_actionbar); 	//set custom layout to actionbar

		// These views come from the custom action bar layout, so they are found before
		// setContentView.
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

		// The launching Intent must carry extras; the "link" string goes to loadUrl without any
		// check.
		value =	getIntent().getExtras().getString("link");
		
		customTV.setText("Storefront");
		webview.loadUrl(value);
	

	}

	@Override 
	public void onBackPressed() { 
		super.onBackPressed();}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps followed links inside this WebView and shows the dialog again until
			// onPageFinished closes it.
			view.loadUrl(url);
			if (!pd.isShowing()) {
				pd.show();
			}
			return true;	
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still open, for example when the user leaves before the page
		// finishes, so it does not outlive the activity's window.
		if(pd.isShowing()) {
			pd.dismiss();
		}
	}
}
