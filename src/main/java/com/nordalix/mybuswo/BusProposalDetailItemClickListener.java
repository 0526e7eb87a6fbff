/*
 * Handles taps on rows of the proposal detail list, where each row is a HashMap whose
 * "ListItemType" value is compared with the activity's type codes. Bus rows start RTimeActivity
 * with a BusLineQuery built from the row. Every other row picks a latitude and longitude pair,
 * stores it in MapSearchActivity's pending fields and only then calls openMap.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;

final class BusProposalDetailItemClickListener implements AdapterView.OnItemClickListener
{
    final BusProposalDetailActivity activity;

    BusProposalDetailItemClickListener(BusProposalDetailActivity busproposaldetailactivity)
    {
        activity = busproposaldetailactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        java.util.HashMap hashmap = (java.util.HashMap)activity.detailListView.getItemAtPosition(i);
        // The type is stored as an object and parsed from its string form; a non-numeric value
        // throws NumberFormatException, which is not caught here.
        int j = Integer.parseInt(hashmap.get("ListItemType").toString());
        if(j == activity.busItemType)
        {
            // The query is kept in the activity's mapOverlay field rather than a local, so it
            // stays reachable from the activity after the tap.
            activity.mapOverlay = new BusLineQuery();
            String s = hashmap.get("Route").toString();
            // The route label is cut before its first "(", e.g. "12(Up)" gives "12"; the label
            // must contain "(" or indexOf returns -1 and substring throws.
            activity.mapOverlay.setRouteName(s.substring(0, s.indexOf("(")));
            activity.mapOverlay.setDirection(hashmap.get("UpperOrDown").toString());
            activity.mapOverlay.setStationOrder(hashmap.get("StationOrder").toString());
            activity.mapOverlay.setStartStationName(hashmap.get("StartStationName").toString());
            android.content.Intent intent = new Intent();
            intent.putExtra("BusLineQueryParam", activity.mapOverlay.toParam());
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing RTimeActivity in the task to the front by
            // clearing the activities above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, com.nordalix.mybuswo.RTimeActivity.class);
            activity.startActivity(intent);
        } else
        {
            String s3;
            String s4;
            if(j == activity.startItemType)
            {
                String s1 = hashmap.get("Lat").toString();
                String s2 = hashmap.get("Lng").toString();
                s3 = s1;
                s4 = s2;
            } else
            if(j == activity.endItemType)
            {
                s3 = hashmap.get("Lat").toString();
                s4 = hashmap.get("Lng").toString();
            } else
            if(j == activity.walkItemType)
            {
                // Walk rows take their coordinates from the shared SearchState point holder, and
                // loadStartPoint runs before the getters are read.
                SearchState.pointHolder.loadStartPoint();
                s3 = SearchState.pointHolder.getStartLat();
                s4 = SearchState.pointHolder.getStartLng();
            } else
            if(j == activity.walkEndItemType)
            {
                SearchState.pointHolder.loadEndPoint();
                s3 = SearchState.pointHolder.getEndLat();
                s4 = SearchState.pointHolder.getEndLng();
            } else
            {
                // Any other type falls back to empty strings, so openMap still runs, with blank
                // pending coordinates.
                s4 = "";
                s3 = "";
            }
            MapSearchActivity.pendingLat = s3;
            MapSearchActivity.pendingLng = s4;
            activity.openMap();
        }
    }
}
