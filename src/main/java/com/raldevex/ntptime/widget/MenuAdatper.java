/*
 * Adapts a MenuBuilder to a grid or list: the count comes from the builder, and each cell is
 * inflated from menu_item and filled with the builder's title and icon for that position.
 */
package com.raldevex.ntptime.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevex.ntptime.R;

public class MenuAdatper extends BaseAdapter {
	private Context mContext;
	private MenuBuilder mMenuBuilder;
	public MenuAdatper(Context context, MenuBuilder menuBuilder){
		mContext = context;
		mMenuBuilder = menuBuilder;
	}

	@Override
	public int getCount() {
		return mMenuBuilder.getLen();
	}

	@Override
	public Object getItem(int position) {
		// Both item and id are just the position, so click listeners map a position back to an
		// action through MenuBuilder.getId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, so inflation happens only while the grid has no spare cells.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_item, null);
		}
		TextView tvItem = (TextView)convertView.findViewById(R.id.itemText);
		if (tvItem != null) {
			tvItem.setText(mMenuBuilder.getTitle(position));
		}
		ImageView imgItem = (ImageView)convertView.findViewById(R.id.itemImage);
		if (imgItem != null) {
			imgItem.setImageResource(mMenuBuilder.getIcon(position));
		}
		return convertView;
	}

}
