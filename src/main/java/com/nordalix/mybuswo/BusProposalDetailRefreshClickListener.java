/*
 * Refresh button handler for BusProposalDetailActivity whose click calls returnToResults; its
 * package-level constructor takes an unused byte and delegates to the private one.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class BusProposalDetailRefreshClickListener
    implements android.view.View.OnClickListener
{
    final BusProposalDetailActivity activity;

    private BusProposalDetailRefreshClickListener(BusProposalDetailActivity busproposaldetailactivity)
    {
        activity = busproposaldetailactivity;
    }

    BusProposalDetailRefreshClickListener(BusProposalDetailActivity busproposaldetailactivity, byte byte0)
    {
        this(busproposaldetailactivity);
    }

    public final void onClick(View view)
    {
        activity.returnToResults();
    }
}
