/*
 * Turns a tap in the source menu into one of four ways of filling the start or end field of
 * BusSearchActivity: voice input, the current location, a point picked on the map, or a saved
 * collection entry. The current location is written straight into the static SearchState fields
 * and the text field. The map and collection choices start other activities, whose results come
 * back under the request codes used here.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.history.MapCollectionSelectorActivity;

/**
 * Handles taps in the four-item source menu. The item position picks the action, and
 * SearchState.pickTarget (1 for start, 2 for end) picks which endpoint is written.
 */
final class BusSearchMenuListener implements AdapterView.OnItemClickListener
{
  final BusSearchActivity searchActivity;
  private final AlertDialog dialog;

  BusSearchMenuListener(BusSearchActivity paramBusSearchActivity, AlertDialog paramAlertDialog)
  {
    this.searchActivity = paramBusSearchActivity;
    this.dialog = paramAlertDialog;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (paramInt == 0)
    {
      this.searchActivity.startVoiceInput();
      this.dialog.dismiss();
    }
    else if (paramInt == 1)
    {
      // When getLastLocation returns null nothing happens and the dialog stays open; the
      // coordinates are then read from the static RTMapActivity.myLocation, not from the returned
      // value.
      if (RTMapActivity.getLastLocation(this.searchActivity) != null)
      {
        if (SearchState.pickTarget == 1)
        {
          SearchState.startName = "我的位置";
          // Coordinates are kept as decimal strings, e.g. a latitude of 31.5 becomes "31.5", and
          // startIsStation false records that the start is a free point rather than a station.
          SearchState.startLat = new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLatitude())).toString();
          SearchState.startLng = new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLongitude())).toString();
          SearchState.startIsStation = false;
          this.dialog.dismiss();
          this.searchActivity.startText.setText(SearchState.startName);
          this.searchActivity.startText.requestFocus();
        }
        // This is a separate if, not an else-if; with pickTarget at any value other than 1 or 2,
        // nothing is written and the dialog stays open.
        if (SearchState.pickTarget == 2)
        {
          SearchState.endName = "我的位置";
          SearchState.endLat = new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLatitude())).toString();
          SearchState.endLng = new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLongitude())).toString();
          SearchState.endIsStation = false;
          this.dialog.dismiss();
          this.searchActivity.goalsText.setText(SearchState.endName);
          this.searchActivity.goalsText.requestFocus();
        }
      }
    }
    else if (paramInt == 2)
    {
      // pickTarget 1 maps to mode 8001 and 2 to mode 8002; any other value leaves the previous
      // static selectPointMode in place, and that older value is still sent as the extra.
      if (SearchState.pickTarget == 1)
        MapSearchActivity.selectPointMode = 8001;
      if (SearchState.pickTarget == 2)
        MapSearchActivity.selectPointMode = 8002;
      this.dialog.dismiss();
      Intent localIntent = new Intent(this.searchActivity, MapSearchActivity.class);
      localIntent.putExtra("SelectPointOnMap", MapSearchActivity.selectPointMode);
      localIntent.putExtra("ZhanZhanSelPos", true);
      // The request code is busSearch plus 5, which keeps this map-pick result apart from the
      // collection request below.
      this.searchActivity.startActivityForResult(localIntent, RequestCodes.busSearch + 5);
    }
    else if (paramInt == 3)
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this.searchActivity, MapCollectionSelectorActivity.class);
      Bundle localBundle = new Bundle();
      // Flag 1 is the only extra given to the selector; its result returns under
      // RequestCodes.collectionSelect.
      localBundle.putInt("Flag", 1);
      localIntent.putExtras(localBundle);
      this.dialog.dismiss();
      this.searchActivity.startActivityForResult(localIntent, RequestCodes.collectionSelect);
    }
  }
}
