package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRoute;

import java.util.HashMap;

/**
 * A tap opens the station board of that line, waiting at the searched station; when only picking a
 * route, or when the query names no station, it hands the route on as a long press does.
 */
final class RouteResultItemClickListener implements AdapterView.OnItemClickListener {
    final RouteResultActivity activity;

    RouteResultItemClickListener(RouteResultActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long rowId) {
        if (activity.onlySelectRoute || activity.queryParam.getStationName().equals("")) {
            new RouteItemLongClickListener2(activity).onItemLongClick(parent, view, pos, rowId);
            return;
        }
        HashMap item = (HashMap) activity.items.get(pos);
        BusRoute route = (BusRoute) item.get("BusRoute");
        BusLineQuery busLine = new BusLineQuery();
        busLine.setRouteName(route.getRouteName());
        busLine.setUpperOrDown(route.getUpperOrDown());
        busLine.setStartStationName(activity.queryParam.getStationName());
        Intent intent = new Intent();
        intent.putExtra("BusLineQueryParam", busLine.toBytes());
        intent.setClass(activity, RTimeActivity.class);
        activity.startActivity(intent);
    }
}
