/*
 * Builds the context menu for a map collection row. The menu has a header and a single delete
 * entry with group 0, item id 0 and order 0. A selection handler sees item id 0 for that entry.
 */
package com.nordalix.mybuswo.history;

import android.view.ContextMenu;
import android.view.View;

final class MapCollectionContextMenuListener
  implements View.OnCreateContextMenuListener
{
  final MapCollectionSelectorActivity activity;

  MapCollectionContextMenuListener(MapCollectionSelectorActivity paramMapCollectionSelectorActivity)
  {
    this.activity = paramMapCollectionSelectorActivity;
  }

  public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    paramContextMenu.setHeaderTitle("收藏项操作");
    paramContextMenu.add(0, 0, 0, "删除该项");
  }
}
