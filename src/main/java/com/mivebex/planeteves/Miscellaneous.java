/*
 * Info screen whose entries open other screens. The notification, about and contact entries open
 * their screens directly. The seven policy entries open WebViewActivity only when InternetChecking
 * reports a connection; otherwise they show an offline dialog. A custom action-bar view supplies a
 * back control that shares onBackPressed and its slide-out animation with system back. onStart and
 * onStop report the screen's visibility to EasyTracker.
 */
package com.mivebex.planeteves;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

public class Miscellaneous extends SherlockActivity {
		
	TextView notification;
	TextView policy1,policy2,policy3,policy4,policy5,policy6,policy7;
	TextView about,contact,planeteves,Policies;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both typefaces are loaded once per onCreate and reused across views; DialogDisplay loads
		// its own copy on each call.
		Typeface font_bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		
		// The custom action bar view must be set before setContentView. The back button and title
		// are looked up in it, not in the content layout.
		// DISPLAY_SHOW_CUSTOM replaces the other display options, so the title and home icon are
		// hidden.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getSupportActionBar()
		.setCustomView(R.layout.custom_actionbar);
		// The back control is a RelativeLayout; clicking it runs the same onBackPressed as system
		// back, so both get the slide-right animation.
		RelativeLayout back = (RelativeLayout)findViewById( R.id.imageView1);
		TextView customTV = (TextView)findViewById(R.id.customTV);
		customTV.setTypeface(font_regular);
       back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			onBackPressed();
			}
		});
		
		
		// From here on, findViewById resolves views in the miscallaneous layout.
		setContentView(R.layout.miscallaneous);
		
		about=(TextView)findViewById(R.id.aboutus);
		contact=(TextView)findViewById(R.id.contactus);
		planeteves=(TextView)findViewById(R.id.planeteves);
		notification=(TextView)findViewById(R.id.notification);
		Policies=(TextView)findViewById(R.id.Policies);
		policy1=(TextView)findViewById(R.id.privacyp);
		policy2=(TextView)findViewById(R.id.termsofp);
		policy3=(TextView)findViewById(R.id.returnp);
		policy4=(TextView)findViewById(R.id.refundp);
		policy5=(TextView)findViewById(R.id.shippingp);
		policy6=(TextView)findViewById(R.id.qualityp);
		policy7=(TextView)findViewById(R.id.Corporatep);
		
		about.setTypeface(font_regular);
		contact.setTypeface(font_regular);
		planeteves.setTypeface(font_bold);
		Policies.setTypeface(font_bold);
		notification.setTypeface(font_regular);
		policy1.setTypeface(font_regular);
		policy2.setTypeface(font_regular);
		policy3.setTypeface(font_regular);
		policy4.setTypeface(font_regular);
		policy5.setTypeface(font_regular);
		policy6.setTypeface(font_regular);
		policy7.setTypeface(font_regular);
		
		// Opens NotificationHub without a connection check, unlike the policy entries.
		notification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), NotificationHub.class);
				startActivity(intent);
			}
		});
		
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// About and contact share AboutContactUs and differ only in the About extra: 0
				// from this view, 1 from the contact view.
				Intent intent = new Intent(Miscellaneous.this, AboutContactUs.class);
				intent.putExtra("About",0);
				startActivity(intent);
			}
		});
		
		contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Miscellaneous.this, AboutContactUs.class);
				intent.putExtra("About",1);
				startActivity(intent);
			}
		});
		
		
		// The Policy extra runs from 1 to 7 in the order policy1 to policy7. Without a connection,
		// nothing starts and the offline dialog appears instead.
		policy1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InternetChecking.isInternetAvailable(Miscellaneous.this)) {
					Intent intent = new Intent(Miscellaneous.this, WebViewActivity.class);
					intent.putExtra("Policy",1);
					startActivity(intent);
				} else {
					DialogDisplay();
				}
			}
		});
		
		
		policy2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InternetChecking.isInternetAvailable(Miscellaneous.this)) {
					Intent intent = new Intent(Miscellaneous.this, WebViewActivity.class);
					intent.putExtra("Policy",2);
					startActivity(intent);
				} else {
					DialogDisplay();
				}
			}
		});
		
		policy3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InternetChecking.isInternetAvailable(Miscellaneous.this)) {
					Intent intent = new Intent(Miscellaneous.this, WebViewActivity.class);
					intent.putExtra("Policy",3);
					startActivity(intent);
				} else {
					DialogDisplay();
				}
			}
		});
		
		policy4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InternetChecking.isInternetAvailable(Miscellaneous.this)) {
					Intent intent = new Intent(Miscellaneous.this, WebViewActivity.class);
					intent.putExtra("Policy",4);
					startActivity(intent);
				} else {
					DialogDisplay();
				}
			}
		});
		
		policy5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InternetChecking.isInternetAvailable(Miscellaneous.this)) {
					Intent intent = new Intent(Miscellaneous.this, WebViewActivity.class);
					intent.putExtra("Policy",5);
					startActivity(intent);
				} else {
					DialogDisplay();
				}
			}
		});
		
		policy6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InternetChecking.isInternetAvailable(Miscellaneous.this)) {
					Intent intent = new Intent(Miscellaneous.this, WebViewActivity.class);
					intent.putExtra("Policy",6);
					startActivity(intent);
				} else {
					DialogDisplay();
				}
			}
		});
		
		policy7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (InternetChecking.isInternetAvailable(Miscellaneous.this)) {
					Intent intent = new Intent(Miscellaneous.this, WebViewActivity.class);
					intent.putExtra("Policy",7);
					startActivity(intent);
				} else {
					DialogDisplay();
				}
			}
		});
		


	}
	/**
	 * Builds a new dialog on each call, so repeated taps while offline can stack several dialogs.
	 * Its OK view dismisses only the dialog it belongs to.
	 */
	void DialogDisplay() {
		final Dialog dialog = new Dialog(Miscellaneous.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.offline);
		TextView sorry = (TextView) dialog.findViewById(R.id.sorry);
		TextView offline_msg = (TextView) dialog
				.findViewById(R.id.offline_msg);
		TextView offline_ok = (TextView) dialog
				.findViewById(R.id.offline_ok);

		sorry.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		offline_msg.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		offline_ok.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		// Clears only the dim bit and keeps the window's other flags, so the screen behind stays
		// undimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		dialog.show();

		// Replaces whatever text the offline layout gives the OK view; it is set before the next
		// frame draws, so no earlier text is seen.
		offline_ok.setText("OK!!");
		offline_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// super finishes the activity; the transition override placed after it applies to that
		// exit.
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
	};
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so tracking covers exactly the time the screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
