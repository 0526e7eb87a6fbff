/*
 * Map overlay for the real-time screen. Given a canvas, a calls the base a with false and draws
 * the route result with its endpoints. It adds station labels and buses when fromZhanpai is set,
 * and the user's location when myLocation is known. Drawing errors are swallowed, and that a
 * always returns true. Given a GeoPoint, a goes to handleBusTap when fromZhanpai is set and to the
 * base class otherwise.
 */
package com.nordalix.mybuswo;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.r;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;

final class RTMapOverlay extends r
{
	final RTMapActivity activity;

	public RTMapOverlay(RTMapActivity rtmapactivity)
    {
        super();
        activity = rtmapactivity;
    }

    public final boolean a(Canvas canvas, MapView mapview)
    {
        super.a(canvas, mapview, false);
        try
        {
            MapSearchActivity.drawRoute(activity.routeSearchResult, activity.startPoint, activity.endPoint, canvas, mapview);
            if(activity.fromZhanpai)
            {
                RTMapActivity.drawStationLabels(activity, canvas);
                RTMapActivity.drawBuses(activity, canvas);
            }
            if(RTMapActivity.myLocation != null)
                RTMapActivity.drawMyLocation(activity, canvas);
            // The station search runs inside this method, so it repeats on every call while
            // searchStations stays set.
            if(activity.searchStations)
                activity.updateStationsInView();
        }
        catch(Exception exception) { }
        return true;
    }

    public final boolean a(GeoPoint geopoint, MapView mapview)
    {
        if(activity.fromZhanpai)
            return RTMapActivity.handleBusTap(activity, geopoint, mapview);
        else
            return super.a(geopoint, mapview);
    }
}
