/*
 * Starts the activity's lineQueryTask on a new thread unless the activity is marked destroyed, in
 * which case it does nothing.
 */
package com.nordalix.mybuswo;

final class RTMapRefreshRunnable implements Runnable
{
	final RTMapActivity activity;

	RTMapRefreshRunnable(RTMapActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        if(!activity.destroyed)
            (new Thread(activity.lineQueryTask)).start();
    }
}
