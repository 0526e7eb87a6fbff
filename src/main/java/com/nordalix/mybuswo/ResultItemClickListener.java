/*
 * Handles a tap on a result row. A row with flag 0 opens the real-time screen for its bus route. A
 * row with flag 1 opens the transfer detail screen with its transfer data as bytes. Any exception,
 * such as a missing or wrongly typed value, is swallowed, so the tap does nothing.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRoute;
import com.nordalix.mybuswo.defines.LineInfo;

import java.util.HashMap;

final class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HcResultActivity activity;

    ResultItemClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long rowId) {
        try {
            HashMap item;

            // While auto refresh is on, the row is taken by position from the activity's own
            // resultItems list instead of from the list view's adapter.
            if(activity.autoRefresh) {
                item = (HashMap)activity.resultItems.get(pos);
            } else {
                item = (HashMap)activity.resultListView.getItemAtPosition(pos);
            }

            // A null row or any other flag starts nothing; a missing flag fails on unboxing and is
            // caught below.
            if(item != null && (Integer)item.get("ZdOrHcFlag") == 0) {
                Intent intent;
                BusRoute lineInfo = (BusRoute)item.get("BusRoute");
                // The query carries the route name, its UpperOrDown value and the searched start
                // station, and is passed as bytes under BusLineQueryParam.
                BusLineQuery busLine = new BusLineQuery();
                busLine.setRouteName(lineInfo.getRouteName());
                busLine.setUpperOrDown(lineInfo.getUpperOrDown());
                busLine.setStartStationName(activity.searchParam.startName);
                intent = new Intent();
                intent.putExtra("BusLineQueryParam", busLine.toBytes());
                intent.setClass(activity, RTimeActivity.class);
                activity.startActivity(intent);
            } else if(item != null && (Integer)item.get("ZdOrHcFlag") == 1) {
                LineInfo lineInfo = (LineInfo)item.get("TransferInfo");
                Intent intent = new Intent();
                intent.putExtra("TransferInfo", lineInfo.toBytes());
                intent.setClass(activity, HcDetailActivity.class);
                activity.startActivity(intent);
            }
        } catch(Exception e) {
            ;
        }
    }
}
