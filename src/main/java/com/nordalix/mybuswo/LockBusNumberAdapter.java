/*
 * List adapter that draws the activity's busItems, one map per row, into hcdetail_pro_list rows.
 * getCount reads busItems.size() on every call instead of caching it. getView reuses a recycled
 * row through the BusItemViewHolder stored in its tag, then shows or hides each text field
 * depending on whether its map value is empty.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybuswo.defines.MyTextView;

import java.util.Map;

final class LockBusNumberAdapter extends BaseAdapter {
	final LockBusNumberActivity activity;
	private Context context;

	public LockBusNumberAdapter(LockBusNumberActivity outer, Context context) {
		this.activity = outer;
		this.context = context;
	}

	public final int getCount() {
		return this.activity.busItems.size();
	}

	/**
	 * Returns the position, not the row map; LockBusNumberItemClickListener reads busItems by
	 * index instead.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		BusItemViewHolder viewHolder;
		if (view == null) {

			// A row is built only when there is nothing to recycle; the byte argument only selects
			// the holder's package-visible constructor.
			viewHolder = new BusItemViewHolder(this, (byte) 0);
			view = LayoutInflater.from(this.context).inflate(
					R.layout.hcdetail_pro_list, null);
			// View IDs differ from the field names, for example routeNumber uses
			// hcdetail_startStation and toStartStation uses hcdetail_endStation, so check both
			// when editing the layout.
			viewHolder.tips = ((TextView) view
					.findViewById(R.id.hcdetail_chengzuo));
			viewHolder.busNumber = ((MyTextView) view
					.findViewById(R.id.hcdetail_router));
			viewHolder.routeNumber = ((TextView) view
					.findViewById(R.id.hcdetail_startStation));
			viewHolder.endStation = ((TextView) view
					.findViewById(R.id.hcdetail_stationCount));
			viewHolder.toStartStation = ((TextView) view
					.findViewById(R.id.hcdetail_endStation));
			viewHolder.distance = ((TextView) view
					.findViewById(R.id.distance));
			viewHolder.image = ((ImageView) view.findViewById(R.id.ItemImage));
			viewHolder.rightIcon = ((ImageView) view
					.findViewById(R.id.icon_list_btn_right));
			view.setTag(viewHolder);
		} else {
			viewHolder = (BusItemViewHolder) view.getTag();
		}
		
		// Each map must hold non-null values for Image, RightIcon, Tips, BusNumber, Distance,
		// RouteNumber, EndStation and ToStartStation, because each is read with toString.
		Map map = (Map) this.activity.busItems.get(position);
		// Image and RightIcon hold resource IDs as decimal text, e.g. "42" gives resource 42; any
		// other text throws NumberFormatException.
		viewHolder.image.setImageResource(Integer.parseInt(map.get("Image")
				.toString()));
		viewHolder.image.setVisibility(TextView.VISIBLE);
		viewHolder.rightIcon.setImageResource(Integer.parseInt(map.get(
				"RightIcon").toString()));
		viewHolder.rightIcon.setVisibility(TextView.VISIBLE);
		
		// Every field is set on each bind, either visible with text or GONE when empty, because a
		// recycled row still carries the previous item's values.
		if (!map.get("Tips").toString().equals("")) {
			viewHolder.tips.setText(map.get("Tips").toString());
			viewHolder.tips.setVisibility(TextView.VISIBLE);
		} else {
			viewHolder.tips.setVisibility(TextView.GONE);
		}
		if (!map.get("BusNumber").toString().equals("")) {
			viewHolder.busNumber
					.setText(map.get("BusNumber").toString());
			viewHolder.busNumber.setVisibility(TextView.VISIBLE);
		} else {
			viewHolder.busNumber.setVisibility(TextView.GONE);
		}
		if (!map.get("Distance").toString().equals("")) {
			viewHolder.distance
					.setText(map.get("Distance").toString());
			viewHolder.distance.setVisibility(TextView.VISIBLE);
		} else {
			viewHolder.distance.setVisibility(TextView.GONE);
		}
		if (!map.get("RouteNumber").toString().equals("")) {
			viewHolder.routeNumber.setText(map.get(
					"RouteNumber").toString());
			viewHolder.routeNumber.setVisibility(TextView.VISIBLE);
		} else {
			viewHolder.routeNumber.setVisibility(TextView.GONE);
		}
		if (!map.get("EndStation").toString().equals("")) {
			viewHolder.endStation.setText(map.get("EndStation")
					.toString());
			viewHolder.endStation.setVisibility(TextView.VISIBLE);
		} else {
			viewHolder.endStation.setVisibility(TextView.GONE);
		}
		if (!map.get("ToStartStation").toString().equals("")) {
			viewHolder.toStartStation.setText(map.get(
					"ToStartStation").toString());
			viewHolder.toStartStation.setVisibility(TextView.VISIBLE);
		} else {
			viewHolder.toStartStation.setVisibility(TextView.GONE);
		}

		return view;
	}
}
