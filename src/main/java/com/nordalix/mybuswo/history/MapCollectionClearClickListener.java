/*
 * View click handler that delegates to the static MapCollectionSelectorActivity.showClearDialog,
 * passing the activity it was built with.
 */
package com.nordalix.mybuswo.history;

import android.view.View;

final class MapCollectionClearClickListener
  implements View.OnClickListener
{
  final MapCollectionSelectorActivity activity;

  private MapCollectionClearClickListener(MapCollectionSelectorActivity paramMapCollectionSelectorActivity)
  {
    this.activity = paramMapCollectionSelectorActivity;
  }

  // Entry point for the owning activity; the byte argument is ignored.
  MapCollectionClearClickListener(MapCollectionSelectorActivity paramMapCollectionSelectorActivity, byte paramByte)
  {
    this(paramMapCollectionSelectorActivity);
  }

  public final void onClick(View paramView)
  {
    MapCollectionSelectorActivity.showClearDialog(this.activity);
  }
}
