/*
 * Opens the map activity's options menu on every touch event, whether down, move or up, and
 * consumes it by returning true.
 */
package com.nordalix.mybuswo;

import android.view.MotionEvent;
import android.view.View;

final class RTMapOptionsTouchListener implements View.OnTouchListener
{
	final RTMapActivity activity;

	RTMapOptionsTouchListener(RTMapActivity rtdetailactivity)
    {
        super();
        activity = rtdetailactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.openOptionsMenu();
        return true;
    }
}
