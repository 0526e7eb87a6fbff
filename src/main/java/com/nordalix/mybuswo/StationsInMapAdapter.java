/*
 * Lists the stations near a map point for StationsInMapActivity, reading each row from the
 * activity's stationItems list of maps. A row is inflated once and recycled, and its views are
 * cached in a StationsInMapViewHolder kept as the view's tag. Each bind sets the name and shows or
 * hides the distance. It also gives the row's four tappable parts one new
 * StationsInMapClickListener that carries the row's position.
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

/**
 * 列表适配器
 */
final class StationsInMapAdapter extends BaseAdapter {

	public StationsInMapAdapter(StationsInMapActivity activity, Context context) {
		// 数据集
		this.activity = activity;
		// 上下文
		this.context = context;
	}

	public final int getCount() {
		// 表长
		return activity.stationItems.size();
	}

	/**
	 * Returns the position itself, not the row map. StationsInMapClickListener reads stationItems
	 * by position instead.
	 */
	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewGroup) {
		StationsInMapViewHolder vh;
		// Each map needs non-null "StationName" and "Distanct" values, because toString is called
		// on both.
		Object hashMap = activity.stationItems.get(i);
		if (view == null) {
			vh = new StationsInMapViewHolder(this, (byte) 0);
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.stations_in_map_distanct_list, null);
			vh.stationName = (TextView) view.findViewById(R.id.stationname);
			vh.distance = (TextView) view.findViewById(R.id.distanct);
			vh.routeButton = (ImageButton) view.findViewById(R.id.icon_search_route);
			vh.enterParamButton = (ImageButton) view.findViewById(R.id.icon_enter_param);
			vh.nameLayout = (LinearLayout) view.findViewById(R.id.ll_stationname);
			vh.pinIcon = (ImageView) view.findViewById(R.id.pin_red_icon);
			view.setTag(vh);
		} else {
			vh = (StationsInMapViewHolder) view.getTag();
		}

		// 站点名字
		vh.stationName.setText(((Map) hashMap).get("StationName").toString());
		// 距离
		if (!((Map) hashMap).get("Distanct").toString().equals("")) {
			vh.distance.setVisibility(View.VISIBLE);
			vh.distance.setText(((Map) hashMap).get("Distanct").toString());
		} else {
			vh.distance.setVisibility(View.GONE);
		}
		
		// A new listener is made on every bind, so a recycled row's parts report the current
		// position i and not the row's earlier one.
		StationsInMapClickListener clickListener = new StationsInMapClickListener(this, i, vh);
		vh.routeButton.setOnClickListener(clickListener);
		vh.enterParamButton.setOnClickListener(clickListener);
		vh.nameLayout.setOnClickListener(clickListener);
		vh.pinIcon.setOnClickListener(clickListener);
		return view;
	}

	private Context context;
	final StationsInMapActivity activity;
}
