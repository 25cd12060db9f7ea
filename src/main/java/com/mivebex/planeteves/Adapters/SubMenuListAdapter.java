package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mivebex.planeteves.DatabaseHandler;
import com.mivebex.planeteves.FrontPageList;
import com.mivebex.planeteves.R;

/**
 * Sub-category list of the right drawer: one row per name. The list has no item listener, so a
 * row tap itself opens FrontPageList for that category, after clearing its cached products.
 */
public class SubMenuListAdapter extends ArrayAdapter<String> {

	String[] ids, names;
	String parentMenuId;

	public SubMenuListAdapter(Context context, String[] ids, String[] names, String parentMenuId) {
		// names drive the rows. ids is read at the same position and must be at least as long.
		super(context, R.layout.row_drawer_item, names);
		this.ids = ids;
		this.names = names;
		this.parentMenuId = parentMenuId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs before the start, so FrontPageList opens with no cached rows under this
				// category id.
				new DatabaseHandler(getContext()).clearall(ids[position]);
				Intent intent = new Intent(getContext(), FrontPageList.class);
				intent.putExtra("cat_id", ids[position]);
				intent.putExtra("data", names[position]);
				// filter carries the parent menu's id.
				intent.putExtra("filter", parentMenuId);
				// The context is the application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		});
		return rowView;
	}
}
