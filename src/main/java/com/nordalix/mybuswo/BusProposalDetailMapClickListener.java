/*
 * Map button handler for BusProposalDetailActivity that only calls openMap; the byte constructor
 * exists to reach the private one and ignores its byte argument.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class BusProposalDetailMapClickListener
    implements android.view.View.OnClickListener
{
    final BusProposalDetailActivity activity;

    private BusProposalDetailMapClickListener(BusProposalDetailActivity busproposaldetailactivity)
    {
        activity = busproposaldetailactivity;
    }

    BusProposalDetailMapClickListener(BusProposalDetailActivity busproposaldetailactivity, byte byte0)
    {
        this(busproposaldetailactivity);
    }

    public final void onClick(View view)
    {
        activity.openMap();
    }
}
