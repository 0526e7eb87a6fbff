/*
 * Caches one taxi row's views for TaxiListAdapter. The names follow the shared station row layout,
 * so stationName shows the taxi number and enterButton is always hidden.
 */
package com.nordalix.mybuswo;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TaxiListViewHolder {
	public ImageButton callButton;
	public ImageButton enterButton;
	public TextView stationName;
	public TextView  distance;
	public LinearLayout nameLayout;
	public ImageView taxiIcon;
	private TaxiListViewHolder (TaxiListAdapter adap) {
		adapter = adap;
	}
	TaxiListViewHolder (TaxiListAdapter adap, byte b) {
		this(adap);
	}
	final TaxiListAdapter adapter;
}
