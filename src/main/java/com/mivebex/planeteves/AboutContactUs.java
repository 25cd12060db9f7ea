/*
 * Shows one static text page under a custom action bar whose back control acts like the system
 * back key. It shows the "Contact Us" text when the launching intent's int extra "About" is 1, and
 * the "About Us" text otherwise.
 */
package com.mivebex.planeteves;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

/**
 * Static "About Us" page, or "Contact Us" when the int extra "About" is 1.
 */
public class AboutContactUs extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface font_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);
		TextView customTV = (TextView) findViewById(R.id.customTV);
		customTV.setTypeface(font_regular);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setContentView(R.layout.about_contact);
		// A missing extra reads as 0, so the page defaults to About Us. The layout holds both
		// texts, and only the chosen one is made visible.
		boolean contact = getIntent().getIntExtra("About", 0) == 1;
		customTV.setText(contact ? "Contact Us" : "About Us");
		TextView text = (TextView) findViewById(contact ? R.id.contactUsText : R.id.aboutUsText);
		text.setTypeface(font_regular);
		text.setVisibility(View.VISIBLE);
	}
}
