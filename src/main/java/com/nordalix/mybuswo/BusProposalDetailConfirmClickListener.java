/*
 * Confirm button handler for BusProposalDetailActivity: it sets result code -1 (RESULT_OK) with an
 * intent naming BusProposalResulteActivity, then finishes so the caller receives that result. The
 * byte constructor only delegates to the private one.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class BusProposalDetailConfirmClickListener
    implements android.view.View.OnClickListener
{
    final BusProposalDetailActivity activity;

    private BusProposalDetailConfirmClickListener(BusProposalDetailActivity busproposaldetailactivity)
    {
        activity = busproposaldetailactivity;
    }

    BusProposalDetailConfirmClickListener(BusProposalDetailActivity busproposaldetailactivity, byte byte0)
    {
        this(busproposaldetailactivity);
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, BusProposalResulteActivity.class);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
