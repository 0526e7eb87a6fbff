/*
 * Handles taps on one nearby-station row. It takes the row's BusStation from the "Station" key and
 * returns its name as "TextSelected" with RESULT_OK. An extra flag is added depending on which
 * part was tapped, and then the activity closes.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

final class StationsInMapClickListener implements View.OnClickListener {
	private final int position;
	private final StationsInMapViewHolder holder;

	StationsInMapClickListener(StationsInMapAdapter adap, int p, StationsInMapViewHolder vh) {
		this.adapter = adap;
		this.position = p;
		this.holder = vh;
	}
	/**
	 * The tapped view is matched by identity against the holder's views. The route button adds
	 * "SearchRoute" and the pin icon adds "TapBusStation", while the enter button and the name
	 * area return the name alone. The position is read at tap time.
	 */
	public final void onClick(View v) {
		Map map = (Map) adapter.activity.stationItems.get(position);
		com.nordalix.mybuswo.defines.BusStation station = (com.nordalix.mybuswo.defines.BusStation) map.get("Station");
		Intent intent = new Intent();
		intent.putExtra("TextSelected", station.getName());
		if (v == holder.routeButton) {
			// 搜索线路
			intent.putExtra("SearchRoute", true);
		} else if (v == holder.enterParamButton) {
			// 在参数对话框中填入
		} else if (v == holder.nameLayout) {
			// 在参数对话框中填入
		} else if (v == holder.pinIcon) {
			// 屏显红色气泡
			intent.putExtra("TapBusStation", true);
		}
		// 成功了
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		// 切换回去
		adapter.activity.finish();
	}
	final StationsInMapAdapter adapter;
}
