/*
 * Handler for BusProposalResulteActivity that, on message 1, passes the activity's responseBytes
 * to the static applyResponse and drops other codes. The message carries no data, so responseBytes
 * must be filled before message 1 is sent.
 */
package com.nordalix.mybuswo;

import android.os.Handler;
import android.os.Message;

final class BusProposalResultHandler extends Handler
{
    final BusProposalResulteActivity activity;

    private BusProposalResultHandler(BusProposalResulteActivity busproposalresulteactivity)
    {
        super();
        activity = busproposalresulteactivity;
    }

    BusProposalResultHandler(BusProposalResulteActivity busproposalresulteactivity, byte byte0)
    {
        this(busproposalresulteactivity);
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            BusProposalResulteActivity.applyResponse(activity, activity.responseBytes);
            break;
        }
    }
}
