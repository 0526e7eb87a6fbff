/*
 * Confirming the dialog leaves the map search screen: it calls a(false) on the map view, brings
 * MainTabHostActivity forward with OpenTabIndex set to -2, and finishes this activity.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybuswo.MainTabHostActivity;

final class ExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity searchActivity;

  ExitConfirmListener(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.searchActivity.mapView.a(false);
    Intent localIntent = new Intent();
    Activity localActivity;
    // When the activity is nested inside a parent activity, the parent is used as the intent's
    // context; otherwise the activity itself is used.
    if (this.searchActivity.getParent() == null)
      localActivity = this.searchActivity;
    else
      localActivity = this.searchActivity.getParent();
    localIntent.setClass(localActivity, MainTabHostActivity.class);
    // FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing MainTabHostActivity is
    // brought forward rather than created again.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    localIntent.putExtra("OpenTabIndex", -2);
    this.searchActivity.startActivity(localIntent);
    this.searchActivity.finish();
  }
}
