/*
 * Starts the map activity's stationQuery on a new thread each time run is called.
 */
package com.nordalix.mybuswo;

final class RTMapTertiaryRunnable implements Runnable
{
	final RTMapActivity activity;

	RTMapTertiaryRunnable(RTMapActivity rtdetailactivity)
    {
        super();
        activity = rtdetailactivity;
    }

    public final void run()
    {
        (new Thread(activity.stationQuery)).start();
    }
}
