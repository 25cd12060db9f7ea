/*
 * Turns the parallel order arrays into list rows. The row count comes from the OrderId array
 * passed to ArrayAdapter. Each getView fills one row with the id, a reformatted date and a status
 * label. Tapping the row opens OrderHistoryDetailsActivty with that position's five values as
 * extras. Every array must be at least as long as OrderId.
 */
package com.mivebex.planeteves.OrderDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivebex.planeteves.R;

public class OrderIdAdapter extends ArrayAdapter<String>{

	Context context;
	String[] OrderId, TotalAmount, AmountPayable,OrderDate, Status;

	/**
	 * super receives orderId2, so getCount equals its length. The other arrays are read at the
	 * same positions.
	 */
	public OrderIdAdapter(Context applicationContext, String[] orderId2,
			String[] status2,String[] orderDate,String[] totalAmount,String[] amountPayable) {
		super(applicationContext, R.layout.order_id_adapter, orderId2);

		
		this.context = applicationContext;
		this.OrderId = orderId2;
		this.Status = status2;		
		this.OrderDate = orderDate;
		this.TotalAmount = totalAmount;
		this.AmountPayable=amountPayable;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Each call inflates a new row; convertView is not reused.
		View rowView = inflater.inflate(R.layout.order_id_adapter, parent, false);
		
		RelativeLayout main_rl_click_here=(RelativeLayout)rowView.findViewById(R.id.main_rl_click_here);
		main_rl_click_here.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// context is the application context, which has no task of its own, so
				// FLAG_ACTIVITY_NEW_TASK is required to start the activity from it.
				Intent intent= new Intent(context, OrderHistoryDetailsActivty.class);
				intent.putExtra("OrderId",OrderId[position]);
				intent.putExtra("Status",Status[position]);				
				intent.putExtra("OrderDate",OrderDate[position]);
				intent.putExtra("TotalAmount",TotalAmount[position]);
				intent.putExtra("AmountPayable",AmountPayable[position]);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);	
				
			}
		});
		
		TextView order_clickhere=(TextView)rowView.findViewById(R.id.order_clickhere);
		// Both typefaces are created from assets again for every row.
		Typeface font_bold = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Bold.ttf");
		order_clickhere.setTypeface(font_bold);
		
		TextView orderId=(TextView)rowView.findViewById(R.id.OrderId);
		Typeface font_regular = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		orderId.setTypeface(font_regular);
		orderId.setText("ORDER ID: "+OrderId[position]);
		
		TextView orderDate=(TextView)rowView.findViewById(R.id.OrderDate);
		orderDate.setTypeface(font_regular);
		
		
		orderDate.setText("ORDER DATE: "+convertDate(OrderDate[position]));
		
		TextView OrderStatus=(TextView)rowView.findViewById(R.id.OrderStatus);
		OrderStatus.setTypeface(font_regular);
		// Maps "P" to Pending, "C" or "F" to Cancelled and "A" to Approved. Any other code is
		// shown as received.
		if(Status[position].equals("P"))
			OrderStatus.setText("STATUS: Pending");
		else if(Status[position].equals("C")||Status[position].equals("F"))
			OrderStatus.setText("STATUS: Cancelled");
		else if(Status[position].equals("A"))
			OrderStatus.setText("STATUS: Approved");
		else
			OrderStatus.setText("STATUS: "+Status[position]);
		
		return rowView;
	}
	/**
	 * Expects "year-month-dayTtime" and returns "day Month year". For example, a month part of
	 * "03" or "3" yields "day March year".
	 */
	private String convertDate(String date)
	{
		// Splitting on "-" gives [year, month, dayTtime], and splitting the third part on "T"
		// isolates the day.
		String[] separated = date.split("-");		
		String[] separatednexT = separated[2].split("T");		
		// Accepts both zero-padded and unpadded month numbers. Anything not matched, including
		// "12", becomes "Dec".
		if(separated[1].equals("01")||separated[1].equals("1"))
			separated[1]="Jan";
		else if(separated[1].equals("02")||separated[1].equals("2"))
			separated[1]="Feb";
		else if(separated[1].equals("03")||separated[1].equals("3"))
			separated[1]="March";
		else if(separated[1].equals("04")||separated[1].equals("4"))
			separated[1]="April";
		else if(separated[1].equals("05")||separated[1].equals("5"))
			separated[1]="May";	
		else if(separated[1].equals("06")||separated[1].equals("6"))
			separated[1]="June";
		else if(separated[1].equals("07")||separated[1].equals("7"))
			separated[1]="July";
		else if(separated[1].equals("08")||separated[1].equals("8"))
			separated[1]="Aug";
		else if(separated[1].equals("09")||separated[1].equals("9"))
			separated[1]="Sept";
		else if(separated[1].equals("10"))
			separated[1]="Oct";
		else if(separated[1].equals("11"))
			separated[1]="Nov";
		else
			separated[1]="Dec";
		
		String conDate=separatednexT[0]+" "+separated[1]+" "+separated[0];	
		return conDate;
	}

}
