/*
 * Passes map touch events from the overridden b method into an Android GestureDetector and acts on
 * two gestures. A long press stores the pressed map point in searchActivity.pendingPoint1 and
 * sends message 10001 to the given handler. Every third double-tap event calls e() on the
 * controller. All other callbacks return false, so this listener consumes none of those events.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.amap.mapapi.map.MapView;

public final class MapGestureListener extends com.amap.mapapi.map.r
  implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
{
  /**
   * The single-argument constructor uses this object as both gesture and double-tap listener and
   * binds the detector to the looper of the creating thread.
   */
  private GestureDetector gestureDetector = new GestureDetector(this);
  private Handler handler;
  private com.amap.mapapi.map.e mapController;
  private MapView mapView;
  private MapSearchActivity searchActivity;
  /**
   * Counts double-tap events and is reset to 0 after each third one.
   */
  private int tapCount = 0;

  public MapGestureListener(MapSearchActivity paramMapSearchActivity, MapView paramMapView, Handler paramHandler, com.amap.mapapi.map.e parame)
  {
    this.searchActivity = paramMapSearchActivity;
    this.mapView = paramMapView;
    this.handler = paramHandler;
    this.mapController = parame;
  }

  @Override
  public final boolean b(MotionEvent paramMotionEvent, MapView paramMapView)
  {
    return this.gestureDetector.onTouchEvent(paramMotionEvent);
  }

  @Override
  public final boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent paramMotionEvent)
  {
    // onDoubleTapEvent fires for each down, move and up inside a double tap, so the count can rise
    // by several per gesture; e.g. with one down and one up per double tap, e() runs on the third
    // event, which falls in the second double tap.
    this.tapCount = (1 + this.tapCount);
    if (this.tapCount % 3 == 0)
    {
      this.mapController.e();
      this.tapCount = 0;
    }
    return false;
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    // The touch coordinates are truncated to int and converted through the map view's o().a(x, y);
    // MapSearchHandler's case 10001 reads the stored point.
    this.searchActivity.pendingPoint1 = this.mapView.o().a((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY());
    Handler localHandler = this.handler;
    localHandler.sendEmptyMessage(10001);
  }

  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return false;
  }
}
