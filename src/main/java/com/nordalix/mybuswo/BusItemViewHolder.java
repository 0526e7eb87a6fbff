/*
 * Holds the views of one bus list row so LockBusNumberAdapter can refill a recycled row without
 * looking each view up again; the adapter keeps it as the row view's tag.
 */
package com.nordalix.mybuswo;

import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.MyTextView;

final class BusItemViewHolder {
	public TextView tips;
	public MyTextView busNumber;
	public TextView routeNumber;
	public TextView endStation;
	public TextView toStartStation;
	public TextView distance;
	public ImageView rightIcon;
	public ImageView image;

	final LockBusNumberAdapter adapter;

	private BusItemViewHolder(LockBusNumberAdapter outer) {
		this.adapter = outer;
	}

	BusItemViewHolder(LockBusNumberAdapter outer, byte unused) {
		this(outer);
	}
}
