package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRoute;
import com.nordalix.mybuswo.defines.LineInfo;

import java.util.HashMap;

/**
 * Handles a long press on a result row. A row with flag 0 opens the station list for its bus
 * route, and a row with flag 1 opens the transfer detail screen. Unlike a tap, the route query
 * omits the start station, and the list screen is started with CLEAR_TOP.
 */
final class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HcResultActivity activity;

    ResultItemLongClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        try {
            HashMap item;

            // The row is chosen the same way as on a tap: from resultItems while auto refresh is
            // on, otherwise from the list view.
            if(activity.autoRefresh) {
                item = (HashMap)activity.resultItems.get(position);
            } else {
                item = (HashMap)activity.resultListView.getItemAtPosition(position);
            }

            if(item != null && (Integer)item.get("ZdOrHcFlag") == 0) {
                Intent intent;
                BusRoute lineInfo = (BusRoute)item.get("BusRoute");
                BusLineQuery busLine = new BusLineQuery();
                busLine.setRouteName(lineInfo.getRouteName());
                busLine.setUpperOrDown(lineInfo.getUpperOrDown());
                intent = new Intent();
                intent.putExtra("BusLineQueryParam", busLine.toBytes());
                intent.setClass(activity, StationsResultActivity.class);
                // CLEAR_TOP makes an existing station list screen in the task come forward, with
                // the screens above it closed, instead of a second one stacking up.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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

        // The press is always reported as consumed, even after a caught error, so no ordinary
        // click follows it.
        return true;
    }
}
