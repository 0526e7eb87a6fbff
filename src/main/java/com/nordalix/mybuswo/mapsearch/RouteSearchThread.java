/*
 * Searches for a driving route in the background between the start and end points held in
 * SearchState. A non-empty result is stored in routeOverlays, with driveTarget set to the start
 * point, and reported as message 10007. An empty result, a bad coordinate or a failed query falls
 * through to message 10006. Either message is held back once routeInvalidated is set, which
 * DialogConfirmListener does on cancel.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Message;

import com.amap.mapapi.core.GeoPoint;

import java.util.List;

final class RouteSearchThread extends Thread
{
  final MapSearchActivity searchActivity;

  RouteSearchThread(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void run()
  {
    try
    {
      // Decimal degree strings are scaled by 1,000,000 and truncated to int, e.g. "31.5" gives
      // 31500000; a null or malformed string throws and is caught by the outer catch.
      GeoPoint localGeoPoint1 = new GeoPoint((int)(1000000.0D * Double.parseDouble(SearchState.startLat)), (int)(1000000.0D * Double.parseDouble(SearchState.startLng)));
      GeoPoint localGeoPoint2 = new GeoPoint((int)(1000000.0D * Double.parseDouble(SearchState.endLat)), (int)(1000000.0D * Double.parseDouble(SearchState.endLng)));
      com.amap.mapapi.d.e localPointPair = new com.amap.mapapi.d.e(localGeoPoint1, localGeoPoint2, (byte)0);
      try
      {
        List localList = com.amap.mapapi.d.d.a(this.searchActivity, localPointPair);
        if ((localList != null) && (localList.size() > 0) && (!this.searchActivity.routeInvalidated))
        {
          this.searchActivity.driveTarget = localGeoPoint1;
          this.searchActivity.routeOverlays = localList;
          Message localMessage1 = new Message();
          localMessage1.what = 10007;
          this.searchActivity.handler.sendMessage(localMessage1);
          return;
        }
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    catch (Exception localException2)
    {
    }
    if (!this.searchActivity.routeInvalidated)
    {
      Message localMessage2 = new Message();
      localMessage2.what = 10006;
      this.searchActivity.handler.sendMessage(localMessage2);
    }
  }
}
