/*
 * Dialog button handler for MapCollectionSelectorActivity with an empty onClick. The dialog's own
 * handling of the click, such as dismissing, still applies.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;

final class MapCollectionCancelListener
  implements DialogInterface.OnClickListener
{
  final MapCollectionSelectorActivity activity;

  MapCollectionCancelListener(MapCollectionSelectorActivity paramMapCollectionSelectorActivity)
  {
    this.activity = paramMapCollectionSelectorActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
