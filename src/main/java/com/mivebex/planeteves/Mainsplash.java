/*
 * Splash screen that refreshes the app's cached home data and then opens MainActivity. onCreate
 * empties some database tables, starts FirstLoadCategoryTask on the thread pool and keeps the
 * incoming push message. On the first run the task loads the built-in subcategories; on later runs
 * it fetches the version instead. It then reads slides, up to six product sections and coupons
 * from one server response into static arrays and database tables. When the task ends,
 * onPostExecute passes the push message to MainActivity and closes the splash; recreation cancels
 * the running task so only the newest splash moves on.
 */
package com.mivebex.planeteves;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mainsplash extends Activity {
	String pushMessage;
	AsyncTask<Void, Void, Void> firstLoadCategoryTask;
	/**
	 * Default that stays when the version request fails, returns no entries, or every entry holds
	 * the string "null"; the background task overwrites it.
	 */
	public static String current_version = "3.0";
    public static String update_flag="0";
	/**
	 * The four slide arrays are parallel: index i in each describes the same slide. They start
	 * empty, so readers see length 0 until a response with an image_sliders array replaces them.
	 */
	public static String[] Slide_id = {};
	public static String[] Slide_name = {};
	public static String[] Slide_image = {};
	public static String[] Slide_url = {};
	/** Setting: the media host that slide paths are relative to. */
	public static String MediaUrl = "http://media.example/dashboard/";
	public static String[] productsIDS;
	/**
	 * Sized to the full category count, but only the first six entries at most are filled; the
	 * rest stay null.
	 */
	public static String[] categoryName;
	/**
	 * Each section array holds the product ids of one of the first six categories, in order. A
	 * section the latest response lacks keeps its value from an earlier load in the same process,
	 * or null.
	 */
	public static String[] firstsection;
	public static String[] secondsection;
	public static String[] thirdsection;
	public static String[] fourthsection;
	public static String[] fifthsection;
	public static String[] sixthsection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
        
        DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
		// Runs synchronously before the task starts, so the tables it empties are already empty
		// when the background inserts begin.
		dbh.onUpgrade();
		
		
		
		firstLoadCategoryTask = new FirstLoadCategoryTask();
		// THREAD_POOL_EXECUTOR runs the load in parallel with other AsyncTasks instead of queuing
		// it behind them on the serial default executor.
		firstLoadCategoryTask
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		
		// Errors while clearing these four menu categories are ignored, so the splash still
		// proceeds.
		try {
			DatabaseHandlerForMenu db = new DatabaseHandlerForMenu(
					getApplicationContext());
			db.clearall("Best-deals");
			db.clearall("Best-Prices");
			db.clearall("Best-Offers");
			db.clearall("Discounted");
		} catch (Exception e) {
		}
		String words;
		Bundle extras = getIntent().getExtras();
		// No extras gives an empty message; extras without a push key give null, which is
		// forwarded as is.
		if (extras == null) {
			words = "";
		} else {
			words = extras.getString("push");
		}
		// Set before the task can reach onPostExecute, which runs on this same main thread only
		// after onCreate returns.
		pushMessage = words;
	}

	private class FirstLoadCategoryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			 // A non-null name marks an earlier run: such runs refresh current_version, while the
			 // first run writes the marker and loads the built-in subcategories instead.
			 SharedPreferences prefs1 = getSharedPreferences("ONE_TIME_CAT_ADD_NEW_VERSION_1.9", MODE_PRIVATE);
	         String restoredText1 = prefs1.getString("name", null);
	         if (restoredText1 != null) {
	         
			
			
		  try {
              String result1 = JSON.sendPostRequest("version", "");  
              if (result1 != null) {
                  JSONObject mainJson = new JSONObject(result1);
                  JSONArray Data = mainJson.getJSONArray("version");

                  // The last entry whose current_version is not the string "null" wins; for
                  // example, entries "3.1" then "null" leave "3.1".
                  for (int i = 0; i < Data.length(); i++) {
                	  JSONObject Object = Data.getJSONObject(i);
                	  if(!Object.getString("current_version").equals("null")){
                		  current_version=Object.getString("current_version");
                	  }
                	  
                      
                  }
              }
         
		} catch (Exception e) {
          e.printStackTrace();
      }
	         }
	         
	         else {
	        	 // First run: mark as done and load the built-in subcategories
	        	 SharedPreferences.Editor editor = getSharedPreferences("ONE_TIME_CAT_ADD_NEW_VERSION_1.9", MODE_PRIVATE).edit();
	             editor.putString("name", "name");
	             // commit writes synchronously on this background thread, so the marker is stored
	             // before the hardcoded load begins.
	             editor.commit();
	             HardCode_SubCategory.hardcode(Mainsplash.this);
	        
	         }
	         
			
			DatabaseHandlerForMenu dhm = new DatabaseHandlerForMenu(
	    			getApplicationContext());
			DatabaseHandler dh = new DatabaseHandler(
					getApplicationContext());


			
			
			try {
				// One response feeds three parts through its image_sliders, Planet_eves and
				// Planet_eves_coupons arrays. A null result skips all three and leaves earlier
				// static arrays and tables in place.
				String result = JSON.sendPostRequest("image_sliders", "");
				// A splash recreated or restarted meanwhile stores nothing: its successor has
				// emptied the cache and loads it again.
				if (isCancelled()) {
					return null;
				}
				
				Log.i("result news", "result news" + result);
			
				if (result != null) {
	                  
	                  JSONObject mainJson = new JSONObject(result);
	                  // A missing image_sliders array throws into the outer catch, which also
	                  // skips the sections and coupons that follow.
	                  JSONArray Data = mainJson.getJSONArray("image_sliders");
	                  // An empty slide list keeps the old slide_cat rows, but the static arrays
	                  // below are still replaced with length-0 ones.
	                  if(Data.length()>0){
	         			 dhm.clearall("slide_cat");
	         		 }
	                  
	                  
	        	      
	                  Slide_id = new String[Data.length()];
	                  Slide_name = new String[Data.length()];
	                  Slide_image= new String[Data.length()];
	                  Slide_url = new String[Data.length()];
	                  
	                  for (int i = 0; i < Data.length(); i++) {
	                 	 JSONObject Object = Data.getJSONObject(i);
	                 	 
	                 	 Slide_id[i]=Object.getString("pid");
	                 	 Slide_name[i]=Object.getString("title");
	                 	 // Paths are relative to MediaUrl: a path of slides/a.jpg is stored as
	                 	 // MediaUrl followed by slides/a.jpg.
	                 	 Slide_image[i]= MediaUrl+Object.getString("path");
	                 	 Slide_url[i]= Object.getString("url");
	                 	 
	                 	dhm.addfavClothing(21, Slide_name[i],Slide_image[i] ,Slide_url[i], null,null,null,null, "slide_cat");
	        	}
	        }
				if (result != null) {
					
					try {
						JSONObject mainJson = new JSONObject(result);
						JSONArray Data = mainJson
								.getJSONArray("Planet_eves");
						int length;
						// Sized to the full count: with 8 categories both arrays get 8 slots, but
						// only indices 0 to 5 are filled below.
						categoryName = new String[Data.length()];
						productsIDS = new String[Data.length()];

						// At most six home sections are filled
						if (Data.length() < 6) {
							length = Data.length();
						} else {
							length = 6;
						}

						// One branch per index: i from 0 to 4 picks its own section, and the final
						// else serves i == 5, the only value left because length is at most 6.
						for (int i = 0; i < length; i++) {
							JSONObject Object = Data.getJSONObject(i);
							categoryName[i] = Object.getString("name");
							// "CategoryNameTomas" (the section titles), "full_ids" and the
							// per-section tables are not cleared here: DatabaseHandler.onUpgrade()
							// empties them at each launch.
							dh.addfavClothing(169, "" + categoryName[i],
									"null", "null",
									"null", "null", "null", "null",
									"CategoryNameTomas");

							JSONArray productsIDS = Object
									.getJSONArray("Products_ids");
							if (i == 0) {
								firstsection = new String[productsIDS.length()];
								for (int j = 0; j < productsIDS.length(); j++) {
									JSONObject productsIDS1 = productsIDS
											.getJSONObject(j);
									firstsection[j] = productsIDS1
											.getString("id");
									Log.i("tagggggggg", ""
											+ firstsection[j]);
									// Each id is stored twice: in the per-section table, whose
									// first argument follows i + 1, and in full_ids, always with
									// 1.
									dh.addfavClothing(1,
											firstsection[j],
											null, null, null, null, null,
											null, "one_ids");
									dh.addfavClothing(
											1,
											firstsection[j],
											null, null, null, null, null,
											null, "full_ids");

								}
							} else if (i == 1) {
								secondsection = new String[productsIDS
										.length()];
								for (int j = 0; j < productsIDS.length(); j++) {
									JSONObject productsIDS1 = productsIDS
											.getJSONObject(j);
									secondsection[j] = productsIDS1
											.getString("id");
									dh.addfavClothing(2,
											secondsection[j], null, null, null, null,
											null, null, "two_ids");
									dh.addfavClothing(
											1,
											secondsection[j],
											null, null, null, null, null,
											null, "full_ids");

								}
							} else if (i == 2) {
								thirdsection = new String[productsIDS.length()];
								for (int j = 0; j < productsIDS.length(); j++) {
									JSONObject productsIDS1 = productsIDS
											.getJSONObject(j);
									thirdsection[j] = productsIDS1
											.getString("id");
									dh.addfavClothing(3,
											thirdsection[j], null, null, null, null,
											null, null, "three_ids");
									dh.addfavClothing(
											1,
											thirdsection[j],
											null, null, null, null, null,
											null, "full_ids");

								}
							} else if (i == 3) {
								fourthsection = new String[productsIDS
										.length()];
								for (int j = 0; j < productsIDS.length(); j++) {
									JSONObject productsIDS1 = productsIDS
											.getJSONObject(j);
									fourthsection[j] = productsIDS1
											.getString("id");
									dh.addfavClothing(4,
											fourthsection[j], null, null, null, null,
											null, null, "four_ids");
									dh.addfavClothing(
											1,
											fourthsection[j],
											null, null, null, null, null,
											null, "full_ids");

								}
							} else if (i == 4) {
								fifthsection = new String[productsIDS
										.length()];
								for (int j = 0; j < productsIDS.length(); j++) {
									JSONObject productsIDS1 = productsIDS
											.getJSONObject(j);
									fifthsection[j] = productsIDS1
											.getString("id");
									dh.addfavClothing(5,
											fifthsection[j], null, null, null, null,
											null, null, "five_ids");
									dh.addfavClothing(
											1,
											fifthsection[j],
											null, null, null, null, null,
											null, "full_ids");

								}
							} else {
								sixthsection = new String[productsIDS.length()];
								for (int j = 0; j < productsIDS.length(); j++) {
									JSONObject productsIDS1 = productsIDS
											.getJSONObject(j);
									sixthsection[j] = productsIDS1
											.getString("id");
									dh.addfavClothing(6,
											sixthsection[j], null, null, null, null,
											null, null, "six_ids");
									dh.addfavClothing(
											1,
											sixthsection[j],
											null, null, null, null, null,
											null, "full_ids");

								}
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (result != null) {

					try {
						JSONObject mainJson = new JSONObject(result);
						JSONArray Data = mainJson
								.getJSONArray("Planet_eves_coupons");
						 Log.i("Planet_eves_coupons", ""+Data);
						// Parallel arrays indexed by coupon position; only the database rows
						// outlive this block.
						String[] coupon = new String[Data.length()];
						String[] discount = new String[Data.length()];
						String[] purpose = new String[Data.length()];
						String[] start_date = new String[Data.length()];
						String[] end_date = new String[Data.length()];
						String[] min_amount = new String[Data.length()];
						String[] spl_notes = new String[Data.length()];

						for (int i = 0; i < Data.length(); i++) {
							JSONObject Object = Data.getJSONObject(i);
							coupon[i] = Object
									.getString("coupon");
							Log.i("Planet_eves_coupons_", ""+coupon[i]);
							discount[i] = Object
									.getString("discount");
							purpose[i] = Object
									.getString("purpose");
							start_date[i] = Object
									.getString("start_date");
							end_date[i] = Object
									.getString("end_date");
							min_amount[i] = Object
									.getString("min_amount");
							// spl_notes alone is optional and becomes an empty string. Any other
							// missing field throws to the catch below, which keeps the coupons
							// already stored.
							try {
								spl_notes[i] = Object
										.getString("spl_notes");
							} catch (Exception e) {
								spl_notes[i] = "";

							}

							dh.addfavClothing(81,
									coupon[i], discount[i],
									purpose[i], start_date[i],
									end_date[i], min_amount[i], spl_notes[i],
									"discount_vouchers");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Reached whether or not the loads above succeeded, since their failures are caught
			// and logged. A cancelled task never runs this method.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.putExtra("push", pushMessage);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so pressing back in MainActivity
			// doesn't return here.
			finish();

		}

	}

	/**
	 * On a restore, the splash restarts from scratch, with the same push message, so the static
	 * data is reloaded; the restarted one alone opens MainActivity.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The replacement is started before this splash's task is cancelled and the splash
		// finishes. A cancelled AsyncTask never calls onPostExecute, so only the new splash
		// reaches MainActivity.
		Intent intent = new Intent(getApplicationContext(), Mainsplash.class);
		intent.putExtra("push", pushMessage);
		startActivity(intent);
		firstLoadCategoryTask.cancel(true);
		finish();
		Log.i("Restoreddddd", "RestoreSplash");

	}

	/**
	 * A splash destroyed to be recreated (e.g. rotated) opens nothing: its successor loads again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any other destruction leaves the task running, so it still opens MainActivity when done.
		if (isChangingConfigurations()) {
			firstLoadCategoryTask.cancel(true);
		}
	}

}
