/*
 * Caches the six views of one nearby-station row. StationsInMapAdapter finds them once when it
 * inflates the row, and StationsInMapClickListener compares tapped views against them.
 */
package com.nordalix.mybuswo;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class StationsInMapViewHolder {
	public ImageButton routeButton;
	public ImageButton enterParamButton;
	public TextView stationName;
	public TextView  distance;
	public LinearLayout nameLayout;
	public ImageView pinIcon;
	private StationsInMapViewHolder (StationsInMapAdapter adap) {
		adapter = adap;
	}
	StationsInMapViewHolder (StationsInMapAdapter adap, byte b) {
		this(adap);
	}
	final StationsInMapAdapter adapter;
}
