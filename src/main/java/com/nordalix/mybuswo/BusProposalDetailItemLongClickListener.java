/*
 * Long-press on a detail row opens StationsResultActivity for that row's route. It builds a
 * BusLineQuery from the "Route" text up to its first "(" and from the "UpperOrDown" value, and
 * passes it as "BusLineQueryParam". Unlike the tap handler, it sets no station order or start
 * station.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.BusLineQuery;

final class BusProposalDetailItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final BusProposalDetailActivity activity;

    BusProposalDetailItemLongClickListener(BusProposalDetailActivity busproposaldetailactivity)
    {
        activity = busproposaldetailactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag;
        // Any exception, such as a row without "Route" or a label without "(", is swallowed. True
        // is returned on every path, so the long press is consumed and no item click follows it.
        try
        {
            java.util.HashMap hashmap = (java.util.HashMap)activity.detailListView.getItemAtPosition(i);
            if(hashmap != null)
            {
                String s = ((String)hashmap.get("Route")).toString();
                BusLineQuery buslinequery = new BusLineQuery();
                buslinequery.setRouteName(s.substring(0, s.indexOf("(")));
                buslinequery.setDirection(((String)hashmap.get("UpperOrDown")).toString());
                android.content.Intent intent = new Intent();
                intent.putExtra("BusLineQueryParam", buslinequery.toParam());
                intent.setClass(activity, com.nordalix.mybuswo.StationsResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
        catch(Exception exception)
        {
            flag = true;
            return flag;
        }
        flag = true;
        return flag;
    }
}
