/*
 * Handles taps in the list of MapCollectionSelectorActivity. Each row is a HashMap whose
 * "MapCollectionItem" entry holds the item. The item is sent in byte form along with a
 * MapCollection extra set to true. The activity's flag picks the route: 0 opens MapSearchActivity,
 * 1 returns the data as the activity result, and any other value does nothing. Both taken routes
 * finish the selector.
 */
package com.nordalix.mybuswo.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.mapsearch.BusSearchActivity;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;

import java.util.HashMap;

final class MapCollectionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MapCollectionSelectorActivity activity;

  MapCollectionItemClickListener(MapCollectionSelectorActivity paramMapCollectionSelectorActivity)
  {
    this.activity = paramMapCollectionSelectorActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramId)
  {
    HashMap localHashMap = (HashMap)this.activity.listView.getItemAtPosition(paramInt);
    MapCollectionItem localMapCollectionItem = (MapCollectionItem)localHashMap.get("MapCollectionItem");
    if (this.activity.flag == 0)
    {
      Intent localIntent2 = new Intent();
      localIntent2.setClass(this.activity, MapSearchActivity.class);
      localIntent2.putExtra("MapCollectionItem", localMapCollectionItem.toBytes());
      localIntent2.putExtra("MapCollection", true);
      this.activity.startActivity(localIntent2);
      this.activity.finish();
    }
    else
      if (this.activity.flag == 1)
      {
        Intent localIntent1 = new Intent();
        localIntent1.setClass(this.activity, BusSearchActivity.class);
        localIntent1.putExtra("MapCollectionItem", localMapCollectionItem.toBytes());
        localIntent1.putExtra("MapCollection", true);
        // -1 is Activity.RESULT_OK. setResult delivers this intent to the caller, so the
        // BusSearchActivity class set on it does not start anything here.
        this.activity.setResult(-1, localIntent1);
        this.activity.finish();
      }
  }
}
