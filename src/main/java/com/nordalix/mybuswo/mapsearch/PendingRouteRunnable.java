/*
 * Calls MapSearchActivity.updateRouteStations for each loaded line whose two point fields are both
 * still null: firstLine with the station points and flag true, and secondLine with the transfer
 * points and flag false, both with SearchState.lineInfo.
 */
package com.nordalix.mybuswo.mapsearch;

final class PendingRouteRunnable
  implements Runnable
{
  final MapSearchActivity searchActivity;

  PendingRouteRunnable(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void run()
  {
    if ((this.searchActivity.firstLine != null) && (this.searchActivity.startStationPoint == null) && (this.searchActivity.endStationPoint == null))
      MapSearchActivity.updateRouteStations(this.searchActivity, this.searchActivity.firstLine, SearchState.lineInfo, true);
    if ((this.searchActivity.secondLine != null) && (this.searchActivity.startTransferPoint == null) && (this.searchActivity.endTransferPoint == null))
      MapSearchActivity.updateRouteStations(this.searchActivity, this.searchActivity.secondLine, SearchState.lineInfo, false);
  }
}
