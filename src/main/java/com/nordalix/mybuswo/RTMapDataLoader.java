/*
 * Applies the map activity's last download according to loadStatus and then refreshes the
 * overlays. Status 26 parses a bus line into the shared station list and sets the route endpoints,
 * or resets routeQuery when the body is empty. Status 13 stores parsed stations in stationMarkers,
 * and status 157 adds a parsed advert and rebuilds the route result. Exceptions are printed and
 * skip the refresh.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.BusLineParser;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusStation;
import com.nordalix.mybuswo.defines.StationListParser;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;

final class RTMapDataLoader implements Runnable
{
	final RTMapActivity activity;

	RTMapDataLoader(RTMapActivity rtdetailactivity2)
    {
        super();

        activity = rtdetailactivity2;
    }

    public final void run()
    {
        try
        {
            if(activity.loadStatus == 26)
                if(activity.loadData != null && activity.loadData.length != 0)
                {
                    RTMapActivity.stationList = BusLineParser.parse(activity.loadData).getStations();
                    activity.setupRouteEndpoints();
                } else
                {
                	RTMapActivity.routeQuery = new BusLineQuery();
                }
            else
            if(activity.loadStatus == 13)
            {
                if(activity.loadData != null && activity.loadData.length != 0)
                {
                    StationListParser stationlistparser = StationListParser.parse(activity.loadData);
                    for(int j = 0; j < stationlistparser.getStations().size(); j++)
                    {
                        BusStation busstation = (BusStation)stationlistparser.getStations().elementAt(j);
                        String s = busstation.getId();
                        // Because entries are keyed by station id, a station parsed again replaces
                        // its earlier entry.
                        RTMapActivity.stationMarkers.put(s, busstation);
                    }
                }
            } else
            if(activity.loadStatus == 157 && activity.loadData != null && activity.loadData.length != 0)
            {
                AdvertItem advertitem = AdvertItem.parse(activity.loadData);
                MapSearchActivity.routeAdvertContent.add(advertitem);
                // The route is rebuilt from the current line's name and region, the activity's
                // start and end points, and every advert collected so far.
                activity.routeSearchResult = MapSearchActivity.buildRoute(RTimeActivity.busLine.getLineName(), RTimeActivity.busLine.getRegion(), activity.startPoint, activity.endPoint, true, true, MapSearchActivity.routeAdvertContent);
            }
            // The refresh also runs for other status values and for empty bodies.
            activity.refreshOverlays();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }
}
