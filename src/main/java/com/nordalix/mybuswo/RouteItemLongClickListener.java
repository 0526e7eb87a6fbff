/*
 * On a long press of a route row in the transfer detail list, opens the station list for that
 * route. The query holds the route name and UpperOrDown value and is passed as bytes.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.BusLineQuery;

import java.util.HashMap;

final class RouteItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    /**
     * (field) The transfer detail screen whose list rows are read.
     */
    final HcDetailActivity activity;

    RouteItemLongClickListener(HcDetailActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int pos, long rowId) {
        try {
            HashMap item = (HashMap)activity.resultListView.getItemAtPosition(pos);

            // A null row starts nothing.
            if(item != null) {
                String lineCode = (String)item.get("Route");
                // The route text is cut at its first '(', e.g. '12(East-West)' gives '12'. Without
                // '(' substring throws and the catch below drops the press.
                int parenIdx = lineCode.indexOf("(");
                lineCode = lineCode.substring(0, parenIdx);
                BusLineQuery query = new BusLineQuery();
                query.setRouteName(lineCode);
                query.setUpperOrDown((String)item.get("UpperOrDown"));
                Intent intent = new Intent();
                intent.putExtra("BusLineQueryParam", query.toBytes());
                intent.setClass(activity, StationsResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } catch(Exception e) {
            ;
        }

        // Always consumed, so a long press never also fires the ordinary click that opens the
        // real-time screen.
        return true;
    }
}
