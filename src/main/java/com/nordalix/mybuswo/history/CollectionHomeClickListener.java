/*
 * Dialog button handler that brings MainTabHostActivity forward with an OpenTabIndex extra of -2,
 * then finishes the collection screen.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybuswo.MainTabHostActivity;

final class CollectionHomeClickListener
  implements DialogInterface.OnClickListener
{
  final MyCollectionActivity activity;

  CollectionHomeClickListener(MyCollectionActivity paramMyCollectionActivity)
  {
    this.activity = paramMyCollectionActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent(this.activity, MainTabHostActivity.class);
    // FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing MainTabHostActivity is brought
    // forward instead of a new one being stacked.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    localIntent.putExtra("OpenTabIndex", -2);
    this.activity.startActivity(localIntent);
    // Finishing after startActivity removes this screen from the back stack once the tab host is
    // in front.
    this.activity.finish();
  }
}
