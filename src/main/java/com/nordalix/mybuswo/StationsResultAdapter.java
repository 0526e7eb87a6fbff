/*
 * Binds StationsResultActivity's stationList, a list of maps, to rows of stationsresult_list. Each
 * row shows the station tips text, plus two optional counts (KaiWangTips and DaoDaTips), each
 * paired with an icon. It also picks one of two backgrounds. Views are looked up once per inflated
 * row and cached in a StationsResultViewHolder kept as the view's tag.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

final class StationsResultAdapter extends BaseAdapter {
	public StationsResultAdapter(StationsResultActivity activity, Context context) {
		super();
		// 数据集
		this.activity = activity;
		// 上下文
		this.context = context;
	}
	public final int getCount() {
		// 表长
		return activity.stationList.size();
	}
	/**
	 * Returns the position itself, not the row map. The click listeners read stationList by
	 * position instead.
	 */
	public final Object getItem(int i) {
		return i;
	}
	public final long getItemId(int i) {
		return i;
	}
	public final View getView(int i, View view, ViewGroup viewGroup) {
		StationsResultViewHolder vh;
		// Each map needs non-null "StationTips", "KaiWangTips", "DaoDaTips" and "Background"
		// values, because each is converted with toString.
		Map<String, Object> hashMap = (Map<String, Object>) activity.stationList.get(i);
		if (view == null) {
			vh = new StationsResultViewHolder(this, (byte) 0);
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater
					.inflate(R.layout.stationsresult_list, null);
			vh.tipsText = (TextView) view
					.findViewById(R.id.stationTips);
			vh.kaiwangCount = (TextView) view.findViewById(R.id.kaiwang_bus_count);
			vh.daodaCount = (TextView) view.findViewById(R.id.daoda_bus_count);
			vh.kaiwangIcon = (ImageView) view.findViewById(R.id.icon_kaiwang_bus);
			vh.daodaIcon = (ImageView) view.findViewById(R.id.icon_daoda_bus);
			vh.background = view.findViewById(R.id.rl_bg);
			view.setTag(vh);
		} else {
			vh = (StationsResultViewHolder) view.getTag();
		}

		String allTips = hashMap.get("StationTips").toString();
		vh.tipsText.setText(allTips);
		// An empty tip hides both the count and its icon. Recycled rows make both branches set
		// visibility, so an earlier row's count cannot show through.
		if (!hashMap.get("KaiWangTips").toString().equals("")) {
			vh.kaiwangCount.setVisibility(View.VISIBLE);
			vh.kaiwangIcon.setVisibility(View.VISIBLE);
			vh.kaiwangCount.setText(hashMap.get("KaiWangTips").toString());
		} else {
			vh.kaiwangCount.setVisibility(View.GONE);
			vh.kaiwangIcon.setVisibility(View.GONE);
		}
		if (!hashMap.get("DaoDaTips").toString().equals("")) {
			vh.daodaCount.setVisibility(View.VISIBLE);
			vh.daodaIcon.setVisibility(View.VISIBLE);
			vh.daodaCount.setText(hashMap.get("DaoDaTips").toString());
		} else {
			vh.daodaIcon.setVisibility(View.GONE);
			vh.daodaCount.setVisibility(View.GONE);
		}
		// A "Background" of "1" selects list_e_bg, and any other value, for example "0", selects
		// list_bg.
		if (hashMap.get("Background").toString().equals("1")) {
			vh.background.setBackgroundResource(R.drawable.list_e_bg);
		} else {
			vh.background.setBackgroundResource(R.drawable.list_bg);
		}
		return view;
	}
	final StationsResultActivity activity;
	private Context context;
}
