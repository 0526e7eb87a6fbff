/*
 * AsyncTask whose background step only starts a new Thread running the activity's collectRequest
 * runnable, then returns null at once without waiting for that thread.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

final class BusProposalResultLoadTask extends AsyncTask
{
    final BusProposalResulteActivity activity;

    BusProposalResultLoadTask(BusProposalResulteActivity busproposalresulteactivity)
    {
        super();
        activity = busproposalresulteactivity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        (new Thread(activity.collectRequest)).start();
        return null;
    }
}
