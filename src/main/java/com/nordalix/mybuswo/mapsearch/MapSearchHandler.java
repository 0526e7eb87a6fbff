/*
 * Dispatches MapSearchActivity's message codes. 10001, sent on a long press, starts a
 * DelayedSearchRunnable and shows a "searching" marker at pendingPoint1. 10002 and 10004 replace
 * that marker at pendingPoint2 with the found address or a generic reference-point title. 10006
 * and 10007 end a driving route search with a toast or the route guide. Each marker case writes
 * the point and title into SearchState's mark fields and then breaks to a final onResume call,
 * which 10008 also reaches; unknown codes, 10006, 10007 and an ignored 10001 return before it.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.amap.mapapi.core.OverlayItem;

final class MapSearchHandler extends Handler
{
  final MapSearchActivity searchActivity;

  MapSearchHandler(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 10001:
      // The press is ignored when no point was captured or while showMarkers is false, which
      // DelayedSearchRunnable sets for the length of its lookup.
      if ((this.searchActivity.pendingPoint1 != null) && (this.searchActivity.showMarkers))
      {
        // The lookup thread is started before the placeholder marker is built; its result arrives
        // later as message 10002 or 10004.
        new Thread(new DelayedSearchRunnable(this)).start();
        MapSearchActivity.needRefocus = true;
        // The values from b() and a() are divided by 1,000,000 into the lat and lng strings, e.g.
        // 31500000 gives "31.5".
        SearchState.markLat = String.valueOf(this.searchActivity.pendingPoint1.b() / 1000000.0D);
        SearchState.markLng = String.valueOf(this.searchActivity.pendingPoint1.a() / 1000000.0D);
        SearchState.markTitle = "正在搜索...";
        SearchState.markSnippet = "";
        SearchState.markStyle = null;
        this.searchActivity.tempOverlayItem = new OverlayItem(this.searchActivity.pendingPoint1, "正在搜索...", "");
        // The old overlay's c() is called only when its a() is positive; the markOverlay reference
        // is then replaced by a fresh PoiOverlay.
        if ((this.searchActivity.markOverlay != null) && (this.searchActivity.markOverlay.a() > 0))
          this.searchActivity.markOverlay.c();
        this.searchActivity.markOverlay = new PoiOverlay(this.searchActivity.markIcon, this.searchActivity, this.searchActivity.mapView, this.searchActivity.popupView, this.searchActivity.mapController);
        this.searchActivity.markOverlay.routeMode = false;
        // Both popups are hidden before the new marker takes focus.
        this.searchActivity.popupView.setVisibility(View.GONE);
        this.searchActivity.popupViewSecond.setVisibility(View.GONE);
        this.searchActivity.markOverlay.markMode = true;
        this.searchActivity.markOverlay.addItem(this.searchActivity.tempOverlayItem);
        this.searchActivity.markOverlay.a(this.searchActivity.tempOverlayItem);
        this.searchActivity.overlayList.add(this.searchActivity.markOverlay);
        break;
      }
      return;
    case 10002:
    {
      MapSearchActivity.needRefocus = true;
      // obj carries the non-empty address string that DelayedSearchRunnable found.
      String str = (String)paramMessage.obj;
      SearchState.markLat = String.valueOf(this.searchActivity.pendingPoint2.b() / 1000000.0D);
      SearchState.markLng = String.valueOf(this.searchActivity.pendingPoint2.a() / 1000000.0D);
      SearchState.markTitle = str;
      SearchState.markSnippet = "";
      SearchState.markStyle = null;
      this.searchActivity.tempOverlayItem = new OverlayItem(this.searchActivity.pendingPoint2, str, "");
      // Precondition: markOverlay is non-null here, which holds when this message follows case
      // 10001, since that case assigns a new overlay before returning.
      if (this.searchActivity.markOverlay.a() > 0)
        this.searchActivity.markOverlay.c();
      this.searchActivity.markOverlay = new PoiOverlay(this.searchActivity.markIcon, this.searchActivity, this.searchActivity.mapView, this.searchActivity.popupView, this.searchActivity.mapController);
      this.searchActivity.markOverlay.routeMode = false;
      this.searchActivity.popupView.setVisibility(View.GONE);
      this.searchActivity.popupViewSecond.setVisibility(View.GONE);
      this.searchActivity.markOverlay.markMode = true;
      this.searchActivity.markOverlay.addItem(this.searchActivity.tempOverlayItem);
      this.searchActivity.markOverlay.a(this.searchActivity.tempOverlayItem);
      this.searchActivity.overlayList.add(this.searchActivity.markOverlay);
      break;
    }
    case 10004:
      MapSearchActivity.needRefocus = true;
      SearchState.markLat = String.valueOf(this.searchActivity.pendingPoint2.b() / 1000000.0D);
      SearchState.markLng = String.valueOf(this.searchActivity.pendingPoint2.a() / 1000000.0D);
      // No address was found, so the marker falls back to the generic title "参考点" (reference
      // point).
      SearchState.markTitle = "参考点";
      SearchState.markSnippet = "";
      SearchState.markStyle = null;
      this.searchActivity.tempOverlayItem = new OverlayItem(this.searchActivity.pendingPoint2, "参考点", "");
      if (this.searchActivity.markOverlay.a() > 0)
        this.searchActivity.markOverlay.c();
      this.searchActivity.markOverlay = new PoiOverlay(this.searchActivity.markIcon, this.searchActivity, this.searchActivity.mapView, this.searchActivity.popupView, this.searchActivity.mapController);
      this.searchActivity.markOverlay.routeMode = false;
      this.searchActivity.popupView.setVisibility(View.GONE);
      this.searchActivity.popupViewSecond.setVisibility(View.GONE);
      this.searchActivity.markOverlay.markMode = true;
      this.searchActivity.markOverlay.addItem(this.searchActivity.tempOverlayItem);
      this.searchActivity.markOverlay.a(this.searchActivity.tempOverlayItem);
      this.searchActivity.overlayList.add(this.searchActivity.markOverlay);
      break;
    case 10006:
      // RouteSearchThread posts this when the route query failed or returned nothing, unless
      // routeInvalidated was set.
      this.searchActivity.dismissProgress();
      Toast.makeText(this.searchActivity, "两点间无驾车指引方案", Toast.LENGTH_LONG).show();
      return;
    case 10007:
      this.searchActivity.dismissProgress();
      // Sent by RouteSearchThread after it stored routeOverlays and driveTarget; onResume runs
      // before showDriveGuide, and the method returns without reaching the shared call below.
      this.searchActivity.onResume();
      this.searchActivity.showDriveGuide();
      return;
    case 10008:
      // 10008 does nothing except reach the shared onResume call below.
      break;
    default:
      return;
    }
    // Reached by 10001 when it adds a marker and by 10002, 10004 and 10008; the activity's
    // onResume is called directly, outside the normal lifecycle.
    this.searchActivity.onResume();
  }
}
