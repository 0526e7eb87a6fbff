/*
 * Long-press handler for the route results list that writes the chosen route into the shared query
 * parameters and either returns it to the caller or opens the stations screen.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BusRoute;

import java.util.HashMap;

final class RouteItemLongClickListener2 implements
		AdapterView.OnItemLongClickListener {
	final RouteResultActivity activity;

	RouteItemLongClickListener2(RouteResultActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Rows come from activity.items, maps holding a "BusRoute" object and a "BeginEndTime"
		// value.
		HashMap<String, Object> line = (HashMap<String, Object>) activity.items.get(position);
		BusRoute busRoute = (BusRoute) line.get("BusRoute");
		// A route with a null or blank name is refused with a long toast and nothing changes.
		if (busRoute.getName() == null || busRoute.getName().trim().equals("")) {
			AppConfig.showLongToast(activity, "该线路信息不完整，请选择其它线路");
			return false;
		}
		String beginEndTime = line.get("BeginEndTime").toString();
		// These setters change the activity's shared queryParam, so later queries from this screen
		// also see the chosen route.
		activity.queryParam.setRouteName(busRoute.getRouteName());
		activity.queryParam.setLineId(busRoute.getLineId());
		activity.queryParam.setDirection(busRoute.getDirection());
		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", activity.queryParam.toParam());
		intent.putExtra("BeginEndTime", beginEndTime);
		// When the screen was opened only to pick a route, the route goes back as an OK result and
		// the screen closes.
		if (activity.onlySelectRoute) {
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			intent.setClass(activity, StationsResultActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing stations screen instead
			// of stacking a new copy on them.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		// Both the refused and the accepted path report the long press as not consumed.
		return false;
	}
}
