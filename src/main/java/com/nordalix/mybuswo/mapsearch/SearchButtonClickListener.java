/*
 * Confirms a point picked on the map: when the tapped view is tapMarkerButton, touchGeoPoint is
 * written into SearchState as the start (mode 8001) or the end (mode 8002), named "地图上的点" (point
 * on the map). Opened in selectStationMode, the activity then returns RESULT_OK to its caller;
 * otherwise it resets selectPointMode and opens BusSearchActivity.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nordalix.mybuswo.defines.RequestCodes;

final class SearchButtonClickListener
  implements View.OnClickListener
{
  final MapSearchActivity searchActivity;

  SearchButtonClickListener(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.searchActivity.tapMarkerButton.equals(paramView))
    {
      // Any other selectPointMode writes no endpoint but still runs the closing steps below.
      if (MapSearchActivity.selectPointMode == 8001)
      {
        SearchState.startIsStation = false;
        SearchState.startName = "地图上的点";
        SearchState.startLat = String.valueOf(this.searchActivity.touchGeoPoint.b() / 1000000.0D);
        SearchState.startLng = String.valueOf(this.searchActivity.touchGeoPoint.a() / 1000000.0D);
      }
      else if (MapSearchActivity.selectPointMode == 8002)
      {
        SearchState.endIsStation = false;
        SearchState.endName = "地图上的点";
        SearchState.endLat = String.valueOf(this.searchActivity.touchGeoPoint.b() / 1000000.0D);
        SearchState.endLng = String.valueOf(this.searchActivity.touchGeoPoint.a() / 1000000.0D);
      }
      this.searchActivity.mapView.invalidate();
      this.searchActivity.onResume();
      if (this.searchActivity.selectStationMode)
      {
        Intent localIntent = new Intent();
        // -1 is Activity.RESULT_OK; the intent has no extras, as the point is already in
        // SearchState.
        this.searchActivity.setResult(-1, localIntent);
        this.searchActivity.finish();
      }
      else
      {
        // Cleared to 0, so a later tap made before a new mode is set writes neither endpoint.
        MapSearchActivity.selectPointMode = 0;
        Activity localActivity;
        if (this.searchActivity.getParent() == null)
          localActivity = this.searchActivity;
        else
          localActivity = this.searchActivity.getParent();
        // When nested, the parent starts the activity, so the result returns to the parent under
        // RequestCodes.busSearch.
        localActivity.startActivityForResult(new Intent(localActivity, BusSearchActivity.class), RequestCodes.busSearch);
      }
    }
  }
}
