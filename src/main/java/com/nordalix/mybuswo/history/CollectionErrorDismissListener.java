/*
 * Dialog button handler that finishes the owning MyCollectionActivity whichever dialog or button
 * index triggered it.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;

final class CollectionErrorDismissListener
  implements DialogInterface.OnClickListener
{
  final MyCollectionActivity activity;

  CollectionErrorDismissListener(MyCollectionActivity paramMyCollectionActivity)
  {
    this.activity = paramMyCollectionActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
