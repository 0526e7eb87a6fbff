/*
 * Lists taxis from TaxiListActivity's taxiItems maps, reusing the nearby-station row layout. On
 * inflation it swaps in the taxi and phone images, hides the enter button, and caches the views in
 * a TaxiListViewHolder tag. Each bind shows the "TaxiNumber" value and the optional "Distanct"
 * value, and attaches a TaxiListItemClickListener for the row's position.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

final class TaxiListAdapter extends BaseAdapter {
	public TaxiListAdapter(TaxiListActivity activity, Context context) {
		// 数据集
		this.activity = activity;
		// 上下文
		this.context = context;
	}

	public final int getCount() {
		// 表长
		return activity.taxiItems.size();
	}

	/**
	 * Returns the position, not the row map. TaxiListItemClickListener reads taxiItems by position
	 * instead.
	 */
	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewGroup) {
		TaxiListViewHolder vh;
		Object hashMap = activity.taxiItems.get(i);
		if (view == null) {
			vh = new TaxiListViewHolder(this, (byte) 0);
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.stations_in_map_distanct_list, null);
			vh.stationName = (TextView) view.findViewById(R.id.stationname);
			vh.distance = (TextView) view.findViewById(R.id.distanct);
			vh.callButton = (ImageButton) view.findViewById(R.id.icon_search_route);
			vh.enterButton = (ImageButton) view.findViewById(R.id.icon_enter_param);
			vh.nameLayout = (LinearLayout) view.findViewById(R.id.ll_stationname);
			vh.taxiIcon = (ImageView) view.findViewById(R.id.pin_red_icon);
			// The image swaps and the hidden enter button are set only on inflation, and recycled
			// rows keep them.
			vh.taxiIcon.setImageResource(R.drawable.taxi);
			vh.enterButton.setVisibility(View.GONE);
			vh.callButton.setImageResource(R.drawable.btn_phone);
			view.setTag(vh);
		} else {
			vh = (TaxiListViewHolder) view.getTag();
		}

		// 的士标签
		vh.stationName.setText(((Map) hashMap).get("TaxiNumber").toString());
		// 距离
		if (!((Map) hashMap).get("Distanct").toString().equals("")) {
			vh.distance.setVisibility(View.VISIBLE);
			vh.distance.setText(((Map) hashMap).get("Distanct").toString());
		} else {
			vh.distance.setVisibility(View.GONE);
		}
		
		// The hidden enter button gets no listener, and the three visible parts share one new
		// listener tied to the current position i.
		TaxiListItemClickListener clickListener = new TaxiListItemClickListener(this, vh, i);
		vh.callButton.setOnClickListener(clickListener);
		vh.taxiIcon.setOnClickListener(clickListener);
		vh.nameLayout.setOnClickListener(clickListener);
		return view;
	}
	final TaxiListActivity activity;
	private Context context;
}
