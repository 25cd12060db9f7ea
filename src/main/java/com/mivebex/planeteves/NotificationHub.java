/*
 * Shows stored notification messages in a list, with a checkbox that turns push notifications on
 * or off in the "pushdialog" preferences. onCreate builds the custom action bar, sets the content
 * layout, loads the checkbox from "pushenabled", and reads messages from the local database. When
 * no messages load, it hides the list and shows an empty-state text instead. It also creates two
 * buttons whose click handlers show or share a name saved in "RAVEK_NOTIFY". onDestroy clears both
 * buttons.
 */
package com.mivebex.planeteves;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Adapters.NotificationHubAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class NotificationHub extends SherlockActivity {

	/**
	 * These are public static fields, so they outlive the activity instance unless onDestroy
	 * clears them. Each one holds the button created by the most recent onCreate.
	 */
	public static Button SHARE;
	public static Button INFLATE;
	TextView emptyNotify;
	ListView notifyLV;
	/**
	 * Array copy of the loaded messages that is handed to the list adapter. It stays null when
	 * nothing loads.
	 */
	String[] Message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface font_regular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		// This runs after the custom action-bar view is attached but before setContentView below.
		// So the back control and the title are looked up from that action-bar view.
		RelativeLayout back = (RelativeLayout) findViewById(R.id.imageView1);

		TextView customTV = (TextView) findViewById(R.id.customTV);
		customTV.setText("Notifications Hub");
		customTV.setTypeface(font_regular);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NotificationHub.this.onBackPressed();
			}
		});

		setContentView(R.layout.notifications_list);
		
		final TextView tvenable = (TextView) findViewById(R.id.settings_enable);
		final CheckBox togglesettings = (CheckBox) findViewById(R.id.toggle_settings);
		tvenable.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"));
		SharedPreferences prefs = getSharedPreferences("pushdialog",Context.MODE_PRIVATE);
		// The default is false, so a first run with no saved value shows the box unchecked.
		Boolean flag = prefs.getBoolean("pushenabled", false);
		if(flag){
			togglesettings.setChecked(true);
		}
		else{
			togglesettings.setChecked(false);
		}
		
		// The listener is attached after the initial setChecked, so loading the saved state fires
		// no toast and no write. Both branches also set "dialog" to true and commit synchronously.
		// SettingsPage writes the same keys, so the two screens share one setting.
		togglesettings.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (isChecked) {
				Toast.makeText(getApplicationContext(), "Notification is Enabled!!",2000).show();
				SharedPreferences prefs = getApplicationContext().getSharedPreferences("pushdialog",Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putBoolean("dialog", true);
				editor.putBoolean("pushenabled", true);
				editor.commit();
			   }
			else {
				Toast.makeText(getApplicationContext(), "Notification is Disabled!!",2000).show();
				SharedPreferences prefs = getApplicationContext().getSharedPreferences("pushdialog",Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putBoolean("dialog", true);
				editor.putBoolean("pushenabled", false);
				editor.commit();
			   }
			}
		});
		
		
		notifyLV = (ListView) findViewById(R.id.notificationsLV);
		emptyNotify = (TextView) findViewById(R.id.Emptynotifications);
		List<String> Data_notify = new ArrayList<String>();

		// Any failure here leaves Data_notify as the empty list created above. The screen then
		// shows the empty-state text instead of the list.
		try {
			DatabaseHandlerForMenu DB = new DatabaseHandlerForMenu(this);
			Data_notify = DB.getData(2, "notificationHub");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: three stored messages become a three-element array, in the same order, for the
		// adapter.
		if (Data_notify.size() > 0) {
			// data is not empty
			Message = new String[Data_notify.size()];
			for (int i = 0; i < Data_notify.size(); i++) {
				Message[i] = Data_notify.get(i);
			}

			NotificationHubAdapter adapter = new NotificationHubAdapter(getApplicationContext(),Message);
			notifyLV.setAdapter(adapter);

		} else {
			notifyLV.setVisibility(View.GONE);
			emptyNotify.setVisibility(View.VISIBLE);
		}

		INFLATE = new Button(NotificationHub.this);
		// The click handler reads the saved "name" and shows it in a dialog with one button.
		INFLATE.setOnClickListener(new OnClickListener() {
           @Override
		   public void onClick(View v) {
                  String name = "Planeteves";
			     SharedPreferences prefs = getSharedPreferences("RAVEK_NOTIFY", MODE_PRIVATE);
                 String restoredText = prefs.getString("name", null);
                  // The first read, with a null default, only tests whether a name was saved. The
                  // second read runs only when one was, so an absent key keeps the default name.
                  if (restoredText != null) {
                       name = prefs.getString("name", "Planeteves");
                       }
			       AlertDialog.Builder builder = new AlertDialog.Builder(
			        NotificationHub.this);
			       builder.setMessage(name)
			        .setPositiveButton("OK",
			          new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog,
			           int id) {
			          // OK only cancels the dialog; nothing else changes.
			          dialog.cancel();
			         }
			        });
			       builder.show();

      		}
     });

		SHARE = new Button(NotificationHub.this);
		SHARE.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
               String name = "Planeteves";
			   SharedPreferences prefs = getSharedPreferences("RAVEK_NOTIFY", MODE_PRIVATE);
               String restoredText = prefs.getString("name", null);
               if (restoredText != null) {
                    name = prefs.getString("name", "Planeteves");
                    }
				// Sends the name plus a fixed store-link line as plain text. A chooser lets the
				// user pick the target app.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Planeteves");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, name+ "\n& Checkout the app @ https://play.google.com/store/apps/details?id=com.mivebex.planeteves&hl=en");
						startActivity(Intent.createChooser(sharingIntent,"Share via"));
			}
        });

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop, so analytics records each visible period of this
		// screen.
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
		// Drops the static references so they no longer point at buttons built on this destroyed
		// activity's context.
		SHARE = null;
		INFLATE = null;
	}
}
