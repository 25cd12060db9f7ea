/*
 * Shows the wishlist stored in DatabaseHandlerForMenu as a list and opens ProductDetails for a
 * tapped item. onCreate reads seven parallel columns under the "Wishlist" key, copies them into
 * arrays, strips nulls with clean and passes the results to WishlistAdapter. The tapped position
 * indexes those same cleaned arrays. Deletion goes through the static delete button: its click
 * removes the id held in WishlistAdapter.deletePrdtId and restarts this activity, so the list is
 * rebuilt from the database.
 */
package com.mivebex.planeteves.Details;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.planeteves.Adapters.WishlistAdapter;
import com.mivebex.planeteves.DatabaseHandler;
import com.mivebex.planeteves.DatabaseHandlerForMenu;
import com.mivebex.planeteves.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WishlistDetailsDisplay extends SherlockActivity
{
	
	ListView wishlistdetailsLV;
	Typeface font_bold,font_regular;
	String[] prdtId;
	String[] prdtName;
	String[] prdtImage;
	String[] availability;
	String[] mrp;
	String[] webprice;
	String[] description;
	DatabaseHandlerForMenu dhm;
	/**
	 * Being public and static, this button can be reached from other classes. It is created in
	 * code and is not added to this activity's layout here.
	 */
	public static Button delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		dhm = new DatabaseHandlerForMenu(this);
		
		font_bold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
		font_regular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		
	    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		
		// These views are looked up before setContentView, so they come from the custom action bar
		// view set just above, not from the content layout.
		RelativeLayout back = (RelativeLayout)findViewById(R.id.imageView1);
		TextView customTV = (TextView)findViewById(R.id.customTV);
		customTV.setText("Your Wishlist");
		customTV.setTypeface(font_regular);
		
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				WishlistDetailsDisplay.this.onBackPressed();
			}
			
		});
		
		setContentView(R.layout.cart_details_display);
		
		wishlistdetailsLV = (ListView)findViewById(R.id.cartdetailsLV);
		
		// The lists start empty, so if the read below fails at the first call, Data_Id has size 0
		// and the empty message is shown.
		List<String> Data_Id = new ArrayList<String>();
		List<String> Data_Name = new ArrayList<String>();
		List<String> Data_Description = new ArrayList<String>();
		List<String> Data_Image = new ArrayList<String>();
		List<String> Data_MRP = new ArrayList<String>();
		List<String> Data_Webprice = new ArrayList<String>();
		List<String> Data_Availability = new ArrayList<String>();
		
		try
		{
			// Every call uses the same "Wishlist" key with a different index. The results are
			// treated as parallel lists, with position i of each list belonging to the same item.
			Data_Id = dhm.getData(2,"Wishlist");
			Data_Name = dhm.getData(3,"Wishlist");
			Data_Image = dhm.getData(4,"Wishlist");
			Data_Availability = dhm.getData(5,"Wishlist");
			Data_MRP = dhm.getData(6,"Wishlist");
			Data_Webprice = dhm.getData(7,"Wishlist");
			Data_Description = dhm.getData(8,"Wishlist");
			
		}
		catch(Exception e)
		{}
		
		if(Data_Id.size()>0)
		{
			prdtId = new String[Data_Id.size()];
			prdtName = new String[Data_Id.size()];
			prdtImage = new String[Data_Id.size()];
			availability = new String[Data_Id.size()];
			mrp = new String[Data_Id.size()];
			webprice = new String[Data_Id.size()];
			description = new String[Data_Id.size()];
			
			for(int i=0;i<Data_Id.size();i++)
			{
				// If one list is shorter, get throws for that row. The fields assigned before the
				// failure stay set, and the rest of that row stays null.
				try
				{
					prdtId[i] = Data_Id.get(i);
					prdtName[i] = Data_Name.get(i);
					prdtImage[i] = Data_Image.get(i);
					availability[i] = Data_Availability.get(i);
					mrp[i] = Data_MRP.get(i);
					webprice[i] = Data_Webprice.get(i);
					description[i] = Data_Description.get(i);
					
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Nulls are removed from each array separately, and the adapter and click handler both
			// use these cleaned arrays.
			final String[] PrdtId = clean(prdtId);
    		final String[] PrdtName = clean(prdtName);
    		final String[] PrdtImage = clean(prdtImage);
    		final String[] Availability = clean(availability);
    		final String[] Mrp = clean(mrp);
    		final String[] Webprice = clean(webprice);
    		final String[] Description = clean(description);
			
    		WishlistAdapter adptr = new WishlistAdapter(getApplicationContext(),PrdtId,PrdtName,PrdtImage,Availability,Mrp,Webprice,Description);
			
			wishlistdetailsLV.setAdapter(adptr);
			
			wishlistdetailsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					
					Intent intent = new Intent(getApplicationContext(), ProductDetails.class);
	    			
	    			// A failure while clearing the stored Color and Size rows is only printed, so
	    			// navigation still proceeds.
	    			try
	    			{
	    				DatabaseHandler dh = new DatabaseHandler(WishlistDetailsDisplay.this);
		    			dh.clearall(PrdtId[position]+"Color");
		    			dh.clearall(PrdtId[position]+"Size");
		    			
		    		}
		    		catch(Exception e)
		    		{
		    			e.printStackTrace();
		    		}
		    		
		    		
					intent.putExtra("prdtId", PrdtId[position]);                                                                                      // Pass the data
	    			intent.putExtra("prdtName", PrdtName[position]);                                                                   // Pass the data                                                      
	    			intent.putExtra("prdtImage", PrdtImage[position]);                                                                   // Pass the data
	    			intent.putExtra("availability", Availability[position]);                                                                   // Pass the data
	    			intent.putExtra("mrp", Mrp[position]);                                                                   // Pass the data
	    			intent.putExtra("webprice", Webprice[position]);                                                                   // Pass the data
	    			intent.putExtra("description", Description[position]);                                                                   // Pass the data
	    			
					// Unlike a tap on a similar product, this activity is not finished, so back
					// returns to the wishlist.
					startActivity(intent);
				}
			});
		}
		else
		{
			// This branch runs when no ids were read, which includes a failed first read.
			TextView tv = (TextView)findViewById(R.id.EmptyCart);
			tv.setVisibility(View.VISIBLE);
			tv.setText("Sorry! WishList is Empty!!");
		}
		
		delete = new Button(this);
    	delete.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// deletePrdtId is read at click time, so it must be set before the button is
				// clicked.
				dhm.deleteWishlist(WishlistAdapter.deletePrdtId,"Wishlist");
				// Starting a fresh instance and finishing this one rebuilds the list from the
				// database after the deletion.
				Intent intent = new Intent(WishlistDetailsDisplay.this, WishlistDetailsDisplay.class);
		    	startActivity(intent);
		    	finish();
			}
        
        });
	}
	
	/**
	 * Same as SimilarProductsTask.clean: the values are copied into an ArrayList because
	 * Arrays.asList cannot shrink, and the order of the remaining values is kept.
	 */
	public static String[] clean(final String[] v) {
	    List<String> list = new ArrayList<String>(Arrays.asList(v));
	    list.removeAll(Collections.singleton(null));
	    return list.toArray(new String[list.size()]);
	}
	@Override
	public void onBackPressed() 
	{
		// The back layout in the action bar routes through here, so it behaves exactly like the
		// system back key.
		super.onBackPressed();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// activityStart here and activityStop in onStop have to stay paired for the screen visit
		// to be tracked.
		EasyTracker.getInstance(this).activityStart(this);  //google analytics
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); //google analytics
	}
}
