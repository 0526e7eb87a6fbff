/*
 * Dialog button handler with an empty onClick. The dialog's own handling of the click, such as
 * dismissing, still applies.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;

final class CollectionNoopClickListener
  implements DialogInterface.OnClickListener
{
  final MyCollectionActivity activity;

  CollectionNoopClickListener(MyCollectionActivity paramMyCollectionActivity)
  {
    this.activity = paramMyCollectionActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
