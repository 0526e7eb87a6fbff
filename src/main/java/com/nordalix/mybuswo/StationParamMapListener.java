/*
 * Opens the real-time map screen in station-search mode with self-tracking on and waits for its
 * result, then moves focus back to the station input field.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordalix.mybuswo.defines.RequestCodes;

/**
 * 响应用户在地图上选择站点的监听
 */
final class StationParamMapListener implements View.OnClickListener {
private StationParamMapListener(StationParamActivity ma) {
		this.activity = ma;
	}
	StationParamMapListener(StationParamActivity ma, byte b) {
		this(ma);
	}
	public final void onClick(View v) {
		// 切换到地图
		Intent intent = new Intent();
		intent.setClass(activity, RTMapActivity.class);
		Bundle param = new Bundle();
		param.putBoolean("SearchStation",true);
		param.putBoolean("AutoTrackMe", true);
		intent.putExtras(param);
		// When the activity has a parent, the parent starts the map screen, so the result comes
		// back to the parent and not to this activity.
		Activity parent = activity.getParent();
		if (parent == null) {
			parent = activity;
		}
		// The request code is stationSearchRequest plus one, and whoever receives the result must
		// test for that same value.
		parent.startActivityForResult(intent,
				RequestCodes.stationSearchRequest + 1);
		activity.stationInput.requestFocus();
	}
  final StationParamActivity activity;
}
