/*
 * Touch listener that hands each event to the activity's gestureDetector and reports the event as
 * consumed whenever that detector returns true.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener
  implements View.OnTouchListener
{
  final MapSearchActivity searchActivity;

  MapTouchListener(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return this.searchActivity.gestureDetector.onTouchEvent(paramMotionEvent);
  }
}
