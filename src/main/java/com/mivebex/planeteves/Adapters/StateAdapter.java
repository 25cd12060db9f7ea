/*
 * Backs the address screen's state picker. shown keeps the indexes into names of the rows matching
 * the current filter, and every position is mapped through shown to a name.
 */
package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivebex.planeteves.Details.CartAddressDetails;
import com.mivebex.planeteves.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State picker of CartAddressDetails: one row per state name, narrowed by filter(). A tap puts the
 * name into CartAddressDetails.SpinnerState and closes CartAddressDetails.dialog_load.
 */
public class StateAdapter extends BaseAdapter {

	Context context;
	String[] names;
	Typeface font_regular;
	/**
	 * Indexes into names, in ascending order. getItemId returns them, so an id stays the state's
	 * original index whatever the filter.
	 */
	List<Integer> shown = new ArrayList<Integer>();

	public StateAdapter(Context context, String[] codes, String[] names) {
		this.context = context;
		this.names = names;
		font_regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		filter("");
	}

	// Keeps the names whose lower case contains the query (all of them for an empty query).
	public void filter(String lowerCaseQuery) {
		shown.clear();
		for (int i = 0; i < names.length; i++) {
			// The caller must pass the query already lower-cased, because only the names are
			// lower-cased here. "Goa" matches "go" but not "Go".
			if (names[i].toLowerCase(Locale.getDefault()).contains(lowerCaseQuery)) {
				shown.add(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return names[shown.get(position)];
	}

	@Override
	public long getItemId(int position) {
		return shown.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every row is inflated fresh and convertView is ignored, so each click listener captures
		// its own row's name.
		View rowView = inflater.inflate(R.layout.row_state, parent, false);
		final String name = names[shown.get(position)];

		TextView stateName = (TextView) rowView.findViewById(R.id.stateName);
		stateName.setTypeface(font_regular);
		stateName.setText(name);

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CartAddressDetails.SpinnerState.setText(name);
				// Clearing the error removes any message shown on the field once a state is
				// chosen.
				CartAddressDetails.SpinnerState.setError(null);
				CartAddressDetails.dialog_load.dismiss();
			}
		});
		return rowView;
	}
}
