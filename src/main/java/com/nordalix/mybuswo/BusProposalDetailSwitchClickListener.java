/*
 * Click handler whose onClick calls shareRoute on the held BusProposalDetailActivity; construction
 * goes through a byte-taking constructor that discards the byte.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class BusProposalDetailSwitchClickListener
    implements android.view.View.OnClickListener
{
    final BusProposalDetailActivity activity;

    private BusProposalDetailSwitchClickListener(BusProposalDetailActivity busproposaldetailactivity)
    {
        activity = busproposaldetailactivity;
    }

    BusProposalDetailSwitchClickListener(BusProposalDetailActivity busproposaldetailactivity, byte byte0)
    {
        this(busproposaldetailactivity);
    }

    public final void onClick(View view)
    {
        activity.shareRoute();
    }
}
