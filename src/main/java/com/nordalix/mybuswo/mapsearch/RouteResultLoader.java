/*
 * Processes a downloaded payload held in the activity's pendingData, chosen by pendingType. Type
 * 26 parses a bus line into a BusLineInfo, adds it to routeCandidates and stores it as firstLine
 * or secondLine according to searchPhase. Type 157 parses an AdvertItem, adds it to
 * routeAdvertContent and builds firstRoute or secondRoute according to searchStep. When
 * SearchState.searchQuery is in mode 1, phase or step 1 also shows the first result and draws the
 * query's points with its label. Any exception ends the run silently.
 */
package com.nordalix.mybuswo.mapsearch;

import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.BusLineInfo;
import com.nordalix.mybuswo.defines.BusLineParser;

final class RouteResultLoader
  implements Runnable
{
  final MapSearchActivity searchActivity;

  RouteResultLoader(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void run()
  {
    try
    {
      if (this.searchActivity.pendingType == 26)
      {
        // A null or empty payload skips parsing, but the mode-1 drawing below still runs.
        if ((this.searchActivity.pendingData != null) && (this.searchActivity.pendingData.length != 0))
        {
          BusLineParser localBusLineParser = BusLineParser.parse(this.searchActivity.pendingData);
          BusLineInfo localBusLineInfo = new BusLineInfo();
          // Line name and direction come from requestParams rather than the payload, so
          // requestParams must still describe the request that produced pendingData.
          localBusLineInfo.setLineName(this.searchActivity.requestParams.getLineName());
          localBusLineInfo.setDirection(this.searchActivity.requestParams.getDirection());
          localBusLineInfo.setStations(localBusLineParser.getStations());
          MapSearchActivity.routeCandidates.addElement(localBusLineInfo);
          // With any searchPhase other than 1 or 2, the line is kept only in routeCandidates.
          if (this.searchActivity.searchPhase == 1)
            this.searchActivity.firstLine = localBusLineInfo;
          else if (this.searchActivity.searchPhase == 2)
            this.searchActivity.secondLine = localBusLineInfo;
          this.searchActivity.onResume();
        }
        if ((SearchState.searchQuery != null) && (SearchState.searchQuery.getMode() == 1) && (this.searchActivity.searchPhase == 1))
        {
          this.searchActivity.showFirstLineToTransfer();
          MapSearchActivity localMapSearchActivity = this.searchActivity;
          localMapSearchActivity.drawLineRoute(MapSearchActivity.parsePoints(SearchState.searchQuery.getPointString()), SearchState.searchQuery.getLabel());
        }
      }
      else if (this.searchActivity.pendingType == 157)
      {
        if ((this.searchActivity.pendingData != null) && (this.searchActivity.pendingData.length != 0))
        {
          AdvertItem localAdvertItem = AdvertItem.parse(this.searchActivity.pendingData);
          MapSearchActivity.routeAdvertContent.add(localAdvertItem);
          // Step 1 uses the station points with firstFlag and lastFlag, and step 2 uses the
          // transfer points with the transfer flags; both receive the whole routeAdvertContent
          // list, and any other step builds nothing.
          if (this.searchActivity.searchStep == 1)
            this.searchActivity.firstRoute = MapSearchActivity.buildRoute(this.searchActivity.requestParams.getLineName(), this.searchActivity.requestParams.getDirection(), this.searchActivity.startStationPoint, this.searchActivity.endStationPoint, this.searchActivity.firstFlag, this.searchActivity.lastFlag, MapSearchActivity.routeAdvertContent);
          else if (this.searchActivity.searchStep == 2)
            this.searchActivity.secondRoute = MapSearchActivity.buildRoute(this.searchActivity.requestParams.getLineName(), this.searchActivity.requestParams.getDirection(), this.searchActivity.startTransferPoint, this.searchActivity.endTransferPoint, this.searchActivity.firstTransferFlag, this.searchActivity.lastTransferFlag, MapSearchActivity.routeAdvertContent);
          this.searchActivity.onResume();
        }
        if ((SearchState.searchQuery != null) && (SearchState.searchQuery.getMode() == 1) && (this.searchActivity.searchStep == 1))
        {
          this.searchActivity.showFirstRoute();
          MapSearchActivity localMapSearchActivity = this.searchActivity;
          localMapSearchActivity.drawTransferRoute(MapSearchActivity.parsePoints(SearchState.searchQuery.getPointString()), SearchState.searchQuery.getLabel());
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
