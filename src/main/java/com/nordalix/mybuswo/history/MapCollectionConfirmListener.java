/*
 * Dialog button handler that clears the stored map collections through HistoryStore and then
 * finishes MapCollectionSelectorActivity.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;

final class MapCollectionConfirmListener
  implements DialogInterface.OnClickListener
{
  final MapCollectionSelectorActivity activity;

  MapCollectionConfirmListener(MapCollectionSelectorActivity paramMapCollectionSelectorActivity)
  {
    this.activity = paramMapCollectionSelectorActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    HistoryStore.clearMapCollections(this.activity);
    this.activity.finish();
  }
}
