/*
 * Opens the activity's options menu on every touch event, including down, move and up, and returns
 * true so the touched view's own handling never runs.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.MotionEvent;
import android.view.View;

final class OptionsMenuTouchListener
  implements View.OnTouchListener
{
  final MapSearchActivity searchActivity;

  OptionsMenuTouchListener(MapSearchActivity paramMapSearchActivity)
  {
    this.searchActivity = paramMapSearchActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.searchActivity.openOptionsMenu();
    return true;
  }
}
