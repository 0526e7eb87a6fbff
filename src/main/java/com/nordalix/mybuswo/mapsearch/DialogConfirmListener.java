/*
 * Dialog button handler that cancels a route search: it sets routeInvalidated, which
 * RouteSearchThread checks before posting either outcome, then closes the progress dialog.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.DialogInterface;

final class DialogConfirmListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity searchActivity;

  DialogConfirmListener(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.searchActivity.routeInvalidated = true;
    this.searchActivity.dismissProgress();
  }
}
