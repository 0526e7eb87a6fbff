/*
 * Starts the map activity's stationQueryTask on a fresh thread every time it runs.
 */
package com.nordalix.mybuswo;

final class RTMapSecondaryRunnable implements Runnable
{
	final RTMapActivity activity;

	RTMapSecondaryRunnable(RTMapActivity rtdetailactivity3)
    {
        super();
        activity = rtdetailactivity3;
    }

    public final void run()
    {
        (new Thread(activity.stationQueryTask)).start();
    }
}
