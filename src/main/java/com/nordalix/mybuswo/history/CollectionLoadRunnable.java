/*
 * Turns the fetched resultData of MyCollectionActivity into its list. It parses the bytes with
 * CollectionData.fromBytes, stores the result through the static applyCollections, and installs a
 * CollectionExpandableAdapter built from the static favorites Vectors.
 */
package com.nordalix.mybuswo.history;

import com.nordalix.mybuswo.defines.CollectionData;

final class CollectionLoadRunnable
  implements Runnable
{
  final MyCollectionActivity activity;

  CollectionLoadRunnable(MyCollectionActivity paramMyCollectionActivity)
  {
    this.activity = paramMyCollectionActivity;
  }

  /**
   * Closes any progress dialog, then builds the list only for resultCode 50 with non-empty data. A
   * parse failure finishes the activity without expanding groups.
   */
  public final void run()
  {
    try
    {
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.hide();
        this.activity.progressDialog.dismiss();
        this.activity.clearLoadingState();
      }
      
      if ((this.activity.resultCode == 50 )&& (this.activity.resultData != null) && (this.activity.resultData.length != 0)) {
        
        CollectionData localCollectionData = CollectionData.fromBytes(this.activity.resultData);
        MyCollectionActivity.applyCollections(localCollectionData);
        // lineFavorites is passed first, so the adapter reads its elements as BroadcastSender.
        // stationFavorites is passed second, so its elements are read as BusLineQuery2.
        this.activity.setListAdapter(new CollectionExpandableAdapter(this.activity, MyCollectionActivity.lineFavorites, MyCollectionActivity.stationFavorites));
      }
    }
    catch (Exception localException)
    {
      this.activity.finish();
      return;
    }
    // This also runs when resultCode is not 50 or the data is empty, so groups are expanded even
    // when no new adapter was set.
    this.activity.expandGroups();
  }
}
