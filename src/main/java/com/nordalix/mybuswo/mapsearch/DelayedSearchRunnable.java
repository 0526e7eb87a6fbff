/*
 * Background job started by MapSearchHandler after a long press: after a half-second pause it
 * looks up an address for pendingPoint1 and posts it to the activity's handler as message 10002,
 * or posts 10004 when both lookups come back null or empty.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Message;

final class DelayedSearchRunnable
  implements Runnable
{
  final MapSearchHandler handler;

  DelayedSearchRunnable(MapSearchHandler paramMapSearchHandler)
  {
    this.handler = paramMapSearchHandler;
  }

  @Override
  public final void run()
  {
    try
    {
      Thread.sleep(500L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    // While showMarkers is false, MapSearchHandler ignores new 10001 messages, so long presses
    // made during the lookup add no marker.
    this.handler.searchActivity.showMarkers = false;
    this.handler.searchActivity.pendingPoint2 = this.handler.searchActivity.pendingPoint1;
    String str = this.handler.searchActivity.reverseGeocode(this.handler.searchActivity.pendingPoint1);
    if ((str == null) || (str.equals("")))
      str = MapSearchActivity.searchNearbyAddress(this.handler.searchActivity.pendingPoint1);
    this.handler.searchActivity.showMarkers = true;
    Message localMessage = new Message();
    if ((str != null) && (!str.equals("")))
    {
      localMessage.what = 10002;
      localMessage.obj = str;
    }
    else
    {
      localMessage.what = 10004;
    }
    this.handler.searchActivity.handler.sendMessage(localMessage);
  }
}
