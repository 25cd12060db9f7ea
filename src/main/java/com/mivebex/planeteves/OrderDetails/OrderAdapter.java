/*
 * Shows one order line per list row. The constructor keeps parallel string arrays indexed by row
 * position and sets up the shared Universal Image Loader. getView inflates a fresh row, fills its
 * text fields from the arrays at that position, and starts an asynchronous thumbnail load. The row
 * count comes from the order-id array passed to the superclass, so every other array must be at
 * least that long or getView throws. Status codes and ISO-style dates are turned into readable
 * text along the way.
 */
package com.mivebex.planeteves.OrderDetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.planeteves.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public  class OrderAdapter extends ArrayAdapter<String> {
	
	/**
	 * Parallel arrays: entry i of each describes row i. Only the references are stored, so later
	 * writes by the caller into these arrays show up in the list.
	 */
	String status[];
	String orderId[];
	String orderDate[];
	String totalAmount[];
	String Quantity[];
	String productId[];
	String productTitle[];
	String contentImage[];
	Context context;
	ImageLoader loader;
	DisplayImageOptions options;
	public OrderAdapter(Context context, String[] OrderId, String[] Status,
			String[] OrderDate, String[] ProductId, String[] ProductTitle, String[] ContentImage,String []price,String []quantity) {
		// The order-id array is the adapter's backing data, so getCount and getItem follow it; the
		// other arrays are only read by index.
		super(context, R.layout.order_history_adapter,OrderId);
		this.context = context;
		this.orderId = OrderId;
		this.status = Status;
		this.totalAmount = price;
		this.Quantity = quantity ;
		this.orderDate = OrderDate;
		this.productId = ProductId;
		this.productTitle = ProductTitle;
		this.contentImage = ContentImage;
		
		loader = ImageLoader.getInstance(); // Get singleton instance

		// Disk cache files go under a "planeteves" directory, named by HashCodeFileNameGenerator
		// from the image URI.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "planeteves");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new WeakMemoryCache()).enableLogging().build();
		// ImageLoader is a process-wide singleton, so only the configuration built by the first
		// adapter is applied; later adapters build one that is discarded.
		if (!loader.isInited()) {
			loader.init(config);
		}
		
		
		
		
		// The same drawable stands in while loading, for an empty URI and on failure; RGB_565 uses
		// two bytes per pixel and IN_SAMPLE_INT downsamples by integer factors.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.the_image)
				.showImageOnFail(R.drawable.the_image)
				.showStubImage(R.drawable.the_image).resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();

		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and loads the font from assets again, ignoring convertView.
		View rowView = inflater.inflate(R.layout.order_history_adapter, parent, false);
		TextView textId = (TextView) rowView.findViewById(R.id.OrderId);
		Typeface face = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		textId.setTypeface(face);
		textId.setText("OrderId: " + orderId[position]);
		
		TextView textDate = (TextView) rowView.findViewById(R.id.OrderDate);
		textDate.setTypeface(face);
		textDate.setText("OrderDate: " +convertDate(orderDate[position]));
		
		TextView textStatus = (TextView) rowView.findViewById(R.id.OrderStatus);
		textStatus.setTypeface(face);
		// P maps to Pending, C or F to Cancelled, A to Approved; any other code is shown as it is,
		// and a null status throws here.
		if(status[position].equals("P"))
			textStatus.setText("Status: " +"Pending");
		else if(status[position].equals("C") || status[position].equals("F"))
			textStatus.setText("Status: " +"Cancelled");
		
		else if(status[position].equals("A"))
			textStatus.setText("Status: " +"Approved");
		
		else
		    textStatus.setText("Status: " +status[position]);
		
		
		
		TextView textPrice = (TextView) rowView.findViewById(R.id.OrderAmount);
		textPrice.setTypeface(face);
		// Shows the R.string.Rs text, then the raw amount, then "/-"; an amount of "250" ends in
		// "250/-".
		textPrice.setText(context.getString(R.string.Rs)+totalAmount[position]+"/-");
		
		TextView t2 = (TextView) rowView.findViewById(R.id.OrderTitle);
		t2.setTypeface(face);
		t2.setText("" + productTitle[position]);
		
		TextView t5 = (TextView) rowView.findViewById(R.id.cartItemQuantity);
		t5.setTypeface(face);
		// Only the exact string "1" gets the singular; "01" or "0" read as Items.
		if(Quantity[position].equals("1"))
		t5.setText(Quantity[position] + " Item");
		else
		t5.setText(Quantity[position] + " Items");
		
		ImageView img1 = (ImageView) rowView.findViewById(R.id.imageHistory);
		
		// Exceptions thrown synchronously by displayImage fall back to the placeholder; failures
		// during the asynchronous load are covered by the showImageOnFail option.
		try {
			loader.displayImage(contentImage[position], img1, options,
					null);
			

		} catch (Exception e) {

			img1.setImageResource(R.drawable.the_image);
		}
		
		
	

		return rowView;
	}

	/**
	 * Turns "yyyy-MM-ddTHH:mm:ss" into "dd Mon yyyy". Splitting "2013-02-05T00:00:00" on "-" gives
	 * "2013", "02" and "05T00:00:00"; splitting the third on "T" gives "05"; the month becomes
	 * "Feb", giving "05 Feb 2013". Input with fewer than two dashes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String convertDate(String date1) {
		
		// 2013-02-05T00:00:00
		String[] separated = date1.split("-");
		String[] separated1 = separated[2].split("T");
		
		// Months one to nine match with or without a leading zero, 10 and 11 match explicitly, and
		// every other value, including "12", becomes Dec.
		if(separated[1].equals("01") || separated[1].equals("1"))
			separated[1] = "Jan";
		else if(separated[1].equals("02") || separated[1].equals("2"))
			separated[1] = "Feb";
		else if(separated[1].equals("03") || separated[1].equals("3"))
			separated[1] = "March";
		else if(separated[1].equals("04") || separated[1].equals("4"))
			separated[1] = "April";
		else if(separated[1].equals("05") || separated[1].equals("5"))
			separated[1] = "May";
		else if(separated[1].equals("06") || separated[1].equals("6"))
			separated[1] = "June";
		else if(separated[1].equals("07") || separated[1].equals("7"))
			separated[1] = "July";
		else if(separated[1].equals("08") || separated[1].equals("8"))
			separated[1] = "Aug";
		else if(separated[1].equals("09") || separated[1].equals("9"))
			separated[1] = "Sept";
		else if(separated[1].equals("10"))
			separated[1] = "Oct";
		else if(separated[1].equals("11"))
			separated[1] = "Nov";
		else
			separated[1] = "Dec";
		
		
		// The day is taken from before the "T", so the time part is dropped.
		return separated1[0]+" "+separated[1]+" "+separated[0];
		
	}

}
