/*
 * Handles a tap on the bus search button of a map bubble. If the bubble's title is the my-location
 * label, the tapped point is stored in SearchState as the route start; otherwise it is stored as
 * the route end. It then opens BusSearchActivity for a result. The two values read from the
 * bubble's point are divided by 1E6 before being stored, so 39908000 becomes 39.908.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordalix.mybuswo.defines.RequestCodes;

final class BusSearchClickListener implements View.OnClickListener {
	final PoiOverlay overlay;
	
	/**
	 * 跳转到公交查询界面
	 */
	BusSearchClickListener(PoiOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// Becomes 1 when the start was filled and 2 when the end was filled, and is passed as
		// start_goals.
		int mode = 0;

		if (overlay.title.equals("我的位置")) {
			// 将地点也传至公交搜索界面
			SearchState.startIsStation = false; // 是否是锁定的公交站
			SearchState.startName = overlay.title;
			double lat = overlay.bubbleParams.b.b() / 1E6;
			double lng = overlay.bubbleParams.b.a() / 1E6;

			SearchState.startLat = String.valueOf(lat);
			SearchState.startLng = String.valueOf(lng);
			mode = 1;
		} else { // 适用于商户、业务及站点搜索
			// The end is marked as a station only when poiType is exactly the bus-station label. A
			// null poiType counts as not a station.
			if (overlay.poiType != null && overlay.poiType.equals("公交站")) {
				SearchState.endIsStation = true; // 是否是锁定的公交站
			} else {
				SearchState.endIsStation = false;
			}
			SearchState.endName = overlay.title;
			double lat = overlay.bubbleParams.b.b() / 1E6;
			double lng = overlay.bubbleParams.b.a() / 1E6;
			SearchState.endLat = String.valueOf(lat);
			SearchState.endLng = String.valueOf(lng);

			mode = 2;
		}

		Intent intent = new Intent();

		Bundle b = new Bundle();
		// These two entries carry the bubble layout values that PoiOverlay.b copied from offsetX
		// and offsetY, not the coordinates; the coordinates travel through SearchState.
		b.putString("lat", String.valueOf(overlay.bubbleParams.c));
		b.putString("lng", String.valueOf(overlay.bubbleParams.d));
		b.putString("address", overlay.title);
		b.putString("flag", "go");
		b.putInt("start_goals", mode); // 真正的地点在SearchState里。

		intent.putExtras(b);

		Activity activity = null;
		// When the overlay's activity is embedded in a parent activity, the parent starts the
		// search, so the BUS_SEARCH result is delivered to the parent.
		if (overlay.activity.getParent() == null) {
			activity = overlay.activity;
		} else {
			activity = overlay.activity.getParent();
		}

		intent.setClass(activity, BusSearchActivity.class);
		activity.startActivityForResult(intent, RequestCodes.BUS_SEARCH);
	}
}
