/*
 * Handles taps on a taxi row's call button, icon or name area. It fetches the row's "Taxi"
 * StationLocation from taxiItems by position and asks the activity to show the call dialog for it,
 * and taps on any other view are ignored.
 */
package com.nordalix.mybuswo;

import android.view.View;

import java.util.Map;

final class TaxiListItemClickListener implements View.OnClickListener {
	private final int position;
	private final TaxiListViewHolder holder;
	TaxiListItemClickListener(TaxiListAdapter adap, TaxiListViewHolder vh, int p) {
		this.adapter = adap;
		this.holder = vh;
		this.position = p;
	}
	public final void onClick(View v) {
		if (v == holder.callButton || v == holder.taxiIcon ||
				v == holder.nameLayout) {
			Map map = (Map) adapter.activity.taxiItems.get(position);
			com.nordalix.mybuswo.defines.StationLocation taxi = (com.nordalix.mybuswo.defines.StationLocation) map.get("Taxi");
			adapter.activity.showCallDialog(taxi);
		}
	}
  final TaxiListAdapter adapter;
}
