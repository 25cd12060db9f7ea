/*
 * Settings screen with one checkbox that stores whether push notifications are enabled. It builds
 * the custom action bar with a back control and styles the texts with bundled fonts. It loads the
 * checkbox from the "pushdialog" preferences and writes each change straight back.
 */
package com.mivebex.planeteves;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

public class SettingsPage extends SherlockActivity {

	TextView tvheading;
	TextView tvenable;
	CheckBox togglesettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declared final because it is also used for the heading after setContentView.
		final Typeface font_bold = Typeface.createFromAsset(getAssets(),"NOTOSANS-BOLD.TTF");
		Typeface font_regular = Typeface.createFromAsset(getAssets(),"NOTOSANS-REGULAR.TTF");

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);
		TextView customTV = (TextView) findViewById(R.id.customTV);
		customTV.setTypeface(font_bold);

		customTV.setText("Settings");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingsPage.this.onBackPressed();
			}
		});

		setContentView(R.layout.settings_page);

		tvheading = (TextView) findViewById(R.id.settings_heading);
		tvenable = (TextView) findViewById(R.id.settings_enable);
		togglesettings = (CheckBox) findViewById(R.id.toggle_settings);

		tvheading.setTypeface(font_bold);
		tvenable.setTypeface(font_regular);

		SharedPreferences prefs = getSharedPreferences("pushdialog",Context.MODE_PRIVATE);
		// A missing value counts as disabled.
		Boolean flag = prefs.getBoolean("pushenabled", false);
		if(flag){
			togglesettings.setChecked(true);
		}
		else{
			togglesettings.setChecked(false);
		}
		// Registered after the initial setChecked, so loading the saved state does not write it
		// back. Each change sets "pushenabled" to the new state and "dialog" to true and commits
		// synchronously. These are the same keys NotificationHub writes.
		togglesettings.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (isChecked) {
				SharedPreferences prefs = getApplicationContext().getSharedPreferences("pushdialog",Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putBoolean("dialog", true);
				editor.putBoolean("pushenabled", true);
				editor.commit();
			   }
			else {
				SharedPreferences prefs = getApplicationContext().getSharedPreferences("pushdialog",Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putBoolean("dialog", true);
				editor.putBoolean("pushenabled", false);
				editor.commit();
			   }
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
