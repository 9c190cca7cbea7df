/*
 * Turns a list of NavDrawerItem objects into drawer rows by inflating a row layout whose resource
 * ids are passed in. Each new row's title and icon views are kept in a ViewHolder stored as the
 * row's tag, so recycled rows skip the view lookups.
 */
package util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NavDrawerListAdapter extends ArrayAdapter<NavDrawerItem> {

	Context mContext;
	int layoutResourceId;
	List<NavDrawerItem> drawerItems = null;
	LayoutInflater inflater = null;
	/**
	 * The row layout, icon view id and title view id that getView uses; layoutResourceId is passed
	 * only to the superclass.
	 */
	private int _resDrawerListItem, _resIcon, _resTitle;

	public NavDrawerListAdapter(Context mContext, int layoutResourceId,
		List<NavDrawerItem> data, int drawer_list_item, int icon, int title) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.drawerItems = data;
		inflater = (LayoutInflater)mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._resDrawerListItem = drawer_list_item;
		this._resIcon = icon;
		this._resTitle = title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder mViewHolder;
		NavDrawerItem drawerItem = drawerItems.get(position);
		try {
			if (convertView == null) {
				convertView = inflater.inflate(_resDrawerListItem, null);
				mViewHolder = new ViewHolder();
				mViewHolder.icon = (ImageView)convertView
						.findViewById(_resIcon);
				mViewHolder.title = (TextView)convertView
						.findViewById(_resTitle);
				convertView.setTag(mViewHolder);
			} else {
				// A recycled row still carries the holder set as its tag when it was first
				// inflated, so findViewById runs only once per row view.
				mViewHolder = (ViewHolder)convertView.getTag();
			}
			mViewHolder.title.setText(drawerItem.getTitle());
			mViewHolder.icon.setImageResource(drawerItem.getIcon());
		}
		catch (Exception e) {
		}
		return convertView;
	}

	public static class ViewHolder {
		private TextView title;
		private ImageView icon;
	}
}
