package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mivebex.planeteves.NotificationHub;
import com.mivebex.planeteves.R;

/**
 * Received push messages, one row each. A row tap shows the message in NotificationHub's dialog,
 * its "Share" control shares it; both hand the message over in the prefs "RAVEK_NOTIFY".
 */
public class NotificationHubAdapter extends ArrayAdapter<String> {

	public NotificationHubAdapter(Context context, String[] messages) {
		super(context, R.layout.row_notification, R.id.notifyMessage, messages);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored first, because NotificationHub's dialog reads the message from
				// RAVEK_NOTIFY when the click runs.
				select(position);
				NotificationHub.INFLATE.performClick();
			}
		});
		rowView.findViewById(R.id.notifyShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(position);
				NotificationHub.SHARE.performClick();
			}
		});
		return rowView;
	}

	/**
	 * commit() writes synchronously, so the message is saved before the following performClick.
	 * Each tap overwrites the previous one under "name".
	 */
	void select(int position) {
		getContext().getSharedPreferences("RAVEK_NOTIFY", Context.MODE_PRIVATE).edit()
				.putString("name", getItem(position)).commit();
	}
}
