package com.mivebex.planeteves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Left drawer menu: one text row per header, and below it one per child name. A header without
 * an entry in the children map (such as "Home") has no children.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;
	List<String> headers;
	/**
	 * Keyed by header text, so headers with the same text share one child list.
	 */
	HashMap<String, List<String>> children;

	public CustomExpandableListAdapter(Context context, List<String> headers,
			HashMap<String, List<String>> children) {
		this.context = context;
		this.headers = headers;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return headers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> list = children.get(headers.get(groupPosition));
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The list asks only for positions below getChildrenCount, so a header missing from the
		// map is never reached here.
		return children.get(headers.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups. With hasStableIds false, they are not relied on across
		// data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		return row(R.layout.row_drawer_group, convertView, parent, (String) getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return row(R.layout.row_drawer_item, convertView, parent,
				(String) getChild(groupPosition, childPosition));
	}

	// Both row layouts are a single TextView.
	View row(int layout, View convertView, ViewGroup parent, String text) {
		// A recycled row keeps its layout; only its text is replaced.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText(text);
		return convertView;
	}

	// Without this, ExpandableListView never calls the drawer's child click listener.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
