/*
 * Runnable that starts a new Thread running the activity's pendingRequest, so that request never
 * runs on the thread that runs this runnable.
 */
package com.nordalix.mybuswo;

final class BusProposalResultRetryRunnable
    implements Runnable
{

    final BusProposalResulteActivity activity;

    BusProposalResultRetryRunnable(BusProposalResulteActivity busproposalresulteactivity)
    {
        activity = busproposalresulteactivity;
    }

    public final void run()
    {
        (new Thread(activity.pendingRequest)).start();
    }
}
