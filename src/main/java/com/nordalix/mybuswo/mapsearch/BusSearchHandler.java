/*
 * Handles two message codes for BusSearchActivity: code 0 ends a place lookup by closing the
 * static progress dialog and then offering the found places, and code 1 passes the activity's
 * stored lastResult to handleSearchResult.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BusSearchHandler extends Handler
{
  final BusSearchActivity searchActivity;

  private BusSearchHandler(BusSearchActivity paramBusSearchActivity)
  {
    this.searchActivity = paramBusSearchActivity;
  }

  // Package-visible entry point to the private constructor
  BusSearchHandler(BusSearchActivity paramBusSearchActivity, byte paramByte)
  {
    this(paramBusSearchActivity);
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      BusSearchActivity.progressDialog.dismiss();
      if (this.searchActivity.placeList != null)
      {
        if (this.searchActivity.placeList.size() != 0)
        {
          BusSearchActivity.showPlacesDialog(this.searchActivity, this.searchActivity);
          break;
        }
        // A non-null but empty placeList gets this toast ("Sorry, no related place was found"),
        // while a null placeList only closes the dialog.
        Toast.makeText(this.searchActivity, "对不起，没有找到相关地点", Toast.LENGTH_LONG).show();
      }
      break;
    case 1:
      BusSearchActivity.handleSearchResult(this.searchActivity, this.searchActivity.lastResult);
      break;
    default:
      break;
    }
  }
}
