package com.nordalix.mybuswo.mapsearch;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one nearby result row, stored in the row's tag.
 */
final class NearbyViewHolder {
	public ImageView icon;
	public ImageView detailButton;
	public TextView title;
	public TextView address;
	public TextView distance;
	public TextView lat;
	public TextView lng;
	public TextView tel;
	public TextView typeName;

	NearbyViewHolder(NearByListActivity activity) {
		this.activity = activity;
	}

	final NearByListActivity activity;
}
