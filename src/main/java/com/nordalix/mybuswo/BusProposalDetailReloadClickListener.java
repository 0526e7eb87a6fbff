/*
 * Click handler whose onClick calls returnToResults on the held BusProposalDetailActivity, like
 * the refresh listener; the byte constructor argument is ignored.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class BusProposalDetailReloadClickListener
    implements android.view.View.OnClickListener
{
    final BusProposalDetailActivity activity;

    private BusProposalDetailReloadClickListener(BusProposalDetailActivity busproposaldetailactivity)
    {
        activity = busproposaldetailactivity;
    }

    BusProposalDetailReloadClickListener(BusProposalDetailActivity busproposaldetailactivity, byte byte0)
    {
        this(busproposaldetailactivity);
    }

    public final void onClick(View view)
    {
        activity.returnToResults();
    }
}
