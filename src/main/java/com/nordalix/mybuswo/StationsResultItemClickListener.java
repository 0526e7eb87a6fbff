/*
 * Opens RTimeActivity for the tapped station on the current line and finishes the station list.
 * The line query is updated in place with the row's name and stationOrder, then serialized. It is
 * sent along with the begin and end times, all passed stations and, when present, the first
 * RouteRTimeInfo.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 点击站点查看实时信息
 */
final class StationsResultItemClickListener implements AdapterView.OnItemClickListener {

	StationsResultItemClickListener(StationsResultActivity a) {
		this.activity = a;
	}
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes stationList directly, so the list's adapter must show that same list in the
		// same order.
		@SuppressWarnings("unchecked")
		final HashMap<String, Object> item = (HashMap<String, Object>) activity.stationList
				.get(arg2);
		String station = item.get("StationName").toString();
		String stationOrder = item.get("stationOrder").toString();
		// 站点名
		activity.busLine.setStationName(station);
		// 站点代号
		activity.busLine.setStationOrder(stationOrder);
		// 设置返回结果－－选中的路线
		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", activity.busLine.toBytes());
		// 始发终末站时间
		intent.putExtra("BeginEndTime", activity.beginEndTime);
		// 途经站点
		com.nordalix.mybuswo.defines.NameRecord record = new com.nordalix.mybuswo.defines.NameRecord();
		record.setName(activity.passedStations);
		intent.putExtra("AllStations", record.toBytes());
		// 线路信息
		if (activity.routeResult != null && 
				activity.routeResult.getRouteInfos().size() > 0) {
			com.nordalix.mybuswo.defines.RouteRTimeInfo rti = (com.nordalix.mybuswo.defines.RouteRTimeInfo) activity.routeResult.getRouteInfos().elementAt(0);
			intent.putExtra("RouteRTimeInfo", rti.toBytes());
		}
		// CLEAR_TOP makes an existing RTimeActivity in the task come forward, and the activities
		// above it are removed instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 传递参数，启动另一个窗口
		intent.setClass(activity, RTimeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	final StationsResultActivity activity;
}
