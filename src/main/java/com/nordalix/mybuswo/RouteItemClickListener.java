/*
 * On a tap of a route row in the transfer detail list, builds a route query from the row's
 * strings. The query is stored on the activity as routeDetail, replacing the previous one, and
 * then passed as bytes to the real-time screen.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.BusLineQuery;

import java.util.HashMap;

final class RouteItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HcDetailActivity activity;

    RouteItemClickListener(HcDetailActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long rowId) {
        // There is no null check or catch here, so a null row or a bad route string throws out of
        // the click handler.
        HashMap item = (HashMap)activity.resultListView.getItemAtPosition(pos);
        activity.routeDetail = new BusLineQuery();
        String lineCode = (String)item.get("Route");
        // The route text is cut at its first '(', e.g. '12(East-West)' gives '12'. Without '(' the
        // index is -1 and substring throws.
        int parenIdx = lineCode.indexOf("(");
        lineCode = lineCode.substring(0, parenIdx);
        activity.routeDetail.setRouteName(lineCode);
        activity.routeDetail.setUpperOrDown((String)item.get("UpperOrDown"));
        activity.routeDetail.setStationOrder((String)item.get("StationOrder"));
        activity.routeDetail.setStartStationName((String)item.get("StartStationName"));
        Intent intent = new Intent();
        intent.putExtra("BusLineQueryParam", activity.routeDetail.toBytes());
        intent.setClass(activity, RTimeActivity.class);
        activity.startActivity(intent);
    }
}
