/*
 * Map touch handler that turns off bus following when the user drags or holds the map, then passes
 * every event to the activity's gesture detector.
 */
package com.nordalix.mybuswo;

import android.view.MotionEvent;
import android.view.View;

final class RTMapTouchListener implements View.OnTouchListener
{
	final RTMapActivity activity;
	
	RTMapTouchListener(RTMapActivity rtmapactivity)
    {
        super();
        activity = rtmapactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        if(motionevent.getAction() == 0)
            activity.lastMoveTime = System.currentTimeMillis();
        if(motionevent.getAction() == 1)
        {
        	activity.lastSaveTime = System.currentTimeMillis();
            // For example, down at 5000 ms and up at 6200 ms gives 1200 > 1000, so following
            // stops. A 300 ms tap with no move keeps it.
            if(activity.lastSaveTime - activity.lastMoveTime > 1000L)
            {
                activity.followBus = false;
                activity.trackBusButton.setImageResource(R.drawable.direct_not_track_bus);
            }
        }
        if(motionevent.getAction() == 2)
        {
            activity.followBus = false;
            activity.trackBusButton.setImageResource(R.drawable.direct_not_track_bus);
        }
        return activity.gestureDetector.onTouchEvent(motionevent);
    }
}
