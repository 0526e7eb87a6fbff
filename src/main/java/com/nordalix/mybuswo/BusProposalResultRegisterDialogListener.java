/*
 * Dialog button handler that, for any button, starts RegisterActivity from
 * BusProposalResulteActivity with an explicit intent; it does not finish the result activity.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

final class BusProposalResultRegisterDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final BusProposalResulteActivity activity;

    BusProposalResultRegisterDialogListener(BusProposalResulteActivity busproposalresulteactivity)
    {
        activity = busproposalresulteactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
